/*
 * Shows the order form for redeeming a goods item and submits it once through OrderLogic.
 * initExpandedItem reads the Goods passed in the launching intent, initData shows it as a single
 * expanded row with its price as a negative amount, and bindListen inflates the account/check/name
 * form into the item layout and wires the submit button. The commit callback only sets a flag and
 * posts a message, and handleMessage does the screen changes: on success it reports the order and
 * opens the confirmation screen; on a "502" failure it lowers the stored balance and opens the
 * same screen. The isCommit flag blocks a second submit while one is pending.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends ExpandedItemBaseActivity {

    public static final String WITHDRAW_GOODS = "withdraw_goods";
    private View rootView;
    private TextView hint1, hint2, hint3, account_tv, check_tv, name_tv;
    private EditText account_edt, check_edt, name_edt;
    private Button commit;

    private int hintTextSize, tvTextSize;

    private Goods goods;

    /**
     * Created once per activity instance, so every submit from this screen sends the same value.
     */
    private String check = StringUtils.getUUID();

    /**
     * Set on the first tap and cleared in both callbacks, so a tap while a request is pending only
     * shows the toast.
     */
    private boolean isCommit = false;

    private static final int SUCCESS = 1;
    private static final int FAILED = 2;

    /**
     * Created with no looper argument, this handler is bound to the thread that builds the
     * activity, so results posted from the callbacks are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS: {
                    // msg.obj carries the string from onSuccess, so SUCCESS must only be sent with
                    // a non-null obj.
                    new OrderLogic(WithdrawActivity.this).commitOrderSuc(msg.obj.toString());
                    Intent intent = new Intent(WithdrawActivity.this, OrderCommitSucActivity.class);
                    intent.putExtra("imageUrl",goods.getIconUrl());
                    intent.putExtra("price",goods.getPrice());
                    ActivityUtils.startActivity(WithdrawActivity.this,intent);
                    ActivityUtils.finishActivity(WithdrawActivity.this);
                    break;
                }
                case FAILED:{
                    // The price is taken off the stored balance here; for example, a balance of
                    // 1000 and a price of 300 leaves 700.
                    AvailLogic.getInstance().updateNewAvail( AvailLogic.getInstance().getIntNewAvail() - goods.getPrice());
                    Intent intent = new Intent(WithdrawActivity.this, OrderCommitSucActivity.class);
                    intent.putExtra("imageUrl",goods.getIconUrl());
                    intent.putExtra("price",goods.getPrice());
                    ActivityUtils.startActivity(WithdrawActivity.this,intent);
                    ActivityUtils.finishActivity(WithdrawActivity.this);
                    break;
                }
            }
        }
    };

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        // The form view is inflated with no parent, and initRootView must run before the listener
        // is set, since it assigns commit.
        rootView = getLayoutInflater().inflate(R.layout.activity_withdraw_layout, null);
        initRootView();
        itemLayout.addView(rootView);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCommit) {
                    isCommit = true;
                    // The price and id sent come from goods, so initExpandedItem must have run
                    // before a tap.
                    new OrderLogic(WithdrawActivity.this).commitOrder(account_edt.getText().toString(),
                            check_edt.getText().toString(), name_edt.getText().toString(), goods.getPrice(), goods.getId(), check,
                            new OrderLogic.CallBack() {
                                @Override
                                public void onSuccess(String str) {
                                    isCommit = false;
                                    Message message = new Message();
                                    message.obj = str;
                                    message.what = SUCCESS;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFail(String str) {
                                    isCommit = false;
                                    // A "checkError" failure keeps the screen open with isCommit
                                    // cleared so the user can correct the input and submit again;
                                    // any other failure closes it.
                                    if (TextUtils.isEmpty(str) || !str.equals("checkError")){
                                        // Only "502" goes through the FAILED path; an empty or
                                        // other failure string just closes the screen.
                                        if(str !=null && str.equals("502")){
                                            handler.sendEmptyMessage(FAILED);
                                        }
                                        isCommit = false;
                                        ActivityUtils.finishActivity(WithdrawActivity.this);
                                    }
                                }
                            });
                } else {
                    BossApplication.showToast("老板您的订单已经提交啦，请不要重复提交哦~");
                }
            }
        });
    }

    private void initRootView() {
        // Sizes are passed through get720WScale and then px2sp before being used as text sizes.
        hintTextSize = getPhoneUtils().px2sp(getPhoneUtils().get720WScale(25));
        tvTextSize = getPhoneUtils().px2sp(getPhoneUtils().get720WScale(33));
        hint1 = (TextView) rootView.findViewById(R.id.withdraw_activity_hint1);
        hint2 = (TextView) rootView.findViewById(R.id.withdraw_activity_hint2);
        hint3 = (TextView) rootView.findViewById(R.id.withdraw_activity_hint3);
        account_tv = (TextView) rootView.findViewById(R.id.account_tv);
        check_tv = (TextView) rootView.findViewById(R.id.check_tv);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        account_edt = (EditText) rootView.findViewById(R.id.account_edt);
        check_edt = (EditText) rootView.findViewById(R.id.check_edt);
        name_edt = (EditText) rootView.findViewById(R.id.name_edt);
        commit = (Button) rootView.findViewById(R.id.withdraw_commit);

        hint1.setTextSize(hintTextSize);
        hint2.setTextSize(hintTextSize);
        hint3.setTextSize(hintTextSize);
        hint1.setText(getHintString());
        hint1.setPadding(0, getPhoneUtils().get720WScale(30), 0, 0);
        hint2.setPadding(0, getPhoneUtils().get720WScale(20), 0, getPhoneUtils().get720WScale(30));
        account_tv.setTextSize(tvTextSize);
        check_tv.setTextSize(tvTextSize);
        name_tv.setTextSize(tvTextSize);
        account_tv.setPadding(getPhoneUtils().get720WScale(70), 0, 0, 0);
        check_tv.setPadding(getPhoneUtils().get720WScale(70), 0, 0, 0);
        name_tv.setPadding(getPhoneUtils().get720WScale(70), 0, 0, 0);

        // One LayoutParams object is shared by all three fields, so changing it later affects each
        // of them.
        RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(400), getPhoneUtils()
                .get720WScale(60));
        edtParams.setMargins(0, getPhoneUtils().get720WScale(25), getPhoneUtils().get720WScale(70), getPhoneUtils().get720WScale(25));
        edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        account_edt.setLayoutParams(edtParams);
        check_edt.setLayoutParams(edtParams);
        name_edt.setLayoutParams(edtParams);

        account_edt.setHintTextColor(getResources().getColor(R.color.light_grey));
        check_edt.setHintTextColor(getResources().getColor(R.color.light_grey));
        name_edt.setHintTextColor(getResources().getColor(R.color.light_grey));
        commit.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));

        account_edt.setHint(getEdtHintString(getString(R.string.withdraw_edt_hint1),getPhoneUtils().getScaleTextSize(25)));
        check_edt.setHint(getEdtHintString(getString(R.string.withdraw_edt_hint1),getPhoneUtils().getScaleTextSize(25)));
        name_edt.setHint(getEdtHintString(getString(R.string.withdraw_edt_hint2),getPhoneUtils().getScaleTextSize(25)));

        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        btParams.setMargins(0, getPhoneUtils().get720WScale(25), 0, getPhoneUtils().get720WScale(30));
        btParams.gravity = Gravity.CENTER_HORIZONTAL;
        commit.setLayoutParams(btParams);
    }

    private String getHintString(){
        return getString(R.string.withdraw_activity_hint1_end);
    }

    @Override
    protected List<ExpandedItem> initData() {
        List<ExpandedItem> itemList = new ArrayList<ExpandedItem>();
        // The right-hand text is the formatted price with a leading minus; for example, a price
        // shown as 1.000 becomes "-1.000".
        itemList.add(new ExpandedItem(20, goods.getName(), goods.getIconUrl(),
                201, 1, "-"+ AvailLogic.formatYuanAvailThree(goods.getPrice()), true));
        return itemList;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        itemLayout.setRightTextColor(getResources().getColor(R.color.orange_normal));
        // goods is used by initData, bindListen and the handler, so this read must happen before
        // any of them.
        goods = (Goods) getIntent().getSerializableExtra(WITHDRAW_GOODS);
    }

    @Override
    public String setTitle() {
        return getString(R.string.withdraw);
    }

    /**
     * Wraps the hint so the whole text is drawn at the given size, independent of the field's own
     * text size.
     */
    public SpannedString getEdtHintString(String str,int size) {
        SpannableString ss = new SpannableString(str);
        // The true flag makes size a dp value rather than pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(ss);
    }
}
