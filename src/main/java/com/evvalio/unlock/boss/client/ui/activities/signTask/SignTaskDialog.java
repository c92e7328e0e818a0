package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;

/**
 * The share-to-sign sheet: position 0 is WeChat Moments, 1 is QQ Zone; a tap closes the sheet and
 * tells the listener which was chosen.
 */
public class SignTaskDialog extends Dialog {
    private static final String[] NAMES = {"微信朋友圈", "QQ空间"};
    private final ItemClickListen listen;

    public interface ItemClickListen {
        void onItemClickListen(View view, int position, String shareName);
    }

    public SignTaskDialog(Context context, int theme, ItemClickListen listen) {
        super(context, theme);
        this.listen = listen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        for (int i = 0; i < NAMES.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xff333333);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(32));
            int pad = BossApplication.get720WScale(30);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listen != null)
                        listen.onItemClickListen(v, position, NAMES[position]);
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
