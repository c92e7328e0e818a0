/*
 * Loads high-price tasks with two chained requests: newurl first, then oldurl. The first response
 * is held in a field, and after the second arrives both are joined with "&&" and passed as one
 * string to the callback. A first-stage failure still moves on to oldurl with an empty first part.
 * Only a failure of the oldurl request reports onFailed(). With no network, a no-network view is
 * shown, and tapping it retries from newurl through clickListen.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class ListHighPriceTaskPagingNet  extends PagingBase<HighPriceTaskData> implements ClientNonetUtils.NonetClickListen {
    private BasePagingLoadCallBack callBack;
    /**
     * newurl is the first stage, and oldurl is both the second stage and the marker for which
     * stage a response belongs to.
     */
    private String newurl, oldurl;
    /**
     * Holds the newurl response until the oldurl response arrives. It is cleared when the first
     * stage fails.
     */
    private String firstJsonData = "";
    private String combinedJsonData = "";
    /**
     * Type filter sent only with newurl requests.
     */
    private String[] type = {"010"};
    private ClientNonetUtils clientNonetUtils;
    private Context context;

    private StringBuilder stringBuilder=new StringBuilder();

    public ListHighPriceTaskPagingNet(Context context, String newurl, String oldurl) {
        super(context);
        this.context = context;
        this.newurl = newurl;
        this.oldurl = oldurl;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    /**
     * 接口回调
     */
    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        // Starts the chain at newurl; the oldurl stage follows from the response handlers.
        this.callBack = callBack;

        if (NetUtils.getInstance(context).hasNetWork()) {
            search(newurl);
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

    public void search(final String url) {
        Log.e("BossApplication：url", url);
        // The page number is appended to a paged url (e.g. "p_"); a ".json" endpoint is not paged.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url + (url.endsWith(".json") ? "" : getCurrentPage()), new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                Log.e("高价任务拉取", "url--------"+url);
                Log.e("高价任务拉取", "oldurl--------"+oldurl);
                Log.e("高价任务拉取", "01--------"+ParamsUtils.getInstance(context).pramsNormal());
                Log.e("高价任务拉取", "02--------"+ParamsUtils.getInstance(context).pramsNormal(type));
                // Requests to oldurl send the plain params, and all other requests add the "010"
                // type filter.
                return url.equals(oldurl) ? ParamsUtils.getInstance(context).pramsNormal() : ParamsUtils.getInstance(context).pramsNormal(type);
            }

            @Override
            public void onSuccess(String jsonData) {
               Log.e("高价任务", jsonData);
                // Example: newurl returns "A", then oldurl returns "B", and the callback gets
                // "A&&B". If newurl equals oldurl, only one request is made and the result is
                // firstJsonData + "&&B", which starts as "&&B".
                if (!url.equals(oldurl)) {
                    firstJsonData = jsonData;
                } else {
                    combinedJsonData = firstJsonData + "&&" + jsonData;
                   Log.e("BossApplication", combinedJsonData);
                    callBack.onSuccess(combinedJsonData);
                }
                // The second stage starts only after the first response is stored, so the join
                // always sees the current first part.
                if (!url.equals(oldurl)) {
                    search(oldurl);
                }
            }

            @Override
            public void onFailure(String error) {

                // Records an analytics event for every failed stage.
                YmengLogUtils.get_hptast_error(context);

                Log.e("BossApplication", error);
                // A failed first request still goes on to oldurl. The joined string then carries
                // an empty first part. onFailed() fires
                // only when the oldurl request fails.
                if (!url.equals(oldurl)) {
                    firstJsonData = "";
                    search(oldurl);
                } else {
                    callBack.onFailed();
                }
            }
        });

    }

    public interface setNewCallBack {
        void onSuccess(List<HighPriceTaskData> listdata);

        void onFailed();
    }

    @Override
    public void clickListen() {
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            // A retry runs the whole chain again from newurl, not only the stage that failed.
            search(newurl);
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

}
