/*
 * Lists extra-reward tasks in a paging fragment and shows a floating shortcut to the user's task
 * states. Each onResume sends message 10000, which queues a runnable that calls load on the paging
 * base. Its getListData merges additional tasks (skipped in the KY and ZY query modes), the reward
 * unions from LockerSettingLogic, and a JSON task list stored under LM_ZY_ADD. While merging, it
 * updates the remaining-chance badge and, once per fragment instance, opens the details of the
 * task named by the cpaName argument. initview must run before the first load, because getListData
 * writes into the badge that initview finds.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyReecommendLayout;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyTTTaskStatesActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.AdditionalRewardAdapterNew;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 额外获得 fragment
 */
public class TT_Additional_Reward_Fragment extends PagingBaseFragmentNew<TTTask> {
	public static final String TAG = TT_Additional_Reward_Fragment.class.getSimpleName();
	
	//全局变量
	private String cpaName;
	/**
	 * Set once the cpaName task has been opened, so later reloads do not open it again.
	 */
	private boolean hasShow = false; // 是否唤醒过listview里面的item
	private RelativeLayout myKuaiLayout;
	private TextView myKuaiNumber;
	private ImageView myKuaiSuBg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// cpaName is read only on a fresh creation. After a recreation from saved state it stays
		// null, so no task is opened automatically.
		if (savedInstanceState == null) {
			if (bundle != null) {
				if(bundle.containsKey("cpaName")){
					cpaName = bundle.getString("cpaName");
				}
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putBoolean("hasShow", hasShow);
		}
		super.onSaveInstanceState(outState);
	}
	
	// 数据回调
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 10000 is the only message handled, and onResume sends it, so every return to the
			// fragment reloads the list.
			case 10000:
				loadData();
				break;

