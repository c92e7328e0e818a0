package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Recruit;
import com.evvalio.unlock.boss.client.ui.activities.CreditActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens points-mall pages. A redirect is first exchanged with the server for a login URL, and that
 * URL is then shown in CreditActivity.
 */
public class DuiBaLogic {
	public static final String ACTION_OPEN_DUIBA_PAGE = "action.open.duiba.page";

	public static final String KEY_DUIBA = "duiba";
	public static final String KEY_REDIRECT = "redirect";

	/**
	 * A push is forwarded only when its extras hold a non-empty redirect that starts with the
	 * fixed duiba prefix. Anything else is dropped without notice. The page is opened by a
	 * receiver of ACTION_OPEN_DUIBA_PAGE, not here.
	 */
	public void openWithUmengPush(Context context, UMessage msg) {

        Map<String, String> extra = msg.extra;
        if (extra.containsKey(KEY_REDIRECT)) {
            String redirect = extra.get(KEY_REDIRECT);
            if (!TextUtils.isEmpty(redirect) && redirect.startsWith("http://www.duiba.com.cn/")) {
                Intent intent = new Intent(ACTION_OPEN_DUIBA_PAGE);
                intent.putExtra(KEY_REDIRECT, redirect);
                context.sendBroadcast(intent);
            }
        }
	}

	/**
	 * The loading dialog is dismissed in both branches of the callback. A null or empty URL
	 * (request failed, bad JSON, no login_url) shows the no-network toast instead of a page.
	 */
	public void open(final Activity activity, final String redirect, final String from) {
		AnyscHttpLoadingShow.showLoadingDialog(activity, activity.getString(R.string.loading_tips));

       getUrl(activity, redirect, new Callback() {
           @Override
           public void onComplete(String url) {
               if(!TextUtils.isEmpty(url)){
                openPage(activity, url, from);
               }else{
                   BossApplication.showToast(activity.getString(R.string.exchange_no_network));
               }
               AnyscHttpLoadingShow.dismissLoadingDialog();
           }
       });

	}

	public void openPage(Activity activity, String url, String from) {
		if (activity != null) {
			Intent intent =new Intent();
			intent.setClass(activity, CreditActivity.class);
			intent.putExtra("navColor","#e64303");//设置主题颜色
			intent.putExtra("titleColor","#ffffff");//设置标题颜色
			intent.putExtra("url", url);
			activity.startActivity(intent);
			//添加回调方法
			CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
				@Override
				public void onShareClick(WebView mWebView,String url,String img,String title,String desc){
					new AlertDialog.Builder(mWebView.getContext())
							.setTitle("分享信息")
							.setItems(new String[]{"标题："+title,"副标题："+desc,"缩略图地址："+img,"链接："+url},null)
							.setNegativeButton("确定",null)
							.show();//显示分享信息
				}

					@Override
					public void onLoginClick(WebView mWebView, String url) {
						new AlertDialog.Builder(mWebView.getContext())
								.setTitle("跳转登录")
								.setMessage("跳转到登录页面？")
								.setPositiveButton("是", null)
								.setNegativeButton("否", null)
								.show();//选择跳转登录
					}

					@Override
					public void onCopyCode(WebView mWebView, String code){//显示券码
						new AlertDialog.Builder(mWebView.getContext())
								.setTitle("复制券码")
								.setMessage("已复制，券码为："+code)
								.setPositiveButton("是", null)
								.setNegativeButton("否", null)
								.show();
					}

					@Override
					public void onLocalRefresh(final WebView mWebView, final String credits){//刷新积分余额
							AvailLogic.getInstance().getAvailFromNet(activity, new AvailLogic.CallBack() {
								@Override
								public void onSuccess(List<Recruit> recruitList, List<Recruit> expenditureList) {

								}

								@Override
								public void onFail(String message) {

								}
							});
								}
			};
			// The visit is logged with the caller's source tag after the page has been started.
			YmengLogUtils.duiba_visit(activity,from);
		}
	}
	/**
	 * A non-null callback always gets exactly one onComplete call. The url is null when the
	 * request fails, the response is not valid JSON, or login_url cannot be read.
	 */
	public void getUrl(final Activity activity, final String redirect, final Callback callback) {

		BossApplication.getBossNetOperator().request(
				BossNetOperator.RequestType.POST_ENCRYPTION,
				"/duiba/login_url",
				new BossNetOperator.HttpResponseCallback() {
					@Override
					public JSONObject onCreate() {
						// The redirect goes into the request parameters so the returned login URL
						// leads to that page.
						return ParamsUtils.getInstance(activity).duiBaLoginParams(redirect);
					}

					@Override
					public void onSuccess(String jsonData) {
						String url = null;
						if (GsonUtils.isGoodJson(jsonData)){
								JSONObject jsonObject = null;
								try {
										jsonObject = new JSONObject(jsonData);
										// This check is on the raw text. If login_url appears only
										// inside another value, getString throws, the exception is
										// caught, and url stays null.
										if (jsonData.contains("login_url")) {
											url = jsonObject.getString("login_url");
										}
								} catch (JSONException e) {
										e.printStackTrace();
								}


						}
						if (callback != null) {
								callback.onComplete(url);
						}
					}

					@Override
					public void onFailure(String error) {
						if (callback != null) {
							callback.onComplete(null);
						}
					}
				});
	}

    public interface Callback {
        public void onComplete(String url);
    }
}
