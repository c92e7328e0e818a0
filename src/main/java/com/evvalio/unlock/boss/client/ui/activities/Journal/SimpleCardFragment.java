/*
 * Shows one tab of a news pager, in one of two modes chosen by the title passed to getInstance.
 * The hot-search title gives a search box, a banner ad and a grid of trending words, fetched over
 * OkHttp and handed to the main thread through mHandler. Any other title gives a RecyclerView of
 * news items, loaded by initPost together with one sponsored item that is kept at the top of the
 * list. Network callbacks arrive off the main thread, so list and adapter updates depend on the
 * callback threads the libraries use. Show and click tracking for the sponsored item is sent once
 * per burst, guarded by flags that a one-second background thread resets.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ApideviceInfo;
import com.evvalio.unlock.boss.client.ui.activities.Journal.adapter.Adapter1;
import com.evvalio.unlock.boss.client.ui.activities.Journal.adapter.Adapter2;
import com.evvalio.unlock.boss.client.ui.activities.signTask.LockerWebViewActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.BossLockLogUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_HTAdUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCardFragment extends Fragment implements View.OnClickListener {
	private GridView mGridview1;
	private GridView mGridview2;
	private LinearLayout mLl_ad;
	private RelativeLayout mRl_search_bg;
	private EditText mEt_search;
	private RelativeLayout mRl_banner;
	private TextView mTitle_left, mTitle_right;
	private LinearLayout mLl_title;
	private Adapter1 mAdapter1;
	private Adapter2 mAdapter2;
	/**
	 * Shared by the adapter and both network callbacks, so it is cleared and refilled in place
	 * rather than replaced; the adapter keeps this same list object.
	 */
	private List<Journalisms> lists= new ArrayList<>();//新闻列表
	private RecyclerView recycleList;
	private JournalAdapter adapter;
	WebView webview;
	String userAgent;
	/**
	 * Sponsored item from the last successful ad response, or null; onSuccess puts it back at
	 * index 0 after each news refill.
	 */
	private Journalisms jour=null;
	/**
	 * Created on the thread that builds the fragment, normally the main thread, so handleMessage
	 * runs there even though the OkHttp callbacks that post to it run on worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETHOTWORDSUCCESS:
				try {
					// mHotWordString was written by the OkHttp worker before the message was sent;
					// it is parsed here into hotWords, which the grid click handler indexes by
					// position.
					hotWords = GsonUtils.loadAs(mHotWordString, new TypeToken<List<HotWordBean>>(){}.getType());
					mAdapter1.setData(hotWords);
					setCanRefresh(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GETHOTWORDFAIL:
				// A failed request ends the refresh too; skipped once the fragment has left its activity.
				if (isAdded()) {
					setCanRefresh(true);
				}
				break;
			}
		}
	};
	private List<String> ShowFollow; // 红途显示时上报
	private List<String> ClickFollow; // 红途点击
	/**
	 * isShowFollow and isClickFollow are false for about one second after a report, so repeated
	 * shows or taps in that window send no more tracking.
	 */
	private boolean isShowFollow=true;
	private boolean isClickFollow=true;
	/**
	 * Set by setUserVisibleHint; the show tracking in initPost fires only if this page is the
	 * visible one when the ad response arrives.
	 */
	private boolean isTrueShowFollow =false;//判断是否为当前fragment（防止重复上报）
	private String mTitle;
	/**
	 * The title picks the layout in onCreateView and the news category in getType.
	 */
	public static SimpleCardFragment getInstance(String title){
		SimpleCardFragment sf = new SimpleCardFragment();
		sf.mTitle=title;
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		// Only the exact hot-search title gets the search layout; findV must run before initAD,
		// initGridView and initEvent, because they use the views it assigns.
		if("热搜".equals(mTitle)){
			v = inflater.inflate(R.layout.fragment_resou, null);
			findV(v);
			initAD();
			initGridView();
			getHotWord();
			initEvent();
		}else{
			 v = inflater.inflate(R.layout.fr_simple_card, null);
			recycleList= (RecyclerView) v.findViewById(R.id.recycleList);
			// The WebView is used only to read the platform user-agent string for the ad and
			// tracking requests.
			webview=(WebView)v.findViewById(R.id.web_view_ads);//用于获取特征
			initData();
		}
		return v;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		isTrueShowFollow=isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}
	private OkHttpClient mMOkHttpClient;
	private final String HOTWORD_URL = "http://ts.mobile.sogou.com/query?pid=YOUR_SOGOU_PID&num=18&length=15&forbid=0";
	/**
	 * Empty until the first response body has been read; it is overwritten on each refresh.
	 */
	private String mHotWordString = "";
	public final int GETHOTWORDSUCCESS = 10000;
	public final int GETHOTWORDFAIL = 10001;
	List<HotWordBean> hotWords;
	/**
	 * Cleared by onClick when a request starts and set again by the handler on success or failure,
	 * so only one hot-word request runs at a time.
	 */
	private boolean canRefreash=true;//是否可刷新，每次请求完之前不可刷新

	/**
	 * The client is created once and reused on later refreshes; the request is asynchronous and
	 * its result comes back only through mHandler.
	 */
	private void getHotWord() {
		if (mMOkHttpClient == null)
			mMOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(HOTWORD_URL).build();
		Call call = mMOkHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(GETHOTWORDFAIL);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					// The HTTP status is not checked, so any body that reads fully is passed on as
					// a success and parsed on the main thread.
					mHotWordString = response.body().string();
				} catch (IOException e) {
					// OkHttp does not call onFailure for a body cut off here.
					mHandler.sendEmptyMessage(GETHOTWORDFAIL);
					throw e;
				}
				mHandler.sendEmptyMessage(GETHOTWORDSUCCESS);
			}
		});
	}

	/**
	 * Each size is given in design pixels and scaled with fit, so margins, paddings and heights
	 * keep their proportions across screen widths.
	 */
	private void findV(View v) {
		mRl_search_bg = (RelativeLayout) v.findViewById(R.id.rl_search_bg);
		mEt_search = (EditText) v.findViewById(R.id.et_search);
		mRl_search_bg.getLayoutParams().height = fit(110);
		mRl_search_bg.setPadding(fit(30), 0, fit(30), 0);
		mEt_search.getLayoutParams().height = fit(65);
		mEt_search.setPadding(fit(15), fit(8), fit(15),
				fit(8));

		mRl_banner = (RelativeLayout) v.findViewById(R.id.rl_banner);
		mLl_ad = (LinearLayout) v.findViewById(R.id.ll_ad);

		mLl_title = (LinearLayout) v.findViewById(R.id.ll_title);
		mLl_title.getLayoutParams().height = fit(84);
		mLl_title.setPadding(fit(30), 0, fit(30), 0);
		mTitle_left = (TextView) v.findViewById(R.id.title_left);
		mTitle_right = (TextView) v.findViewById(R.id.title_right);
		// getTextSizi converts the scaled pixel size to sp, the unit that setTextSize(float)
		// expects.
		mTitle_left.setTextSize(getTextSizi(34));
		mTitle_right.setTextSize(getTextSizi(34));

		mGridview1 = (GridView) v.findViewById(R.id.gridview1);
		mGridview2 = (GridView) v.findViewById(R.id.gridview2);
		LinearLayout.LayoutParams mGridview1params = (LinearLayout.LayoutParams) mGridview1
				.getLayoutParams();
		mGridview1params.topMargin = fit(15);
		mGridview1params.leftMargin = fit(40);
		mGridview1params.rightMargin = fit(40);

		LinearLayout.LayoutParams mGridview2params = (LinearLayout.LayoutParams) mGridview2
				.getLayoutParams();
		mGridview2params.topMargin = fit(80);
		mGridview2params.leftMargin = fit(45);
		mGridview2params.rightMargin = fit(45);
	}

	private void initGridView() {
		mAdapter1 = new Adapter1(getActivity());
		mAdapter2 = new Adapter2(getActivity());
		mGridview1.setAdapter(mAdapter1);
		mGridview2.setAdapter(mAdapter2);
		mGridview1.setHorizontalSpacing(fit(20));
		mGridview1.setVerticalSpacing(fit(40));

		// The second grid starts hidden and nothing in this class shows it.
		mGridview2.setVisibility(View.GONE);//先隐藏热搜
	}

	/**
	 * Of the four ad callbacks, only a click is acted on, by logging it with the ad's json and
	 * description.
	 */
	private void initAD() {
		ADRateUtils adRateUtils = new ADRateUtils();
		adRateUtils.showAdView(getActivity(), mLl_ad, null, "tao_ad_banner",
				new AdListener() {

					@Override
					public void onAdReceive(String json, String des) {

					}

					@Override
					public void onAdFailed(String adId, String type, String error) {

					}

					@Override
					public void onAdClick(String json, String des) {
						YmengLogUtils.shop_banner_click_times(getActivity(),
								json, des);
					}

					@Override
					public void onAdClose(String error, String des) {
					}

				});
	}

	private void initEvent() {
		mTitle_right.setOnClickListener(this);

		mGridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						LockerWebViewActivity.class);
				// The position matches an index in hotWords because Adapter1 was given that same
				// list in the handler.
				intent.putExtra("Url", hotWords.get(position).getUrl());
				intent.putExtra("Title", "title"); // 标题
				intent.putExtra("exit", "exit");
				ActivityUtils.startActivity(getActivity(), intent);
			}
		});
		mGridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (position) {

				}
			}
		});

		mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the Done action opens a search; Uri.encode escapes the typed text, so "a b"
				// is sent as "a%20b".
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String url = "https://wap.sogou.com/web/sl?keyword="
							+ Uri.encode(v.getText().toString())
							+ "&bid=YOUR_SOGOU_BID";
					Intent intent = new Intent(getActivity(),
							LockerWebViewActivity.class);
					intent.putExtra("Url", url);
					intent.putExtra("Title", "title"); // 标题
					intent.putExtra("exit", "exit");
					ActivityUtils.startActivity(getActivity(), intent);
				}
				// Returning true consumes every editor action, including the ones that do not
				// trigger a search.
				return true;
			}
		});
	}
	/**
	 * initPost starts both requests before the adapter exists, so their callbacks depend on
	 * adapter being assigned by the time they run.
	 */
	private void initData() {
		initPost();
		// TogetJourn sends this user-agent string with each tracking request.
		userAgent = webview.getSettings().getUserAgentString();  //获取UserAgent值
	    recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new JournalAdapter(getActivity(), lists);
		recycleList.setAdapter(adapter);
		adapter.setOnItemClickListener(new JournalAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Journalisms result) {
			// Items whose show type is "BANNER" are the sponsored entry and open its click URL;
			// any other item, including one with a null show type, opens its own news URL.
			if(result.getShowType()!=null&&result.getShowType().equals("BANNER")){//广告展示
				Intent intent=new Intent(getActivity(),LockerWebViewActivity.class);
				intent.putExtra("Url", result.getClickURL()); // 网址
				intent.putExtra("Title", "");					  //标题
				intent.putExtra("exit", "exit");
				ActivityUtils.startActivity(getActivity(), intent);
				// A tap inside the one-second window still opens the page but sends no click
				// tracking; for example, two taps 300 ms apart report once.
				if(isClickFollow){//防止重复上报
					isClickFollow=false;
					for(String st:ClickFollow){
						TogetJourn(st);
					}
					//红图广告点击量
					YmengLogUtils.hongtu_click1(getActivity());
					// Sleeps one second off the main thread and then re-enables click tracking;
					// the main thread is never blocked.
					Thread thread=new Thread(){
						@Override
						public void run() {
							super.run();
							try {
								sleep(1000);
								isClickFollow=true;

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();
				}
			}else{//其他资讯
					Intent intent=new Intent(getActivity(),LockerWebViewActivity.class);
					intent.putExtra("Url", result.getUrl()); // 网址
					intent.putExtra("Title", "新闻中心");
					intent.putExtra("exit", "exit");
					ActivityUtils.startActivity(getActivity(), intent);
			}
			}
		});
	}

	/**
	 * 根据Title转类型
	 */
	private String getType() {
		// A title not in the switch, like the first case, yields an empty type.
		String type="";
		switch (mTitle) {
		case "头条":
			type="";
			break;
		case "社会":
			type="shehui";
			break;
		case "国内":
			type="guonei";
			break;
		case "国际":
			type="guoji";
			break;
		case "娱乐":
			type="yule";
			break;
		case "体育":
			type="tiyu";
			break;
		case "军事":
			type="junshi";
			break;
		case "科技":
			type="keji";
			break;
		case "财经":
			type="caijing";
			break;
		case "时尚":
			type="shishang";
			break;
		case "游戏":
			type="youxi";
			break;
		case "汽车":
			type="qiche";
			break;
		case "笑话":
			type="xiaohua";
			break;
		case "健康":
			type="jiankang";
			break;
		}
		return type;
	}
	//配置红途跟踪链接
	private void TogetJourn(String string) {
		// Fire-and-forget GET of one tracking URL; both callbacks ignore the result, so a failed
		// report is not retried.
		TP_HTAdUtil.getInstance().getStringFromUrlnew(userAgent, string, new TP_HTAdUtil.DataCallBack() {
			@Override
			public void rqSuccess(String result) throws Exception {
			}
			@Override
			public void rqFailure(String e) {
			}
		});
	}
	//加载接口
	private void initPost() {
		// Builds a body shaped as {"adId": ..., "deviceInfo": {...}} from the device fields that
		// BossLockLogUtils gathers.
		JSONObject deviceInfo = new JSONObject();
		JSONObject orderMap = new JSONObject();
		try {
			ApideviceInfo Apidevice =BossLockLogUtils.getInstance(getActivity()).apiADBnnerInfo();
			deviceInfo.put("deId", Apidevice.getDeId());          				//设备ID
			deviceInfo.put("deIdMd5", Apidevice.getDeIdMd5());    				//设备md5
			deviceInfo.put("deModel", Apidevice.getDeModel());   				//设备型号
			deviceInfo.put("deImei", Apidevice.getDeImei()); 					//imei
			deviceInfo.put("deImeiMd5", Apidevice.getDeIdMd5());
			deviceInfo.put("deImsi", Apidevice.getDeImsi());          			//imsi
			deviceInfo.put("deJb", "0");             				 			//是否越狱，0没越狱，1是越狱，int
			deviceInfo.put("deNetworkConnectionType", Apidevice.getDeNetworkConnectionType());  //网络类型 wifi 666   2g, 3g, 4g但不区分联通电信 移动,666
			deviceInfo.put("deNetworkConnectionTypeC", Apidevice.getDeNetworkConnectionTypeC());
			deviceInfo.put("deIp", Apidevice.getDeIp());   				//ip地址
			deviceInfo.put("deOs", "Android");           					//系统类型 1ios 2android 可以是其他，
			deviceInfo.put("deMake", Apidevice.getDeMake());     					//手机生产厂商
			deviceInfo.put("deVersion", Apidevice.getDeVersion());   				//系统版本
			deviceInfo.put("deMcc", Apidevice.getDeMcc());          			//sim卡mcc前三位移动运营商
			deviceInfo.put("deMnc", Apidevice.getDeMnc());           			//	sim卡mnc后三位移动运营商
			deviceInfo.put("deCn", Apidevice.getDeCn());   				//	国家码
			deviceInfo.put("deMac", Apidevice.getDeMac());           			//MAC 地址为空""
			deviceInfo.put("deScreenResolution", Apidevice.getDeScreenResolution());      //行_列类型String ""
			deviceInfo.put("packageName", Apidevice.getPackageName());          //包名，用于分渠道统计
			deviceInfo.put("appVersion", Apidevice.getAppVersion());     			  //内部版本号，用于分渠道分包统计
			orderMap.put("adId", "YOUR_AD_ID");
			orderMap.put("deviceInfo", deviceInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String string = orderMap.toString();
		TP_HTAdUtil.getInstance().requestByPost(userAgent,string,new TP_HTAdUtil.DataCallBack() {
			@Override
			public void rqSuccess(String result) throws Exception {
				JSONObject results=new JSONObject(result);
				 // Any code other than "200" leaves jour, the list and the tracking lists
				 // unchanged.
				 if("200".equals(results.getString("code"))){//返回结果正确，资讯和红途广告展示
						 jour=GsonUtils.loadAs(results.getString("adData"), new TypeToken<Journalisms>(){}.getType());
						 // The two requests can finish in either order: if the news list is still
						 // empty, the ad is only stored in jour and onSuccess inserts it later; if
						 // news came first, it is inserted here.
						 if(lists!=null&&lists.size()!=0){
							 	lists.add(0, jour);//在新闻的最上面添加红途广告

							 	adapter.notifyDataSetChanged();
						 }
					// The tracking URL lists are replaced on each ad response and read later by
					// the click handler.
					ShowFollow=jour.getShowFollowURL();//展示跟踪
					ClickFollow=jour.getClickFollowURL();//点击跟踪
					//上报展示跟踪
				if((isTrueShowFollow)&&(isShowFollow)){
					// Show tracking is sent at most once per second and only while this page is
					// visible; otherwise this response is not reported.
					isShowFollow=false;
					for(String st:ShowFollow){
						TogetJourn(st);
					}
					//红途广告展示量
					YmengLogUtils.hongtu_show1(getActivity());
					Thread thread=new Thread(){
						@Override
						public void run() {
							super.run();
							try {
								sleep(1000);
								isShowFollow=true;

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();
				}

				 	}
			}
			@Override
			public void rqFailure(String e) {//广告获取失败

			}
		});
		//配置资讯
		String url="http://newswifiapi.dftoutiao.com/newspool/topnews"+"?qid=YOUR_QID";
		// The category parameter comes from getType, and each success replaces the whole news
		// list.
		BossApplication.getBossNetOperator().requestJournal(BossNetOperator.RequestType.POST, url, new BossNetOperator.HttpResponseJournalCallback() {

			@Override
			public HashMap<String, String> onCreate() {
				HashMap<String, String> orderMap = new HashMap<>();
				orderMap.put("type", getType());
				Log.e("lpc", "参数获取成功："+getType());
				return orderMap;
			}

			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject result=new JSONObject(jsonData);
					// Only stat "1" updates the list; any other value, or a JSON error, leaves the
					// shown items as they were.
					if(result.getString("stat").equals("1"))
					{
						String st=result.getString("data");
						try {
							List<Journalisms> jours=GsonUtils.loadAs(st, new TypeToken<List<Journalisms>>(){}.getType());
							Log.e("lpc", "请求成功数据返回："+jours.toString());
							// Clearing before addAll and then re-adding jour keeps exactly one
							// sponsored item at index 0 after each refill.
							lists.clear();
							lists.addAll(jours);

							if (jour != null) {
								lists.add(0, jour);
							}
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});

	}
	/**
	 * All layout sizes in this class go through this one scaling call, so changing it resizes the
	 * whole search page.
	 */
	private int fit(int i) {
		return BossApplication.get720WScale(i);
	}
	
	/**
	 * Scales the design size first and then converts pixels to sp, so text grows with screen width
	 * in the same way as the views.
	 */
	private int getTextSizi(int i) {
		return PhoneUtils.getInstance(getActivity()).px2sp(fit(i));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// getHotWord is enqueued before the button is dimmed; this is safe because its result
			// is handled on the main thread, after onClick has returned.
			if(canRefreash){
				getHotWord();
				setCanRefresh(false);
			}
			break;
		}

	}

	/**
	 * Besides the flag, the button's grey shade shows whether a refresh can be started.
	 */
	private void setCanRefresh(boolean can) {
		if(can){
			canRefreash=true;
			mTitle_right.setTextColor(getActivity().getResources().getColor(R.color.black_grey_2));
		}else{
			canRefreash=false;
			mTitle_right.setTextColor(getActivity().getResources().getColor(R.color.black_grey_3));
		}
	}
}
