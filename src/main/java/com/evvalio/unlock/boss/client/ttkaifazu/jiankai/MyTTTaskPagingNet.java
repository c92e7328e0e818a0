/*
 * Loads the current user's own task list for a paging view. When there is network, setCallBack
 * fetches network time and then posts an encrypted request to "/task/data/cpa/mine.json". The
 * response is prefixed with that time and "&&" before it reaches the callback. With no network, a
 * no-network view is shown with this object as its click listener, and clickListen closes that
 * view and retries the same sequence.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.Date;

import org.json.JSONObject;

public abstract class MyTTTaskPagingNet extends PagingBaseNew<TTTask> implements ClientNonetUtils.NonetClickListen {

	private Context context;
	private BasePagingLoadCallBack callBack;
	private ClientNonetUtils clientNonetUtils;


	public MyTTTaskPagingNet(Context context) {
		super(context);
		this.context = context;
		clientNonetUtils = new ClientNonetUtils(context);

	}

	@Override
	public void setCallBack(BasePagingLoadCallBack callBack) {
		// The callback must be stored before any request starts, because the response handlers in
		// getTaskList call it.
		this.callBack = callBack;
		setpStatus(false);
		if (NetUtils.getInstance(context).hasNetWork()) {
			NetTimeUtils netTimeUtils = new NetTimeUtils();
			netTimeUtils.getNetTime(new NetTimeUtils.callbackTime() {
				@Override
				public void gettime(Date date) {
					long time = 0;
					// The task request is sent only once a time is received; a null date sends no
					// request and calls neither callback method.
					if (date != null) {
						time = date.getTime();
						getTaskList(time);
					}
				}
			});
		} else {
			clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);

		}

	}

	private void getTaskList(final long time) {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/cpa/mine.json", new BossNetOperator.HttpResponseCallback() {
			@Override
			public JSONObject onCreate() {
				String ss = ParamsUtils.getInstance(context).pramsNormal().toString();
				return ParamsUtils.getInstance(context).pramsNormal();
			}

			@Override
			public void onSuccess(String jsonData) {

				// The result joins time and body, for example time 5000 and body {...} give
				// "5000&&{...}".
				jsonData = time + "&&" + jsonData;
				callBack.onSuccess(jsonData);
			}

			@Override
			public void onFailure(String msg) {

				// The failure message is dropped; the callback only learns that the request
				// failed.
				callBack.onFailed();

			}
		});
	}

	@Override
	public void clickListen() {
		// This is the retry handler for the no-network view, and it repeats setCallBack's loading
		// steps with the stored callback.
		if (NetUtils.getInstance(context).hasNetWork()) {
			clientNonetUtils.clossNoNetView();
			NetTimeUtils netTimeUtils = new NetTimeUtils();
			netTimeUtils.getNetTime(new NetTimeUtils.callbackTime() {
				@Override
				public void gettime(Date date) {
					long time = 0;
					if (date != null) {
						time = date.getTime();
						getTaskList(time);
					}
				}
			});
		} else {
			clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);

		}
	}
}
