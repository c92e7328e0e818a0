/*
 * Fetches the recommended high-price task list and passes it to a listener through a Handler.
 * getTaskList starts a network-time lookup that stores its result in NewHighPriceTaskUtils, then
 * posts an encrypted request to the recommend endpoint without waiting for that lookup. The reply,
 * prefixed with "&&", is parsed into a task list. A message with what=1 then makes the Handler
 * pass that list to the listener.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.NewHighPriceTaskUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyHighPriceJsonData {
    private Activity context;
    private Date netTime;
    private MyHighPriceRecommend mhprecommend;
    private String data;
    /**
     * Replaced as a whole by each successful reply; the handler reads whatever list was stored
     * here last.
     */
    private List<HighPriceTaskData> myListBeen = new ArrayList<HighPriceTaskData>();
    public MyHighPriceJsonData(Activity activity,MyHighPriceRecommend mhprecommend){
         context = activity;
         this.mhprecommend = mhprecommend;
    }
    public void getTaskList(){
        new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
            @Override
            public void gettime(Date time) {
                netTime = time;
                NewHighPriceTaskUtils.setNetTime(netTime);
            }
        });
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/hp/recommend.json", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(context).pramsNormal();
            }

            @Override
            public void onSuccess(String json) {
                 // The "&&" prefix is added before parsing, and the prefixed text is also kept in
                 // the data field.
                 data = "&&" + json;
                myListBeen = NewHighPriceTaskUtils.getHighPriceTaskList(data,context);
                // Sending through the Handler makes the listener run on the Handler's looper
                // thread rather than inside the network callback.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    public interface MyHighPriceRecommend{
        void myHighPriceCallBack(List list);
    }
    /**
     * Built during construction with the no-argument constructor, so it is bound to the looper of
     * the constructing thread. It acts only on what=1, and it logs a null listener instead of
     * calling it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mhprecommend != null) {
                        mhprecommend.myHighPriceCallBack(myListBeen);
                    }else {
                        Log.i("callBackInterface","callBackInterface是空的");
                    }
                    break;
            }
        }
    };
}
