/*
 * Builds the "mine" settings screen as a column of expanded item rows with a switch-account button
 * added in code. The rows are created in initData, after initPhoneNUM has read whether a phone
 * number is bound, so the third row can show the formatted number or a not-bound label. A click on
 * a row arrives as a position in OnChildItemClickListener, which opens the matching screen. Rows
 * 1, 4 and 5 are refused with a toast when no local user was loaded in onCreate. updateBindPhone
 * rereads the phone state and rewrites the right text of the phone row in place.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseFragment;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.activities.AboutActivity;
import com.evvalio.unlock.boss.client.ui.activities.ExchangeRecordActivity;
import com.evvalio.unlock.boss.client.ui.activities.IncomeDetailsActivity;
import com.evvalio.unlock.boss.client.ui.activities.LockerSettingActivity;
import com.evvalio.unlock.boss.client.ui.activities.MyGradeActivity;
import com.evvalio.unlock.boss.client.ui.activities.PersonalDataActivity;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.obvelia.phone.register.PhoneNumsLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends ExpandedItemBaseFragment implements ExpandedItemLayout.childItemClickListen {

    /**
     * List order defines the positions used in OnChildItemClickListener and updateBindPhone, so
     * inserting or moving a row means updating both.
     */
    private List<ExpandedItem> items;
    private ExpandedItemLayout itemLayout;
    /**
     * Read from local storage once in onCreate and not refreshed afterwards. A null value blocks
     * rows 1, 4 and 5.
     */
    private User mUser;

    private boolean isBindPhone;//判断是否已经绑定
    private String phoneNum;//手机号码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a visit event with the tag "local" each time the fragment is created.
        YmengLogUtils.visit_client(getActivity(),"local");
        mUser = UserLogic.getInstance(getActivity()).getUserFromLocal();
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.mine);
    }

    @Override
    protected void  bindListen(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;
        //设置底部 切换账户
        Button switch_account = new Button(getActivity());
        switch_account.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
        switch_account.setTextColor(getResources().getColor(R.color.white));
        switch_account.setText(getString(R.string.switch_account));
        switch_account.setBackgroundResource(R.drawable.item_botton_bg_selector);
        switch_account.setGravity(Gravity.CENTER);
        switch_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PhoneNumsLoginActivity.class);
                // The stored phone number is passed as the "phonenum" extra to the login screen.
                intent.putExtra("phonenum", UserLogic.getInstance(getActivity()).getPhoneNums());
                ActivityUtils.startActivity(getActivity(), intent);
            }
        });

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnParams.topMargin = getPhoneUtils().get720WScale(20);
        btnParams.bottomMargin = getPhoneUtils().get720WScale(20);

        itemLayout.addView(switch_account,btnParams);

        // Row clicks are delivered to OnChildItemClickListener on this fragment.
        itemLayout.setItemClickListen(this);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // Must run before the list is built, because the phone row's right text is taken from
        // phoneNum.
        initPhoneNUM();

        items = new ArrayList<ExpandedItem>();
        items.add(new ExpandedItem(getString(R.string.locker_setting),
                20, 200, 1));
        items.add(new ExpandedItem(getString(R.string.personal_data),
                20, 100, 1));
        // Row index 2 is the phone row, with phoneNum as its right text.
        items.add(new ExpandedItem(getString(R.string.phonenumber),
                100,1, phoneNum));
        items.add(new ExpandedItem(getString(R.string.mygrade),
                100, 1));
        items.add(new ExpandedItem(getString(R.string.income_details),
                100, 1));
        items.add(new ExpandedItem(getString(R.string.exchange_record),
                200, 1));
        items.add(new ExpandedItem(getString(R.string.frequently_ask_question),
                20, 100, 1));
        items.add(new ExpandedItem(getString(R.string.umeng_fb),
                100, 1));
        items.add(new ExpandedItem(getString(R.string.about),
                200, 1));
        return items;
    }

    //初始化手机号码数据
    private void initPhoneNUM() {
        try {
            // Any exception is swallowed, and the fields keep their earlier values, which are
            // false and null on the first call.
            isBindPhone = UserLogic.getInstance(getActivity()).isBindPhoneNums();

            if (isBindPhone) {
                phoneNum = StringUtils.formatPhoneNum(UserLogic.getInstance(getActivity()).getPhoneNums());
            } else {
                phoneNum = getString(R.string.no_bind);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Can be called before bindListen has run. In that case only the fields are updated, because
     * itemLayout is still null.
     */
    public void updateBindPhone() {
        initPhoneNUM();
        if (itemLayout!=null){
            // Index 2 is the phone row in the list built by initData.
            itemLayout.updateItemRight(2,0,0,phoneNum);
        }
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        // The row height is 110 design units.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getPhoneUtils().get720WScale(110));
        itemLayout.setLayoutParams(layoutParams);
        // Sets title and right text to size 33 on each row.
        itemLayout.setTitleTextSize(33);
        itemLayout.setRightTextSize(33);
        itemLayout.setRightTextColor(getResources().getColor(R.color.black_grey));
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Cases 0 to 8 follow the order of the items list built in initData.
        switch (postion) {
            case 0://锁屏
                ActivityUtils.startActivity(getActivity(),LockerSettingActivity.class);
                break;
            case 1://个人信息
                // Without a locally loaded user, this row shows a toast instead of opening the
                // screen, and the same check applies to rows 4 and 5.
                if (mUser == null){
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                }else{
                    ActivityUtils.startActivity(getActivity(),PersonalDataActivity.class);
                }
                break;
            case 2://手机号码
                bindPhone();
                break;
            case 3://我的成就
                ActivityUtils.startActivity(getActivity(), MyGradeActivity.class);
                break;
            case 4://收益详情
                if (mUser == null){
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                }else{
                    ActivityUtils.startActivity(getActivity(),IncomeDetailsActivity.class);
                }

                break;
            case 5://兑换记录
                if (mUser == null){
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                }else{
                    ActivityUtils.startActivity(getActivity(),ExchangeRecordActivity.class);
                }

                break;
            case 6://常见问题
                // Opens a bundled asset page under the question row's title.
                ShowWebBaseActivity.startShowWeb(getActivity(), getString(R.string.frequently_ask_question), "file:///android_asset/frequently_ask_question.html", null);
                break;
            case 7://意见反馈
                ActivityUtils.openFeedBack(getActivity());
                break;
            case 8://关于
                ActivityUtils.startActivity(getActivity(),AboutActivity.class);
                break;
        }

    }

    //绑定电话
    private void bindPhone() {
        // A bound number opens the bind screen in "replace_pn" mode with the current number.
        // Otherwise the bind screen opens with no extras.
        if (isBindPhone) {
            Intent intent = new Intent(getActivity(), PhoneNumsBindActivity.class);
            intent.putExtra("phonenum", UserLogic.getInstance(getActivity()).getPhoneNums());
            intent.putExtra("open_type", "replace_pn");
            ActivityUtils.startActivity(getActivity(), intent);
        } else {
            ActivityUtils.startActivity(getActivity(), PhoneNumsBindActivity.class);
        }
    }

}
