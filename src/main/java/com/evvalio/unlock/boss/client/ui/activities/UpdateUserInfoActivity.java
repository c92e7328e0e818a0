/*
 * Edits the user's nickname. When the "openType" extra is "bindQQ", it instead shows the bound QQ
 * number with a button that leads to rebinding. onCreate picks the mode and title, loads the user
 * from local storage, and builds the text field in code through setEditName. In nickname mode,
 * commit changes the local user object first and sends it with UserLogic, then puts the old
 * nickname back if the request fails.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

public class UpdateUserInfoActivity extends TopBaseActivity{
    private EditText edit_name;
    private Button btn_submit;
    private String nickName;
    private User user;
    private LinearLayout layout_center;
    private String type;
    private String title;
    /**
     * Controls both the title and the button behaviour; it stays false when the extra is absent or
     * holds anything other than "bindQQ".
     */
    private boolean isBindQQ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(getIntent().hasExtra("openType")){
            type = getIntent().getStringExtra("openType");
        }
        // Mode and title are fixed before super.onCreate; setTitle just returns title, so any read
        // of it from that call onward already sees the chosen value.
        if(type!=null && type.equals("bindQQ")){//触发绑定QQ
            title = "更换绑定QQ号";
            isBindQQ = true;
        }else{
            title = getString(R.string.nickname);
        }
        super.onCreate(savedInstanceState);
        // These views belong to the layout inflated in setChildView, so they are looked up only
        // after super.onCreate.
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        user= UserLogic.getInstance(this).getUserFromLocal();
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                getPhoneUtils().get720WScale(580), getPhoneUtils().get720WScale(94));
        buttonParams.setMargins(0, getPhoneUtils().get720WScale(20), 0, getPhoneUtils().get720WScale(20));
        btn_submit.setLayoutParams(buttonParams);
        if(isBindQQ){
            // The field is filled with the QQ number in rebind mode and with the nickname
            // otherwise; the QQ text is only shown and is never submitted.
            setEditName(user.getQq());
            btn_submit.setText("更换绑定");
        }else {
            setEditName(user.getNickname());
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In rebind mode the field's text is ignored: this screen closes and
                // BindQQActivity opens with openType "isReplace".
                if(isBindQQ){
                    ActivityUtils.finishActivity(UpdateUserInfoActivity.this);
                    Intent intentUp = new Intent(UpdateUserInfoActivity.this, BindQQActivity.class);
                    intentUp.putExtra("openType","isReplace");
                    ActivityUtils.startActivity(UpdateUserInfoActivity.this, intentUp);
                }else{
                    commit();
                }
            }
        });

    }
    private void commit(){
        nickName = edit_name.getText().toString();
        if(nickName!=null){
            // Blank input only shows a toast, and nothing is sent.
            if(!nickName.equals("") && nickName.length()>0){
                AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.commit_hint));
                final String oldNickName = user.getNickname();
                // The new nickname is set on the user object before the request so that the object
                // can be sent; onFailure restores oldNickName, so a failed request leaves the
                // object as it was.
                user.setNickname(nickName);
                UserLogic.getInstance(this).modifyUserToNet(user, new UserLogic.Callback() {
                    @Override
                    public void onSuccess(User respUser) {
                        UserLogic.getInstance(UpdateUserInfoActivity.this).updateNickNameSuc(respUser);
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        ActivityUtils.finishActivity(UpdateUserInfoActivity.this);
                    }

                    @Override
                    public void onFailure(String string) {
                        user.setNickname(oldNickName);
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        BossApplication.showToast("修改失败");
                    }
                }, false);
            }else{
                BossApplication.showToast("修改内容不可以为空");
            }
        }

    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_update_user_info,null);
    }
    @Override
    public String setTitle() {
        return title;
    }

    /**
     * Creates a new EditText and adds it to layout_center on every call; onCreate calls it once,
     * and each further call would add another field. Input is capped at 16 characters, and the
     * cursor starts at the end of the text.
     */
    private void setEditName(String txt){
        edit_name = new EditText(this);
        edit_name.setText(txt);
        edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        edit_name.setSelection(edit_name.getText().length());
        edit_name.setTextColor(getResources().getColor(R.color.black_grey));
        edit_name.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
        edit_name.setPadding(getPhoneUtils().get720WScale(70), 0, getPhoneUtils().get720WScale(70), 0);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(110));
        editParams.topMargin = getPhoneUtils().get720WScale(20);
        layout_center.addView(edit_name,editParams);
    }
}
