/*
 * A profile header panel. initView inflates item_mypage into this LinearLayout, finds its child
 * views and wires the top section's click, and initSizes then scales their sizes and text sizes.
 * Setters such as setNickname, setIcon, setMycoinsAvail and setmyRank then fill in the avatar and
 * text. A tap on the top section is forwarded to the ActionbarClickedListener.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.views.RiseNumberTextView;

public class MypageLayout extends LinearLayout {
    private Context context;
    private View view;
    private ActionbarClickedListener actionbarClickedListener;

    private RelativeLayout tou_Bu;
    private RelativeLayout my_Huang;
    private RelativeLayout di_Bu;
    private RiseNumberTextView im_Jian_tou;
    private FilletNetImageView imTou;
    private TextView tvNick;
    private TextView tvRiShou;
    private TextView tvYaoQing;
    private TextView tvYuE;
    private TextView tvHuang;
    private TextView tv_dengji;
    private ImageView image_huang;
    private int yu_Size;
    private int tV_Size;
    private int dengji_Size;
    private User mUser;
    private UserLogic ulogic;

    public MypageLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MypageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaching with this view as root puts the layout's children under it, so the lookups
        // below find them by id.
        view = LayoutInflater.from(context).inflate(R.layout.item_mypage, this, true);
        tou_Bu = (RelativeLayout) view.findViewById(R.id.my_tou_bu);
        my_Huang = (RelativeLayout) view.findViewById(R.id.huang_guan);
        di_Bu = (RelativeLayout) view.findViewById(R.id.my_di_bu);
        imTou = (FilletNetImageView) view.findViewById(R.id.my_tou_xiang);
        tvNick = (TextView) view.findViewById(R.id.my_ni_cheng);
        tvRiShou = (TextView) view.findViewById(R.id.my_ri_shou);
        tvYaoQing = (TextView) view.findViewById(R.id.my_yao_qing);
        tvYuE = (TextView) view.findViewById(R.id.my_yu_e);
        image_huang = (ImageView) view.findViewById(R.id.iv_huang);
        tv_dengji = (TextView) view.findViewById(R.id.tv_dengji);
        im_Jian_tou = (RiseNumberTextView) view.findViewById(R.id.my_jian);
        // The click handler calls the listener without a null check, so
        // setActionbarClickedListener must be called before the top section can be tapped.
        tou_Bu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionbarClickedListener.onActionbarOKClicked();
            }
        });
        // initSizes must run after the lookups above, because it edits the layout params of the
        // views they found.
        initSizes();
    }

    private void initSizes() {
        // The casts require imTou, my_Huang, im_Jian_tou and image_huang to sit in RelativeLayouts
        // and tou_Bu and di_Bu in a LinearLayout within item_mypage. The params are changed in
        // place without setLayoutParams, which takes effect because this runs from the
        // constructor, before the first layout pass.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imTou.getLayoutParams();
        imgParams.width = BossApplication.getPhoneUtils().get720WScale(130);
        imgParams.height = BossApplication.getPhoneUtils().get720WScale(130);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) my_Huang.getLayoutParams();
        textParams.width = BossApplication.getPhoneUtils().get720WScale(86);
        textParams.height = BossApplication.getPhoneUtils().get720WScale(32);
        RelativeLayout.LayoutParams in_jiantou = (RelativeLayout.LayoutParams) im_Jian_tou.getLayoutParams();
        in_jiantou.width = BossApplication.getPhoneUtils().get720WScale(25);
        in_jiantou.height = BossApplication.getPhoneUtils().get720WScale(25);
        LinearLayout.LayoutParams TouBuLayout = (LinearLayout.LayoutParams) tou_Bu.getLayoutParams();
        LinearLayout.LayoutParams DiBuLayout = (LinearLayout.LayoutParams) di_Bu.getLayoutParams();
        TouBuLayout.width = BossApplication.getPhoneUtils().get720WScale(640);
        TouBuLayout.height = BossApplication.getPhoneUtils().get720WScale(180);
        // The bottom section keeps the width from the layout file; only its height is scaled.
        DiBuLayout.height = BossApplication.getPhoneUtils().get720WScale(110);

        // The three scaled text sizes: yu_Size for the nickname and invite line, tV_Size for the
        // two amount fields, and dengji_Size for the rank text.
        yu_Size = BossApplication.getPhoneUtils().getScaleTextSize(30);
        tV_Size = BossApplication.getPhoneUtils().getScaleTextSize(22);
        dengji_Size = BossApplication.getPhoneUtils().getScaleTextSize(18);

        tvYuE.setWidth(BossApplication.getPhoneUtils().get720WScale(300));
        tvYuE.setHeight(BossApplication.getPhoneUtils().get720WScale(90));
        tvRiShou.setWidth(BossApplication.getPhoneUtils().get720WScale(300));
        tvRiShou.setHeight(BossApplication.getPhoneUtils().get720WScale(90));

        tvYuE.setTextSize(tV_Size);
        tvRiShou.setTextSize(tV_Size);

        tvNick.setTextSize(yu_Size);
        tvYaoQing.setTextSize(yu_Size);

        imTou.setRectAdius(50);
        RelativeLayout.LayoutParams imghuang = (RelativeLayout.LayoutParams) image_huang.getLayoutParams();
        imghuang.width = BossApplication.getPhoneUtils().get720WScale(27);
        imghuang.height = BossApplication.getPhoneUtils().get720WScale(22);
        tv_dengji.setTextSize(dengji_Size);
    }

    public void setActionbarClickedListener(ActionbarClickedListener actionbarClickedListener) {
        this.actionbarClickedListener = actionbarClickedListener;
    }

    public interface ActionbarClickedListener {
        void onActionbarOKClicked();
    }

    public void setIcon(int icon) {
        // This overload sets the resource as the view's background. The String overload instead
        // loads a network image into the view itself through NetImageOperator's image loader,
        // using the context passed in.
        imTou.setBackgroundResource(icon);
    }

    public void setIcon(String icon, Context context) {
        imTou.setImageUrl(icon, NetImageOperator.getInstance(context).getImageLoader());
    }

    public void setNickname(String text) {
        tvNick.setText(text);
    }

    /**
     * The spanned amount keeps its styling on the first line, and a fixed caption is appended
     * below it. setMycoinsToday builds its field the same way.
     */
    public void setMycoinsAvail(SpannableString text) {
        tvYuE.setText(text);
        tvYuE.append("\n当前余额");
    }

    public void setMycoinsToday(SpannableString text) {
        tvRiShou.setText(text);
        tvRiShou.append("\n今日收入");
    }

    /**
     * The rank and invite setters prefix the given text with a fixed label, so callers pass only
     * the bare value.
     */
    public void setmyRank(String text) {
        tv_dengji.setText("LV " + text);
    }

    public void setMyTianHao(String text) {
        tvYaoQing.setText("邀请码:" + text);
    }

}
