/*
 * Shows the fixed task-type labels as a grid of checkboxes and reports which ones are selected
 * once the ok button is pressed. The constructors inflate custom_layout into this layout, size the
 * arrow, button and background, and wire the grid and button. Each tap toggles a row and appends a
 * one-entry map of label to new state onto maplist. Pressing ok schedules handler message 10 for
 * 500 ms later. The handler then replays maplist in order to rebuild the checked set and calls
 * OnItemList or OnNullList. The adapter reads the same log through isLabelChecked, so a redrawn
 * row shows its latest state.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighPickTaskTopBannerGridView extends LinearLayout {

    /**
     * Holds what inflate returns when attachToRoot is true, which is this layout itself, so
     * lookups through it search the inflated children.
     */
    private View view;

    private GridView constellation;
    private ImageView constellation_image;
    private TextView ok;
    private RelativeLayout custom_layout_bg;
    /**
     * Label order here is grid order: getCount, getItem and getView index this array by position,
     * and the handler scans it in this order for each logged tap.
     */
    private String[] taskTypes = {"下载", "注册", "关注","投资", "绑卡", "开户", "转发", "加群","评论","回访","购买","充值","电脑单"};
    /**
     * Tap log: every entry holds exactly one key, the tapped label, mapped to its checked state
     * right after that tap. Code in this class only appends to it, so a later entry for the same
     * label overrides earlier ones.
     */
    private List<Map<String, Boolean>> maplist = new ArrayList<Map<String, Boolean>>();

    private Context context;



    public HighPickTaskTopBannerGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HighPickTaskTopBannerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private HighPickTaskTopBannerGridViewListener highPickTaskTopBannerGridViewListener;

    public void setOnHighPickTaskTopBannerGridViewListener(HighPickTaskTopBannerGridViewListener highPickTaskTopBannerGridViewListener) {
        this.highPickTaskTopBannerGridViewListener = highPickTaskTopBannerGridViewListener;
    }

    private void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.custom_layout, this,true);

        constellation = (GridView)view.findViewById(R.id.constellation);
        constellation_image = (ImageView)view.findViewById(R.id.constellation_image);
        ok = (TextView)view.findViewById(R.id.ok);
        custom_layout_bg = (RelativeLayout)view.findViewById(R.id.custom_layout_bg);

        initData();

    }

    private void initData() {


        //constellation_image 下拉小箭头的图标
        RelativeLayout.LayoutParams imagetParams = (RelativeLayout.LayoutParams) constellation_image.getLayoutParams();
        // Edits the existing params in place, so the parent of these views in custom_layout must
        // be a RelativeLayout or the casts throw ClassCastException.
        imagetParams.width = BossApplication.getPhoneUtils().get720WScale(133);
        imagetParams.height = BossApplication.getPhoneUtils().get720WScale(38);

        //ok 弹出框确定按钮
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) ok.getLayoutParams();
        textParams.width = BossApplication.getPhoneUtils().get720WScale(250);
        textParams.height = BossApplication.getPhoneUtils().get720WScale(70);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) custom_layout_bg.getLayoutParams();
        relativeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        relativeParams.height = BossApplication.getPhoneUtils().get720WScale(785);
        constellation.setAdapter(new GirdDropDownAdapter());
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A new single-entry map per tap keeps the whole toggle history in maplist
                    // rather than only the current set, which is why the handler and
                    // isLabelChecked both replay it from the start.
                    Map<String ,Boolean> map=new HashMap<String, Boolean>();
                    CheckBox checkBox=(CheckBox)view.findViewById(R.id.item_gridview_text);
                    // The view passed in is the tapped row, so toggling its checkbox flips the
                    // state shown; the text color and the logged value then follow that new state.
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        checkBox.setTextColor(0xffe64302);
                            map.put(checkBox.getText().toString(),true);
                    }else{
                        checkBox.setTextColor(0xff000000);
                        map.put(checkBox.getText().toString(), false);
                    }
                    maplist.add(map);

                }
            }
        );


        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounces the button: removing any pending message 10 first means several taps
                // within 500 ms lead to a single report, 500 ms after the last tap.
                handler.removeMessages(10);
                handler.sendEmptyMessageDelayed(10, 500);

            }
        });

        // An empty listener still makes the background clickable, so taps on it are consumed here
        // instead of reaching views behind this panel.
        custom_layout_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Built in a field initializer, which runs before the constructor body, so the handler already
     * exists when initView wires the ok button. The no-argument Handler binds to the looper of the
     * constructing thread, so this view must be created on a thread that has one, such as the UI
     * thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 10:
                    // Replays taps in order, adding a label on true and removing it on false.
                    // Example: first label on, second on, first off, first on gives add, add,
                    // remove, add, so the list is second then first, ordered by when each was last
                    // checked.
                    if(maplist.size()>0){
                        List<String> list = new ArrayList<String>();
                        for (int i=0;i< maplist.size();i++){
                            for (int j=0;j<taskTypes.length;j++){
                                if (maplist.get(i).get(taskTypes[j])!=null){
                                    boolean isclick = maplist.get(i).get(taskTypes[j]);
                                    if (isclick){
                                        list.add(taskTypes[j]);
                                    }else{
                                        list.remove(taskTypes[j]);
                                    }
                                }
                            }
                        }

                        // If every tapped label was switched back off the rebuilt list is empty,
                        // and listeners get OnNullList just as when nothing was tapped.
                        if (list.size()>0){
                            if (highPickTaskTopBannerGridViewListener != null){
                                highPickTaskTopBannerGridViewListener.OnItemList(list);
                            }
                        }else{
                            if (highPickTaskTopBannerGridViewListener != null){
                                highPickTaskTopBannerGridViewListener.OnNullList();
                            }
                        }
                    }else{
                        if (highPickTaskTopBannerGridViewListener != null){
                            highPickTaskTopBannerGridViewListener.OnNullList();
                        }
                    }

                    break;
            }
        }
    };


    /**
     * Returns the state from the last logged entry for this label, or false if it was never
     * tapped; for on, off, on the result is true.
     */
    private boolean isLabelChecked(String label) {
        boolean checked = false;
        for (Map<String, Boolean> entry : maplist) {
            Boolean value = entry.get(label);
            if (value != null) {
                checked = value;
            }
        }
        return checked;
    }

    class ViewHolder {
        CheckBox item_gridview_text;

    }

    public class GirdDropDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return taskTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is none to reuse. The cast means the context passed
            // to this view must be an Activity.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView= ((Activity)context).getLayoutInflater().inflate(R.layout.item_highpick_gridview, null);
                holder.item_gridview_text = (CheckBox)convertView.findViewById(R.id.item_gridview_text);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(160), BossApplication.getPhoneUtils().get720WScale(70));
                tvParams.gravity = Gravity.CENTER_VERTICAL;
                tvParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                tvParams.setMargins(BossApplication.get720WScale(20),BossApplication.get720WScale(10),BossApplication.get720WScale(20),BossApplication.get720WScale(10));
                holder.item_gridview_text.setLayoutParams(tvParams);

                holder.item_gridview_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(25));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_gridview_text.setText(taskTypes[position]);
            // Check state and color are recomputed from the tap log on every bind, so a reused row
            // does not keep the state of the position it showed before.
            boolean checked = isLabelChecked(taskTypes[position]);
            holder.item_gridview_text.setChecked(checked);
            holder.item_gridview_text.setTextColor(checked ? 0xffe64302 : 0xff000000);

            return convertView;

        }
    }

    /**
     * Callbacks for the ok button: OnItemList gets the non-empty list of checked labels, and
     * OnNullList runs when no label is checked.
     */
    public interface HighPickTaskTopBannerGridViewListener {

        void OnItemList(List<String> list);

        void OnNullList();

    }
}
