/*
 * Links a QQ account to the user's profile in two steps, driven by the commit button's label. In
 * the first step the typed number must be all digits; then the Tencent SDK logs in and fetches the
 * QQ profile. The profile's nickname, avatar, city and gender are parsed into fields, and the
 * handler switches the screen to a confirmation state. In the second step those fields go to
 * UserLogic when the screen was opened with the replace extra, otherwise to NovicePageLogic, and
 * the activity closes on success. onCreate sets the title and the replace flag before calling
 * super.onCreate, and creates mTencent only after it.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import org.json.JSONException;
import org.json.JSONObject;

public class BindQQActivity extends TopBaseActivity {
    private final static String SCOPE = "all";
    /**
     * Scaled in initChildView from base sizes 30 and 35 through getScaleTextSize.
     */
    public int normalTextSize, buttonTextSize;
    private String title;
    private View childView;
    private FilletNetImageView bind_qq_icon;
    private TextView bind_qq_title, bind_qq_left;
    private RelativeLayout bind_qq_rl;
    private EditText bind_qq_edt;
    private Button bind_qq_commit;
    private Tencent mTencent;
    private IUiListener listener;
    private PhoneUtils phoneUtils;
    private String type;
    /**
     * Set in onCreate when the openType extra equals "isReplace"; it decides which logic class
     * receives the second-step binding.
     */
    private boolean isReplaceQQ = false;
    /**
     * qq holds the typed number; the other values are filled by getInfoFromJson, and gender is 1
     * or 0 as mapped there.
     */
    private String qqNickName,qq,icon,city;int gender;
    @Override
    public View setChildView(LayoutInflater inflater) {
        childView = inflater.inflate(R.layout.activity_bind_qq_layout,null);
        initChildView();
        // Runs after initChildView, so the nickname starts as the locally stored one until a
        // fetched profile overwrites it.
        qqNickName = UserLogic.getInstance(this).getUserFromLocal().getQqNickname();
        return childView;
    }

    private void initChildView() {
        phoneUtils = this.getPhoneUtils();
        normalTextSize = phoneUtils.getScaleTextSize(30);
        buttonTextSize = phoneUtils.getScaleTextSize(35);
        bind_qq_title = (TextView) childView.findViewById(R.id.bind_qq_title);
        bind_qq_icon = (FilletNetImageView) childView.findViewById(R.id.bind_qq_icon);
        bind_qq_rl = (RelativeLayout) childView.findViewById(R.id.bind_qq_rl);
        bind_qq_left = (TextView) childView.findViewById(R.id.bind_qq_left);
        bind_qq_edt = (EditText) childView.findViewById(R.id.bind_qq_edt);
        bind_qq_commit = (Button) childView.findViewById(R.id.bind_qq_commit);
        // Sizes are given in units of a 720-wide design and scaled to the screen by get720WScale,
        // so the avatar is 200 by 200 design units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(phoneUtils.get720WScale(200),phoneUtils.get720WScale(200));
        params.gravity =  Gravity.CENTER_HORIZONTAL;
        params.setMargins(phoneUtils.get720WScale(15),phoneUtils.get720WScale(15),phoneUtils.get720WScale(15),phoneUtils.get720WScale(15));
        bind_qq_icon.setLayoutParams(params);
        // A radius of 75 on a 200-unit square rounds the corners without making a full circle.
        bind_qq_icon.setRectAdius(phoneUtils.get720WScale(75));
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(400),phoneUtils.get720WScale(80));
        rParams.setMargins(0,phoneUtils.get720WScale(25),phoneUtils.get720WScale(70),phoneUtils.get720WScale(25));
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bind_qq_edt.setLayoutParams(rParams);
        bind_qq_edt.setTextSize(normalTextSize);
        bind_qq_title.setTextSize(normalTextSize);
        bind_qq_left.setTextSize(normalTextSize);
        bind_qq_commit.setTextSize(buttonTextSize);
        // The avatar stays hidden until updateView has a profile image to show.
        bind_qq_icon.setVisibility(View.GONE);
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(phoneUtils.get720WScale(581),phoneUtils.get720WScale(94));
        btParams.gravity =  Gravity.CENTER_HORIZONTAL;
        btParams.topMargin = this.getPhoneUtils().get720WScale(20);
        btParams.bottomMargin = this.getPhoneUtils().get720WScale(20);
        bind_qq_commit.setLayoutParams(btParams);
        // The label doubles as the step state. onClick compares against this text and updateView
        // replaces it, so changing one string without the other breaks the flow.
        bind_qq_commit.setText("去绑定");
        bind_qq_commit.setBackgroundResource(R.drawable.item_botton_bg_selector);
        bind_qq_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bind_qq_commit.getText().toString().equals("去绑定")){
                    qq =  bind_qq_edt.getText().toString();
                    // The pattern needs one or more digits and nothing else. "12345" passes, while
                    // "12 345" or an empty field shows the error toast. The number is only stored
                    // here for the second step; the QQ login does not use it.
                    if (qq != null && qq.matches("[0-9]+")) {
                        doLogin();
                    }else {
                        BossApplication.showToast("请输入正确的QQ号");
                    }
                }else {
                    if(isReplaceQQ){
                        // Copies the fetched profile onto the locally stored user before sending
                        // it.
                        final User user = UserLogic.getInstance(BindQQActivity.this).getUserFromLocal();
                        user.setIconUrl(icon);
                        user.setGender(gender);
                        user.setQqNickname(qqNickName);
                        user.setQq(qq);
                        user.setQqCity(city);
                        UserLogic.getInstance(BindQQActivity.this).modifyUserToNet(user, new UserLogic.Callback() {
                            @Override
                            public void onSuccess(User user) {
                                // On success the loading dialog is dismissed before the activity
                                // is closed.
                                UserLogic.getInstance(BindQQActivity.this).updateNickNameSuc(user);
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                ActivityUtils.finishActivity(BindQQActivity.this);
                            }

                            @Override
                            public void onFailure(String messages) {
                                // A failure body equal to this exact JSON string closes the screen
                                // after the toast. Any other failure keeps the confirmation state,
                                // so pressing the button again resends the same profile.
                                if(messages != null && messages.equals("{\"result\":\"118\"}")) {
                                    BossApplication.showToast( "该QQ号已被绑定，请更换其他QQ号");
                                    finish();
                                } else {
                                    BossApplication.showToast("绑定失败，请重试！");
                                }
                            }
                        },true);
                    }else {
                        // Records the values being bound before they are committed.
                        LogUtils.getInstance(BindQQActivity.this).printf("log_file_login","bindqq","绑定qq",LogType.INFO,"qq：" + qq + " ; icon : " + icon + " ; city : " + city + " ; gender : " + gender + " ; nickname : " + qqNickName);
                        NovicePageLogic.getInstance(BindQQActivity.this).commitBindQQ(BindQQActivity.this,qq,icon,city,gender,qqNickName,new NovicePageLogic.CallBack() {
                            @Override
                            public void onSuccess(int s) {
                                BossApplication.showToast("绑定成功");
                                ActivityUtils.finishActivity(BindQQActivity.this);
                            }

                            @Override
                            public void onFailed(String s) {
                                // The same failure body check as in the replace path, with the
                                // same close-or-retry outcome.
                                if(s != null && s.equals("{\"result\":\"118\"}")) {
                                    BossApplication.showToast( "该QQ号已被绑定，请更换其他QQ号");
                                      finish();
                                } else {
                                    BossApplication.showToast("绑定失败，请重试！");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void doLogin() {
        mTencent.logout(this);
        // The listener is kept in a field so onActivityResult can pass the login result back to
        // it. Errors and cancels do nothing, leaving the screen at its first step.
        if (!mTencent.isReady()) {
            listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    getQQUserInfo();
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };
            //all表示获取所有权限
            mTencent.login(this, SCOPE, listener);
        } else {
            getQQUserInfo();
        }
    }

    private void getQQUserInfo() {
        AnyscHttpLoadingShow.showLoadingDialog(this,"正在获取QQ信息，请稍等！");
        // Builds the profile request from the token held by mTencent after login.
        UserInfo info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The views are updated through the handler rather than here. The handler was
                // created on the thread that built the activity, which keeps updateView() on that
                // thread. A profile that cannot be read leaves the screen at its first step.
                if (getInfoFromJson(o.toString())) {
                    handler.sendEmptyMessage(0);
                }
                // Dismissed whether or not the profile could be parsed.
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }

            @Override
            public void onError(UiError uiError) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }

            @Override
            public void onCancel() {
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }
        });
    }
    /**
     * Fields are assigned one after another. If a key is missing, the values already read are
     * kept, the rest keep their earlier values, and false is returned so that the profile is not
     * offered for binding.
     */
    private boolean getInfoFromJson(String s){
        try {
            JSONObject object = new JSONObject(s);
            icon = object.getString("figureurl_qq_2");
            qqNickName = object.getString("nickname");
            city = object.getString("city");
            String genderString =object.getString("gender");
            // Only this exact string gives 1; any other value, including an empty one, gives 0.
            if(genderString != null && genderString.equals("男")){
                gender = 1;
            }else{
                gender = 0;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login data is forwarded to the listener stored by doLogin only when the result code
        // matches and an intent came back.
        if (requestCode == 10100) {
            if (resultCode == 10101 && mTencent != null && data != null) {
                mTencent.handleLoginData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, as sent from getQQUserInfo after a successful parse.
            switch (msg.what){
                case 0:
                    updateView();
                    break;
            }
        }
    };

    private void updateView() {
        bind_qq_title.setText(qqNickName);
        bind_qq_commit.setText("确定绑定");
        // Freezes the field so the number stored before login stays the one that is bound.
        bind_qq_edt.setEnabled(false);
        bind_qq_icon.setImageUrl(icon, NetImageOperator.getInstance(this).getImageLoader());
        bind_qq_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public String setTitle() {
        // Filled in onCreate before super.onCreate, either from the replace text or from a string
        // resource.
        return title;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra, type stays null and the screen runs as a first-time binding.
        if(getIntent().hasExtra("openType")){
            type =  getIntent().getStringExtra("openType");
        }
        if(type != null && type.equals("isReplace")){
            title = "更换绑定QQ号";
            this.isReplaceQQ = true;
        }else{
            title = getResources().getString(R.string.novice_bind_qq);
        }
        super.onCreate(savedInstanceState);
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

}
