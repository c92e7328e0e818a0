/*
 * Loads one page of high-price tasks by chaining two POST_ENCRYPTION requests and hands a single
 * combined string to the paging callback. setCallBack, or clickListen after a no-network retry,
 * first fetches network time. Then search(newurl) runs with the "017" type params. That request's
 * success or failure both start search(oldurl) with default params. Only the old-url result
 * reaches the callback, as "time&&newData&&oldData" on success or onFailed on failure. firstData
 * carries the new-url response between the two requests.
 */
package com.evvalio.unlock.boss.recycleview.logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class ListHighPriceTaskPagingNetNew extends PagingBaseNew<HighPriceTaskData> implements ClientNonetUtils.NonetClickListen {


    private BasePagingLoadCallBack callBack;
    /**
     * Holds the new url's response until the old url answers. If the new request fails, it is
     * emptied.
     */
    private String firstData = "";
    private String mergedData = "";
    private Context context;
    private String oldurl;
    private String newurl;
    private ClientNonetUtils clientNonetUtils;
    /**
     * Sent only with the new-url request; the old url uses the no-argument params.
     */
    private String[] type = {"017"};
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * If nurl equals ourl, the first request is already treated as the old-url one, so only one
     * request runs and the middle part of the merged string is whatever firstData holds.
     */
    public ListHighPriceTaskPagingNetNew( Context context, String nurl, String ourl) {
        super(context);
        this.context = context;
        /* 这个nurl新接口将作为主url，最先请求 */
        newurl = nurl;
        /*这个ourl就是原来高价任务的url*/
        oldurl = ourl;

        clientNonetUtils = new ClientNonetUtils(context);
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        if (NetUtils.getInstance(context).hasNetWork()) {
            // The network time's milliseconds become the first part of the merged result; if the
            // time lookup yields null, no request is made and the callback is never called.
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    if (date != null)
                    {
                        search(newurl, date.getTime());
                    }
                }
            });
        } else {
            // Registering this as the listener makes a tap on the no-network view retry through
            // clickListen.
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }

    }


    public void search(final String url, final long time) {
        // The page number is appended to a paged url (e.g. "p_"); a ".json" endpoint is not paged.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url + (url.endsWith(".json") ? "" : getCurrentPage()),
                new BossNetOperator.HttpResponseCallback()
                {
                    @Override
                    public JSONObject onCreate() {
                        // Which url this call was made for decides the params, and later whether
                        // the response is stored or delivered.
                        if (url.equals(oldurl))
                        {
                            return ParamsUtils.getInstance(context).GaoJiapramsNormal();
                        }
                        else
                        {
                            return ParamsUtils.getInstance(context).GaoJiapramsNormal(type);
                        }

                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        /*第一次请求新接口返回的数据先保存，等原接口返回后一起回调*/
                        if (!url.equals(oldurl))
                        {
                            firstData = jsonData;

                        }
                        else
                        {
                            // For example, time 1000, firstData "A" and jsonData "B" give
                            // "1000&&A&&B"; if the new request failed, firstData is empty and the
                            // result is "1000&&&&B".
                            mergedData = time+ "&&" + firstData + "&&" + jsonData;
                            callBack.onSuccess(mergedData);
                        }

                        if (!url.equals(oldurl))
                        {
                            // Runs after firstData is stored, so the old-url response can merge
                            // it.
                            search(oldurl, time);
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                        // The error is logged for both urls, before the branch.
                        YmengLogUtils.get_hptast_error(context);

                        if (!url.equals(oldurl))
                        {
                            firstData = "";
                            search(oldurl, time);
                        }
                        else
                        {
                            // Only an old-url failure reaches the callback; a new-url failure just
                            // falls through to the old url.
                            callBack.onFailed();
                        }
                    }
                });
    }

    @Override
    public void clickListen() {
        // Same start as setCallBack, but the no-network view is closed first.
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    if (date != null)
                    {
                        search(newurl, date.getTime());
                    }
                }
            });
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

    /*搜索返回的所有任务*/
    public interface setNewCallBack{
         void onSuccess(List<HighPriceTaskData> list);
         void onFailed();
    }

}
