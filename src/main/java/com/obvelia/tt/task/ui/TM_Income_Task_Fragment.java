/*
 * Shows a task manager screen with four lists: not-opened, not-installed, downloading and overdue
 * tasks. The host activity feeds it either a plain three-list load or a five-list load. The
 * five-list load sends the IDs of the two QR-code task lists to the server for remaining-chance
 * counts, sorts each task into its own list or the overdue list, and merges the plain lists once
 * the not-installed reply has arrived. Each pass runs through the handler, shows the lists, then
 * ages the overdue tasks. A first pass stamps a three-day deadline per task name; a later pass
 * past that deadline deletes the downloaded files and asks the activity to reload, as a
 * download-complete broadcast also does.
 */
package com.obvelia.tt.task.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.BanSlideListView;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.TaskQrcpaOverdue;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 列表页面
 */
public class TM_Income_Task_Fragment extends Fragment {

	private static final String TAG = TM_Income_Task_Fragment.class.getSimpleName();

	/**
	 * Host activity that receives the broadcast registration and whose loadData() performs every
	 * reload.
	 */
	private TTTaskActivity ttTaskActivity;
	private BanSlideListView tm_list_un_open;
	private BanSlideListView tm_list_overdeu;
	private BanSlideListView tm_list_uninstall;
	private BanSlideListView tm_list_downloading;
	private TextView tm_txt_un_open, tm_no_data;
	private TextView tm_txt_overdeu;
	private TextView tm_txt_uninstall;
	private TextView tm_txt_downloading;

	private TaskManagerListGridAdapter taskUnOpenAdapter;
	private TaskManagerListGridAdapter taskOverdueAdapter;
	private TaskManagerListGridAdapter taskUninstallAdapter;
	private TaskManagerListGridAdapter taskDownloadingAdapter;
	private ProgressBar progress_bar;
	/**
	 * Tasks chosen for file deletion by the latest deleAPK call.
	 */
	private List<TTTask> taskdeletOverdue;
	/**
	 * Working lists rebuilt by the five-list loadData and filled by the server replies and by
	 * setloadview.
	 */
	private List<TTTask> taskUnOpen;
	private List<TTTask> taskUnInstall;
	private List<TTTask> taskUnOverdue;
	/**
	 * Plain lists kept from the five-list loadData so the handler can pass them to setloadview
	 * later.
	 */
	private List<TTTask> taskUnOpenCPA;
	private List<TTTask> taskUninstallCPA;
	private List<TTTask> taskDownloadingCPA;
	/**
	 * isdowntwo becomes true when the not-installed reply is handled; isdownone then makes
	 * setloadview merge the plain lists only once per load.
	 */
	private boolean isdownone = false;
	private boolean isdowntwo = false;

	/**
	 * onCreate replaces this value when the host is a TTTaskActivity.
	 */
	public void setActivity(TTTaskActivity ttTaskActivity) {
		this.ttTaskActivity = ttTaskActivity;
	}

	private PhoneUtils mPhoneUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below runs only for a TTTaskActivity host, and mPhoneUtils, which the scaling
		// helpers called by initView use, is assigned only here.
		if (getActivity() == null || !(getActivity() instanceof TTTaskActivity)) {
			return;
		}
		ttTaskActivity = (TTTaskActivity) getActivity();
		mPhoneUtils = BossApplication.getPhoneUtils();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tt.commit.DOWNLOAD_COMPLETE");
		// Registered on the activity rather than the fragment, so onDestroy unregisters from the
		// same activity.
		ttTaskActivity.registerReceiver(joneDownloadReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_tt_income_task, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run first because initView dereferences every view it looks up.
		findViews(view);
		initView();
	}

