/*
 * Loads coin log pages from the server for one log type. A subclass supplies the rest of the
 * paging behaviour. Setting the callback starts the request for the current page, and the raw JSON
 * or a failure is passed to that callback.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.CoinsLogObj;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONObject;

public abstract class CoinsLogNetPaging extends PagingBaseNew<CoinsLogObj> {
    private BasePagingLoadCallBack callBack;
    private Context context;
    private int type;

    public CoinsLogNetPaging(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        // The callback is stored before the request starts, because the response handlers call it
        // directly.
        this.callBack = callBack;
        searchIncome();
    }

    private void searchIncome() {
        // The page number is part of the path, so each call asks for whatever `getCurrentPage()`
        // returns at that moment.
        final String url = "/coins/search/details/p_" + getCurrentPage();
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url,
                new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(context).pramsSearchIncome(type);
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
