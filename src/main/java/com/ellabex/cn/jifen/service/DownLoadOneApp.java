/*
 * Downloads one APK over HTTP on a DownloadThread into a ".tmp" file, then renames it and opens
 * the system install screen. down_file posts messages to a ProgressHandler on the main looper: 0
 * at start, 1 after each read and 2 when the copy ends. The handler reads fileSize and
 * downLoadFileSize to compute progress and calls downloadAPPFile on 2. Failures set progress to
 * -1.
 */
package com.ellabex.cn.jifen.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.ellabex.cn.common.Constant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadOneApp {

	private long startTime;
	private long curTime;
	private long usedTime;
	private int downloadSpeed;
	
	private Handler handler;
	private String apkname;
	private String packageName;
	int progress;
	
	long fileSize;
	long downLoadFileSize;
	Context context;
	File apkfile;

	/** Downloads url into Constant.StorageLocation as apkname.tmp on its own thread, then asks to install apkname.apk. */
	public DownLoadOneApp(Context context, String url, String apkname, String packageName) {
		this.context = context;
		this.apkname = apkname;
		this.packageName = packageName;
		apkfile = new File(Constant.StorageLocation + apkname + ".tmp");
		// Creates the storage folder so FileOutputStream can open the file.
		apkfile.getParentFile().mkdirs();
		// The handler must exist before the thread starts, since down_file sends messages through
		// it.
		handler = new ProgressHandler(this);
		new DownloadThread(url, this).start();
	}

	/**
	 * Sends a GET with a 5000 ms connect timeout; fileSize comes from Content-Length, which is -1
	 * when the server omits it.
	 */
	final void down_file(String url, File apkfile) throws IOException {
		URL myURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", myURL.toString());
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.connect();
		fileSize = conn.getContentLength();
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
		is = conn.getInputStream();
		// A zero length writes nothing and sends no messages, so no install follows.
		if (fileSize != 0 && is != null) {
			fos = new FileOutputStream(apkfile);
			BufferedInputStream bis = new BufferedInputStream(is);
			bos = new BufferedOutputStream(fos);

			startTime = System.currentTimeMillis();

			byte[] buf = new byte[16348];
			int numread;
			downLoadFileSize = 0;
			sendMsg(0);
			while ((numread = bis.read(buf)) != -1) {
				bos.write(buf, 0, numread);
				downLoadFileSize += numread;

				curTime = System.currentTimeMillis();
				// Elapsed time in whole seconds, raised to 1 so the division cannot be by zero.
				// E.g. 3145728 bytes after 2500 ms gives 2 s and 3145728/2/1024 = 1536 KiB/s.
				usedTime = (int) ((curTime - startTime) / 1000);
				if (usedTime == 0) {
					usedTime = 1;
				}
				downloadSpeed = (int) (downLoadFileSize / usedTime / 1024);

				sendMsg(1);

			}
			sendMsg(2);

			is.close();
			bis.close();
			bos.close();
			fos.close();
		}
		} finally {
			// Closes what was opened even when the copy throws; errors from close are ignored.
			closeQuietly(bos);
			closeQuietly(fos);
			closeQuietly(is);
			conn.disconnect();
		}
	}

	public void downloadAPPFile() {
		progress = 100;
		updateApkName();
		installApp(packageName);
	}

	/**
	 * Replaces a trailing ".tmp" with ".apk", e.g. /dir/game.tmp becomes /dir/game.apk. It returns
	 * whether the rename worked, and downloadAPPFile ignores that result.
	 */
	private boolean updateApkName() {
		boolean flag = false;
		String rename = apkfile.getAbsolutePath();

		if (rename.endsWith(".tmp")) {
			rename = rename.substring(0, rename.length() - 4) + ".apk";
		}
		File apkfile1 = new File(rename);
		if (apkfile.exists()) {
			flag = apkfile.renameTo(apkfile1);
		}
		return flag;
	}

	public void downloadOccurError(String msg) {
		progress = -1;
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	public boolean installApp(String packageName) {
		String filename = Constant.StorageLocation + apkname + ".apk";
		File apkfile = new File(filename);	
		
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile)
				: Uri.parse("file://" + apkfile.toString());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(i);
		return true;
	}

}
