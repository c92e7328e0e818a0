/*
 * Shows the user's master as one of two card layouts inside a single LinearLayout container, a VIP
 * card or a normal card, chosen by MasterInfoLogic.isVip. onCreate renders the locally cached
 * MasterInfo straight away, then asks the server and renders again when the callback delivers
 * fresh data, so the page can be drawn twice. Each card layout is inflated once, kept in a field
 * and refilled on every later render. Every render that has data also records a visit event,
 * tagged with the VIP level and with whether the page was opened from "home" or from anywhere
 * else.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.MasterInfoLogic;
import com.evvalio.unlock.boss.obj.MasterInfo;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;

/**
 * 我的师父
 * <p/>
 */
public class MasterActivity extends TopBaseActivity {
    /**
     * Container returned by setChildView; whichever card layout is inflated replaces the
     * container's children.
     */
    private LinearLayout linearLayout;
    /**
     * Inflated on the first VIP render and reused afterwards, so later renders only look up and
     * refill its child views.
     */
    private View vipMasterView;
    /**
     * Same lazy inflation as vipMasterView, for the normal card.
     */
    private View normalMasterView;
    /**
     * Taken from the "openType" extra. Only the exact value "home" is logged as "home"; null or
     * any other value is logged as "information".
     */
    private String openType;

