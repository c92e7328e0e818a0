/*
 * Shows one type of task in a grid, with a progress bar, an empty-list text and no-network or
 * timeout overlays. typeTask comes from saved state when present, otherwise from the arguments.
 * cpaName is read only from the arguments on a fresh create. The host pushes results in through
 * loadData and switches between loading, error and list states with the show and progress methods.
 * loadData opens the details screen once for the task whose name equals cpaName.
 */
package com.obvelia.tt.task.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyReecommendJson;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

public class TT_Daily_Task_Fragment extends Fragment {
	private static final String TAG = TT_Daily_Task_Fragment.class.getSimpleName();
	/**
	 * Name of the task whose details open automatically after the first matching loadData.
	 */
	private String cpaName;
	private MyReecommendJson myReecommendJson = new MyReecommendJson(
			getActivity());
	private TaskManagerListGridAdapter listadapter;
	private GridView listview;
	private TextView tm_no_data;
	private ProgressBar progress_bar;
	/**
	 * Passed to the adapter and the details screen, and selects which empty-list text is shown.
	 */
	private String typeTask;
	private View view;
	private Activity activity;
	private ClientNonetUtils clientNonetUtils;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state wins over the arguments, so the type survives recreation.
		if (null != savedInstanceState && savedInstanceState.containsKey("typeTask")) {
			typeTask = savedInstanceState.getString("typeTask");	
		}else if (null != this.getArguments()) {
			typeTask = getArguments().getString("typeTask");
		}
	
		this.activity = getActivity();
		
		Bundle bundle = getArguments();

		// Read only on a fresh create, so the automatic details screen is not requested again
		// after recreation.
		if (savedInstanceState == null && bundle != null) {
			if (bundle.containsKey("cpaName")) {
				cpaName = bundle.getString("cpaName");
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here as well because onAttach runs before onCreate.
		this.activity = activity;
	}

	public void canShowProgressbar(boolean isChecking) {
		// A non-null progress_bar means onCreateView has run, so listview and clientNonetUtils are
		// set as well.
		if (progress_bar != null) {
			if (isChecking) {
				// Loading hides any no-network overlay first, so an old error view does not cover
				// the progress bar.
				clientNonetUtils.clossNoNetView();
				progress_bar.setVisibility(View.VISIBLE);
				listview.setVisibility(View.INVISIBLE);
				if (tm_no_data != null) {
					tm_no_data.setVisibility(View.INVISIBLE);
				}
			} else {
				progress_bar.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				if (tm_no_data != null) {
					tm_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void showTimeoutView(ClientNonetUtils.NonetClickListen nonetClickListen) {
		
			// getString needs the fragment to be attached. The progress bar is reset either way.
			if (this.isAdded()) {
				clientNonetUtils.showNoNetView(view,
						getString(R.string.client_time_out),
						getString(R.string.check_net), 0,
						nonetClickListen);			}
			this.canShowProgressbar(false);
			
	}
	
	/*
	 * 展示数据获取失败的视图
	 */
	public void showNoDataView(ClientNonetUtils.NonetClickListen clientNoNetClickListen) {
	
		if (this.isAdded()) {
			clientNonetUtils.showNoNetView(view,
					"数据获取失败啦，点击“刷新”试试吧！",
					getString(R.string.check_net), 0,
					clientNoNetClickListen);
		}
		
		this.canShowProgressbar(false);
	}
	/**
	 * 展示没有网络的UI
	 * */
	public void showNoNetView(ClientNonetUtils.NonetClickListen clientNoNetClickListen) {
		
		if (this.isAdded()) {

			clientNonetUtils.showNoNetView(view,
					getString(R.string.client_no_net_info),
					getString(R.string.check_net), 0,
					clientNoNetClickListen);
		}
		
		this.canShowProgressbar(false);
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_tt_daily_task, container, false);
		clientNonetUtils = new ClientNonetUtils(getActivity());
		findViews(view);
		initViews();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null){
			outState.putString("typeTask", typeTask);
			// Records whether the automatic details screen has been opened.
			outState.putBoolean("hasShow", hasShow);
		}		
		super.onSaveInstanceState(outState);
	}

	private boolean hasShow = false;
	/**
	 * json数据获取后,通过此方法向adapter添加数据
	 * 
	 * @param list
	 *            json数据解析生成的TTTask集合
	 */
	public void loadData(List<TTTask> list) {
		// The adapter is normally made in initViews; this branch covers loadData calls that arrive
		// before it, and a toast is shown when the grid does not exist yet.
		if(listadapter==null){
			listadapter = new TaskManagerListGridAdapter(activity,
					typeTask);			
			if(listview!=null){
				listview.setAdapter(listadapter);
			}else{
				BossApplication.showToast("刷新失败");
			}
		}
		// Cleared first, so an empty or null result leaves no stale rows.
		listadapter.swapDataList(null);
		if (list != null && list.size() > 0) {
			if (tm_no_data != null) {
				tm_no_data.setVisibility(View.INVISIBLE);
			}

			if (listview != null) {
				listview.setVisibility(View.VISIBLE);
				listadapter.swapDataList(list);
			}
			// Opens the details for the first task whose name equals cpaName, and hasShow stops
			// any later load from opening it again.
			if (!TextUtils.isEmpty(cpaName) && !hasShow) {
				for (TTTask ttTask : list) {
					if (ttTask.getName().equals(cpaName)) {
						hasShow = true;
						TTTaskDetailsActivity.startDetailActivity(activity,
								ttTask, typeTask);
						break;
					}
				}
			}
		} else {
			// Only the literal "daily" gets the daily text; any other type, null included, gets
			// the depth text.
			if ("daily".equals(typeTask)) {
				if (tm_no_data != null) {
					tm_no_data.setText(activity
							.getString(R.string.tm_no_daily_data));
					tm_no_data.setVisibility(View.VISIBLE);

				}

			} else {
				if (tm_no_data != null) {
					tm_no_data.setText(activity
							.getString(R.string.tm_no_depth_data));
					tm_no_data.setVisibility(View.VISIBLE);
				}
			}

			if (listview != null) {
				listview.setVisibility(View.INVISIBLE);
			}

		}
		// The progress bar is hidden whatever the result.
		if (progress_bar != null) {
			progress_bar.setVisibility(View.INVISIBLE);
		}

	}

	private void findViews(View view) {
		tm_no_data = (TextView) view.findViewById(R.id.tm_no_data);
		listview = (GridView) view.findViewById(R.id.GridView1);
		progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

	}

	/**
	 * 是否获取数据前显示进度条
	 * 
	 * @param isChecking
	 */
	public void showProgress(boolean isChecking) {
		// Unlike canShowProgressbar, this leaves the empty-list text and the no-network overlay
		// unchanged.
		if (progress_bar != null) {
			if (isChecking) {
				progress_bar.setVisibility(View.VISIBLE);
				listview.setVisibility(View.INVISIBLE);
			} else {
				progress_bar.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 对界面控件进行初始化
	 */
	private void initViews() {
		listadapter = new TaskManagerListGridAdapter(getActivity(), typeTask);
		listview.setAdapter(listadapter);
		// A switch on a null string throws, hence the guard. Types other than daily and depth keep
		// the layout's own text.
		if (typeTask != null) {
			switch (typeTask) {
			case TTTaskUILogic.TASK_DAILY:
				tm_no_data.setText(getActivity().getString(
						R.string.tm_no_daily_data));
				break;
			case TTTaskUILogic.TASK_DEPTH:
				tm_no_data.setText(getActivity().getString(
						R.string.tm_no_depth_data));
				break;
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
