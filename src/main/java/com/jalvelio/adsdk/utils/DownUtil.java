package com.jalvelio.adsdk.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.DownloadTask;

import java.util.HashSet;
import java.util.Set;

/** Downloads the APK of an app ad (the ADModel under extra "AL") with a progress notification; the finished one offers its install. */
public class DownUtil extends Service {
	/** message what: progress of a download */
	static final int PROGRESS = 2;
	Context context;
	final DownUtilHandler handler = new DownUtilHandler(this);
	/** URLs being downloaded, so one ad is not fetched twice at once */
	final Set<String> running = new HashSet<String>();
	private int nextNotifyId = 1000;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ADModel adModel = intent == null ? null : (ADModel) intent.getParcelableExtra("AL");
		if (adModel != null && adModel.getCu() != null && running.add(adModel.getCu())) {
			new Thread(new DownloadTaskRunner(this, new DownloadTask(adModel, nextNotifyId++))).start();
		}
		return START_NOT_STICKY;
	}

	void send(int what, DownloadTask task) {
		Message msg = handler.obtainMessage(what);
		msg.getData().putSerializable(Utils.DOWNLOADWHAT, task);
		handler.sendMessage(msg);
	}

	void handle(Message msg) {
		DownloadTask task = (DownloadTask) msg.getData().getSerializable(Utils.DOWNLOADWHAT);
		if (msg.what == PROGRESS) {
			NotificationUtil.notifyDownLoadProgress(context, msg);
			return;
		}
		running.remove(task.getAdModel().getCu());
		if (msg.what == Utils.ONSUCCESS) {
			NotificationUtil.notifyDownLoadSuccess(context, msg);
		} else {
			NotificationUtil.notificationError(context, msg);
		}
		if (running.isEmpty()) {
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
