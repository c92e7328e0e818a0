/*
 * Shows one partner high-price task and lets the user apply for it. When no auth_id is stored,
 * authUser signs in with the partner first. Then initdata sends an encrypted getMewTaskDetail
 * request, and its decrypted JSON passes through the handler to setdata, which fills the text
 * views, adds task images and sets the button from the task and user status. Tapping the button
 * runs getapplytask; a nonzero task_apply_id opens ExecuteStepActivity, clears the cached status
 * lists and starts initdata(1), which pages through queryUserMewTask and hands the collected tasks
 * to setdatanew to rebuild those lists. Each partner request is built the same way: a JSON message
 * is signed over key + message + key, AES-encrypted with the same key, and wrapped in an envelope
 * of clientId, name, version, content and signature.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.HighPriceFailurePicShowActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyHighPriceActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.ApplyTaskBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.BodyBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.DetailsBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESDecryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESEncryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.JosnObjectUtils;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SignatureTest;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.NewHighPriceTaskUtils;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.Gson;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends TopBaseActivity {

    /**
     * Parsed from detailJson on each setdata call. When that JSON is empty, Gson yields null and
     * setdata leaves the screen unchanged.
     */
    private DetailsBean detailsBean;
    private TextView tv_name;
    private TextView jiezhiriqi;
    private TextView shenhe;
    private TextView zhixing;
    private TextView shengyu;
    private TextView tv_details;
    private LinearLayout ll_bottom;
    private Button btn;
    private NetworkImageView showimage;
    /**
     * Id of the shown task, taken from the HighPriceTaskData extra in onCreate. It is sent as
     * task_id in the detail and apply requests and as maoTaskId in the status report.
     */
    private String taskid = "";
    private AESEncryptor aesEncryptor = new AESEncryptor();
    private SignatureTest signatureTest = new SignatureTest();
    private AESDecryptor aesDecryptor = new AESDecryptor();
    /**
     * Partner sign-in id, read from the process SP key auth_id in setChildView or set by authUser.
     * It stays empty until one of them supplies it, and it goes into the detail, apply and query
     * messages.
     */
    private String auth_id = "";
    /**
     * msg, signature and encryptMsg are shared by both initdata overloads, and each overload
     * overwrites them before building its envelope. createJSONObject reads encryptMsg and
     * signature, so both must be filled before it is called.
     */
    private String msg = "";
    private String signature = "";
    private String encryptMsg = "";
    private BodyBean bodyBean;
    /**
     * Decrypted content of the latest detail or query reply. setdata parses whatever it holds when
     * message 1000 is handled.
     */
    private String detailJson = "";
    private String applymsg = "";
    private String applysignature = "";
    private String applyencryptMsg = "";
    private BodyBean applybodyBean;
    private String applystr = "";
    private HighPriceTaskData TaskData;
    private RelativeLayout my_gaojia_layout;
    private ImageView my_gaojia_bg;
    private TextView my_gaojia_number;
    /**
     * Per-status buckets filled by setdatanew: status 3 goes to daiwanlist, 4 to shenhezhonglist,
     * 5 to yitongguolist and 7 to weitongguolist. They are created in onCreate and never cleared
     * here, so a second setdatanew run appends to what they already hold.
     */
    private List<QueryUserBean> daiwanlist;
    private List<QueryUserBean> shenhezhonglist;
    private List<QueryUserBean> yitongguolist;
    private List<QueryUserBean> weitongguolist;
    private boolean isbtn = false;
    private ApplyTaskBean applyTaskBean;
    private ProgressBar paging_base_progress_bar;
    private Dialog dialog;
    private View inflate;

    private String hightype;
    private String from;

    /**
     * Accumulates query results across the pages of initdata(page). The whole list is handed to
     * setdatanew once a page comes back empty.
     */
    private List<QueryUserBean> queryUserBeanList;

    /**
     * Reads the extras written by startHighPriceDetailActivityjianzhimao. findview uses from and
     * the detail request uses taskid, so both are set before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        if (getIntent().hasExtra("highPriceTaskData")) {
            TaskData = (HighPriceTaskData) getIntent().getSerializableExtra("highPriceTaskData");
        }


        if (getIntent().hasExtra("myHighTaskOpenType")) {
            hightype = getIntent().getStringExtra("myHighTaskOpenType");
        }

        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");

        }

        // taskid comes from the HighPriceTaskData extra, so the screen expects to be started with
        // that extra present.
        taskid = TaskData.getId();
        super.onCreate(savedInstanceState);



        // The status lists and the query accumulator start empty and are filled only when the
        // query paging in initdata(page) finishes.
        daiwanlist = new ArrayList<>();
        shenhezhonglist = new ArrayList<>();
        yitongguolist = new ArrayList<>();
        weitongguolist = new ArrayList<>();
        queryUserBeanList = new ArrayList<>();

    }


    /**
     * Inflates the layout and binds the views. It then either signs in first, when no auth_id is
     * stored, or requests the detail straight away, and finally wires the apply button.
     */
    @Override
    public View setChildView(final LayoutInflater layoutInflater) {
        auth_id = BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "");
        View view = layoutInflater.inflate(R.layout.activity_details, null);
        findview(view);
        // The success and failure callbacks of authUser both call initdata, so the detail request
        // follows the sign-in attempt. On failure auth_id stays empty in that request.
        if (auth_id.equals("")) {
            authUser();
        } else {
            initdata();
        }
        listen();
        return view;
    }

    /**
     * Signs the user in with the partner ("authUser" with user_phone and user_id) and keeps the
     * auth_id it answers in SP auth_id, which every later partner request sends.
     */
    private void authUser() {
        try {
            // The sign-in message is the phone-number JSON from JosnObjectUtils. It is encrypted
            // and signed with the same key pattern as the other requests.
            String authMsg = new JosnObjectUtils(this).PhoneNumberJosnobject().toString();
            JSONObject envelope = new JosnObjectUtils(this).createJSONObject("CLIENT_ID_PLACEHOLDER", "authUser", "1.0",
                    aesEncryptor.encrypt(authMsg, "SECRET_KEY_PLACEHOLDER"),
                    signatureTest.signature("SECRET_KEY_PLACEHOLDER" + authMsg + "SECRET_KEY_PLACEHOLDER"));
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, envelope, new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        BodyBean body = new Gson().fromJson(jsonData, BodyBean.class);
                        // Only respCode "0000" counts as success. The content is then decrypted
                        // and its auth_id is stored in SP, so the next time setChildView runs it
                        // finds the id and skips authUser.
                        if (body != null && "0000".equals(body.getRespCode())) {
                            auth_id = new JSONObject(aesDecryptor.decrypt(body.getContent(), "SECRET_KEY_PLACEHOLDER")).getString("auth_id");
                            BossApplication.getProcessDataSPOperator().putValue("auth_id", auth_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so a parse or decrypt failure still moves on to the
                    // detail request with whatever auth_id holds.
                    initdata();
                }

                @Override
                public void onFailure(String error) {
                    initdata();
                }
            });
        } catch (Exception e) {
            // An exception while building or signing the envelope ends here. initdata is not
            // called, so no detail request is sent.
            e.printStackTrace();
        }
    }

    /**
     * The detail callback sends message 1000, and setdata runs when this handler processes it. The
     * no-argument Handler binds to the looper of the thread that creates the activity, so the view
     * updates run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    setdata();
                    break;
            }
        }
    };

    /**
     * Chooses one of three paths. A task_status other than 0, or a task_surplus of 0, disables the
     * button with the ended label, shows the expired toast and reports the status through
     * inigtdata, without filling the text views. Otherwise the button follows user_task_status and
     * the details and images are shown.
     */
    private void setdata() {
        detailsBean = new Gson().fromJson(detailJson, DetailsBean.class);
        if (detailsBean != null) {
            if (detailsBean.getTask_status() != 0) {
                btn.setText("已结束");
                btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                btn.setEnabled(false);
                BossApplication.showToast("报告老板!介个任务已过期，试试其他任务吧");
                inigtdata();
            } else if (detailsBean.getTask_surplus() == 0) {
                btn.setText("已结束");
                btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                btn.setEnabled(false);
                BossApplication.showToast("报告老板!介个任务已过期，试试其他任务吧");
                inigtdata();
            } else {
                // Only status 1 and status 3 leave the button enabled. Any status outside 1 to 8
                // leaves the button as findview set it.
                switch (detailsBean.getUser_task_status()) {
                    case 1:
                        btn.setText("申请任务");
                        btn.setBackgroundResource(R.drawable.newhign_task_bottombtn);
                        btn.setEnabled(true);
                        break;
                    case 2:
                        //以完成
                        btn.setText("已完成");
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        break;

                    case 3:
                        btn.setText("继续任务");
                        btn.setBackgroundResource(R.drawable.newitem_botton_bg_selector);
                        btn.setEnabled(true);
                        break;
                    case 4:
                        btn.setText("审核中");
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        btn.setEnabled(false);
                        break;
                    case 5:
                        btn.setText("审核通过");
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        btn.setEnabled(false);
                        break;
                    case 6:
                        //已下架
                        btn.setText("已下架");
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        btn.setEnabled(false);
                        break;
                    case 7:
                        btn.setText("驳回");
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        btn.setEnabled(false);
                        break;
                    case 8:
                        btn.setText("已过期");
                        btn.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        btn.setEnabled(false);
                        break;
                }
                tv_name.setText(detailsBean.getTask_title());
                // task_end_time is treated as epoch milliseconds and formatted as yyyy-MM-dd in
                // the device time zone.
                Date date = new Date(detailsBean.getTask_end_time());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                jiezhiriqi.setText(format.format(date));
                shenhe.setText(detailsBean.getTask_check_time() + "小时");
                // task_repeat_type is compared to the string "0". "0" shows the first label; any
                // other value, or null, shows the second.
                zhixing.setText("0".equals(detailsBean.getTask_repeat_type()) ? "是" : "否");
                shengyu.setText(detailsBean.getTask_surplus() + "份");
                tv_details.setText(detailsBean.getTask_desp());

                // Each non-empty image URL gets a new NetworkImageView, sized 180 by 300 through
                // get720WScale with a scaled left margin of 33, loaded through the shared image
                // loader. Empty strings are skipped.
                if (detailsBean.getTask_imgs() != null && detailsBean.getTask_imgs().length > 0) {
                    for (int i = 0; i < detailsBean.getTask_imgs().length; i++) {

                        if (!"".equals(detailsBean.getTask_imgs()[i])) {
                            NetworkImageView networkImageView = new NetworkImageView(DetailsActivity.this);
                            LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(BossApplication.get720WScale(180), BossApplication.get720WScale(300));
                            layoutpar.setMargins(BossApplication.get720WScale(33), BossApplication.get720WScale(0), BossApplication.get720WScale(0), BossApplication.get720WScale(0));
                            networkImageView.setImageUrl(detailsBean.getTask_imgs()[i], NetImageOperator.getInstance(DetailsActivity.this).getImageLoader());
                            networkImageView.setLayoutParams(layoutpar);
                            // The URL is copied to a final local so each listener opens its own
                            // image in HighPriceFailurePicShowActivity under the image_success
                            // extra.
                            final String m = detailsBean.getTask_imgs()[i];
                            networkImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DetailsActivity.this, HighPriceFailurePicShowActivity.class);
                                    intent.putExtra("image_success", m);
                                    startActivity(intent);
                                }
                            });
                            // Image views are only added to ll_bottom here and never removed, so
                            // each setdata run appends another set.
                            ll_bottom.addView(networkImageView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the apply button gets a listener here; the badge listener is set in fitview.
     */
    private void listen() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isbtn blocks a second apply request while one is pending. It is reset in the
                // apply success and failure callbacks.
                if (!isbtn) {
                    isbtn = true;
                    // The progress bar shown here is hidden again by the apply callbacks or by the
                    // detail reply.
                    paging_base_progress_bar.setVisibility(View.VISIBLE);
                    getapplytask();
                } else {
                    BossApplication.showToast("正在拼命加载中，请稍等...");
                }
            }
        });

    }

    /**
     * Binds the layout views. When from is "GAO", the button starts enabled with the continue
     * label before any detail arrives; setdata may replace that state later.
     */
    private void findview(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        jiezhiriqi = (TextView) view.findViewById(R.id.jiezhiriqi);
        shenhe = (TextView) view.findViewById(R.id.shenhe);
        zhixing = (TextView) view.findViewById(R.id.zhixing);
        shengyu = (TextView) view.findViewById(R.id.shengyu);
        tv_details = (TextView) view.findViewById(R.id.tv_details);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        my_gaojia_layout = (RelativeLayout) view.findViewById(R.id.my_gaojia_layout);
        my_gaojia_bg = (ImageView) view.findViewById(R.id.my_gaojia_bg);
        my_gaojia_number = (TextView) view.findViewById(R.id.my_gaojia_number);
        paging_base_progress_bar = (ProgressBar) view.findViewById(R.id.paging_base_progress_bar);
        btn = (Button) view.findViewById(R.id.btn);
        if (from != null && from.equals("GAO")) {
            btn.setText("继续任务");
            btn.setBackgroundResource(R.drawable.newitem_botton_bg_selector);
            btn.setEnabled(true);
        }

        fitview();

        // The badge count is the qualify-left value from NewHighPriceTaskUtils, read once while
        // the view is built.
        my_gaojia_number.setText("" + NewHighPriceTaskUtils.getQualifyLeftChance());

    }

    /**
     * Reports this task to the encrypted POST endpoint with the show and maoTaskId parameters.
     * Both callbacks ignore the reply.
     */
    private void inigtdata() {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                "/task/data/hp/maoTaskStatus.json",
                new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        JSONObject jsonObject = ParamsUtils.getInstance(DetailsActivity.this).pramsNormal();
                        try {
                            jsonObject.put("show", "157");
                            jsonObject.put("maoTaskId", taskid);
                        } catch (JSONException e) {
                            // If a parameter cannot be added, the activity is closed, but the
                            // partly filled object is still returned.
                            ActivityUtils.finishActivity(DetailsActivity.this);
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onSuccess(String jsondata) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * Lays out the floating shortcut badge at the bottom right, 140 square with margins of 32
     * right and 168 bottom. The count sits in its top-right corner, and the background image is
     * 125 square. Tapping it opens MyHighPriceActivity and closes this screen.
     */
    private void fitview() {
        my_gaojia_number.setTextSize(BossApplication.getScaleTextSize(24));
        my_gaojia_layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams myhighLayoutParams = (RelativeLayout.LayoutParams) my_gaojia_layout.getLayoutParams();
        myhighLayoutParams.width = BossApplication.getPhoneUtils().get720WScale(140);
        myhighLayoutParams.height = BossApplication.getPhoneUtils().get720WScale(140);
        myhighLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myhighLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myhighLayoutParams.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(32), BossApplication.getPhoneUtils().get720WScale(168));

        RelativeLayout.LayoutParams myhighNumberParams = (RelativeLayout.LayoutParams) my_gaojia_number.getLayoutParams();
        myhighNumberParams.width = BossApplication.getPhoneUtils().get720WScale(35);
        myhighNumberParams.height = BossApplication.getPhoneUtils().get720WScale(35);
        myhighNumberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        myhighNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        my_gaojia_number.setBackgroundResource(R.drawable.my_xuanfuchuang_number);
        // The count's scaled margins of 17 from the top and 27 from the right place it inside the
        // corner of the 140-wide badge.
        myhighNumberParams.setMargins(0, BossApplication.getPhoneUtils().get720WScale(17), BossApplication.getPhoneUtils().get720WScale(27), 0);

        RelativeLayout.LayoutParams myhighpriceBgParams = (RelativeLayout.LayoutParams) my_gaojia_bg.getLayoutParams();
        myhighpriceBgParams.width = BossApplication.getPhoneUtils().get720WScale(125);
        myhighpriceBgParams.height = BossApplication.getPhoneUtils().get720WScale(125);
        myhighpriceBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myhighpriceBgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        my_gaojia_bg.setBackgroundResource(R.drawable.my_gaojia_xuanfuchuang);
        my_gaojia_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the badge click, opens MyHighPriceActivity, then finishes this screen.
                YmengLogUtils.myhp_click(DetailsActivity.this, "newHighPriceTaskInformation");
                ActivityUtils.startActivity(DetailsActivity.this, MyHighPriceActivity.class);
                DetailsActivity.this.finish();

            }
        });

    }


    @Override
    public String setTitle() {
        return "高价任务";
    }

    /**
     * Packs the task, the open type and from into the extras that onCreate reads, then starts this
     * screen through ActivityUtils.
     */
    public static void startHighPriceDetailActivityjianzhimao(Activity activity,
                                                              HighPriceTaskData highPriceTaskData,
                                                              String myHighTaskOpenType, String from) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("highPriceTaskData", highPriceTaskData);
        intent.putExtra("myHighTaskOpenType", myHighTaskOpenType);
        intent.putExtra("from", from);

        ActivityUtils.startActivity(activity, intent);

    }

    /**
     * Sends getMewTaskDetail for taskid and auth_id. The signature and the encrypted message land
     * in the shared fields that createJSONObject reads, so both steps must finish before it is
     * called.
     */
    private void initdata() {
        msg = qingqiuJSONObject().toString();
        try {
            signature = signatureTest.signature("SECRET_KEY_PLACEHOLDER" + msg + "SECRET_KEY_PLACEHOLDER");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            encryptMsg = aesEncryptor.encrypt(msg, "SECRET_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createJSONObject returns null only on a JSONException, in which case no request goes
        // out.
        JSONObject jsonObject = createJSONObject();
        if (jsonObject != null) {
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject, new BossNetOperator.HttpResponseCallback() {

                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onSuccess(String jsonData) {
                    // The progress bar is hidden on any successful reply, before the response code
                    // is checked.
                    paging_base_progress_bar.setVisibility(View.GONE);
                    try {
                        bodyBean = new Gson().fromJson(jsonData, BodyBean.class);
                        // On "0000" the decrypted detail is stored and handed to the handler
                        // rather than parsed here. Any other code shows respMsg and closes the
                        // screen one second later.
                        if (bodyBean != null && bodyBean.getRespCode().equals("0000")) {
                            detailJson = aesDecryptor.decrypt(bodyBean.getContent(), "SECRET_KEY_PLACEHOLDER");
                            handler.sendEmptyMessage(1000);
                        } else {
                            Toast.makeText(DetailsActivity.this, bodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * Builds the applyMewTask envelope for auth_id and taskid in the same way as initdata. It uses
     * its own apply fields, so the detail fields are left untouched.
     */
    private void getapplytask() {
        applymsg = new JosnObjectUtils(DetailsActivity.this).ApplyTaskJSONObject(auth_id, taskid).toString();
        try {
            applysignature = signatureTest.signature("SECRET_KEY_PLACEHOLDER" + applymsg + "SECRET_KEY_PLACEHOLDER");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            applyencryptMsg = aesEncryptor.encrypt(applymsg, "SECRET_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JosnObjectUtils(DetailsActivity.this).createJSONObject("CLIENT_ID_PLACEHOLDER", "applyMewTask", "1.0", applyencryptMsg, applysignature);

        if (jsonObject != null) {
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject, new BossNetOperator.HttpResponseCallback() {


                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        // The progress bar shown in listen is hidden as soon as any reply arrives.
                        paging_base_progress_bar.setVisibility(View.GONE);
                        isbtn = false;
                        applybodyBean = new Gson().fromJson(jsonData, BodyBean.class);
                        if (applybodyBean != null && applybodyBean.getRespCode().equals("0000")) {
                            applystr = aesDecryptor.decrypt(applybodyBean.getContent(), "SECRET_KEY_PLACEHOLDER");

                            applyTaskBean = new Gson().fromJson(applystr, ApplyTaskBean.class);
                            // An accepted apply is acted on only when UserLogic holds a non-empty
                            // phone number. Otherwise the bind-phone toast is shown, even though
                            // the partner answered "0000".
                            if (UserLogic.getInstance(DetailsActivity.this).getPhoneNums() != null && !UserLogic.getInstance(DetailsActivity.this).getPhoneNums().equals("")) {
                                // A task_apply_id of 0 is treated as failure: the failure toast is
                                // shown and the user stays on this screen.
                                if (applyTaskBean.getTask_apply_id() == 0) {
                                    BossApplication.showToast("报告老板！任务申请失败，试试其他任务吧");
                                } else {

                                    // tiaozhuan opens ExecuteStepActivity and finishes this
                                    // screen. The five cached SP lists are then set to null, and
                                    // initdata(1) starts reloading the user's tasks from page 1 to
                                    // refill them.
                                    tiaozhuan();
                                    SpUtil.putList(DetailsActivity.this, "daiwancheng", null);
                                    SpUtil.putList(DetailsActivity.this, "shenhezhong", null);
                                    SpUtil.putList(DetailsActivity.this, "yitongguo", null);
                                    SpUtil.putList(DetailsActivity.this, "weitongguo", null);
                                    SpUtil.putList(DetailsActivity.this, "allist", null);
                                    initdata(1);
                                }
                            } else {
                                BossApplication.showToast("报告老板！介个任务需要绑定手机号呦");
                            }

                        } else {
                            // A response code other than "0000" shows respMsg and closes this
                            // screen one second later, as the detail request does.
                            Toast.makeText(DetailsActivity.this, applybodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    paging_base_progress_bar.setVisibility(View.GONE);
                    isbtn = false;
                }
            });

        }
    }

    /**
     * Passes the task id and the apply id from applyTaskBean to the execution step screen, then
     * finishes this one. applyTaskBean must already be set.
     */
    private void tiaozhuan() {
        Intent intent = new Intent(DetailsActivity.this, ExecuteStepActivity.class);
        intent.putExtra("task_id", taskid);
        intent.putExtra("task_apply_id", applyTaskBean.getTask_apply_id());
        startActivity(intent);
        finish();
    }

    /**
     * Inner message of the detail request, holding task_id and auth_id, both as strings. It
     * returns null on a JSONException.
     */
    private JSONObject qingqiuJSONObject() {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("task_id", taskid);
            object.put("auth_id", auth_id);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }


    /**
     * Outer envelope for getMewTaskDetail, built from encryptMsg and signature, so initdata fills
     * those first. It returns null on a JSONException.
     */
    private JSONObject createJSONObject() {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("clientId", "CLIENT_ID_PLACEHOLDER");
            object.put("name", "getMewTaskDetail");
            object.put("version", "1.0");
            object.put("content", encryptMsg);
            object.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }


    /**
     * @param page 第几页
     */
    private void initdata(final int page) {
        // listdemo collects only this page's tasks. Each successful page with at least one task is
        // added to queryUserBeanList and triggers a request for the next page.
        final List<QueryUserBean> listdemo = new ArrayList<>();
        // The query message carries auth_id and the page number. signature and encryptMsg
        // overwrite the shared fields that the detail request also uses.
        msg = new JosnObjectUtils(DetailsActivity.this).queryJSONObject(auth_id, page).toString();
        try {
            signature = signatureTest.signature("SECRET_KEY_PLACEHOLDER" + msg + "SECRET_KEY_PLACEHOLDER");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            encryptMsg = aesEncryptor.encrypt(msg, "SECRET_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject_querlieb = new JosnObjectUtils(DetailsActivity.this).createJSONObject("CLIENT_ID_PLACEHOLDER", "queryUserMewTask", "1.0", encryptMsg, signature);
        if (jsonObject_querlieb != null) {
            BossNetOperator.getInstance(this).miaorenwuqingqiu(DetailsActivity.this, jsonObject_querlieb, new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return null;
                }

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        bodyBean = new Gson().fromJson(jsonData, BodyBean.class);
                        if (bodyBean != null && bodyBean.getRespCode().equals("0000")) {
                            detailJson = aesDecryptor.decrypt(bodyBean.getContent(), "SECRET_KEY_PLACEHOLDER");
                            // The decrypted content must be valid JSON and is read as an array
                            // with one task object per element. If it is not valid JSON, nothing
                            // further happens and setdatanew is not called.
                            if (GsonUtils.isGoodJson(detailJson)) {
                                JSONArray accountArray = new JSONArray(detailJson);

                                if (accountArray != null && accountArray.length() > 0) {
                                    for (int j = 0; j < accountArray.length(); j++) {
                                        QueryUserBean queryUserBean = new QueryUserBean();
                                        JSONObject taskobj = accountArray.getJSONObject(j);
                                        if (taskobj != null) {
                                            // Each field is read with a strict getter, so a
                                            // missing or mistyped field throws. The catch below
                                            // then ends the paging for this run.
                                            queryUserBean.setTask_price(taskobj.getInt("task_price"));
                                            queryUserBean.setRemark(taskobj.getString("remark"));
                                            queryUserBean.setTask_title(taskobj.getString("task_title"));
                                            queryUserBean.setTask_id(taskobj.getInt("task_id"));
                                            queryUserBean.setTask_apply_id(taskobj.getInt("task_apply_id"));
                                            queryUserBean.setUser_task_status(taskobj.getInt("user_task_status"));
                                            queryUserBean.setTask_check_time(taskobj.getInt("task_check_time"));
                                            queryUserBean.setTask_submit_time(taskobj.getLong("task_submit_time"));
                                            queryUserBean.setUser_task_count_down(taskobj.getInt("user_task_count_down"));




                                            listdemo.add(queryUserBean);
                                        }
                                    }
                                }


                                // Paging stops at the first empty page. For example, if pages 1
                                // and 2 return 3 and 2 tasks and page 3 returns none,
                                // queryUserBeanList ends with 5 entries and setdatanew receives
                                // them once.
                                if (listdemo != null && listdemo.size() > 0) {
                                    queryUserBeanList.addAll(listdemo);
                                    initdata(page + 1);

                                } else {
                                    setdatanew(queryUserBeanList);
                                }

                            }
                        } else {
                            // A response code other than "0000" shows respMsg and also ends the
                            // paging, without calling setdatanew.
                            Toast.makeText(DetailsActivity.this, bodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {

                }

            });
        }
        queryUserBeanList.addAll(listdemo);
    }

    /**
     * Sorts tasks into the four lists by user_task_status and saves each list to SP right after it
     * grows, under daiwancheng, shenhezhong, yitongguo or weitongguo. Statuses other than 3, 4, 5
     * and 7 are skipped, and null or empty input does nothing.
     */
    public void setdatanew(final List<QueryUserBean> data) {

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                int type = data.get(i).getUser_task_status();
                switch (type) {
                    //待完成的任务
                    case 3:
                        daiwanlist.add(data.get(i));
                        SpUtil.putList(DetailsActivity.this, "daiwancheng", daiwanlist);
                        break;
                    //审核中的任务
                    case 4:
                        shenhezhonglist.add(data.get(i));
                        SpUtil.putList(DetailsActivity.this, "shenhezhong", shenhezhonglist);
                        break;
                    //以通过的任务
                    case 5:
                        yitongguolist.add(data.get(i));
                        SpUtil.putList(DetailsActivity.this, "yitongguo", yitongguolist);
                        break;
                    //未通过的
                    case 7:
                        weitongguolist.add(data.get(i));
                        SpUtil.putList(DetailsActivity.this, "weitongguo", weitongguolist);
                        break;
                }
            }
        }
    }


}
