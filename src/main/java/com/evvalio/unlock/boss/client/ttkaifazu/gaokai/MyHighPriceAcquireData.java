/*
 * Asks the server whether one high-price task qualifies, and writes the reply back into the same
 * HighPriceTaskData object. getTaskList builds encrypted POST params from the task's id and task
 * id through the shared network operator. On success it copies status.state and status.expireAt
 * into the object, then hands it to the callback given at construction. An expireAt that is
 * missing, empty or the text "null" is stored as -1.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHighPriceAcquireData {

    private Context context;
    private MyHighCallBackInterface mycallback;
    public MyHighPriceAcquireData(Context context,MyHighCallBackInterface callback){
        this.context = context;
        mycallback = callback;
    }
     /**
      * The task must be non-null: it supplies the request params and is the object changed and
      * passed to the callback, so callers receive the same instance they passed in.
      */
     public void getTaskList( final HighPriceTaskData hptaskdata){
         Log.i("hhhh","getTaskList");
         BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/qualify.json", new BossNetOperator.HttpResponseCallback() {
             @Override
             public JSONObject onCreate() {
                 return ParamsUtils.getInstance(context).pramsNormal("9",hptaskdata.getId(),hptaskdata.getTaskID());
             }

             @Override
             public void onSuccess(String json) {
                 try {
                     JSONObject jsonObject = new JSONObject(json);
                     JSONObject mStatus = jsonObject.getJSONObject("status");
                     // state is copied only when present, so a reply without it leaves the task's
                     // earlier state in place.
                     if(mStatus!=null&&mStatus.has("state")){
                         String state = mStatus.getString("state");
                         hptaskdata.setState(mStatus.getString("state"));

                     }
                     if(mStatus!=null&&mStatus.has("expireAt")){
                         // For example "3600" is stored as 3600, while "" or the literal "null" is
                         // stored as -1, the same value used when the key is absent.
                         if(!TextUtils.isEmpty(mStatus.getString("expireAt"))&&!mStatus.getString("expireAt").equals("null")){
                             long  expireAt = Long.parseLong(mStatus.getString("expireAt"));
                             hptaskdata.setQualifyExpireAt(expireAt);
                         }else {
                             hptaskdata.setQualifyExpireAt(-1);
                         }
                     }else {
                         hptaskdata.setQualifyExpireAt(-1);
                     }
                     // Reached only when no JSONException was thrown; a parse error is printed and
                     // the callback is not made.
                     mycallback.callBackFunction(hptaskdata);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }

             @Override
             public void onFailure(String errorMsg) {

             }
         });
     }
     public interface MyHighCallBackInterface{
         void callBackFunction(HighPriceTaskData data);
     }
}
