/*
 * A labelled single-line edit row. init inflates the row layout into this RelativeLayout, sizes
 * the label and edit box through BossApplication scaling helpers, and pins the box to the right
 * edge. setData then sets the label, picks the keyboard input type from a type string and forwards
 * each finished edit to a Callback. After that, setValue, getValue and the label accessors read
 * and write the two child views.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

public class ItemEditHighPriceTask extends RelativeLayout {

    /**
     * Both children come from the inflated layout and are null only if it lacks these ids, which
     * is why each public method checks them before use.
     */
    private TextView txt_label;
    private EditText edit_value;

    public ItemEditHighPriceTask(Context context) {
        super(context);
        init();
    }

    public ItemEditHighPriceTask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_edit_high_price_task, this);
        setItemBg(R.drawable.expanded_item_top_normal);
        txt_label = (TextView) this.findViewById(R.id.txt_label);
        edit_value = (EditText) this.findViewById(R.id.edit_value);
        txt_label.setTextSize(BossApplication.getScaleTextSize(33));
        edit_value.setTextSize(BossApplication.getScaleTextSize(33));
        txt_label.setPadding(BossApplication.get720WScale(70), 0, 0, 0);
        // The edit box gets fresh RelativeLayout params here, replacing any size, margins and
        // rules from the layout file: a fixed scaled size, vertical centring, right alignment, and
        // a right margin equal to the label's left padding.
        LayoutParams edtParams = new LayoutParams(BossApplication.get720WScale(400), BossApplication.get720WScale(60));
        edtParams.setMargins(0, BossApplication.get720WScale(25), BossApplication.get720WScale(70), BossApplication.get720WScale(25));
        edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        edit_value.setLayoutParams(edtParams);
    }


    public void setData(String label, String valueType, final Callback callback){
        if(txt_label != null){
            txt_label.setText(label);
        }
        if(edit_value != null){
            if(valueType != null){
                // The type string picks the keyboard. "int" allows digits only, "float" allows
                // digits with a decimal point, "bool" leaves the current input type as it was, and
                // null or any other string falls back to plain text.
                switch (valueType){
                    case "string":
                        edit_value.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "int":
                        edit_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "float":
                        edit_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                    case "bool":
                        break;
                    default:
                        edit_value.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
            }else{
                edit_value.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // The watcher captures the callback and calls it after every change, including changes
            // made through setValue; with a null callback the watcher does nothing.
            edit_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(callback != null){
                        callback.afterTextChanged(s);
                    }
                }
            });
        }
    }

    public interface Callback{
        void afterTextChanged(Editable s);
    }

    public void setItemBg(int res) {
        this.setBackgroundResource(res);
    }

    /**
     * Sets the edit box text, which also fires any attached watcher callbacks.
     */
    public void setValue(String value) {
        if (edit_value != null) {
            edit_value.setText(value);
        }
    }

    public void setLable(String name){
        if(txt_label != null){
            txt_label.setText(name);
        }
    }

    public String getLabel() {
        return txt_label == null ? "" : txt_label.getText().toString();
    }

    public String getValue() {
        return edit_value == null ? null : edit_value.getText().toString();
    }
}
