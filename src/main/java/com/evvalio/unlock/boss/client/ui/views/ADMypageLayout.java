/*
 * Builds a recommendation block whose rows are filled with article ads chosen by remote online
 * configuration. Construction inflates the layout, sizes each row and icon through the scaling
 * helpers, then calls updataView. updataView reads the "my_recommend" config list and starts one
 * asynchronous fetch for each enabled entry. Each fetch callback moves to the UI thread, picks one
 * random article, writes its title and image into the content or bottom row, and installs a click
 * listener that opens the article in a web activity. KY ads take a separate path:
 * setScreenKYADBean reads the first "ad_hy_hqb" entry and wires the ad area according to its type.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.MyPageAdConfig;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.LockerWebViewActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.WebViewActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.log.GaoXinUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.KyBean;
import com.evvalio.unlock.boss.obj.PressClass;
import com.evvalio.unlock.boss.obj.PressKjClass;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only shared state is the child views found in initview; fetch callbacks write to them and
 * replace their click listeners, so for each row the last callback to finish decides what the row
 * shows.
 */
public class ADMypageLayout extends LinearLayout {
	

	@SuppressWarnings("unused")
	private Context context;
    /**
     * Passed to updataView during construction and used for event logging in click handlers, so it
     * must be assigned before initview runs.
     */
    private Activity activity;
	private User mUser;
	// 填充视图
	private View view;
	
	// 标题栏
	private RelativeLayout mypagerv_title;
	private ImageView mypagerv_title_image;
	private TextView mypagerv_title_text;

	// 内容区
	private RelativeLayout mypagerv_content;
	private NetworkImageView mypagerv_content_image;
	private TextView mypagerv_content_content;

	// 底部区
	private RelativeLayout mypagerv_buttom;
	private NetworkImageView mypagerv_buttom_image;
	private TextView mypagerv_buttom_content;
	
	// 广告区域
	private LinearLayout ad_linear;
	// KY广告
	private RelativeLayout kyhtml_content;
	private NetworkImageView kyhtml_content_image;
	private TextView kyhtml_content_content;
	private NetworkImageView task_Hjs_new;

	/**
	 * Intent extra keys for the title and URL handed to NoticeWebActivity by the type "2" KY ad.
	 */
	public static final String TITLENAME = "activity_title";
	public static final String LINKURL = "webview_opened_url";
	
	/**
	 * Assigns activity and context before calling initview, because initview inflates with context
	 * and ends by passing activity to updataView; calling initview first would inflate with a null
	 * context.
	 */
	@SuppressWarnings("deprecation")
	public ADMypageLayout( Context context,Activity activity ) {
		super(context);
		this.activity=activity;
		this.context=context;
		initview();
	}

