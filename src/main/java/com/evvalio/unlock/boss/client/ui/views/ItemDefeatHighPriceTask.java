/*
 * Label-and-value row for the high-price task screen, inflated from item_defeat_high_price_task.
 * init sizes both texts and replaces the value's layout params so it sits 400 wide, right-aligned
 * and vertically centred with margins. Setters change the background, the value text, and the
 * label, which is shown with a trailing colon.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

public class ItemDefeatHighPriceTask extends RelativeLayout {
    private TextView txt_label;
    private TextView edit_value;

    public ItemDefeatHighPriceTask(Context context) {
        super(context);
        init();
    }

    public ItemDefeatHighPriceTask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_defeat_high_price_task, this);


        txt_label = ((TextView) this.findViewById(R.id.txt_label));

        edit_value = ((TextView) this.findViewById(R.id.edit_value));
        txt_label.setTextSize(BossApplication.getScaleTextSize(30));
        txt_label.setPadding(BossApplication.get720WScale(15), 0, 0, 0);
        // New params replace those from the XML, so the alignment rules added below are the only
        // ones the value view keeps.
        LayoutParams edtParams = new LayoutParams(BossApplication.get720WScale(400), LayoutParams.WRAP_CONTENT);
        edtParams.setMargins(0, BossApplication.get720WScale(25), BossApplication.get720WScale(70), BossApplication.get720WScale(25));
        edtParams.addRule(ALIGN_PARENT_RIGHT);
        edtParams.addRule(CENTER_VERTICAL);
        edit_value.setTextSize(BossApplication.getScaleTextSize(30));
        edit_value.setLayoutParams(edtParams);
    }


    public void setItemBg(int resid) {
        this.setBackgroundResource(resid);
    }

    public void setValue(String value) {
        if (edit_value != null) {
            edit_value.setText(value);
        }
    }

    /**
     * Appends " : " to the name, so passing an already-colonned label would show two colons.
     */
    public void setLable(String name) {
        if (txt_label != null)
            txt_label.setText(name + " : ");
    }


}
