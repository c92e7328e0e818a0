/*
 * Fetches the online task list for the recommendation grid and hands it to one registered
 * CallBackInterface. getTaskList starts two requests: a network-time lookup whose result goes to
 * OnLineTaskUtils.setNetTime, and an encrypted POST whose response is parsed by
 * OnLineTaskUtils.getOnlineTaskList. The callback field is read only inside the response handlers,
 * so it can be set after getTaskList is called, as long as that happens before the reply arrives.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.OnLineTaskUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 推介控件
 * 
 * 
 */
public class MyReecommendJson {
	private String TAG = MyReecommendJson.class.getSimpleName();
	private Activity context;
	private String data;
	private CallBackInterface callBackInterface;
	TTTask ttTask;
	private Date netTime;

	public MyReecommendJson(Activity context) {
		this.context = context;
	}

	/**
	 * 回调接口函数
	 * 
	 * @param callBackInterface
	 */
	public void setCallBackInterface(CallBackInterface callBackInterface) {
		this.callBackInterface = callBackInterface;
	}

	public void getTaskList() {
		// The time result is stored both here and in OnLineTaskUtils; nothing here waits for it
		// before the task request is sent.
		new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
			@Override
			public void gettime(Date time) {
				netTime = time;
				OnLineTaskUtils.setNetTime(netTime);
			}
		});
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				"/task/data/cpa/online.json",
				new BossNetOperator.HttpResponseCallback() {
			          @Override
					public JSONObject onCreate() {
						return ParamsUtils.getInstance(context).pramsNormal();
					}

					@Override
					public void onSuccess(String jsonData) {
						// The raw response is prefixed with "&&" before parsing, and the prefixed
						// string is also kept in data.
						data = "&&" + jsonData;
						List<TTTask> myListBeen = OnLineTaskUtils.getOnlineTaskList(data, context);
						// With no callback registered, the parsed list is logged as missing and
						// dropped.
						if (callBackInterface != null) {
							callBackInterface.callBackFunction(myListBeen);
						} else {
							Log.i("callBackInterface", "callBackInterface是空的");
						}
					}

					// On failure the callback is invoked with an empty list.
					@Override
					public void onFailure(String msg) {
						Log.i(TAG, "onFailure: " + msg);
						if (callBackInterface != null) {
							callBackInterface.callBackFunction(new ArrayList<TTTask>());
						}
					}
				});
	}

	private BasePagingLoadCallBack callBack = new BasePagingLoadCallBack() {
		@Override
		public void onSuccess(String jsonData) {

		}

		@Override
		public void onFailed() {
		}
	};

	/**
	 * 回调函数
	 * 
	 * 
	 */
	public interface CallBackInterface {
		/**
		 * Receives the parsed task list, or an empty list when the request fails.
		 */
		public void callBackFunction(List list);
	}
}
