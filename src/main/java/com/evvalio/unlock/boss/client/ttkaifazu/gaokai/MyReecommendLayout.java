/*
 * Recommendation strip: a header image above a GridView that shows at most three tasks from the
 * online list. Each constructor creates the MyReecommendJson fetcher and empty lists, then
 * initview sizes the views and setdata starts the fetch. When the list arrives, tasks are split by
 * getTaskType1 into "currentcanbedone" and "abouttobegin". Up to three are picked, preferring the
 * first group, and they feed a new MyReecommendAdapter. A click opens either a web page or the
 * task detail screen and passes on the from value.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.List;

/** 快任务的推荐控件 */
public class MyReecommendLayout extends LinearLayout{
	private Context context;
	private Activity activity;
	private GridView gridView;
	private View view;
	private MyReecommendJson myjson ;
	private MyReecommendAdapter myadapter;
	private List<TTTask> ttTasks;
	private TTTask ttTask;
	private ImageView imageViewrecommend;
	private List<TTTask> newttTasks ;
	private CollectionsMyList collectionsMyList;
	/**
	 * Source tag sent to the click log and the detail screen; only the three-argument constructor
	 * sets it, so otherwise it stays null.
	 */
	private String from ;
	private List<TTTask> kezuolist,jijianglist,linshi;

	public MyReecommendLayout(Context context,AttributeSet attrs,Activity activity){
		super(context, attrs);
		myjson=new  MyReecommendJson(activity);
		ttTasks=new ArrayList<TTTask>();
		newttTasks=new ArrayList<TTTask>();
		kezuolist=new ArrayList<TTTask>();
		jijianglist=new ArrayList<TTTask>();
		linshi=new ArrayList<TTTask>();
		this.activity=activity;
		this.context=context;
		initview();
		setdata(); 
	}

	private void initview() {
		// With attachToRoot true the inflated content is added to this layout, and the returned
		// view is this layout itself.
		view = LayoutInflater.from(context).inflate(R.layout.myreecommenddemo, this,true);
		imageViewrecommend=(ImageView) view.findViewById(R.id.imageViewrecommend);
		gridView = (GridView) view.findViewById(R.id.GridView1);
		//设置gridview的背景颜色
		gridView.setBackgroundResource(R.color.newmoren1);
		
		// Sizes are changed on the existing layout params; the casts require both views to sit
		// directly in a LinearLayout in myreecommenddemo.
		LinearLayout.LayoutParams  params2 = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		params2.width=BossApplication.get720WScale(722);
		params2.height=BossApplication.get720WScale(280);
		params2.bottomMargin=BossApplication.get720WScale(40);
		
		LinearLayout.LayoutParams  params3 = (LinearLayout.LayoutParams) imageViewrecommend.getLayoutParams();
		params3.width=BossApplication.get720WScale(722);
		params3.height=BossApplication.get720WScale(26);
		params3.bottomMargin=BossApplication.get720WScale(30);
	}
	
