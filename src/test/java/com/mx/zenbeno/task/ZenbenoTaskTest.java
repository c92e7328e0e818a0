package com.mx.zenbeno.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.config.StatusCodes;
import com.mx.zenbeno.data.TaskDetailBean;
import com.mx.zenbeno.data.GamePushBean;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.listener.TaskResultListener;
import com.mx.zenbeno.task.n.Api;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.view.LoadWeb;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZenbenoTaskTest {
    private final List<Object> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // each test has its own folders: drop an earlier test's FileProvider roots (a static cache) and download folder
        DownloadTest.forgetFileProviderRoots();
        DownloadCache.downloadDir = null;
        LocalServers.start();
        ApptaskManager.onExit(RuntimeEnvironment.getApplication());// no session of an earlier test: each init runs start()
        InitPrefs.contextRef = new WeakReference<>(RuntimeEnvironment.getApplication());
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        EventBus.getInstance().register(EventNames.downloadFinishEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                finished.add(data);
            }
        });
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static com.mx.zenbeno.task.listener.TaskListener recorder(final List<String> events) {
        return new com.mx.zenbeno.task.listener.TaskListener() {
            public void start() { events.add("start"); }
            public void progress(int percent) { }
            public void instull(String packageName) { events.add("installed " + packageName); }
            public void fail() { events.add("fail"); }
            public void addPoints(double points) { events.add("points " + (int) points); }
        };
    }

    /** The home screen's game button: the game wall opens the CPL page for this device and user; the page's push reaches the app. */
    @Test
    @Config(application = com.evvalio.unlock.boss.TestBossApplication.class)
    public void gameWallOpensTheCplPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        com.evvalio.unlock.boss.logic.UserLogic.getInstance(activity).saveUserInfoToSetting("tom", "u1", "token1");// logged in
        for (com.evvalio.unlock.boss.client.obj.HomeTaskItem item : com.evvalio.unlock.boss.client.Logic.HomeItemLogicNew.getInstance().getHomeTaskItemList(activity))
            if ("游戏任务".equals(item.getName())) item.getOnClickListener().onClick(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        GamesActivity wall = Robolectric.buildActivity(GamesActivity.class, started).setup().get();
        LoadWeb web = (LoadWeb) wall.findViewById(com.mx.zenbeno.R.id.web);
        assertEquals(Api.getCPLUrl() + "YOUR_GAMES_APP_ID&DeviceNumber=" + AppUtils.getDeviceId(activity) + "&DeveloperAppUser=u1", web.url);
        final GamePushBean[] pushed = {null};
        GamesTaskManager.regResultListener(bean -> pushed[0] = bean);
        assertEquals("true", wall.new JsBridge(wall).nmsPushClient("{\"app_ratio\":3,\"currency\":{\"gameid\":\"g1\"}}"));
        assertEquals(3, pushed[0].getApp_ratio());
    }

    /** CPA init, the task list and points: adding 30 points credits 30 (type and amount in their places); onExit ends the session. */
    @Test
    public void cpaListsTasksAndAddsPoints() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertTrue(ApptaskManager.initAd(app, "mxid", "mxkey"));
        waitUntil(() -> !SdkPrefs.getCachedExtra().isEmpty());
        final Object[] list = {null};
        ApptaskManager.getTasksList(app, 1, 10, new TaskResultListener() {
            public void resultList(Object result) { list[0] = result; }
            public void fail(int code) { }
        });
        waitUntil(() -> list[0] != null);
        assertFalse(((List<?>) list[0]).isEmpty());
        final long[] change = {0, -1};
        ApptaskManager.setPointsListener((taskId, points, total, before) -> { change[0] = points; change[1] = total; });
        ApptaskManager.addPoints(app, 30);
        waitUntil(() -> change[1] >= 0);
        assertEquals(30, change[0]);
        ApptaskManager.onExit(app);
        assertFalse(ApptaskManager.isInitSuccess(app));
    }

    /** An app secret that was set is the one read after a restart (nothing held in memory), not the built-in one. */
    @Test
    public void appSecretSetIsReadAfterARestart() throws Exception {
        SdkPrefs.setCachedAppSecret("secret1");
        java.lang.reflect.Field cached = SdkPrefs.class.getDeclaredField("cachedAppSecret");
        cached.setAccessible(true);
        cached.set(null, null);// a new process has read nothing yet
        try {
            assertEquals("secret1", SdkPrefs.getCachedAppSecret());
        } finally {
            SdkPrefs.setCachedAppSecret(null);
        }
    }

    /** Start task: taskapply, the service downloads and installs the APK, the install launches tracking, the tracked time earns the points. */
    @Test
    public void startedTaskIsDownloadedInstalledTrackedAndPaid() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        final boolean[] ready = {false};
        ApptaskManager.setTaskInitListener(() -> ready[0] = true);
        assertTrue(ApptaskManager.initAd(app, "mxid", "mxkey"));
        waitUntil(() -> ready[0]);
        final Object[] list = {null};
        ApptaskManager.getTasksList(app, 1, 10, new TaskResultListener() {
            public void resultList(Object result) { list[0] = result; }
            public void fail(int code) { }
        });
        waitUntil(() -> list[0] != null);
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ApptaskManager.startTask(activity, "9001-1", recorder(events));
        waitUntil(() -> events.contains("start"));
        assertEquals(3, ApptaskManager.getTaskStates(app, "9001-1"));// a task record
        Robolectric.buildService(ServiceManager.class).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) install = next;
        }
        android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
        pkg.packageName = "com.example.localtask";
        pkg.applicationInfo = new android.content.pm.ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        File installed = new File(app.getCacheDir(), "installed.apk");// the system's copy: the SDK deletes its download
        java.nio.file.Files.copy(app.getContentResolver().openInputStream(install.getData()), installed.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        pkg.applicationInfo.sourceDir = pkg.applicationInfo.publicSourceDir = installed.getPath();
        shadowOf(app.getPackageManager()).installPackage(pkg);
        new BroadcastManager().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.localtask")));
        assertTrue(events.toString(), events.contains("installed com.example.localtask"));
        android.app.usage.UsageStatsManager usage = (android.app.usage.UsageStatsManager) app.getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        for (int i = 0; i < 300 && !events.contains("points 300"); i++) {
            Thread.sleep(i < 2 ? 600 : 50);// the server pays after the play time (1 s) in its own clock
            shadowOf(usage).addEvent("com.example.localtask", System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(events.toString(), events.contains("points 300"));
    }

    /** The detail screen: the task's step, its text boxes and screenshot; submit uploads the picked picture and the server pays. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")// a phone's screen: the text boxes' list begins on it
    public void detailScreenUploadsTheScreenshotAndSubmits() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        final Object[] got = {null, null, null};
        ApptaskManager.setTaskInitListener(() -> got[0] = true);
        ApptaskManager.initAd(app, "mxid", "mxkey");
        waitUntil(() -> got[0] != null);
        ApptaskManager.getTasksList(app, 1, 10, new TaskResultListener() {
            public void resultList(Object result) { got[1] = result; }
            public void fail(int code) { }
        });
        waitUntil(() -> got[1] != null);
        Activity host = Robolectric.setupActivity(Activity.class);
        ApptaskManager.startTask(host, "9002-1", recorder(new ArrayList<String>()));// applies for the task (no play time)
        waitUntil(() -> ServiceManager.currentTask != null);
        Robolectric.buildService(ServiceManager.class).create().startCommand(0, 1);
        Intent install = null;// the served APK has the listed size: its download ends in the install
        for (int i = 0; i < 300 && install == null; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) install = next;
        }
        assertTrue(install != null);
        SdkInitializer.getInstance(app).updateTaskStatus("9002-1", "1");
        final long[] points = {-1, -1};
        ApptaskManager.getPoints(app, new TaskResultListener() {
            public void resultList(Object result) { points[0] = (Integer) result; }
            public void fail(int code) { }
        });
        waitUntil(() -> points[0] >= 0);
        ApptaskManager.startTaskDetailActivity(host, "9002", "9002-1", new TaskResultListener() {
            public void resultList(Object result) { got[2] = result; }
            public void fail(int code) { }
        });
        com.mx.zenbeno.view.activity.MxTaskDetailActivity screen = Robolectric.buildActivity(
                com.mx.zenbeno.view.activity.MxTaskDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView images = (android.support.v7.widget.RecyclerView) screen.findViewById(com.mx.zenbeno.R.id.imgs);
        waitUntil(() -> images.getChildCount() > 0);
        android.support.v7.widget.RecyclerView inputs = (android.support.v7.widget.RecyclerView) screen.findViewById(com.mx.zenbeno.R.id.inputs);
        int boxes = inputs.getAdapter().getItemCount();
        assertTrue(inputs.getChildCount() < boxes);// more boxes than rows on screen
        for (int i = 0; i < boxes; i++) {// the user scrolls through the boxes, filling each
            final int box = i;
            inputs.scrollToPosition(box);
            waitUntil(() -> inputs.findViewHolderForAdapterPosition(box) != null);
            ((android.widget.EditText) inputs.findViewHolderForAdapterPosition(box).itemView).setText("tom" + box);
        }
        images.getChildAt(0).performClick();
        File shot = new File(app.getCacheDir(), "shot.png");
        java.nio.file.Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        screen.findViewById(com.mx.zenbeno.R.id.mxlib_submit).performClick();
        waitUntil(() -> got[2] != null);
        assertEquals("9002-1", got[2]);
        ApptaskManager.getPoints(app, new TaskResultListener() {
            public void resultList(Object result) { points[1] = (Integer) result; }
            public void fail(int code) { }
        });
        waitUntil(() -> points[1] >= 0);
        assertEquals(500, points[1] - points[0]);
    }

    /** A sign (deep) task from the sign list becomes the task the service tracks, without a new apply. */
    @Test
    public void signTaskBecomesTheCurrentTask() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        final Object[] got = {null, null};
        ApptaskManager.setTaskInitListener(() -> got[0] = true);
        ApptaskManager.initAd(app, "mxid", "mxkey");
        waitUntil(() -> got[0] != null);
        ApptaskManager.getSignsList(app, 1, 10, new TaskResultListener() {
            public void resultList(Object result) { got[1] = result; }
            public void fail(int code) { }
        });
        waitUntil(() -> got[1] != null);
        List<String> events = new ArrayList<>();
        ApptaskManager.startDeepTask(Robolectric.setupActivity(Activity.class), "9001-s1", recorder(events));
        assertEquals("9001-s1", ServiceManager.currentTask.getTaskId());
        assertEquals(ServiceManager.typeInstall, ServiceManager.currentTask.getTaskType());
        assertTrue(events.isEmpty());
    }

    /** DefaultService enters the foreground and stops itself at once. */
    @Test
    public void defaultServiceStopsItself() {
        com.mx.zenbeno.task.util.DefaultService service = Robolectric.buildService(com.mx.zenbeno.task.util.DefaultService.class).create().startCommand(0, 1).get();
        assertEquals(ServiceManager.maxRetry, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A task's detail submission is accepted only once the tracked time was reached (step "1"), not right after start. */
    @Test
    public void detailSubmitWaitsForTheTrackedTime() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TaskDetailBean detail = new TaskDetailBean();
        detail.setTaskId("t1");
        detail.setAppPackName("com.example.localread");
        TaskDetailBean.TaskDetailItemResponseBean step = new TaskDetailBean.TaskDetailItemResponseBean();
        step.setAppTaskType(2);
        step.setFTextBoxList(new ArrayList<TaskDetailBean.TextBoxListBean>());
        step.setfScreensHotDescs(new ArrayList<String>());
        detail.setTaskDetailItemResponse(new ArrayList<>(java.util.Collections.singletonList(step)));
        final int[] failed = {-1};
        TaskResultListener listener = new TaskResultListener() {
            public void resultList(Object result) { }
            public void fail(int code) { failed[0] = code; }
        };
        SdkInitializer.getInstance(app).saveStep("t1", "0");
        assertFalse(ApptaskManager.submit(app, detail, new ArrayList<String>(), new ArrayList<String>(), listener));
        assertEquals(StatusCodes.stateRewarded, failed[0]);
        SdkInitializer.getInstance(app).updateTaskStatus("t1", "1");
        assertTrue(ApptaskManager.submit(app, detail, new ArrayList<String>(), new ArrayList<String>(), listener));
    }

    /** The game wall's JS download: the SDK client fetches the APK, installs it and tells the wall (downfinsh). */
    @Test
    public void gameWallDownloadInstallsTheApk() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadWeb web = new LoadWeb(activity);
        activity.setContentView(web);
        String url = "http://static.example/games/game.apk?id=7";
        final boolean[] done = {false};
        web.startDownload(url, (current, total, d) -> done[0] |= d);
        waitUntil(() -> !finished.isEmpty());
        assertEquals(url, finished.get(0));
        assertTrue(done[0] && web.idle);
        File apk = new File(DownloadCache.downloadDir, HashUtils.toFileName(url));
        assertTrue(apk.exists());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        DownloadTest.assertInstallerReads(install, java.nio.file.Files.readAllBytes(apk.toPath()));
    }

    /** A game address whose query holds a "/" downloads to the name before "?" and is installed. */
    @Test
    public void gameWallDownloadsAnAddressWithASlashInItsQuery() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadWeb web = new LoadWeb(activity);
        activity.setContentView(web);
        String url = "http://static.example/games/game.apk?from=games/home";
        web.startDownload(url, null);
        waitUntil(() -> !finished.isEmpty());
        assertEquals(url, finished.get(0));
        assertTrue(new File(DownloadCache.downloadDir, "game.apk.apk").exists());
    }

    /** Only the package the SDK installed counts: another package's install is not reported to the wall; com.mx.send starts the task service. */
    @Test
    public void onlyThePendingPackageFinishesADownload() {
        BroadcastManager.pendingPackageName = "com.example.game";
        BroadcastManager.pendingInstall = true;
        BroadcastManager receiver = new BroadcastManager();
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertTrue(finished.isEmpty());
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertEquals("com.example.game", finished.get(0));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.mx.send"));
        assertEquals(ServiceManager.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
