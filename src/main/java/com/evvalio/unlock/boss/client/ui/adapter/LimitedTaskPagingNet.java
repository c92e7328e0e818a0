/*
 * Paging data source for limited-time tasks. setCallBack stores the callback and then either posts
 * to "/task/data/limitedTasks" or, with no network, shows a no-network view. Tapping that view
 * calls clickListen, which retries the request or shows the view again. Raw response JSON goes to
 * the callback unparsed, and any failure becomes onFailed().
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.tt.task.obj.TTTask;

import org.json.JSONObject;

public abstract class LimitedTaskPagingNet extends PagingBase<TTTask> implements ClientNonetUtils.NonetClickListen {

    private BasePagingLoadCallBack callBack;
    private ClientNonetUtils clientNonetUtils;
    private Context context;

    public LimitedTaskPagingNet(Context context) {
        super(context);
        this.context=context;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack=callBack;
        setpStatus(false);
        if(NetUtils.getInstance(context).hasNetWork()){
            getTaskList();
        }else{
            // Passes this as the click listener, so a tap on the no-network view comes back to
            // clickListen.
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }

    }


    /**
     * No page number is added to the path, so every call sends the same request whatever the
     * current page.
     */
    private void getTaskList(){
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/limitedTasks", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                // Request body built by ParamsUtils.pramsNormal() with no type filter.
                return ParamsUtils.getInstance(context).pramsNormal();
            }

            @Override
            public void onSuccess(String jsonData) {
                callBack.onSuccess(jsonData);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailed();
            }
        });
    }

    @Override
    public void clickListen() {
        if(NetUtils.getInstance(context).hasNetWork()){
            // The no-network view is closed before the retry, so it does not stay over the content
            // while the request runs.
            clientNonetUtils.clossNoNetView();
            getTaskList();
        }else{
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }


}
