/*
 * Loads pages of task income records from the server for a PagingBase list, choosing the endpoint
 * and request body from the type string given at construction. setCallBack stores the paging
 * callback and starts a request only when a network is available; otherwise it shows a no-network
 * view whose click returns to clickListen, which repeats the same check. Each request hands the
 * raw JSON, or just the fact of failure, to the stored callback, so parsing is left to the
 * callback.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  类名: TaskIncomeNet
 *
 * 功能描述:任务收益界面网络处理类
 *
 */
public abstract class TaskIncomeNet extends PagingBase<TaskLog> implements ClientNonetUtils.NonetClickListen{

    /**
     * TYPE_HP, TYPE_SUC and TYPE_FAIL request the hp task list endpoint; TYPE_CPA and any other
     * value, including null, go to the general task list endpoint.
     */
    public static final String TYPE_HP="HP";
    public static final String TYPE_CPA="CPA";
    public static final String TYPE_SUC="HP_SUC";
    public static final String TYPE_FAIL="HP_FAIL";
    private Context context;
    /**
     * Compared by equals against the constants; null is accepted and handled as the default
     * branch.
     */
    private String type=null;
    /**
     * Used by every response handler, so no request may start before setCallBack has stored it.
     */
    private BasePagingLoadCallBack callBack;
    /**
     * Shows and hides the no-network placeholder over the paging view.
     */
    private ClientNonetUtils clientNonetUtils;


    public TaskIncomeNet(Context context,String type) {
        super(context);
        this.context=context;
        this.type=type;
        clientNonetUtils=new ClientNonetUtils(context);
    }

    /**
     * The callback is stored before the network check, so both the immediate request and a later
     * retry through clickListen report to it.
     */
    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack=callBack;
        if (NetUtils.getInstance(context).hasNetWork())
            searchTaskIncome();
        else
            clientNonetUtils.showNoNetView(getPagingView(),context.getString(R.string.client_no_net_info),context.getString(R.string.check_net),0,this);
    }

    /**
     * The first matching type wins, and every branch posts with POST_ENCRYPTION. The page number
     * is read from getCurrentPage when the request is built, so page 2 of TYPE_HP posts to
     * /task/loglist/submitted_hptask_list/p_2.
     */
    private void searchTaskIncome() {
        if (type!=null&&type.equals(TYPE_HP)){
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(), new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
                            // TYPE_HP sends the plain parameter set from pramsNormal, the same
                            // body as the default branch.
                            return ParamsUtils.getInstance(context).pramsNormal();
                        }

                        @Override
                        public void onSuccess(String jsonData) {
                            // The JSON is passed on unparsed; on failure the error text is dropped
                            // and the callback only learns that the request failed.
                            callBack.onSuccess(jsonData);
                        }

                        @Override
                        public void onFailure(String error) {
                            callBack.onFailed();
                        }
                    });
        }else if (type!=null&&type.equals(TYPE_SUC)){
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(), new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
                            // Success records are filtered by the single status task_completed
                            // through pramsHpRecord.
                            List<String> types=new ArrayList<>();
                            types.add("task_completed");
                            return ParamsUtils.getInstance(context).pramsHpRecord(types);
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
        }else if (type!=null&&type.equals(TYPE_FAIL)){
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(), new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
                            // Failure records are filtered by three statuses: verify_fail,
                            // black_list and task_start.
                            List<String> types=new ArrayList<>();
                            types.add("verify_fail");
                            types.add("black_list");
                            types.add("task_start");
                            return ParamsUtils.getInstance(context).pramsHpRecord(types);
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
        }else {
            // All other types, including TYPE_CPA and null, use the general submitted task list
            // with pramsNormal.
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    "/task/loglist/submitted_task_list/p_"+getCurrentPage(), new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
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
    }
    /**
     * Invoked from the no-network view; it can repeat any number of times, because while still
     * offline it shows the view again with itself as listener.
     */
    @Override
    public void clickListen() {
        if (NetUtils.getInstance(context).hasNetWork()) {
            // The no-network view is closed before the request so the list is visible when results
            // arrive.
            clientNonetUtils.clossNoNetView();
            searchTaskIncome();
        } else
            clientNonetUtils.showNoNetView(getPagingView(),context.getString(R.string.client_no_net_info),context.getString(R.string.check_net),0,this);
    }
}