	/* 按任务类型分类，最多取三条数据存入list */
	private void setdata() {
		// The callback is registered after the request starts; MyReecommendJson reads it only when
		// a response or failure comes back.
		myjson.getTaskList();
		myjson.setCallBackInterface(new MyReecommendJson.CallBackInterface() {
			@Override
			public void callBackFunction(List data) {
				ttTasks = data;
				// On a null or empty list nothing is selected, but the adapter is still built over
				// the empty newttTasks and the header is hidden below.
				if(ttTasks!=null&&ttTasks.size()>0){
					for(int i=0;i<ttTasks.size();i++){
						// Only the two named types are collected; tasks of any other type are left
						// out.
						if(ttTasks.get(i).getTaskType1().equals("currentcanbedone")){
							kezuolist.add(ttTasks.get(i));
						}else if(ttTasks.get(i).getTaskType1().equals("abouttobegin")){
							jijianglist.add(ttTasks.get(i));
						}
					}
					// Fills up to three slots. Three or more current tasks ignore abouttobegin
					// entirely. Two current plus four abouttobegin give both current tasks and the
					// first abouttobegin after CollectionsMyList reorders that list. One current
					// plus three abouttobegin give one plus two.
					if(kezuolist.size()>=3){
						collectionsMyList=new CollectionsMyList(kezuolist);
						kezuolist=collectionsMyList.getCollectsList();
						newttTasks.add(kezuolist.get(0));
						newttTasks.add(kezuolist.get(1));
						newttTasks.add(kezuolist.get(2));
					}else if(kezuolist.size()==2){
						collectionsMyList=new CollectionsMyList(kezuolist);
						kezuolist=collectionsMyList.getCollectsList();
						newttTasks.add(kezuolist.get(0));
						newttTasks.add(kezuolist.get(1));
						if(jijianglist!=null&&jijianglist.size()>0){
							collectionsMyList=new CollectionsMyList(jijianglist);
							jijianglist=collectionsMyList.getCollectsList();
							newttTasks.add(jijianglist.get(0));
						}
					}else if(kezuolist.size()==1){
						newttTasks.add(kezuolist.get(0));
						if(jijianglist!=null&&jijianglist.size()>0){
							if(jijianglist.size()==1){
								newttTasks.add(jijianglist.get(0));
							}else{
								collectionsMyList=new CollectionsMyList(jijianglist);
								jijianglist=collectionsMyList.getCollectsList();
								newttTasks.add(jijianglist.get(0));
								newttTasks.add(jijianglist.get(1));
							}
						}
					}else if(kezuolist.size()==0){
						if(jijianglist!=null&&jijianglist.size()>0){
							if(jijianglist.size()>=3){
								collectionsMyList=new CollectionsMyList(jijianglist);
								jijianglist=collectionsMyList.getCollectsList();
								newttTasks.add(jijianglist.get(0));
								newttTasks.add(jijianglist.get(1));
								newttTasks.add(jijianglist.get(2));
							}else if(jijianglist.size()==2){
								collectionsMyList=new CollectionsMyList(jijianglist);
								jijianglist=collectionsMyList.getCollectsList();
								newttTasks.add(jijianglist.get(0));
								newttTasks.add(jijianglist.get(1));
							}else if(jijianglist.size()==1){
								newttTasks.add(jijianglist.get(0));
							}
						}
					}
				}
				
				// A new adapter is created on every callback, always over newttTasks.
				myadapter = new MyReecommendAdapter(context, newttTasks);
				gridView.setAdapter(myadapter);
				// The header shows and the grid turns white only when at least one task was
				// picked; otherwise the grid keeps the newmoren1 colour set in initview.
				if (newttTasks != null && newttTasks.size() > 0) {
					imageViewrecommend.setVisibility(View.VISIBLE);
					gridView.setBackgroundColor(Color.WHITE);
				} else {
					imageViewrecommend.setVisibility(View.GONE);
					gridView.setBackgroundResource(R.color.newmoren1);
				}
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes newttTasks, the same list that backs the adapter.
						if (newttTasks != null && newttTasks.size() > 0) {
							YmengLogUtils.fast_entertask_click(context, from, newttTasks.get(position).getName());
							// "cpaWeb" tasks open ShowGameDogActivity, with detail passed as the
							// url and name as the title, and this path casts context to Activity.
							// Other types go through the activity field to MyTTTaskDetailsActivity
							// with "onlineTask".
							if(newttTasks.get(position).getType().equals("cpaWeb")){ 
								Intent mintent = new Intent(context,ShowGameDogActivity.class);
								mintent.putExtra("url", newttTasks.get(position).getDetail());
								mintent.putExtra("title", newttTasks.get(position).getName());
								ActivityUtils.startActivity((Activity) context, mintent);
							}else{
								MyTTTaskDetailsActivity.startDetailActivity(activity, newttTasks.get(position), "onlineTask", from);
							}
						}
					}
				});
			}
		});
	}
	/**
	 * The only constructor that sets from; it builds the view without an AttributeSet.
	 */
	public MyReecommendLayout(Context context,Activity activity,String from){
		super(context);
		myjson=new  MyReecommendJson(activity);
		ttTasks=new ArrayList<TTTask>();
		newttTasks=new ArrayList<TTTask>();
		kezuolist=new ArrayList<TTTask>();
		jijianglist=new ArrayList<TTTask>();
		linshi=new ArrayList<TTTask>();
		this.context = context;
		this.activity=activity;
		this.from = from;
		initview();
		setdata();
	}
	
	/**
	 * Same as the constructor above but leaves from null.
	 */
	public MyReecommendLayout(Context context,Activity activity){
		super(context);
		myjson=new  MyReecommendJson(activity);
		ttTasks=new ArrayList<TTTask>();
		newttTasks=new ArrayList<TTTask>();
		kezuolist=new ArrayList<TTTask>();
		jijianglist=new ArrayList<TTTask>();
		linshi=new ArrayList<TTTask>();
		this.context = context;
		this.activity=activity;
		initview();
		setdata();
	}
}
