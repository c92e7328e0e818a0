package com.evvalio.unlock.boss.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvelia.common.utils.PhoneUtils;

/**
 * The shop's message dialog: a title, a text and one or two buttons whose text colours can be set.
 * The single button and the right button report onRightButtonClick, the left button
 * onLeftButtonClick, the text onCenterButtonClick; type 2 adds a close mark (onImageViewClick).
 */
public class StoreDialogManager extends Dialog {

    public interface setOnButtonClick {
        public void onLeftButtonClick(StoreDialogManager dialogManager);

        public void onRightButtonClick(StoreDialogManager dialogManager);

        public void onCenterButtonClick(StoreDialogManager dialogManager);

        public void onImageViewClick(StoreDialogManager dialogManager);
    }

    private final setOnButtonClick onButtonClick;
    private final PhoneUtils phoneUtils;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonLayout;

    public StoreDialogManager(Context context, int type, setOnButtonClick onButtonClick) {
        super(context);
        this.onButtonClick = onButtonClick;
        this.phoneUtils = PhoneUtils.getInstance(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = phoneUtils.get720WScale(30);
        root.setPadding(pad, pad, pad, pad);

        if (type == 2) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setGravity(Gravity.RIGHT);
            close.setTextColor(Color.DKGRAY);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StoreDialogManager.this.onButtonClick != null)
                        StoreDialogManager.this.onButtonClick.onImageViewClick(StoreDialogManager.this);
                }
            });
            root.addView(close);
        }

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(phoneUtils.getScaleTextSize(34));
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(phoneUtils.getScaleTextSize(28));
        contentView.setPadding(0, pad, 0, pad);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StoreDialogManager.this.onButtonClick != null)
                    StoreDialogManager.this.onButtonClick.onCenterButtonClick(StoreDialogManager.this);
            }
        });
        root.addView(contentView);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonLayout);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private Button leftButton;
    private Button rightButton;

    private Button addButton(int backgroundRes, String text, final boolean right) {
        Button button = new Button(getContext());
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        button.setText(text);
        button.setTextSize(phoneUtils.getScaleTextSize(30));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int margin = phoneUtils.get720WScale(10);
        lp.setMargins(margin, 0, margin, 0);
        buttonLayout.addView(button, lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick == null) return;
                if (right) {
                    onButtonClick.onRightButtonClick(StoreDialogManager.this);
                } else {
                    onButtonClick.onLeftButtonClick(StoreDialogManager.this);
                }
            }
        });
        return button;
    }

    public StoreDialogManager setToastRes(String title, String content) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        return this;
    }

    public StoreDialogManager setOneButtonRes(int backgroundRes, String text) {
        buttonLayout.removeAllViews();
        rightButton = addButton(backgroundRes, text, true);
        return this;
    }

    public StoreDialogManager setTwoButtonRes(int leftBackgroundRes, String leftText, int rightBackgroundRes, String rightText) {
        buttonLayout.removeAllViews();
        leftButton = addButton(leftBackgroundRes, leftText, false);
        rightButton = addButton(rightBackgroundRes, rightText, true);
        return this;
    }

    public StoreDialogManager setLeftTextColor(int colorRes) {
        if (leftButton != null)
            leftButton.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public StoreDialogManager setRightTextColor(int colorRes) {
        if (rightButton != null)
            rightButton.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }





    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            // the activity is gone
        }
    }
}