			default:
				break;
			}
		};
	};
	
	public void loadData() {
		// A zero-delay post runs load later on the handler's queue rather than inline.
		handler.postDelayed(load, 0);
	}

	private Runnable load = new Runnable() {
		@Override
		public void run() {
			// Guards against a reload that was queued before the paging base exists.
			if (getPagingBase() != null) {
				getPagingBase().load();
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessage(10000);
	}
	@Override
	public void onPause() {
		// Clearing the reward unions on pause means a reload after resume includes only unions
		// that were stored again in the meantime.
		LockerSettingLogic.setRewUnions(null);
		super.onPause();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initview();
		
	}
	@Override
	protected void initData() {
		setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);

	}
	@Override
	public PagingBaseNew<TTTask> setPagingBase() {
		return new AdditionalRewardPagingNer(getActivity()) {

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj noDataObj = new PagingNoDataObj();
				// This runs when the list is empty. Besides setting the title, it adds the
				// recommended-task layout through getTuiJian.
				noDataObj.setTitle("您还没有可以完成的任务，试试下面的吧");
				getTuiJian();
				return noDataObj;
			}

			@Override
			protected RecyclerView.Adapter setAdapter(List<TTTask> dataList) {
				return new AdditionalRewardAdapterNew(TT_Additional_Reward_Fragment.this.getActivity(), dataList);
			}

			@Override
			public List<TTTask> getListData(String queryMode) {
				List<TTTask> taskList = new ArrayList<>();
				List<TTTask> UnionsList = new ArrayList<>();
				String taskString = LockerSettingLogic.getRewUnions();
				// A null queryMode falls into the else branch, so additional tasks are still
				// loaded, with null passed to getAdditionalTaskList.
				if (queryMode != null && "KY".equals(queryMode) || (queryMode != null && queryMode.equals("ZY"))) {
					//在这个QueryMode下是没有额外获得任务的。
				} else {
					//额外获得任务列表
					List<TTTask> additionalTaskList = AdditionalTaskUtils.getAdditionalTaskList(queryMode,TT_Additional_Reward_Fragment.this.getActivity());
					//获取剩余完成数量
					int qualifyLeftChance = (int) OnLineTaskUtils.getQualifyLeftChance();
					myKuaiNumber.setText(qualifyLeftChance + "");
					for (TTTask ttTask : additionalTaskList) {
						if (ttTask != null) {
							if (!hasShow) {
								if (!TextUtils.isEmpty(cpaName)) {
									// Auto-open needs an exact name match, status 1, and a
									// left-chance string that parses to more than 0. For example,
									// a task named cpaName with status 1 and left chance "2" opens
									// its details, with "additionalTask" passed for both extra
									// arguments.
									if (ttTask.getName().equals(cpaName) && ttTask.getStatus() == 1 && Integer.parseInt(ttTask.getLeftChance()) > 0) {
										hasShow = true;
										MyTTTaskDetailsActivity.startDetailActivity(TT_Additional_Reward_Fragment.this.getActivity(), ttTask, "additionalTask", "additionalTask");
									}
								}
							}
						}
					}
					taskList.addAll(additionalTaskList);
				}
				//earnUnions
				String eUnions  = taskString;
				if(eUnions != null && !eUnions.equals("")){
					taskList.addAll(OnLineTaskUtils.getUnions(eUnions));
				}
				
				//中易赚  通过 中易赚获得额外奖励
				String zyz_union_data = BossApplication.getProcessDataSPOperator().getValueByKey("LM_ZY_ADD", "null");
				ArrayList<TTTask> str_arra = new ArrayList<>();
				try{
					TypeToken<ArrayList<TTTask>> token_zyz_union = new TypeToken<ArrayList<TTTask>>() {};
					str_arra = GsonUtils.loadAs(zyz_union_data,token_zyz_union.getType());
					taskList.addAll(str_arra);
				}catch(Exception e){
					e.printStackTrace();
				}

				return taskList;
			}
		};
	}
	private void initview() {
		myKuaiLayout = getPagingBase().getPagingViewMyKuaiLayout();
		myKuaiNumber = getPagingBase().getPagingViewMyKuaiNumber() ;
		myKuaiSuBg = getPagingBase().getPagingViewMyKuaiSuBg();
		myKuaiNumber.setTextSize(BossApplication.getScaleTextSize(25));
		myKuaiLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams myKuLlayoutParams = (RelativeLayout.LayoutParams) myKuaiLayout.getLayoutParams();
		// The shortcut is 125 scaled units square, pinned to the bottom-right corner, 32 units
		// from the right edge and 168 from the bottom.
		myKuLlayoutParams.width = BossApplication.getPhoneUtils().get720WScale(125);
		myKuLlayoutParams.height = BossApplication.getPhoneUtils().get720WScale(125);
		myKuLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myKuLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		myKuLlayoutParams.setMargins(0,0,BossApplication.getPhoneUtils().get720WScale(32) ,BossApplication.getPhoneUtils().get720WScale(168));
		RelativeLayout.LayoutParams myKuNumberLlayoutParams = (RelativeLayout.LayoutParams) myKuaiNumber.getLayoutParams();
		// The count badge is a 34-unit square in the shortcut's top-right corner.
		myKuNumberLlayoutParams.width = BossApplication.getPhoneUtils().get720WScale(34);
		myKuNumberLlayoutParams.height = BossApplication.getPhoneUtils().get720WScale(34);
		myKuNumberLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		myKuNumberLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		myKuaiNumber.setBackgroundResource(R.drawable.my_xuanfuchuang_number);
		myKuNumberLlayoutParams.setMargins(0,BossApplication.getPhoneUtils().get720WScale(4),BossApplication.getPhoneUtils().get720WScale(15) ,0);

		RelativeLayout.LayoutParams  myKuasuLlayoutParams = (RelativeLayout.LayoutParams) myKuaiSuBg.getLayoutParams();
		myKuasuLlayoutParams.width = BossApplication.getPhoneUtils().get720WScale(117);
		myKuasuLlayoutParams.height = BossApplication.getPhoneUtils().get720WScale(117);
		myKuasuLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myKuasuLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		myKuaiSuBg.setBackgroundResource(R.drawable.my_kuasu_xunfuchuang);

		// 我的任务悬浮窗点击
		myKuaiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(),MyTTTaskStatesActivity.class);
				// Opening the task-state screen is paired with a click log tagged additionalTask.
				YmengLogUtils.myfast_click(getActivity(), "additionalTask");
			}
		});

	}
	public  void getTuiJian(){
		MyReecommendLayout myReecommendLayout = new MyReecommendLayout(getActivity(),getActivity(),"additionalTask");
		getPagingBase().getPagingViewMyTuiJian().addView(myReecommendLayout);
		getPagingBase().setNoDateNewImage();
	}
}
