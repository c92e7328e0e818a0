/*
 * Shows the task screen, with a two-page pager and a header of three text tabs; only the first
 * header tab stays on this screen. A broadcast receiver listens for commit requests and stores the
 * request's broadcast, task and extra flag in static fields, then sets canCommit. The next
 * onResume posts taskCommitRunable one second later, which hands those fields to
 * TaskMonitorService.CommitToNet. That call reports back through onSuccess or onFailed, and both
 * clear the stored request. loadData fetches a map of task lists through TTTaskUILogic, and every
 * fragment update runs through numbered messages on the handler.
 */
package com.obvelia.tt.task.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Additional_Reward_Fragment;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Online_Task_Fragment;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.utils.TP_PushMessageUtil;
import com.evvalio.unlock.boss.utils.UmNotificationUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.monitor.TaskMonitorService;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The no-network helper calls clickListen for a retry, and TaskMonitorService calls onSuccess or
 * onFailed when a commit finishes.
 */
public class TTTaskActivity extends SlidingTabBaseActivity implements ClientNonetUtils.NonetClickListen,
		TaskMonitorService.CommitCallBack {

	private static final String TAG = TTTaskActivity.class.getSimpleName();
	private TT_Online_Task_Fragment online_task_fragment;
	private TT_Additional_Reward_Fragment additional_reward_fragment;

	private TT_Daily_Task_Fragment daily_task_fragment;
	private TT_Daily_Task_Fragment depth_task_fragment;
	private TM_Income_Task_Fragment income_task_fragment;

	public static final String TYPE_LIMITED_TASK = "limitedTask";
	public static final String TYPE_ONLINE_TASK = "onlineTask";
	public static final String TYPE_ADDITIONAL_REWARD = "additionalTask";

	/**
	 * The handler reads the keys "daily", "depth", "open", "uninstall", "downloading", "openqrcpa"
	 * and "uninstallqrcpa". A null map means nothing has been fetched yet. A key that is missing
	 * yields a null list.
	 */
	private Map<String, List<TTTask>> taskMap;
	/**
	 * These four static fields hold at most one pending commit. They are shared by every instance
	 * of this activity and outlive any one of them. The receiver fills them, taskCommitRunable
	 * reads them and clearCommitTask resets them.
	 */
	private static Broadcast currentBroadcast = null;
	private static TTTask mTTTtTask = null;
	private static boolean canCommit = false;
	private static boolean extraCommit = false;
	/**
	 * Turns true once the daily page shows data or an error view. Message 40 shows a timeout only
	 * while it is still false, and loadData resets it before each fetch.
	 */
	private boolean hasLoad = false;
	/**
	 * Comes from the fetch callback. When true, an empty daily list is still passed to the
	 * fragment rather than leaving the progress bar up.
	 */
	private boolean hasDailyTask = false;

	public static final String ACTION_COMMIT_TTTASK = "com.evvalio.unlock.boss.commit_ttask_action";
	public static final String ACTION_COMMIT_IN_DETAILS = "com.evvalio.unlock.boss.commit_ttask_in_details";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing or holds any other value, the pager opens on its default page.
		// The value "limitedTask" selects index 1, the second fragment built in setFragments.
		String openType = getIntent().getStringExtra(OPEN_TYPE);
		if (openType != null && openType.equals(TYPE_LIMITED_TASK)) {
			setCurrentItem(1);
		}

		quickInit();
		// showquickInit gets the notices stored under "quick_notice" together with the time field
		// (3000). A null or empty list calls stopquickInit instead.
		List<NoticeBean> noticeBeanList = new NoticMessageLogic().getNetNoticeFromKEY("quick_notice");

		if (noticeBeanList == null || noticeBeanList.size() == 0) {
			stopquickInit();
		} else {
			showquickInit(noticeBeanList, time);
		}

		// This marks a task sync as needed each time the screen is created.
		SyncTTTaskOperator.getInstance(this).needToSynchronize(true);

		register();
		ActivityManageFinish.getInstance(this).addActivity(this);

		// tp弹出内容
		if (BossApplication.getProcessDataSPOperator().getValueByKey("tp_dialog_show", true)) {
			BossApplication.getProcessDataSPOperator().putValue("tp_dialog_show", false);
			TP_PushMessageUtil.getInstance(this).pushMessage();
		}
	}

	@Override
	public View setTopLayout() {

		// The layout is inflated with no parent, so the sizes and layout params are set in code
		// below. Each size goes through get720WScale before use.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_top_click_tab_layout, null);
		ImageView top_back = (ImageView) view.findViewById(R.id.top_back);
		RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.base_top);
		LinearLayout top_center = (LinearLayout) view.findViewById(R.id.top_center);
		TextView top_right = (TextView) view.findViewById(R.id.top_right);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_right.getLayoutParams();
		layoutParams.rightMargin = BossApplication.get720WScale(30);
		layoutParams.width = BossApplication.get720WScale(54);
		layoutParams.height = BossApplication.get720WScale(52);
		top_right.setVisibility(View.VISIBLE);
		top_right.setBackgroundResource(R.mipmap.customer_icon);
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help page opens only when both checks pass. When either the phone check or
				// the network check fails, setNetwork is called instead.
				if (!NetWorkStateUtils.getInstance(TTTaskActivity.this).checkIsPhone()) {
					NetWorkStateUtils.getInstance(TTTaskActivity.this).setNetwork();
				} else if (!NetWorkStateUtils.getInstance(TTTaskActivity.this).checkNetworkState()) {
					NetWorkStateUtils.getInstance(TTTaskActivity.this).setNetwork();
				} else {
					YmengLogUtils.helpEntranceClick(TTTaskActivity.this, "快速任务");
					NoticeWebActivity.startNoticeWeb(TTTaskActivity.this, "快速任务帮助",
							"http://www.app-help.example/help/cpa_help.html");
				}
			}
		});

		RelativeLayout.LayoutParams centerPrams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(450),
				BossApplication.get720WScale(60));
		centerPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
		top_center.setLayoutParams(centerPrams);
		top_center.setBackgroundResource(R.drawable.top_tabs_bg);

		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(
				104));
		topLayout.setLayoutParams(topParams);
		topLayout.setBackgroundResource(R.color.orange_normal);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(90), BossApplication
				.get720WScale(90));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		top_back.setLayoutParams(backParams);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(TTTaskActivity.this);
			}
		});

		// The header tabs are built inside the centered container after its size and background
		// are set.
		createTabs(top_center);

		return view;
	}

	private List<String> tabNames;
	private List<TextView> tabs;

	/**
	 * Each tab gets weight 1, so the three tabs share the width equally. A 1-pixel white divider
	 * goes between neighbours, which gives top_center five children: tab, divider, tab, divider,
	 * tab.
	 */
	protected void createTabs(LinearLayout top_center) {

		tabs = new ArrayList<>();
		tabNames = Arrays.asList("快速任务", "高价任务", "联盟任务");

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < tabNames.size(); i++) {
			// The loop index is copied into a final local so that each click listener captures its
			// own tab position.
			final int clickIndex = i;
			TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(cn.yqzq.sharelib.R.color.white));
			textView.setTextSize(BossApplication.getScaleTextSize(30));
			textView.setText(tabNames.get(i));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 0 stands for this screen, so tapping it does nothing.
					if (clickIndex == 0) {
						return;
					} else {
						// This screen finishes first. The chosen list type is then saved under
						// "make_money_open_type" before MoneyTasksActivity opens that list.
						ActivityUtils.finishActivity(TTTaskActivity.this);
						if (clickIndex == 1) {
							BossApplication.getProcessDataDBOperator().putValue("make_money_open_type",
									"HighPrice");
							MoneyTasksActivity.OpenHighPriceTaskList(TTTaskActivity.this);
						} else {
							BossApplication.getProcessDataDBOperator().putValue("make_money_open_type",
									"UnionTask");
							MoneyTasksActivity.OpenUnionTaskList(TTTaskActivity.this);
						}
					}
				}
			});

			textView.setGravity(Gravity.CENTER);
			top_center.addView(textView, layoutParams);

			// Without this check a divider would be added after the last tab as well.
			if (i != tabNames.size() - 1) {
				View view = new View(this);
				view.setBackgroundColor(Color.WHITE);
				top_center.addView(view, dividerParams);
			}

			tabs.add(textView);
		}

		updateTabs();
	}

	/**
	 * Index 0 always gets the highlighted left background and orange text. Every other tab gets
	 * white text on a transparent background.
	 */
	private void updateTabs() {
		for (int i = 0; i < tabs.size(); i++) {
			if (i == 0) {
				tabs.get(i).setBackgroundResource(R.drawable.top_tabs_left_bg);
				tabs.get(i).setTextColor(getResources().getColor(R.color.orange_normal));
			} else {
				tabs.get(i).setTextColor(getResources().getColor(cn.yqzq.sharelib.R.color.white));
				tabs.get(i).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * This guards register, so a second call does not add the same receiver twice.
	 */
	boolean isRegister = false;

	public void register() {
		if (!isRegister) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("bc_action_xiaotian_task.get.failure");
			intentFilter.addAction("bc_action_xiaotian_task.get.timeout");
			intentFilter.addAction(ACTION_COMMIT_TTTASK);
			intentFilter.addAction(ACTION_COMMIT_IN_DETAILS);
			// On API 33 and later the receiver is registered as not exported. Broadcasts sent by
			// other apps are then not delivered to it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(broadcastReceiver, intentFilter);
			}
			isRegister = true;
		}
	}

	/**
	 * Any exception thrown while unregistering is ignored.
	 */
	public void unregister() {
		try {
			if (isRegister) {
				unregisterReceiver(broadcastReceiver);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A commit broadcast overwrites any pending request, and a missing "extraCommit" extra reads
	 * as false. The details action drops the pending request without committing it.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent bIntent) {
			String action = bIntent.getAction();
			if (action != null) {
				if (action.equals(ACTION_COMMIT_TTTASK)) {
					extraCommit = bIntent.getBooleanExtra("extraCommit", false);
					currentBroadcast = (Broadcast) bIntent.getSerializableExtra("currentBroadcast");
					mTTTtTask = (TTTask) bIntent.getSerializableExtra("mTTTtTask");
					canCommit = true;
				} else if (action.equals(ACTION_COMMIT_IN_DETAILS)) {
					clearCommitTask();
				}
			}
		}
	};
	/**
	 * The static fields are read when this runs, not when it is posted. A change made during the
	 * delay, such as clearCommitTask, therefore affects what is sent.
	 */
	private Runnable taskCommitRunable = new Runnable() {
		public void run() {
			TaskMonitorService.CommitToNet(TTTaskActivity.this, extraCommit, currentBroadcast, mTTTtTask, TTTaskActivity.this);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// onResume reads this flag to tell a return from pause apart from the first resume.
		isOnPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.getInstance(this).printf("log_file_model_task", TAG, "获取任务来源 ： ", LogType.INFO,"TTTaskActivity onResume() 232" );
		// canCommit is cleared before posting, so a second resume cannot post the same commit
		// twice. The commit starts 1000 ms later.
		if (canCommit) {
			canCommit = false;
			handler.postDelayed(taskCommitRunable, 1000);
		}
		
		// The monitor service is stopped only when returning from a pause. The first resume after
		// onCreate skips this.
		if(isOnPause){
			try {
				TaskScheduling.getInstance(this).stopTaskMonitorService();
			} catch (Exception e) {
			}
			isOnPause = false;
		}
		

		// The key defaults to 0, so the dialog appears once. After that the stored value is 1.
		if(BossApplication.getProcessDataSPOperator().getValueByKey("isshowttactivitydialog", 0)==0){
			UmNotificationUtils.getInstance(this).showDialog();
			BossApplication.getProcessDataSPOperator().putValue("isshowttactivitydialog", 1);
		}
		

	}

	/**
	 * No Looper is passed, so the handler runs on the thread that creates the activity, and
	 * fragments are updated from that thread. Messages 20 and 30 carry the fetch result, 40, 50,
	 * 1002 and 1003 show error or empty views, and 1000 and 1001 toggle progress bars.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:// 加载任务成功
				if (taskMap != null) {

					if (null != daily_task_fragment) {
						// With taskMap {"daily": []} and hasDailyTask false, neither load branch
						// runs and the daily fragment keeps its progress bar. With hasDailyTask
						// true, the empty list is loaded and hasLoad turns true.
						if (taskMap.get("daily") != null && !taskMap.get("daily").isEmpty()) {
							hasLoad = true;
							daily_task_fragment.loadData(taskMap.get("daily"));
						} else {
							if (hasDailyTask) {
								hasLoad = true;
								daily_task_fragment.loadData(taskMap.get("daily"));
							} else {
								daily_task_fragment.canShowProgressbar(true);
							}
						}
					}
					if (null != depth_task_fragment) {
						depth_task_fragment.loadData(taskMap.get("depth"));
					}
					if (null != income_task_fragment) {
						// Each lookup returns null when its key is absent, and that null is passed
						// on to the fragment as is.
						List<TTTask> openTasks = taskMap.get("open");
						List<TTTask> uninstallTasks = taskMap.get("uninstall");
						List<TTTask> downloadingTasks = taskMap.get("downloading");
						List<TTTask> openQrcSupportTasks = taskMap.get("openqrcpa");
						List<TTTask> uninstallQrcSupportTasks = taskMap.get("uninstallqrcpa");
						income_task_fragment.loadData(openTasks, uninstallTasks, downloadingTasks, openQrcSupportTasks,
								uninstallQrcSupportTasks);
					}
				} else {
					// 只用展示暂无数据
					if (null != daily_task_fragment) {
						daily_task_fragment.loadData(null);
					}
					if (null != depth_task_fragment) {
						depth_task_fragment.loadData(null);
					}
					if (null != income_task_fragment) {
						income_task_fragment.loadData(null, null, null);
					}
				}

				break;
			// The failure path leaves the daily page on its progress bar but shows a timeout on
			// the depth page.
			case 30:// 加载任务失败 超时
				if (null != daily_task_fragment) {
					daily_task_fragment.canShowProgressbar(true);
				}
				if (null != depth_task_fragment) {
					depth_task_fragment.showTimeoutView(TTTaskActivity.this);
				}
				if (null != income_task_fragment) {
					income_task_fragment.loadData(null, null, null);
				}
				break;
			case 40:// 加载数据超时，尚未显示界面时给出错误界面
				// Once content or another error view has set hasLoad, the late timeout is ignored.
				if (!hasLoad) {
					hasLoad = true;
					if (null != daily_task_fragment) {
						daily_task_fragment.showTimeoutView(TTTaskActivity.this);
					}
				}
				break;
			case 50:// 没有网络，加载任务、进度条界面隐藏，然后显示无网界面
				// hasLoad is set here as well, so a later message 40 does not replace the
				// no-network view.
				hasLoad = true;
				if (null != daily_task_fragment) {
					daily_task_fragment.showNoNetView(TTTaskActivity.this);
				}
				if (null != depth_task_fragment) {
					depth_task_fragment.showNoNetView(TTTaskActivity.this);
				}
				if (null != income_task_fragment) {
					income_task_fragment.loadData(null, null, null);
				}
				break;
			case 1000:
				if (null != daily_task_fragment) {
					daily_task_fragment.canShowProgressbar(true);
				}
				if (null != depth_task_fragment) {
					depth_task_fragment.canShowProgressbar(true);
				}
				if (null != income_task_fragment) {
					income_task_fragment.canShowProgressbar(true);
				}
				break;
			case 1001:
				if (null != daily_task_fragment) {
					daily_task_fragment.canShowProgressbar(false);
				}
				if (null != depth_task_fragment) {
					depth_task_fragment.canShowProgressbar(false);
				}
				if (null != income_task_fragment) {
					income_task_fragment.canShowProgressbar(false);
				}
				break;
			case 1002:
				if (null != daily_task_fragment) {
					hasLoad = true;
					daily_task_fragment.showNoDataView(TTTaskActivity.this);
				}
				break;
			case 1003:
				if (null != daily_task_fragment) {
					hasLoad = true;
					daily_task_fragment.showTimeoutView(TTTaskActivity.this);
				}
				break;
			// This re-arms canCommit, so the next onResume posts the stored commit again.
			case 100000:
				canCommit = true;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With no network, message 50 is sent after 500 ms and nothing is fetched. Otherwise progress
	 * bars are shown and the fetch starts 200 ms later.
	 */
	public void loadData() {

		if (!NetUtils.getInstance(this).hasNetWork()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(50);
				}
			}, 500);

			return;
		}
		hasLoad = false;

		if (null != daily_task_fragment) {
			daily_task_fragment.setActivity(TTTaskActivity.this);
			daily_task_fragment.canShowProgressbar(true);
		}
		if (null != depth_task_fragment) {
			depth_task_fragment.setActivity(TTTaskActivity.this);
			depth_task_fragment.canShowProgressbar(true);
		}
		if (null != income_task_fragment) {
			income_task_fragment.setActivity(TTTaskActivity.this);
			income_task_fragment.canShowProgressbar(true);
		}

		handler.postDelayed(screenCPARunnable, 200);
	}

	long downTime = 0;
	// 每日任务
	public static final String TYPE_DAILY_TASK = "daily";
	public static final String TYPE_DEPTH_TASK = "depth";
	public static final String TYPE_UNINSTALL_TASK = "type_uninstall_task";
	public static final String TYPE_DOWNLOADING_TASK = "type_downloading_task";
	// 未开通任务
	public static final String TYPE_UNOPEN_TASK = "type_unopen_task";
	public static final String TYPE_OVERDUE_TASK = "type_overdue_task";

	public static final String OPEN_TYPE = "openType";
	public static final String TYPE_MYTASK_OPENTYPE = "myTaskOpenType";
	/**
	 * This is passed to showquickInit in onCreate.
	 */
	private long time = 3000;

	/**
	 * Both callbacks only send a message, so the map and hasDailyTask are set before message 20
	 * reads them on the handler's thread.
	 */
	Runnable screenCPARunnable = new Runnable() {
		@Override
		public void run() {
			TTTaskUILogic.getInstance(TTTaskActivity.this).getTTTaskAllTypeList(new TTTaskUILogic.TaskCallBack() {

				@Override
				public void onSuccess(Map<String, List<TTTask>> taskMaps, boolean flag) {
					hasDailyTask = flag;
					if (null != taskMap) {
						taskMap.clear();
					}
					taskMap = taskMaps;
					handler.sendEmptyMessage(20);
				}

				@Override
				public void onFail(String msg) {
					handler.sendEmptyMessage(30);
				}
			});
		}
	};

	@Override
	protected LinearLayout.LayoutParams setTabParams() {
		return null;
	}

	@Override
	public void initTabs(PagerSlidingTabStrip tabs) {

	}

	@Override
	public List<String> setTabsTitle() {
		// Titles keep the order of the string array resource.
		String[] tabs = getResources().getStringArray(R.array.tt_task_manager_tabs);
		List<String> tabNames = new ArrayList<>();
		for (String tab : tabs) {
			tabNames.add(tab);
		}
		return tabNames;
	}

	@Override
	public List<Fragment> setFragments() {
		// When cpaName is null or empty, both fragments get an empty Bundle. A separate Bundle is
		// built for each fragment.
		String cpaName = null;
		if (getIntent().hasExtra("cpaName")) {
			cpaName = getIntent().getStringExtra("cpaName");
		}
		List<Fragment> fragments = new ArrayList<>();
		Bundle bundle1 = new Bundle();
		Bundle bundle_limited = new Bundle();
		if (!TextUtils.isEmpty(cpaName)) {
			bundle1.putString("cpaName", cpaName);
			bundle_limited.putString("cpaName", cpaName);
		}

		online_task_fragment = new TT_Online_Task_Fragment();
		additional_reward_fragment = new TT_Additional_Reward_Fragment();

		online_task_fragment.setArguments(bundle1);
		additional_reward_fragment.setArguments(bundle_limited);

		// Online tasks sit at index 0 and additional rewards at index 1. That order matches
		// setCurrentItem(1) for the limited open type.
		fragments.add(online_task_fragment);
		fragments.add(additional_reward_fragment);

		return fragments;
	}

	@Override
	public void setContentTitle() {

	}

	@Override
	public String setTitle() {
		return getString(R.string.wall_xt) + "任务";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions from stopping the service are ignored, so the manager removal and
			// unregister below still run.
			TaskScheduling.getInstance(this).stopTaskMonitorService();
		} catch (Exception e) {
		}
		ActivityManageFinish.getInstance(this).removeActivity(this);
		unregister();
	}

	@Override
	public void clickListen() {
		getNetWork();

	}

	public void getNetWork() {
		LogUtils.getInstance(this).printf("log_file_model_task", TAG, "获取任务来源 ： ", LogType.INFO,"TTTaskActivity getNetWork() 409" );
	}
	
	/**
	 * Opens this screen directly. setFragments passes the cpaName on to both fragments.
	 */
	public static void openDetailByCpaName(Context context,String cpaName){
		Intent intent = new Intent(context, TTTaskActivity.class);
		intent.putExtra("cpaName", cpaName);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the same intent as openDetailByCpaName but returns it unstarted, for the caller to
	 * start.
	 */
	public static Intent openDetailByCpaNameIntent(Context context,String cpaName){
		Intent intent = new Intent(context, TTTaskActivity.class);
		intent.putExtra("cpaName", cpaName);
		return intent;
	}

	@Override
	public void onSuccess() {
		// Success and failure both clear the pending commit and send message 100001.
		clearCommitTask();
		handler.sendEmptyMessage(100001);
	}

	@Override
	public void onFailed(String msg) {
		handler.sendEmptyMessage(100001);
		clearCommitTask();
	}

	/**
	 * These fields are static, so clearing them drops the pending commit for every instance.
	 */
	private void clearCommitTask() {
		canCommit = false;
		currentBroadcast = null;
		mTTTtTask = null;
	}

	/**
	 * Set in onPause and cleared in onResume after the monitor service is stopped.
	 */
	boolean isOnPause = false;
}