	/**
	 * Same ordering as the other constructor; attrs is only forwarded to LinearLayout.
	 */
	public ADMypageLayout(Context context, AttributeSet attrs,Activity activity) {
		super(context, attrs);
		this.activity=activity;
		this.context=context;
		initview();
	}
	
	
	private void initview(){
		// With a non-null root and attachToRoot set to true, inflate adds the layout's views as
		// children of this LinearLayout and returns this, so later lookups on view search this
		// layout itself.
		this.view = LayoutInflater.from(context).inflate(R.layout.admypage_layout,this,true);
		
		mypagerv_title = (RelativeLayout) view.findViewById(R.id.mypagerv_title);
		mypagerv_content = (RelativeLayout) view.findViewById(R.id.mypagerv_content);
		mypagerv_buttom = (RelativeLayout) view.findViewById(R.id.mypagerv_buttom);
		
		mypagerv_title_image = (ImageView) view.findViewById(R.id.mypagerv_title_image);
		mypagerv_content_image = (NetworkImageView) view.findViewById(R.id.mypagerv_content_image);
		mypagerv_buttom_image = (NetworkImageView) view.findViewById(R.id.mypagerv_buttom_image);
		
		mypagerv_title_text = (TextView) view.findViewById(R.id.mypagerv_title_text);
		mypagerv_content_content = (TextView) view.findViewById(R.id.mypagerv_content_content);
		mypagerv_buttom_content = (TextView) view.findViewById(R.id.mypagerv_buttom_content);
		
		// The title row is hidden, yet its height, text size and icon are still set below, so
		// showing it again needs only a visibility change.
		mypagerv_title.setVisibility(View.GONE);
		
		/**分割区域高度**/
		LinearLayout.LayoutParams mypagerv_titleParams = (LayoutParams) mypagerv_title.getLayoutParams();
		// The row's params are cast to LinearLayout.LayoutParams, which requires the row's parent
		// to be a LinearLayout, and are edited in place; the new size is read at the first layout
		// pass after construction.
		mypagerv_titleParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		mypagerv_titleParams.height = BossApplication
				.getPhoneUtils().get720WScale(58);
		/**分割区域文字大小**/
		mypagerv_title_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(31));
		// The content and bottom rows share one body text size of 26 scaled units, against 31 for
		// the title.
		mypagerv_content_content.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(26));
		mypagerv_buttom_content.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(26));
		/**分割区域图片**/
		mypagerv_title_image.setBackgroundResource(R.drawable.mypagerv_title_image_flag);
		RelativeLayout.LayoutParams mypagerv_title_imageParams = (RelativeLayout.LayoutParams) mypagerv_title_image.getLayoutParams();
		// Title icon is 40 by 40 scaled units, pinned left, vertically centred, with a left margin
		// of 30.
		mypagerv_title_imageParams.width = BossApplication.get720WScale(40);
		mypagerv_title_imageParams.height = BossApplication.get720WScale(40);
		mypagerv_title_imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mypagerv_title_imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mypagerv_title_imageParams.setMargins(BossApplication.get720WScale(30), 0, 0, 0);
		
		// 广告推荐区
		LinearLayout.LayoutParams mypagerv_contentParams = (LayoutParams) mypagerv_content.getLayoutParams();
		// The content and bottom rows use identical geometry: 131 high, with a 161 by 100
		// thumbnail set 30 in from the left and vertically centred; only the text and image they
		// receive differ.
		mypagerv_contentParams.width = LayoutParams.MATCH_PARENT;
		mypagerv_contentParams.height = BossApplication.getPhoneUtils()
				.get720WScale(131);
		RelativeLayout.LayoutParams mypagerv_content_imageParams = (RelativeLayout.LayoutParams) mypagerv_content_image.getLayoutParams();
		mypagerv_content_imageParams.width = BossApplication.get720WScale(161);
		mypagerv_content_imageParams.height = BossApplication.get720WScale(100);
		mypagerv_content_imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mypagerv_content_imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mypagerv_content_imageParams.setMargins(BossApplication.get720WScale(30), 0, 0, 0);
		
		// 底部区
		LinearLayout.LayoutParams mypagerv_buttomParams = (LayoutParams) mypagerv_buttom.getLayoutParams();
		// Mirrors the content row, so both slots look the same whichever ad fills them.
		mypagerv_buttomParams.width = LayoutParams.MATCH_PARENT;
		mypagerv_buttomParams.height = BossApplication.getPhoneUtils()
				.get720WScale(131);
		RelativeLayout.LayoutParams mypagerv_buttom_imageParams = (RelativeLayout.LayoutParams) mypagerv_buttom_image.getLayoutParams();
		mypagerv_buttom_imageParams.width = BossApplication.get720WScale(161);
		mypagerv_buttom_imageParams.height = BossApplication.get720WScale(100);
		mypagerv_buttom_imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mypagerv_buttom_imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mypagerv_buttom_imageParams.setMargins(BossApplication.get720WScale(30), 0, 0, 0);
		
		// Runs last, after every view is found and sized, because the fetch callbacks it starts
		// write into these views.
		updataView(activity);
	}
	
	/**
	 * Walks the config in list order and starts one fetch for each enabled entry; an entry counts
	 * only when show is exactly the string "true". A GX entry at index 0 fills the content row,
	 * while a GX entry at any other index and every KJ entry fill the bottom row. Example: [GX
	 * true, KJ true] puts GX in the content row and KJ in the bottom row; [KJ true, GX true] sends
	 * both to the bottom row, and whichever response arrives last stays visible.
	 */
	public void updataView(Activity activity){
		// getData returns null rather than an empty list, so this null check alone skips an absent
		// or unparsable config; the config is then read and parsed a second time for use.
		if(getData(activity)!=null){
			List<MyPageAdConfig> locationConfig=getData(activity);
			if(locationConfig!=null&&locationConfig.size()!=0){
				for(int i=0;i<locationConfig.size();i++){
					if(locationConfig.get(i).getAd_name().equals("KJ") && locationConfig.get(i).getShow().equals("true")){
						// The show event is logged when the fetch starts, before any article
						// arrives, so it is recorded even if the request later fails or returns
						// nothing.
						YmengLogUtils.my_recommend_show(activity,"KJ");
						 setScreenKJADBean(activity);
						}
					if(locationConfig.get(i).getAd_name().equals("GX") && locationConfig.get(i).getShow().equals("true")){
						YmengLogUtils.my_recommend_show(activity,"GX");
						 if(i==0){
							 setScreenGXADBean(activity);
						 }else{
						 setScreenGXADBean2(activity);
						 }
					}
				}
			}
		}
	}
	
	/**
	 * Wires the ad area from the first ad_hy_hqb entry: type "1" opens an authenticated web page,
	 * type "2" opens a plain notice page, and any other type or a missing entry hides the area.
	 */
	public void setScreenKYADBean(final Activity context) {
		final KyBean ky = GetHPTaskConfig();
		if (ky != null && ky.getType().equals("1")) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The key request is sent only when both a phone number and a user id are
					// known; the ad image and click listener below are set either way.
					if (UserLogic.getInstance(BossApplication.getInstance())
							.getPhoneNums() != null
							&& UserLogic.getInstance(BossApplication.getInstance())
									.getUserId() != null) {
						// Posts mobile and uid with the encrypted request type and, on a
						// well-formed JSON reply, stores its authKey under sp_key_ky_auth;
						// failures are ignored, so any key stored earlier stays in place.
						BossApplication
								.getBossNetOperator()
								.request(
										BossNetOperator.RequestType.POST_ENCRYPTION,
										"http://service.example/boss-locker/auth/user/getKey.json",
										new BossNetOperator.HttpResponseCallback() {

											@Override
											public JSONObject onCreate() {
												JSONObject pramsMap = new JSONObject();
												// An exception while building the body is only
												// printed, and the object built so far is still
												// sent.
												try {
													pramsMap.put(
															"mobile",
															UserLogic
																	.getInstance(
																			BossApplication
																					.getInstance())
																	.getPhoneNums());
													pramsMap.put(
															"uid",
															UserLogic
																	.getInstance(
																			BossApplication
																					.getInstance())
																	.getUserId());

												} catch (Exception e) {
													e.printStackTrace();
												}

												return pramsMap;
											}

											@Override
											public void onSuccess(
													String jsondata) {
												if (GsonUtils
														.isGoodJson(jsondata)) {
													// A reply that is valid JSON but has no authKey
													// throws JSONException here and leaves the stored
													// key unchanged.
													try {
														JSONObject jsonObject = new JSONObject(
																jsondata);
														BossApplication
																.getProcessDataSPOperator()
																.putValue(
																		"sp_key_ky_auth",
																		jsonObject
																				.getString(
																						"authKey"));

													} catch (JSONException e) {
														e.printStackTrace();
													}

												}

											}

											@Override
											public void onFailure(String error) {

											}
										});
					}
					if (ky.getImage() != null && !ky.getImage().equals("")) {
							task_Hjs_new.setImageUrl(ky.getImage(),
									NetImageOperator.getInstance(context).getImageLoader());

					}
					ad_linear.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A non-empty phone number is required; without one, the user is sent
							// to phone binding instead of the ad page.
							if (UserLogic.getInstance(BossApplication.getInstance())
									.getPhoneNums() != null
									&& !UserLogic.getInstance(BossApplication.getInstance())
											.getPhoneNums().equals("")) {
								YmengLogUtils.my_recommend_kydj(activity,"KY");
								Intent intent = new Intent(context, WebViewActivity.class);
								intent.putExtra("mobile", UserLogic.getInstance(
										BossApplication.getInstance()).getPhoneNums());
								intent.putExtra("userId", UserLogic.getInstance(
										BossApplication.getInstance()).getUserId());
								// The auth key is read at click time with an empty default, so a
								// click before the key request returns passes an empty string.
								intent.putExtra("authKey", BossApplication
										.getProcessDataSPOperator().getValueByKey(
												"sp_key_ky_auth", ""));
								intent.putExtra("userName", UserLogic.getInstance(
										BossApplication.getInstance()).getNickName());
								intent.putExtra("merchantId", ky.getMerchantId());
								intent.putExtra("channelKey", ky.getChannelKey());
								intent.putExtra("url", ky.getUrl());
								intent.putExtra("exit", "exit");
								ActivityUtils.startActivity(context, intent);
							} else {
								PhoneNumsBindActivity.openBind(context, "ziliao");
							}
						}
					});
					
					}
				});
		} else if(ky!=null&&ky.getType().equals("2")){
			// Unlike type "1", this branch runs directly on the calling thread rather than through
			// runOnUiThread.
			if (ky.getImage() != null && !ky.getImage().equals("")) {
				task_Hjs_new.setImageUrl(ky.getImage(),
						NetImageOperator.getInstance(context).getImageLoader());
			}
			ad_linear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks do nothing when the entry has no URL.
					if(ky.getUrl()!=null && !("").equals(ky.getUrl())){
						Intent intent = new Intent(activity,
								NoticeWebActivity.class);
						intent.putExtra(TITLENAME,ky.getTitle());
						intent.putExtra(LINKURL, ky.getUrl());
						ActivityUtils.startActivity(context, intent);
					}					
				}
			});
		}else{
			ad_linear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 高新广告1
	 * @param context
	 */
	public void setScreenGXADBean(final Activity context) {
		// Only onFinishGx is handled; the other callbacks do nothing, so an error leaves the
		// content row as it was.
		new GaoXinUtils()
		.getJsonnew(
				"http://2345api.dfshurufa.com/top/laobansuoping",
				new GaoXinUtils.Callback() {

					@Override
					public void onFinish(String response) {
					}

					@Override
					public void onError(String e) {
					}
					
					@Override
					public void onFinishKj(List<PressKjClass> response) {
					}
					
					@Override
					public void onFinishGx(List<PressClass> response) {
						final List<PressClass> listPress = response;
						// The list is handled on the UI thread because it updates views; a null or
						// empty list leaves the row untouched.
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(listPress==null){
									return;
								}
								if (listPress.size() == 0) {
								} else {
									Random random = new Random();
									// Picks one article at random: with five articles, nextInt(5)
									// yields 0 to 4. The click listener captures the same index,
									// so a tap opens the article being shown.
									int i = random.nextInt(listPress.size());
									mypagerv_content_content.setText(listPress.get(i).getTitle());
									mypagerv_content_image.setImageUrl(listPress.get(i).getThumbnail_pic_s(),
											NetImageOperator.getInstance(context).getImageLoader());
									// Replaces any earlier listener on the row, so the row opens
									// the article it displayed last.
									mypagerv_content.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											YmengLogUtils.my_recommend_click(activity,"GX");
											Intent intent = new Intent(context,LockerWebViewActivity.class);
											intent.putExtra("Url",listPress.get(i).getUrl() );
											intent.putExtra("Title",listPress.get(i).getTitle() );
											intent.putExtra("exit", "exit");
											ActivityUtils.startActivity(context, intent);
										}
									});
									
								}
							}

						});

					}
				});
	}
	
	/**
	 * 高新广告2
	 * @param context
	 */
	public void setScreenGXADBean2(final Activity context) {
		// Same flow as setScreenGXADBean but writes to the bottom row, which setScreenKJADBean
		// also fills.
		new GaoXinUtils()
		.getJsonnew(
				"http://2345api.dfshurufa.com/top/laobansuoping",
				new GaoXinUtils.Callback() {

					@Override
					public void onFinish(String response) {
					}

					@Override
					public void onError(String e) {
					}
					
					@Override
					public void onFinishKj(List<PressKjClass> response) {
					}
					
					@Override
					public void onFinishGx(List<PressClass> response) {
						final List<PressClass> listPress = response;
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(listPress==null){
									return;
								}
								if (listPress.size() == 0) {
								} else {
									Random random = new Random();
									final int i = random.nextInt(listPress.size());
									mypagerv_buttom_content.setText(listPress.get(i).getTitle());
									mypagerv_buttom_image.setImageUrl(listPress.get(i).getThumbnail_pic_s(),
											NetImageOperator.getInstance(context).getImageLoader());
									mypagerv_buttom.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											YmengLogUtils.my_recommend_click(activity,"GX");
											Intent intent = new Intent(context,LockerWebViewActivity.class);
											intent.putExtra("Url",listPress.get(i).getUrl());
											intent.putExtra("Title",listPress.get(i).getTitle());
											intent.putExtra("exit", "exit");
											ActivityUtils.startActivity(context, intent);
										}
									});
									
								}
							}

						});

					}
				});
	}
	/**
	 * 科技讯广告
	 * @param context
	 */
	public void setScreenKJADBean(final Activity context) {
		// Fetches articles through getKJpress and handles only onFinishKj; the image comes from
		// getLitpic instead of a thumbnail field, and clicks are logged as KJ.
		new GaoXinUtils()
				.getKJpress(
						"http://www.junshidao.com/api/26_wap.php",new GaoXinUtils.Callback() {
							
							@Override
							public void onFinishKj(List<PressKjClass> response) {
								final List<PressKjClass> listPress = response;
								context.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(listPress==null){
											return;
										}
										if (listPress.size() == 0) {
										} else {
											Random random = new Random();
											// Random choice as in the GX loaders; the bottom row,
											// also used by setScreenGXADBean2, ends up with
											// whichever response was applied last.
											int i = random.nextInt(listPress.size());
											
											mypagerv_buttom_content.setText(listPress.get(i).getTitle());
											mypagerv_buttom_image.setImageUrl(listPress.get(i).getLitpic(),
													NetImageOperator.getInstance(context).getImageLoader());
											mypagerv_buttom.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													YmengLogUtils.my_recommend_click(activity,"KJ");
													Intent intent = new Intent(context,LockerWebViewActivity.class);
													intent.putExtra("Url",listPress.get(i).getUrl());
													intent.putExtra("Title",listPress.get(i).getTitle() );
													intent.putExtra("exit", "exit");
													ActivityUtils.startActivity(context, intent);
												}
											});
											
											
											
										}
									}
								});
								
							}

							@Override
							public void onError(String e) {
							
							}

							@Override
							public void onFinishGx(List<PressClass> response) {
								
							}

							@Override
							public void onFinish(String jsonData) {
								
							}

						});

	}
	
	
	private List<MyPageAdConfig> getData(Context context) {
		// Reads the my_recommend online parameter and parses it as a JSON list of MyPageAdConfig.
		// A parse exception is swallowed, and that case, a null list and an empty list all return
		// null, so callers never receive an empty list.
		String configJson = OnlineConfigAgent.getInstance().getConfigParams(
				context, "my_recommend");
		try {
			List<MyPageAdConfig> configs = GsonUtils.loadAs(configJson,
					new TypeToken<List<MyPageAdConfig>>() {
					}.getType());
			if (configs != null) {
				if (configs.size() != 0) {
					return configs;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Returns only the first KyBean from the ad_hy_hqb online parameter; text that fails
	 * isGoodJson, an empty list or any parsing exception yields null, which makes
	 * setScreenKYADBean hide the ad area.
	 */
	public KyBean GetHPTaskConfig() {
		KyBean itembean = null;
		List<KyBean> list = null;
		String json = OnlineConfigAgent.getInstance().getConfigParams(
				BossApplication.getBossApplication(), "ad_hy_hqb");
		try {
			if (GsonUtils.isGoodJson(json)) {
				list = GsonUtils.loadAs(json, new TypeToken<List<KyBean>>() {
				}.getType());
			}
			if (list != null && list.size() > 0) {
				itembean = list.get(0);
				return itembean;
			}
		} catch (Exception e) {

		}
		return null;
	}
}