	/*
	 * 更新页面展示
	 */
	public void loadData(List<TTTask> taskUnOpenCPAs, List<TTTask> taskUninstallCPAs, List<TTTask> taskDownloadingCPAs) {
		// Adapters and views are null until onViewCreated, so a call before then changes nothing;
		// this variant never touches the overdue list or its header.
		if (taskUnOpenAdapter != null) {
			taskUnOpenAdapter.swapDataList(taskUnOpenCPAs);
		}
		if (taskUninstallAdapter != null) {
			taskUninstallAdapter.swapDataList(taskUninstallCPAs);
		}
		if (taskDownloadingAdapter != null) {
			taskDownloadingAdapter.swapDataList(taskDownloadingCPAs);
		}
		// 判断是否有数据加载显示“亲没有内容”
		if ((taskUnOpenCPAs == null || taskUnOpenCPAs.isEmpty()) && (taskUninstallCPAs == null || taskUninstallCPAs.isEmpty())
				&& (taskDownloadingCPAs == null || taskDownloadingCPAs.isEmpty())) {
			if (tm_no_data != null) {
				tm_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			if (tm_no_data != null) {
				tm_no_data.setVisibility(View.GONE);
			}
		}
		if (taskUnOpenCPAs == null || taskUnOpenCPAs.isEmpty()) {
			if (tm_txt_un_open != null) {
				tm_txt_un_open.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_un_open != null) {
				tm_txt_un_open.setVisibility(View.VISIBLE);
			}
		}
		if (taskUninstallCPAs == null || taskUninstallCPAs.isEmpty()) {
			if (tm_txt_uninstall != null) {
				tm_txt_uninstall.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_uninstall != null) {
				tm_txt_uninstall.setVisibility(View.VISIBLE);
			}
		}
		if (taskDownloadingCPAs == null || taskDownloadingCPAs.isEmpty()) {
			if (tm_txt_downloading != null) {
				tm_txt_downloading.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_downloading != null) {
				tm_txt_downloading.setVisibility(View.VISIBLE);
			}
		}
		if (progress_bar != null) {
			progress_bar.setVisibility(View.GONE);
		}
	}

	/*
	 * 判断任务是否过期
	 */
	public void getQrcpalist(List<TTTask> taskUnOpenQrCPAs, final OverCallBack overCallBack) {
		// A null list skips the request, so overCallBack is never invoked for it.
		if (taskUnOpenQrCPAs != null) {
			final List<String> dataIds = new ArrayList<String>();
			for (int i = 0; i < taskUnOpenQrCPAs.size(); i++) {
				TTTask ttTask = taskUnOpenQrCPAs.get(i);
				dataIds.add(ttTask.getId());
			}
			getTaskOverdue(dataIds, new OverCallBack() {
				@Override
				public void callBack(List<TaskQrcpaOverdue> taskQrcpaOverdues) {
					if (overCallBack != null) {
						overCallBack.callBack(taskQrcpaOverdues);
					}
				}
			});
		}
	}

	public void getTaskOverdue(final List<String> dataIds, final OverCallBack overCallBack) {
		// The request body is built lazily in onCreate from the ID list, and the reply is parsed
		// in onSuccess.
		String url = "/task/data/tasks/status.json";
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url, new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				return ParamsUtils.getInstance(getActivity()).taskOverParams(dataIds);
			}

			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					// leftChance is read as a string and parsed again by Gson into a map from task
					// ID to remaining count.
					String result = jsonObject.getString("leftChance");
					List<TaskQrcpaOverdue> taskQrcpaOverdues = new ArrayList<TaskQrcpaOverdue>();
					Map<String, Integer> leftChanceById = GsonUtils.loadAs(result, new TypeToken<Map<String, Integer>>() {
					}.getType());
					// One result is built per requested ID in request order; an ID absent from the
					// map passes get()'s null to setCount.
					for (int i = 0; i < dataIds.size(); i++) {
						TaskQrcpaOverdue taskQrcpaOverdue = new TaskQrcpaOverdue();
						taskQrcpaOverdue.setId(dataIds.get(i));
						taskQrcpaOverdue.setCount(leftChanceById.get(dataIds.get(i)));
						taskQrcpaOverdues.add(taskQrcpaOverdue);
					}
					if (overCallBack != null) {
						overCallBack.callBack(taskQrcpaOverdues);
					}
				} catch (Exception e) {
					if (overCallBack != null) {
						overCallBack.callBack(new ArrayList<TaskQrcpaOverdue>());
					}
				}
			}

			@Override
			public void onFailure(String error) {
				// An empty list matches no task in loadData's callbacks, so on failure no QR task
				// lands in any list.
				if (overCallBack != null) {
					overCallBack.callBack(new ArrayList<TaskQrcpaOverdue>());
				}
			}
		});
	}

	/*
	 * 判断是否存在该文件，存在则删除
	 */
	public void deleAPK(List<TTTask> taskUnOverdue) {

		taskdeletOverdue = new ArrayList<TTTask>();

		// taskUnOverdue must not be null.
		if (taskUnOverdue.size() != 0) {
			for (int i = 0; i < taskUnOverdue.size(); i++) {
				TTTask ttTask = taskUnOverdue.get(i);
				long today = System.currentTimeMillis();
				// Three days in seconds: 3 * 24 * 60 * 60 = 259,200, and times 1000 gives
				// 259,200,000 ms added to now.
				long total = 3 * 24 * 60 * 60;
				long tomo = System.currentTimeMillis() + total * 1000;
				// Deadlines are stored per task name, with 0 meaning none yet. For a task first
				// seen at T, the stamp is T + 3 days; a call at T + 2 days keeps the files, and
				// one at T + 3 days marks the task for deletion.
				long deadline = BossApplication.getProcessDataSPOperator().getValueByKey(ttTask.getName(), 0L);
				if (0 == deadline) {
					BossApplication.getProcessDataSPOperator().putValue(ttTask.getName(), tomo);
				} else if (today >= deadline) {
					taskdeletOverdue.add(ttTask);
				}
			}
		}

		if (taskdeletOverdue.size() != 0) {
			for (int i = 0; i < taskdeletOverdue.size(); i++) {
				// Both the .apk and .txt files are removed, but only the .apk result decides
				// whether the deadline key is cleared and a reload requested; if that reports
				// false, the key stays and the task is picked again on the next pass.
				boolean result = FileUtils.deletFile(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + taskdeletOverdue.get(i).getName() + ".apk");
				FileUtils.deletFile(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK + taskdeletOverdue.get(i).getName() + ".txt");
				if (result) {
					BossApplication.getProcessDataSPOperator().delValueByKey(taskdeletOverdue.get(i).getName());
					// One reload message is sent per deleted task, so deleting three APKs reloads
					// the activity three times.
					handler.sendEmptyMessage(10011);
				}
			}
		}
	}

	/**
	 * Built with the default constructor, so messages run on the looper of the thread that
	 * constructed the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10011:
				ttTaskActivity.loadData();
				break;

			case 10010:
				// This runs for both replies' messages. The merge inside setloadview waits for
				// isdowntwo, so the not-opened reply's message alone only shows the QR results
				// gathered so far.
				setloadview(taskUnOpen, taskUnInstall, taskUnOverdue, taskDownloadingCPA, taskUnOpenCPA, taskUninstallCPA);
				deleAPK(taskUnOverdue);
				break;

			default:
				break;
			}
		}
	};

	public void loadData(final List<TTTask> taskUnOpenCPAs, final List<TTTask> taskUninstallCPAs, final List<TTTask> taskDownloadingCPAs,
			final List<TTTask> taskUnOpenQrCPAs, final List<TTTask> taskUnInstallQrCPAs) {
		// Fresh lists and cleared flags for each load. Callbacks from an earlier load read these
		// fields too, so a late reply adds into the new lists.
		taskUnOpen = new ArrayList<TTTask>();
		taskUnInstall = new ArrayList<TTTask>();
		taskUnOverdue = new ArrayList<TTTask>();
		isdownone = false;
		isdowntwo = false;
		taskDownloadingCPA = taskDownloadingCPAs;
		taskUnOpenCPA = taskUnOpenCPAs;
		taskUninstallCPA = taskUninstallCPAs;

		// Worked case: a task with count 2 and status 1 goes to not-opened, while a task with
		// count 0 goes to overdue. A task whose ID has no entry in the reply goes to neither list.
		getQrcpalist(taskUnOpenQrCPAs, new OverCallBack() {
			@Override
			public void callBack(List<TaskQrcpaOverdue> taskQrcpaOverdues) {
				for (int i = 0; i < taskUnOpenQrCPAs.size(); i++) {
					for (int j = 0; j < taskQrcpaOverdues.size(); j++) {
						TTTask task = taskUnOpenQrCPAs.get(i);
						TaskQrcpaOverdue qrcpaOverdue = taskQrcpaOverdues.get(j);
						if (task.getId().equals(qrcpaOverdue.getId())) {
							if (qrcpaOverdue.getCount() == 0 || task.getStatus() == 0) {// 0为已失效
								taskUnOverdue.add(task);
							} else {
								taskUnOpen.add(task);
							}
						}
					}
				}
				// isdowntwo is left unset, so this message never triggers the plain-list merge.
				handler.sendEmptyMessage(10010);
			}
		});

		// Same sorting for not-installed QR tasks; only this reply marks the load as ready for
		// merging.
		getQrcpalist(taskUnInstallQrCPAs, new OverCallBack() {
			@Override
			public void callBack(List<TaskQrcpaOverdue> taskQrcpaOverdues) {
				for (int i = 0; i < taskUnInstallQrCPAs.size(); i++) {
					for (int j = 0; j < taskQrcpaOverdues.size(); j++) {
						TTTask task = taskUnInstallQrCPAs.get(i);
						TaskQrcpaOverdue qrcpaOverdue = taskQrcpaOverdues.get(j);
						if (task.getId().equals(qrcpaOverdue.getId())) {
							if (qrcpaOverdue.getCount() == 0 || task.getStatus() == 0) {// 0为已失效
								taskUnOverdue.add(task);
							} else {
								taskUnInstall.add(task);
							}
						}
					}
				}
				isdowntwo = true;
				handler.sendEmptyMessage(10010);
			}
		});
	}

	/*
	 * 任务合并完毕后将数据同步显示在管理页面，修改状态显示
	 */
	public void setloadview(List<TTTask> taskUnOpen, List<TTTask> taskUnInstall, List<TTTask> taskUnOverdue, List<TTTask> taskDownloadingCPAs,
			List<TTTask> taskUnOpenCPAs, List<TTTask> taskUninstallCPAs) {
		// The parameters shadow same-named fields, and the handler passes those fields, so
		// additions here change the stored lists. The plain CPA lists must be non-null once this
		// branch runs.
		if (!isdownone && isdowntwo) {
			isdownone = true;
			for (int i = 0; i < taskUnOpenCPAs.size(); i++) {
				TTTask ttTask = taskUnOpenCPAs.get(i);
				// Plain tasks are sorted by status alone; no server count applies to them.
				if (ttTask.getStatus() == 0) {
					taskUnOverdue.add(ttTask);
				} else {
					taskUnOpen.add(ttTask);
				}
			}

			for (int i = 0; i < taskUninstallCPAs.size(); i++) {
				TTTask ttTask = taskUninstallCPAs.get(i);
				if (ttTask.getStatus() == 0) {
					taskUnOverdue.add(ttTask);
				} else {
					taskUnInstall.add(ttTask);
				}
			}
		}

		// Each adapter is swapped only for a non-null list and otherwise keeps its previous data.
		if (taskUnOpenAdapter != null && taskUnOpen != null) {
			taskUnOpenAdapter.swapDataList(taskUnOpen);
		}
		if (taskUninstallAdapter != null && taskUnInstall != null) {
			taskUninstallAdapter.swapDataList(taskUnInstall);
		}
		if (taskDownloadingAdapter != null && taskDownloadingCPAs != null) {
			taskDownloadingAdapter.swapDataList(taskDownloadingCPAs);
		}
		// Only this method fills the overdue adapter, and here the overdue list also counts toward
		// hiding the no-data text.
		if (taskOverdueAdapter != null && taskUnOverdue != null) {
			taskOverdueAdapter.swapDataList(taskUnOverdue);
		}
		// 判断是否有数据加载显示“亲没有内容”
		if (((taskUnOpen == null || taskUnOpen.isEmpty()) && (taskUnInstall == null || taskUnInstall.isEmpty())
				&& (taskDownloadingCPAs == null || taskDownloadingCPAs.isEmpty()) && (taskUnOverdue == null || taskUnOverdue.isEmpty()))) {
			if (tm_no_data != null) {
				tm_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			if (tm_no_data != null) {
				tm_no_data.setVisibility(View.GONE);
			}
		}

		if (taskUnOpen == null || taskUnOpen.isEmpty()) {
			if (tm_txt_un_open != null) {
				tm_txt_un_open.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_un_open != null) {
				tm_txt_un_open.setVisibility(View.VISIBLE);
			}
		}
		if (taskUnInstall == null || taskUnInstall.isEmpty()) {
			if (tm_txt_uninstall != null) {
				tm_txt_uninstall.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_uninstall != null) {
				tm_txt_uninstall.setVisibility(View.VISIBLE);
			}
		}
		if (taskDownloadingCPAs == null || taskDownloadingCPAs.isEmpty()) {
			if (tm_txt_downloading != null) {
				tm_txt_downloading.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_downloading != null) {
				tm_txt_downloading.setVisibility(View.VISIBLE);
			}
		}
		if (taskUnOverdue == null || taskUnOverdue.isEmpty()) {
			if (tm_txt_overdeu != null) {
				tm_txt_overdeu.setVisibility(View.GONE);
			}
		} else {
			if (tm_txt_overdeu != null) {
				tm_txt_overdeu.setVisibility(View.VISIBLE);
			}
		}

		if (progress_bar != null) {
			progress_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike canShowProgressbar, this leaves the no-data text alone.
	 */
	public void showProgress(boolean flag) {
		if (progress_bar != null) {
			if (flag) {
				progress_bar.setVisibility(View.VISIBLE);
			} else {
				progress_bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Showing the bar hides the no-data text with INVISIBLE, which keeps its layout space. Hiding
	 * the bar shows that text whether or not any list has data.
	 */
	public void canShowProgressbar(boolean flag) {
		if (progress_bar != null) {
			if (flag) {
				progress_bar.setVisibility(View.VISIBLE);
				if (tm_no_data != null) {
					tm_no_data.setVisibility(View.INVISIBLE);
				}
			} else {
				progress_bar.setVisibility(View.GONE);
				if (tm_no_data != null) {
					tm_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 使用到listview 要初始化、设置分割线
	private void initView() {
		// Padding of 24 and 10 and a text size of 32 are design units scaled through getScale and
		// getScaleSize720.
		tm_txt_un_open.setPadding(getScale(24), getScale(10), 0, 0);
		tm_txt_downloading.setPadding(getScale(24), getScale(10), 0, 0);
		tm_txt_uninstall.setPadding(getScale(24), getScale(10), 0, 0);
		tm_txt_overdeu.setPadding(getScale(24), getScale(10), 0, 0);
		tm_txt_un_open.setTextSize(getScaleSize720(32));
		tm_txt_downloading.setTextSize(getScaleSize720(32));
		tm_txt_uninstall.setTextSize(getScaleSize720(32));
		tm_txt_overdeu.setTextSize(getScaleSize720(32));

		// The adapters exist only from here on, so earlier swaps in loadData and setloadview are
		// skipped by their null checks.
		taskUnOpenAdapter = new TaskManagerListGridAdapter(ttTaskActivity, "type_unopen_task");
		taskOverdueAdapter = new TaskManagerListGridAdapter(ttTaskActivity, "type_overdue_task");
		taskUninstallAdapter = new TaskManagerListGridAdapter(ttTaskActivity, "type_uninstall_task");
		taskDownloadingAdapter = new TaskManagerListGridAdapter(ttTaskActivity, "type_downloading_task");
		taskUnOpenAdapter.setDriverHeight(20);
		taskOverdueAdapter.setDriverHeight(20);
		taskDownloadingAdapter.setDriverHeight(20);
		taskUninstallAdapter.setDriverHeight(20);
		tm_list_un_open.setAdapter(taskUnOpenAdapter);
		tm_list_overdeu.setAdapter(taskOverdueAdapter);
		tm_list_downloading.setAdapter(taskDownloadingAdapter);
		tm_list_uninstall.setAdapter(taskUninstallAdapter);
		// Headers start hidden and become visible only when their list has data.
		tm_txt_un_open.setVisibility(View.GONE);
		tm_txt_downloading.setVisibility(View.GONE);
		tm_txt_uninstall.setVisibility(View.GONE);
		tm_txt_overdeu.setVisibility(View.GONE);
	}

	private void findViews(View view) {
		this.tm_no_data = (TextView) view.findViewById(R.id.tm_no_data);
		this.tm_txt_un_open = (TextView) view.findViewById(R.id.tm_txt_unopen);
		this.tm_txt_downloading = (TextView) view.findViewById(R.id.tm_txt_downloading);
		this.tm_txt_uninstall = (TextView) view.findViewById(R.id.tm_txt_uninstall);
		this.tm_txt_overdeu = (TextView) view.findViewById(R.id.tm_txt_overdeu);
		this.tm_list_un_open = (BanSlideListView) view.findViewById(R.id.tm_list_unopen);
		this.tm_list_downloading = (BanSlideListView) view.findViewById(R.id.tm_list_downloading);
		this.tm_list_uninstall = (BanSlideListView) view.findViewById(R.id.tm_list_uninstall);
		this.tm_list_overdeu = (BanSlideListView) view.findViewById(R.id.tm_list_overdeu);
		this.progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
	}

	/**
	 * Multiplies by mPhoneUtils.getWScale(720) and truncates: with a factor of 1.25, 10 becomes
	 * 12.5 and then 12.
	 */
	public int getScale(int size) {
		return (int) (size * mPhoneUtils.getWScale(720));
	}

	/**
	 * The scaled value goes through px2sp, and the result reaches TextView.setTextSize(float),
	 * which reads it as sp.
	 */
	public float getScaleSize720(float size) {
		return mPhoneUtils.px2sp(size * mPhoneUtils.getWScale(720));
	}

	/**
	 * Takes the same reload path as handler message 10011 whenever the download-complete action
	 * registered in onCreate arrives.
	 */
	private BroadcastReceiver joneDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.tt.commit.DOWNLOAD_COMPLETE")) {
				if (ttTaskActivity != null) {
					LogUtils.getInstance(getActivity()).printf("log_file_model_task", TAG, "获取任务来源 ： ", LogType.INFO, TAG + " joneDownloadReceiver() 75");
					ttTaskActivity.loadData();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, as when setActivity supplied the activity but onCreate returned early; the
		// empty catch absorbs that exception.
		try {
			if (joneDownloadReceiver != null && ttTaskActivity != null) {
				ttTaskActivity.unregisterReceiver(joneDownloadReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * getTaskOverdue delivers one entry per requested ID, or an empty list after a failure.
	 */
	public static interface OverCallBack {
		public void callBack(List<TaskQrcpaOverdue> taskQrcpaOverdues);
	}
}
