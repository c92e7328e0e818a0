package com.obvelia.common.model.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.evvalio.unlock.boss.Constants;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.download.autodownload.AutoDownloadContentProvider;
import com.obvelia.common.model.download.autodownload.AutoDownloadData;
import com.obvelia.common.model.download.autodownload.AutoDownloadDataOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.downloadmanager.ListenDownloadService;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class DownloadTest {

    private final List<String> events = new ArrayList<>();

    /**
     * One external storage for the app, as on a device. Under Robolectric each test gets its own, while the app's
     * Constants keep the folders built on the storage of the first test in this JVM, and FileProvider keeps the roots
     * of its first use: the storage is set back to the one of Constants' folders and FileProvider's roots are dropped.
     */
    public static void useTheStorageOfTheAppsFolders() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.FILE_BOSSLOCK_PATH).getParentFile().toPath());
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static cache, which Robolectric carries from test to test while each test gets new folders: drop it. */
    public static void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Finishes the system download of url as DownloadManager does: its body (from the local servers) written to the
     * request's destination, the request marked successful. Returns the body.
     */
    public static byte[] finishSystemDownload(String url) throws IOException {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            if (url.equals(request.getUri().toString())) {
                byte[] body;
                try (InputStream in = new URL(url).openStream()) {
                    body = in.readAllBytes();
                }
                Files.write(Paths.get(request.getDestination().getPath()), body);
                request.setTotalSize(body.length);
                request.setBytesSoFar(body.length);
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                return body;
            }
        }
        throw new AssertionError("no system download of " + url);
    }

    /**
     * The installer intent started next: it hands the APK over as a content:// URI the installer may read (Android 7
     * and later refuse a file:// one), whose content is apk.
     */
    public static void assertInstallerGets(byte[] apk) throws Exception {
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent next; install == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            }
        }
        assertNotNull("no installer started", install);
        assertInstallerReads(install, apk);
    }

    /**
     * install hands the APK to the installer as a content:// URI the installer may read (Android 7 and later refuse a
     * file:// one), whose content is apk.
     */
    public static void assertInstallerReads(Intent install, byte[] apk) throws IOException {
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length > 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    private HttpConnDownloadOperator.DownloadListener httpListener() {
        return new HttpConnDownloadOperator.DownloadListener() {
            public void onDownloadFailed(String fileName, int downloadSize, int fileSize, String msg) {
                events.add("failed " + msg);
            }

            public void onDownloadComplete(String fileName, int downloadSize, int fileSize) {
                events.add("complete " + fileName + " " + downloadSize + "/" + fileSize);
            }

            public void onDownloading(int downloadSize, int fileSize) {
            }
        };
    }

    /** The fallback downloader (TTTaskUILogic.downloadBySecond, the updater, wallpapers) with three threads. */
    @Test
    public void httpDownloadCompletesAndIsRecognisedAsComplete() {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://static.example/ad/app.apk";
        String dir = new File(app.getFilesDir(), "apk").getPath() + "/";
        new HttpConnDownloadOperator().startDownload(app, url, dir, "app.apk", 3, httpListener());
        String path = dir + "app.apk";
        long size = new File(path).length();
        assertEquals("complete " + path + " " + size + "/" + size, events.get(events.size() - 1));
        assertTrue(size > 0);
        assertFalse(new File(path + ".ttmp").exists());
        assertTrue(DownloadEntityDao.getInstance(app).getData(url).isEmpty());
        assertTrue(DownloadMd5Util.getInstance().isCompleteFile(url, path));
        // a file changed since, or another url's, is not taken for the download
        assertFalse(DownloadMd5Util.getInstance().isCompleteFile("http://static.example/other.apk", path));
        // moved within its folder (as TTTaskDetailsActivity moves a DownloadManager file) it still is
        String moved = dir + "moved.apk";
        assertTrue(new File(path).renameTo(new File(moved)));
        assertTrue(DownloadMd5Util.getInstance().isCompleteFile(url, moved));
        FileUtils.WriteStringAppendToFileMethod1(moved, "x");
        assertFalse(DownloadMd5Util.getInstance().isCompleteFile(url, moved));
    }

    @Test
    public void httpDownloadOfAMissingFileFailsWithoutAFile() {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        String dir = new File(app.getFilesDir(), "apk").getPath() + "/";
        new HttpConnDownloadOperator().startDownload(app, "http://static.example/none.bin", dir, "none.bin", 3, httpListener());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failed"));
        assertFalse(new File(dir + "none.bin").exists());
    }

    /** A DownloadManager download is watched by the screen, then handed to ListenDownloadService, which announces it. */
    @Test
    public void downloadManagerProgressAndHandOverToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManagerOperator operator = DownloadManagerOperator.getInstance(app);
        String url = "http://static.example/ad/app.apk";
        String dir = new File(app.getFilesDir(), "dm").getPath() + "/";
        long id = operator.download(new DownloadConfig(url, dir, "app.apk", false));
        ShadowDownloadManager.ShadowRequest request = shadowOf(
                shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(100);
        request.setBytesSoFar(40);
        operator.monitorDownloadStatus(app, id, new DownloadManagerOperator.DownloadListener() {
            public void onReady(DownloadInfo info) {
            }

            public void onDownloading(DownloadInfo info, int downloadSize, int countSize) {
                events.add("downloading " + downloadSize + "/" + countSize);
            }

            public void onPause(DownloadInfo info) {
            }

            public void onComplete(DownloadInfo info, String path) {
                events.add("complete");
            }

            public void onFailed(DownloadInfo info, String reason) {
                events.add("failed");
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("downloading 40/100", events.get(0));
        DownloadInfo running = operator.getDownloadingInfoByUrl(url);
        assertNotNull(running);
        assertEquals(id, running.get_id());
        assertTrue(running.getLocal_filename().endsWith("app.apkdmTmp"));

        // the screen goes; the service watches on
        operator.unMonitorDownloadStatus();
        Robolectric.buildService(ListenDownloadService.class, new Intent().putExtra("downloadId", id)).create().startCommand(0, 1);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(operator.getDownloadingInfoByUrl(url));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent done = sent.get(sent.size() - 1);
        assertEquals("com.tt.commit.DOWNLOAD_COMPLETE", done.getAction());
        assertEquals(id, done.getLongExtra("downloadId", -1));
        assertEquals(1, events.size());
    }

    /** Download records shared with other processes: AutoDownloadDataOperator through the provider into the common database. */
    @Test
    public void autoDownloadRecordsGoThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        AutoDownloadDataOperator operator = AutoDownloadDataOperator.getInstance(app.getContentResolver());
        operator.deleteAllAutoDownloadDataList();
        operator.saveAutoDownloadDataList(Arrays.asList(new AutoDownloadData("http://static.example/a.apk", "apk"),
                new AutoDownloadData("http://static.example/b.apk", "apk"), new AutoDownloadData("http://static.example/c.png", "img")));
        operator.deleteDownloadRecord(new AutoDownloadData("http://static.example/a.apk", "apk"));
        Cursor c = app.getContentResolver().query(Uri.parse(AutoDownloadContentProvider.AUTO_DOWNLOAD_DATAS_URI), null,
                "downloadType", new String[]{"apk"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("[{\"url\":\"http://static.example/b.apk\",\"downloadType\":\"apk\"}]", c.getString(0));
        c.close();
    }

    /** A download stopped with exit (the task screen closing) continues from its ranges on the next start ("继续下载"). */
    @Test
    public void stoppedHttpDownloadResumesFromItsRanges() throws Exception {
        final byte[] content = new byte[400 * 1024];
        new java.util.Random(7).nextBytes(content);
        final List<String> ranges = java.util.Collections.synchronizedList(new ArrayList<String>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/big.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0, to = content.length - 1;
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (range != null) {
                ranges.add(range);
                String[] r = range.substring(6).split("-");
                from = Integer.parseInt(r[0]);
                to = Integer.parseInt(r[1]);
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i <= to; i += 16 * 1024) {
                    out.write(content, i, Math.min(16 * 1024, to - i + 1));
                    out.flush();
                    Thread.sleep(200);
                }
            } catch (Exception stopped) {
                // the client went
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/big.apk";
            String dir = new File(app.getFilesDir(), "big").getPath() + "/";
            final HttpConnDownloadOperator loader = new HttpConnDownloadOperator();
            loader.startDownload(app, url, dir, "big.apk", 3, new HttpConnDownloadOperator.DownloadListener() {
                public void onDownloadFailed(String fileName, int downloadSize, int fileSize, String msg) {
                    events.add("failed");
                }

                public void onDownloadComplete(String fileName, int downloadSize, int fileSize) {
                    events.add("complete");
                }

                public void onDownloading(int downloadSize, int fileSize) {
                    // stop once every range has begun (on a slow machine one may start late)
                    for (com.obvelia.common.model.download.httpconnection.DownloadEntity e : DownloadEntityDao.getInstance(app).getData(url)) {
                        if (e.getCompleteSize() == 0) return;
                    }
                    loader.exit(url);
                }
            });
            assertTrue(events.isEmpty());
            assertTrue(new File(dir + "big.apk.ttmp").exists());
            assertEquals(3, DownloadEntityDao.getInstance(app).getData(url).size());
            ranges.clear();
            new HttpConnDownloadOperator().startDownload(app, url, dir, "big.apk", 3, httpListener());
            assertTrue(events.get(0), events.get(0).startsWith("complete"));
            assertTrue(java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(new File(dir + "big.apk").toPath())));
            // each range went on from where it stopped
            assertEquals(3, ranges.size());
            for (String range : ranges) {
                int start = Integer.parseInt(range.substring(6).split("-")[0]);
                assertTrue(range, start % (content.length / 3) != 0);
            }
        } finally {
            server.stop(0);
        }
    }
}
