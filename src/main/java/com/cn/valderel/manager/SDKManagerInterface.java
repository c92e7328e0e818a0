/*
 * Runs the request-and-fallback flow shared by every ad manager. A subclass stores its inputs and
 * calls requesetPlatform with an ad type. Without a cached platform list, a PlatformTask builds an
 * AD_REQUEST, posts it in the background and parses the returned platforms, making up to three
 * attempts. On the main thread PlatformUtils picks a platform, PlatformAdapter supplies its
 * executor and the subclass's executePlatform runs it. Failures go through doErrorPlatform, which
 * keeps asking for the next platform until none is left, then notifies both listeners.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.manager.interf.OnAdsCacheListener;
import com.cn.valderel.manager.interf.PlatformExecuteInterface;
import com.cn.valderel.manager.utils.PlatformUtils;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.JsonUtil;
import com.cn.valderel.tools.StringUtil;

import java.util.ArrayList;

public abstract class SDKManagerInterface 
{

	public AD_REQUEST ad;
	public AdsListener listener = null;
	String appId = null;
	String placeId = null;
	public Context context = null;
	PlatformExecuteInterface platformExecutor = null;
	/**
	 * Reset to 1 before each fetch and increased once per failed request.
	 */
	int retryCount = 1;
	public OnAdsCacheListener adsCacheListener;
	/**
	 * Server's platform list; kept after success so later requests skip the network, and set to
	 * null once every platform has failed.
	 */
	ArrayList<Platform> platforms;
	abstract  void executePlatform(Platform platform);
	PlatformTask platformTask;




	ArrayList<Platform> requestPlatforms(AD_REQUEST adRequest) throws Exception {
		String result = CustomHttpClient.PostFromWebByHttpClient(
				"http://s.a.adserver.example", adRequest.getParams(adRequest,"-1"));
		// An empty response is treated as a failure and goes to the retry path.
		if (StringUtil.isEmptyString(result)) {
			throw new Exception("response has no value");
		} else {
			return JsonUtil.getPlatforms(result);
		}
	
	}

	/**
	 * 打开广告
	 */
	protected void openPlatforms() {
		runPlatform(PlatformUtils.getPlatform(platforms));
	}

	private void runPlatform(Platform platform) {

		try {
			// The executor is swapped before executePlatform, so it always matches the platform
			// being run.
			getPlatformExecutor(platform.getPlatformName());
			executePlatform(platform);
		} catch (Exception e) {
			e.printStackTrace();
			// The listener hears of each failed platform, and once more with "jh" when none
			// remain.
			if (listener != null)
				listener.onAdFailed("");
			doErrorPlatform(platform);
		}
	}

	public void doErrorPlatform(Platform platform) {
		Platform nextPlaform = PlatformUtils.error2Resort(platform,platforms);
		// A null result means no platform is left to try.
		if (nextPlaform == null) {
			platforms = null;
			if (listener != null)
				listener.onAdFailed("jh");
			if (adsCacheListener != null) {
				adsCacheListener.onCacheFail("jh");
			}
		} else
			runPlatform(nextPlaform);
	}


	/**
	 * 得到对应平台指令集
	 * 
	 * @param platformName
	 * @throws Exception
	 */
	protected void getPlatformExecutor(String platformName) throws Exception {
		platformExecutor = PlatformAdapter.getPlatform(platformName, context);
	}


	/**
	 * 请求广告平台
	 */
	protected void requesetPlatform(String type) {
		// A cached list is reused without a network call.
		if (platforms != null && platforms.size() != 0) {
			try {
				runPlatform(PlatformUtils.getPlatform(platforms));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			platforms = null;
			// Without a context nothing is requested and no listener is called.
			if (context != null) {
				ad = DeviceInf.getAD_REQUEST(context, appId, placeId,type);
				if (platformTask == null)
					platformTask = new PlatformTask(this);
				else {
					// Cancelling the earlier task keeps its onPostExecute from running, so only
					// the newest fetch opens platforms.
					platformTask.cancel(true);
					platformTask = new PlatformTask(this);
				}
				retryCount = 1;
				platformTask.execute(ad);
			}
		}
	}

	public void onDestory() {

		if (platformExecutor != null) {
			platformExecutor.onDestory();
		}
	}
	/**
	 * 获取广告回调监听器
	 * 
	 * @return
	 */
	public AdsListener getOnAdsListener() {
		return listener;
	}

	/**
	 * 设置广告回调监听器
	 * 
	 * @param listener
	 */
	public void setOnAdsListener(AdsListener listener) {
		this.listener = listener;
	}

	static class PlatformTask extends AsyncTask<AD_REQUEST, Void, ArrayList<Platform>>{




		final  SDKManagerInterface manager;
		PlatformTask(SDKManagerInterface manager){
			this.manager=manager;
		}

		@Override
		protected ArrayList<Platform> doInBackground(
				AD_REQUEST... params) {
		
			// Runs off the main thread; the result is also stored in manager.platforms.
			return fetchPlatforms(params);
		}

		@Override
		protected void onPostExecute(ArrayList<Platform> result) {
			handlePlatforms(result);
		}

		protected ArrayList<Platform> fetchPlatforms(
				AD_REQUEST... params) 
		{
			try {
				manager.platforms = manager.requestPlatforms(params[0]);
			} catch (Exception e) {
				// Trace: the first failure makes retryCount 2, then a 500 ms sleep and a retry;
				// the third failure makes it 4 and stops, so at most three requests with about 1 s
				// of waiting, all reusing manager.ad.
				manager.retryCount++;
				try {
					if (manager.retryCount <= 3) {
						Thread.sleep(500);
						fetchPlatforms(manager.ad);
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		
			// Returns the field rather than a local, so a list fetched by a nested retry is
			// returned here too.
			return  manager.platforms;
		}
	
		protected void handlePlatforms(ArrayList<Platform> result)
		{
			super.onPostExecute(result);
			// An empty or missing list reports failure to both listeners instead of opening a
			// platform.
			if (manager.platforms == null || manager.platforms.size() == 0) {
				if (manager.listener != null)
					manager.listener.onAdFailed("init infor error");
				if (manager.adsCacheListener != null)
					manager.adsCacheListener.onCacheFail("load no ad");
			} else {
				manager.openPlatforms();
			}
		}
	}
}
