/*
 * Loads one page of submitted task logs; the type string chosen at construction picks the endpoint
 * and request params. TYPE_HP, TYPE_SUC and TYPE_FAIL all post to the high-price list endpoint. HP
 * uses the normal params, while SUC and FAIL send pramsHpRecord with a status list. Any other
 * type, including TYPE_CPA and null, posts to the general submitted task list. setCallBack stores
 * the paging callback and starts the request when the network is up, or else shows a no-network
 * view whose tap calls clickListen to retry. Each response is passed unparsed to the callback.
 */
package com.evvalio.unlock.boss.recycleview.logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class TaskIncomeNetNew extends PagingBaseNew<TaskLog> implements ClientNonetUtils.NonetClickListen{

    /**
     * No branch tests TYPE_CPA by name; it reaches the general list through the final else.
     */
    public static final String TYPE_CPA = "CPA";
    public static final String TYPE_HP = "HP";
    public static final String TYPE_SUC = "HP_SUC";
    public static final String TYPE_FAIL = "HP_FAIL";
    private BasePagingLoadCallBack callBack;
    /**
     * May stay null; null skips every high-price branch and selects the general list.
     */
    private String type = null;
    private Context context;
    private ClientNonetUtils clientNonetUtils;
    public TaskIncomeNetNew(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        if (NetUtils.getInstance(context).hasNetWork()) {
            // The callback is stored before the request, since every response handler calls it.
            searchTaskIncome();
        }else{
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

    private void searchTaskIncome(){
        // The null check comes first so a null type does not throw on equals.
        if (type != null && type.equals(TYPE_HP))
        {
            // The current page number is appended after "p_", so each call fetches just the page
            // the paging base is on.
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(),
                    new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            // Plain params with no status filter, so the full high-price list is
                            // requested.
                            return ParamsUtils.getInstance(context).pramsNormal();
                        }

                        @Override
                        public void onSuccess( String jsonData) {
                            // The raw JSON string is passed on unparsed; parsing is left to the
                            // callback.
                            callBack.onSuccess(jsonData);
                        }

                        @Override
                        public void onFailure(String error) {
                            callBack.onFailed();
                        }
                    });

        }
        else if(type !=null && type.equals(TYPE_SUC))
        {
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(),
                    new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            // The status list is built when the request body is created, and only
                            // "task_completed" is sent, which limits the results to completed
                            // tasks.
                            List<String> types = new ArrayList<String>();
                            types.add("task_completed");
                            return ParamsUtils.getInstance(context).pramsHpRecord(types);
                        }

                        @Override
                        public void onSuccess( String jsonData) {
                            callBack.onSuccess(jsonData);
                        }

                        @Override
                        public void onFailure(String error) {
                            callBack.onFailed();
                        }
                    });

        }else if (type != null && type.equals(TYPE_FAIL)){
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/loglist/submitted_hptask_list/p_"+getCurrentPage(),
                    new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            // These three statuses together make up the failure filter.
                            List<String> types = new ArrayList<String>();
                            types.add("verify_fail");
                            types.add("black_list");
                            types.add("task_start");
                            return ParamsUtils.getInstance(context).pramsHpRecord(types);
                        }

                        @Override
                        public void onSuccess( String jsonData) {
                            callBack.onSuccess(jsonData);
                        }

                        @Override
                        public void onFailure(String error) {
                            callBack.onFailed();
                        }
                    });

        }
        else
        {
            // Fallback for any type not matched above, posting to a different endpoint with the
            // same page suffix.
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/loglist/submitted_task_list/p_"+getCurrentPage(),
                    new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            return ParamsUtils.getInstance(context).pramsNormal();
                        }

                        @Override
                        public void onSuccess( String jsonData) {
                            callBack.onSuccess(jsonData);
                        }

                        @Override
                        public void onFailure(String error) {
                            // Every branch maps a network failure straight to onFailed with no
                            // retry, and the error text is dropped.
                            callBack.onFailed();
                        }
                    });
        }
    }

    @Override
    public void clickListen() {
        // Closes the no-network view before retrying with the same type, so the request goes out
        // for the current page.
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            searchTaskIncome();
        } else {
            clientNonetUtils.showNoNetView(getPagingView(),  context.getString(R.string.client_no_net_info),  context.getString(R.string.check_net), 0, this);
        }
    }

}
