/*
 * Shows why a submitted task was rejected, with its text and images. onCreate reads the auth id
 * from stored process data and the apply id and title from the intent. setChildView builds the
 * layout and calls initdata, which signs and AES-encrypts a query, posts it through
 * BossNetOperator and, on success, decrypts the reply. The reply is parsed into a QueryUserBean
 * holding Usertasksteps, and the UI thread then fills the reason text, the text-step content and
 * one tappable image per picture. Tapping an image opens a full picture screen, and the button
 * closes this one.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.HighPriceFailurePicShowActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.BodyBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.Usertasksteps;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESDecryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESEncryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.JosnObjectUtils;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SignatureTest;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.google.gson.Gson;
import com.obvelia.common.model.net.NetImageOperator;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JianZhiMaoFailureCheckActivity extends TopBaseActivity {

    private String title="";
    private View view;
    private Button knowbtn;
    private LinearLayout ll_show;
    private TextView tv_remark;
    private TextView tv_content;
    private ProgressBar progressBar;
    private Button button;
    private AESEncryptor aesEncryptor = new AESEncryptor();
    private SignatureTest signatureTest = new SignatureTest();
    private AESDecryptor aesDecryptor = new AESDecryptor();
    private String msg="";
    private String signature="";
    private String encryptMsg="";
    private String decryptedStr="";
    private BodyBean bodyBean;
    private String authId;
    private int applyid;
    private QueryUserBean queryUserBean;
    private List<Usertasksteps> lists;
    private String number;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // authId, applyid and title are set before super.onCreate. This way they already hold
        // their values if the base class calls setChildView or setTitle while it is being created.
        authId= BossApplication.getProcessDataSPOperator().getValueByKey("auth_id","");
        // applyid is parsed only when the extra is present and not empty, and otherwise stays 0. A
        // value that is not a number makes Integer.parseInt throw NumberFormatException here,
        // before the screen is built.
        if(getIntent().hasExtra("task_apply_id")&&getIntent().getStringExtra("task_apply_id")!=null&&!getIntent().getStringExtra("task_apply_id").equals("")){
            this.applyid=Integer.parseInt(getIntent().getStringExtra("task_apply_id"));
        }
        if(getIntent().hasExtra("title")){
            this.title=getIntent().getStringExtra("title");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        view= View.inflate(this,R.layout.activity_jian_zhi_mao_failure_check,null);
        ll_show = (LinearLayout) view.findViewById(R.id.ll_showImage);
        tv_remark=(TextView)this.view.findViewById(R.id.tv_cause);

        tv_content=(TextView)this.view.findViewById(R.id.tv_content);

        button=(Button)this.view.findViewById(R.id.hp_audit_bt);

        progressBar=(ProgressBar)this.view.findViewById(R.id.paging_base_progress_bar);
        // Both text views get the same scaled size, computed from 30 by
        // BossApplication.getScaleTextSize.
        tv_remark.setTextSize(BossApplication.getScaleTextSize(30));
        tv_content.setTextSize(BossApplication.getScaleTextSize(30));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(JianZhiMaoFailureCheckActivity.this);
            }
        });
        // The request starts as soon as the layout exists. The progress bar stays visible until
        // onSuccess hides it.
        initdata(authId,applyid);
        return view;

    }
    /**
     * 查询任务审核信息，展示失败原因、内容和图片
     */

    private void initdata(String auth_id,int applyid) {
       // msg is the plain JSON query built from auth_id and applyid. The same string is both
       // signed and encrypted, so the two values describe identical content.
       msg=new JosnObjectUtils(this).querytotaskidJSONObject(auth_id,applyid).toString();
        try {
            // The signature is computed over the key string, then msg, then the key string again.
            // If the algorithm is unavailable, signature keeps its previous value, which starts as
            // an empty string.
            this.signature=this.signatureTest.signature("YOUR_APP_SECRET"+msg+"YOUR_APP_SECRET");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // If encryption throws, encryptMsg keeps its previous value and the request below is
            // still built and sent.
            this.encryptMsg=this.aesEncryptor.encrypt(msg, "YOUR_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The envelope carries the app id, the method name "queryUserMewTask", version "1.0", the
        // encrypted body and the signature.
        JSONObject jsonObject =new JosnObjectUtils(this).createJSONObject("YOUR_APP_ID","queryUserMewTask","1.0",encryptMsg,signature);
        if (jsonObject != null){
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject,
                    new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsonData) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                bodyBean = (BodyBean)new Gson().fromJson(jsonData,BodyBean.class);
                                if(bodyBean!=null){
                                    // Only the response code "0000" is treated as success. Any
                                    // other code shows the server's message and closes the screen.
                                    // A null code throws, and the catch below handles it.
                                    if(bodyBean.getRespCode().equals("0000")){
                                        decryptedStr= aesDecryptor.decrypt(bodyBean.getContent(), "YOUR_APP_SECRET");
                                        queryUserBean = new QueryUserBean();
                                        // The decrypted content must be a JSON array of records,
                                        // or the constructor throws and the failure toast is
                                        // shown.
                                        JSONArray jsonArray = new JSONArray(decryptedStr);
                                        if(jsonArray!=null && jsonArray.length()>0){
                                            // lists is created once, before the record loop. Steps
                                            // from every record therefore go into one list, and
                                            // that same list is set on queryUserBean again for
                                            // each record.
                                            lists = new ArrayList<>();
                                            for (int i=0;i<jsonArray.length();i++){
                                                JSONObject jsonobjer = jsonArray.getJSONObject(i);
                                                // Each record overwrites the remark, so with several
                                                // records the last one's remark is the one shown.
                                                queryUserBean.setRemark(jsonobjer.getString("remark"));
                                                // A missing key makes getJSONArray, getString or
                                                // getInt throw. The catch below logs it and shows a
                                                // short message, and nothing else is displayed.
                                                JSONArray jsonArray1=jsonobjer.getJSONArray("user_task_steps");
                                                if(jsonArray1!=null && jsonArray1.length()>0) {
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        Usertasksteps userTaskStepsBean = new Usertasksteps();
                                                        JSONObject jsoncontent = jsonArray1.getJSONObject(j);
                                                        userTaskStepsBean.setTask_content(jsoncontent.getString("task_content"));
                                                        userTaskStepsBean.setTask_step_type(jsoncontent.getInt("task_step_type"));
                                                        // Only steps of type 4 have their task_imgs read.
                                                        // For example, {task_step_type: 4, task_imgs: ["a",
                                                        // "b"]} yields an image list of two strings. A
                                                        // non-string entry is kept as its toString() form.
                                                        if(jsoncontent.getInt("task_step_type")==4){
                                                            JSONArray jsonArrayimage=jsoncontent.getJSONArray("task_imgs");
                                                            if(jsonArrayimage!=null && jsonArrayimage.length()>0){
                                                                List<String> imagelist = new ArrayList<>();
                                                                for(int m=0;m<jsonArrayimage.length();m++){
                                                                    imagelist.add(jsonArrayimage.get(m).toString());
                                                                }
                                                                userTaskStepsBean.setTask_imgs(imagelist);
                                                            }
                                                        }
                                                        userTaskStepsBean.setTask_step_no(jsoncontent.getInt("task_step_no"));
                                                        lists.add(userTaskStepsBean);
                                                    }
                                                    queryUserBean.setUser_task_steps(lists);
                                                }
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The display loop handles two step types. Each
                                                    // type-4 step adds one image view per URL to
                                                    // ll_show, and a type-3 step puts its content in
                                                    // tv_content. A later type-3 step replaces an
                                                    // earlier one's text, and other types are ignored.
                                                    tv_remark.setText(queryUserBean.getRemark());
                                                    List<Usertasksteps> list=queryUserBean.getUser_task_steps();
                                                    if(list !=null && list.size()>0){
                                                        for(int i=0;i<list.size();i++){
                                                            final Usertasksteps usertasksteps= list.get(i);

                                                            if(usertasksteps.getTask_step_type()==4){

                                                                ll_show.setVisibility(View.VISIBLE);
                                                                final  List<String> listimage =usertasksteps.getTask_imgs();
                                                                if(listimage!=null && listimage.size()>0){

                                                                    for(int s=0;s<listimage.size();s++){
                                                                        NetworkImageView networkImageView=new NetworkImageView(JianZhiMaoFailureCheckActivity.this);
                                                                        // Each image is 500 by 700 with a top margin of 25,
                                                                        // all passed through BossApplication.get720WScale.
                                                                        LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(BossApplication.get720WScale(500),
                                                                                BossApplication.get720WScale(700));
                                                                        layoutpar.setMargins(BossApplication.get720WScale(00),BossApplication.get720WScale(25),
                                                                                BossApplication.get720WScale(0),BossApplication.get720WScale(0));

                                                                        // A null or empty URL is not loaded. The view is
                                                                        // still sized and added, so it occupies a blank
                                                                        // slot.
                                                                        if(listimage.get(s)!=null&&!listimage.get(s).equals("")){
                                                                            networkImageView.setImageUrl(listimage.get(s), NetImageOperator.getInstance(JianZhiMaoFailureCheckActivity.this)
                                                                                    .getImageLoader());
                                                                        }
                                                                        networkImageView.setLayoutParams(layoutpar);
                                                                        // The loop index s changes on each pass, so it
                                                                        // cannot be captured by the anonymous listener.
                                                                        // finalS gives each listener its own fixed copy.
                                                                        final int finalS = s;
                                                                        networkImageView.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                if(listimage.get(finalS)!=null&&!listimage.get(finalS).equals("")){
                                                                                    Intent intent = new Intent(JianZhiMaoFailureCheckActivity.this,HighPriceFailurePicShowActivity.class);
                                                                                    // The tapped image's URL is passed under the
                                                                                    // "image_success" key.
                                                                                    intent.putExtra("image_success",listimage.get(finalS));
                                                                                    startActivity(intent);
                                                                                }
                                                                            }
                                                                        });
                                                                        ll_show.addView(networkImageView);
                                                                    }
                                                                }
                                                            }else if(usertasksteps.getTask_step_type()==3){
                                                                tv_content.setVisibility(View.VISIBLE);
                                                                tv_content.setText(usertasksteps.getTask_content());
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }else{
                                        Toast.makeText(JianZhiMaoFailureCheckActivity.this, bodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }catch(Exception e){
                                // Any parse or decrypt failure only shows a short toast on the UI
                                // thread. The screen stays open with whatever was already set.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(JianZhiMaoFailureCheckActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }

                        @Override
                        public JSONObject onCreate() {
                            return null;
                        }
                    }
            );
        }
    }

    @Override
    public String setTitle() {
        return title;
    }
}