    @Override
    public View setChildView(LayoutInflater inflater) {
        // Starts empty; showVipMasterView or showNormalMasterView adds the real content.
        linearLayout = new LinearLayout(this);
        return linearLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            openType = getIntent().getStringExtra("openType");
        }
        // The cached copy is shown first so the page is not blank while the server request runs.
        MasterInfo masterInfo = MasterInfoLogic.getInstance().getMasterInfoFromLocal();
        showMasterView(masterInfo);
        // The callback re-renders with the server result. showMasterView ignores null, so a null
        // result keeps whatever the cached copy drew.
        MasterInfoLogic.getInstance().getMasterUserFormServer(this, new MasterInfoLogic.Callback() {
            @Override
            public void onComplete(MasterInfo masterInfo) {
                showMasterView(masterInfo);
            }
        });
    }

    private void showMasterView(MasterInfo masterInfo) {
        // A null MasterInfo leaves the view untouched and logs no visit event.
        if (masterInfo != null) {
            if (MasterInfoLogic.getInstance().isVip(masterInfo)) {
                showVipMasterView(masterInfo);
                if (openType != null && openType.equals("home")) {
                    YmengLogUtils.mastercard_visit(this, "vip1", "home");
                } else {
                    YmengLogUtils.mastercard_visit(this, "vip1", "information");
                }
            } else {
                showNormalMasterView(masterInfo);
                if (openType != null && openType.equals("home")) {
                    YmengLogUtils.mastercard_visit(this, "vip0", "home");
                } else {
                    YmengLogUtils.mastercard_visit(this, "vip0", "information");
                }
            }
        }

    }

    private void showVipMasterView(final MasterInfo masterInfo) {
        if (vipMasterView == null) {
            vipMasterView = getLayoutInflater().inflate(R.layout.layout_vip_master, null);
            // Clearing first makes sure the VIP card is the container's only child.
            linearLayout.removeAllViews();
            linearLayout.addView(vipMasterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        }
        TextView text_name = (TextView) vipMasterView.findViewById(R.id.text_name);
        TextView text_code = (TextView) vipMasterView.findViewById(R.id.text_code);
        TextView text_history = (TextView) vipMasterView.findViewById(R.id.text_history);

        // Each size is given as a number for a 720-wide design and passed through get720WScale, so
        // the card keeps its proportions on other screen widths.
        text_code.getLayoutParams().width = BossApplication.get720WScale(181);
        text_code.getLayoutParams().height = BossApplication.get720WScale(103);
        text_history.getLayoutParams().width = BossApplication.get720WScale(181);
        text_history.getLayoutParams().height = BossApplication.get720WScale(103);

        FilletNetImageView image_icon = (FilletNetImageView) vipMasterView.findViewById(R.id.image_icon);
        image_icon.getLayoutParams().width = BossApplication.get720WScale(160);
        image_icon.getLayoutParams().height = BossApplication.get720WScale(160);
        image_icon.setDefaultImageResId(R.mipmap.icon_man);
        // The radius is half of the 160 side set just above.
        image_icon.setRectAdius(BossApplication.get720WScale(80));

        ImageView image_icon_bg = (ImageView) vipMasterView.findViewById(R.id.image_icon_bg);
        image_icon_bg.getLayoutParams().width = BossApplication.get720WScale(160);
        image_icon_bg.getLayoutParams().height = BossApplication.get720WScale(160);

        ImageView image_vip_master_0 = (ImageView) vipMasterView.findViewById(R.id.image_vip_master_0);
        RelativeLayout.LayoutParams image_vip_master_0_ls = (RelativeLayout.LayoutParams) image_vip_master_0
                .getLayoutParams();
        image_vip_master_0_ls.width = BossApplication.get720WScale(260);
        image_vip_master_0_ls.height = BossApplication.get720WScale(89);
        image_vip_master_0_ls.topMargin = BossApplication.get720WScale(149);

        // Text sizes also go through the app's scale helper rather than fixed values.
        text_name.setTextSize(BossApplication.getScaleTextSize(42));
        text_code.setTextSize(BossApplication.getScaleTextSize(35));
        text_history.setTextSize(BossApplication.getScaleTextSize(35));
        final User masterUser = masterInfo.getBaseInfo();
        // The nickname wins. With no nickname the name becomes "老板-" plus the login name, and with
        // neither the layout's default text stays.
        if (!TextUtils.isEmpty(masterUser.getNickname())) {
            text_name.setText(masterUser.getNickname());
        } else if (!TextUtils.isEmpty(masterUser.getLoginName())) {
            text_name.setText("老板-" + masterUser.getLoginName());
        }

        if (!TextUtils.isEmpty(masterUser.getLoginName())) {
            // The login name is inserted into the text_code string resource, and only when it is
            // non-empty.
            text_code.setText(getString(R.string.text_code, masterUser.getLoginName()));
        }

        text_history.setText(getString(R.string.text_history, AvailLogic.formatYuanAvailThree(masterInfo.getHistory())));
        image_icon.setImageUrl(masterUser.getIconUrl(), NetImageOperator.getInstance(getApplicationContext())
                .getImageLoader());

        // The button is looked up on the activity's content view, not on vipMasterView. A new
        // listener replaces the old one on each render.
        findViewById(R.id.btn_call_master).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when nothing can handle the chat URI; the catch turns that
                // into a toast asking the user to install QQ.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + masterUser.getQq();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    BossApplication.showToast("请安装最新版QQ", Toast.LENGTH_SHORT);
                }
                //友盟log
                YmengLogUtils.vipmaster_chat_click(MasterActivity.this, "click");
            }
        });
    }

    private void showNormalMasterView(MasterInfo masterInfo) {
        // Inflated once, like the VIP card; the container is cleared before it is added.
        if (normalMasterView == null) {
            normalMasterView = getLayoutInflater().inflate(R.layout.layout_normal_master, null);
            linearLayout.removeAllViews();
            linearLayout.addView(normalMasterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        }

        FilletNetImageView image_icon = (FilletNetImageView) normalMasterView.findViewById(R.id.image_icon);
        image_icon.getLayoutParams().width = BossApplication.get720WScale(150);
        image_icon.getLayoutParams().height = BossApplication.get720WScale(150);
        image_icon.setDefaultImageResId(R.mipmap.icon_man);
        // Half of the 150 side set just above, matching the VIP card's 80 for 160.
        image_icon.setRectAdius(BossApplication.get720WScale(75));

        RelativeLayout layout_code = (RelativeLayout) normalMasterView.findViewById(R.id.layout_code);
        RelativeLayout layout_history = (RelativeLayout) normalMasterView.findViewById(R.id.layout_history);
        layout_code.getLayoutParams().height = BossApplication.get720WScale(127);
        layout_history.getLayoutParams().height = BossApplication.get720WScale(127);
        // Only the left and right padding is scaled; top and bottom stay at 0.
        layout_code.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(60), 0);
        layout_history.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(60), 0);
        TextView text_name = (TextView) normalMasterView.findViewById(R.id.text_name);
        TextView text_code_label = (TextView) normalMasterView.findViewById(R.id.text_code_label);
        TextView text_history_label = (TextView) normalMasterView.findViewById(R.id.text_history_label);
        TextView text_code_value = (TextView) normalMasterView.findViewById(R.id.text_code_value);
        TextView text_history_value = (TextView) normalMasterView.findViewById(R.id.text_history_value);

        setTextSize35(text_name);
        setTextSize35(text_code_label);
        setTextSize35(text_history_label);
        setTextSize35(text_code_value);
        setTextSize35(text_history_value);

        User masterUser = masterInfo.getBaseInfo();
        // Unlike the VIP card, this card checks for a missing base user and then leaves every text
        // at its layout default.
        if (masterUser != null) {
            // Concatenating "" turns a null icon URL into the text "null" instead of passing null
            // to the image view.
            image_icon.setImageUrl(masterUser.getIconUrl() + "", NetImageOperator.getInstance(getApplicationContext())
                    .getImageLoader());

            if (!TextUtils.isEmpty(masterUser.getNickname())) {
                text_name.setText(masterUser.getNickname());
            } else if (!TextUtils.isEmpty(masterUser.getLoginName())) {
                text_name.setText("老板-" + masterUser.getLoginName());
            }

            if (!TextUtils.isEmpty(masterUser.getLoginName())) {
                text_code_value.setText(masterUser.getLoginName());
            }

            // The history amount uses the same formatter as the VIP card, but without the
            // string-resource wrapper.
            text_history_value.setText(AvailLogic.formatYuanAvailThree(masterInfo.getHistory()));
        }
    }

    /**
     * Applies the scaled size 35, the same as the vip view's code and history text.
     */
    private void setTextSize35(TextView textView) {
        textView.setTextSize(BossApplication.getScaleTextSize(35));
    }

    @Override
    public String setTitle() {
        return "我的师父";
    }
}
