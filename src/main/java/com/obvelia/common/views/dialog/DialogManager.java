package com.obvelia.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvelia.common.utils.PhoneUtils;

/**
 * Message dialog with a title, a text and one or two buttons. The single button and the right
 * button report onRightButtonClick, the left button onLeftButtonClick, the text
 * onCenterButtonClick; type 2 adds a close mark that reports onImageViewClick.
 */
public class DialogManager extends Dialog {

    public interface setOnButtonClick {
        public void onLeftButtonClick(DialogManager dialogManager);

        public void onRightButtonClick(DialogManager dialogManager);

        public void onCenterButtonClick(DialogManager dialogManager);

        public void onImageViewClick(DialogManager dialogManager);
    }

    private final setOnButtonClick onButtonClick;
    private final PhoneUtils phoneUtils;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonLayout;
    private Button leftButton;
    private Button rightButton;
    private int buttonTextSize = 30;

    public DialogManager(Context context, int type, setOnButtonClick onButtonClick) {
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
                    if (DialogManager.this.onButtonClick != null)
                        DialogManager.this.onButtonClick.onImageViewClick(DialogManager.this);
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
                if (DialogManager.this.onButtonClick != null)
                    DialogManager.this.onButtonClick.onCenterButtonClick(DialogManager.this);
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

    private Button addButton(int backgroundRes, String text, final boolean right) {
        Button button = new Button(getContext());
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        button.setText(text);
        button.setTextSize(phoneUtils.getScaleTextSize(buttonTextSize));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int margin = phoneUtils.get720WScale(10);
        lp.setMargins(margin, 0, margin, 0);
        buttonLayout.addView(button, lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick == null) return;
                if (right) {
                    onButtonClick.onRightButtonClick(DialogManager.this);
                } else {
                    onButtonClick.onLeftButtonClick(DialogManager.this);
                }
            }
        });
        if (right) {
            rightButton = button;
        } else {
            leftButton = button;
        }
        return button;
    }

    public DialogManager setToastRes(String title, String content) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        return this;
    }

    /**
     * Sizes of the title, the text and the buttons, in pixels of a 720-wide design.
     */
    public DialogManager setTextSize(int titleSize, int contentSize, int buttonSize) {
        titleView.setTextSize(phoneUtils.getScaleTextSize(titleSize));
        contentView.setTextSize(phoneUtils.getScaleTextSize(contentSize));
        buttonTextSize = buttonSize;
        if (leftButton != null) leftButton.setTextSize(phoneUtils.getScaleTextSize(buttonSize));
        if (rightButton != null) rightButton.setTextSize(phoneUtils.getScaleTextSize(buttonSize));
        return this;
    }

    public DialogManager setToastTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public DialogManager setLeftTextColor(int colorRes) {
        if (leftButton != null) leftButton.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public DialogManager setRightTextColor(int colorRes) {
        if (rightButton != null) rightButton.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public DialogManager setOneButtonRes(int backgroundRes, String text) {
        buttonLayout.removeAllViews();
        leftButton = null;
        addButton(backgroundRes, text, true);
        return this;
    }

    public DialogManager setTwoButtonRes(int leftBackgroundRes, String leftText, int rightBackgroundRes, String rightText) {
        buttonLayout.removeAllViews();
        addButton(leftBackgroundRes, leftText, false);
        addButton(rightBackgroundRes, rightText, true);
        return this;
    }

    public DialogManager setCanCancel(boolean canCancel) {
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public DialogManager setCancelListen(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    public DialogManager setCenterTextGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    /**
     * Text size in pixels of a 720-wide design.
     */
    public DialogManager setCenterTextSize(int size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, phoneUtils.getScaleTextSize(size));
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
