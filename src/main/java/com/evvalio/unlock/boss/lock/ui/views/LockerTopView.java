/*
 * Shows the lock screen's clock: a large time with the date and weekday stacked to its right. The
 * text is filled only by updateTimeTxt, so the owner must call it whenever the display should
 * refresh; inflation alone leaves the layout's own text. showUpdateDialog shows a user-upgrade
 * dialog once when a preference flag is set, using the handler passed to setHandler.
 */
package com.evvalio.unlock.boss.lock.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.lock.dialog.LockDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LockerTopView extends RelativeLayout {

    private LinearLayout layout_date;
    private TextView txt_time;
    private TextView txt_date;
    private TextView txt_week;
    private Handler mainHandler = null;
    private Context context;

    public LockerTopView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public LockerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public void setHandler(Handler handler) {
        mainHandler = handler;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_locker_top, this);

        findViews();

        initViews();
    }

    /**
     * The flag is cleared right after showing, so the dialog appears once each time the flag is
     * set. The dialog is anchored at txt_time and gets mainHandler, which is null if setHandler
     * was never called.
     */
    public void showUpdateDialog(Activity activity){
        if(BossApplication.getProcessDataSPOperator().getValueByKey("need_show_update_rank_dialog",false)){
            LockDialogUtil dialog=new LockDialogUtil(activity,mainHandler);
            dialog.showDialog(txt_time,LockDialogUtil.TYPE_USER_UPGRADE);
            BossApplication.getProcessDataSPOperator().putValue("need_show_update_rank_dialog",false);
        }
    }

    private void findViews() {
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_week = (TextView) findViewById(R.id.txt_week);
        layout_date = (LinearLayout) findViewById(R.id.layout_date);
    }

    private void initViews() {
        // The date block has a fixed height of 102 units on the 720-wide scale. It sits vertically
        // centered just right of the time, with an 8-unit gap.
        RelativeLayout.LayoutParams layoutParams_layout_date = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,BossApplication.get720WScale(102));
        layoutParams_layout_date.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_layout_date.addRule(RelativeLayout.RIGHT_OF, R.id.txt_time);
        layoutParams_layout_date.leftMargin = BossApplication.get720WScale(8);
        layout_date.setLayoutParams(layoutParams_layout_date);

        txt_time.setTextSize(BossApplication.getScaleTextSize(110));
        txt_date.setTextSize(BossApplication.getScaleTextSize(40));
        txt_week.setTextSize(BossApplication.getScaleTextSize(40));
    }

    /**
     * One Calendar snapshot feeds all three fields, so the time, date and weekday agree. Outside
     * 24-hour mode the pattern hh:mm has no AM/PM marker, so 15:07 shows as 03:07. The date
     * pattern turns the fifth of March into 03.05.
     */
    public void updateTimeTxt() {
        Calendar calendar = Calendar.getInstance();
        if (txt_time != null) {
            if (android.text.format.DateFormat.is24HourFormat(getContext())) {
                txt_time.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
            } else {
                txt_time.setText(new SimpleDateFormat("hh:mm").format(calendar.getTime()));
            }
        }

        if (txt_date != null) {
            txt_date.setText(new SimpleDateFormat("MM.dd").format(calendar.getTime()));
        }

        if (txt_week != null) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0
            // to 6 range that getWeek expects.
            txt_week.setText(getWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        }
    }

    /**
     * Maps 0 to the Sunday label through 6 to the Saturday label. Any other value returns an empty
     * string.
     */
    private String getWeek(int week) {
        String weekName = "";
        switch (week) {
            case 0:
                weekName = "周日";
                break;
            case 1:
                weekName = "周一";
                break;
            case 2:
                weekName = "周二";
                break;
            case 3:
                weekName = "周三";
                break;
            case 4:
                weekName = "周四";
                break;
            case 5:
                weekName = "周五";
                break;
            case 6:
                weekName = "周六";
                break;
        }
        return weekName;
    }
}
