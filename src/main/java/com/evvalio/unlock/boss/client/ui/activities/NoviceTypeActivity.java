/*
 * Shows the three novice withdrawal steps (1, 5 and 10) as rows whose look and click behaviour
 * depend on one progress value, noviceStep. onResume reads that value from NovicePageLogic and
 * redraws each row with InitStepView. The listeners set once in InitChildView read the same field
 * at click time, so they follow the latest value. The 1 and 5 rows open their task only when
 * noviceStep equals their step and show a toast otherwise, while the 10 row always opens
 * TenNoviceTaskActivity.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.PhoneUtils;

public class NoviceTypeActivity extends TopBaseActivity {
    private View childView;
    private View noviceStepView1;
    private View noviceStepView2;
    private View noviceStepView3;
    /**
     * Progress value from NovicePageLogic: 1, 5 and 10 mark the step in progress, and -1 or 0
     * draws every row as completed.
     */
    private int noviceStep;
    private PhoneUtils phoneUtils;
    private TextView step_1;
    private TextView step_2;
    private TextView step_3;

    @Override
    public View setChildView(LayoutInflater inflater) {
        childView = inflater.inflate(R.layout.activity_novice_type_layout, null);
        InitChildView();
        return childView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from a task updates both the rows and the
        // click checks. All three rows are redrawn.
        noviceStep = NovicePageLogic.getInstance(this).getNovicePageMoneySign();
        InitStepView(1, noviceStepView1);
        InitStepView(5, noviceStepView2);
        InitStepView(10, noviceStepView3);

    }

    private void InitChildView() {
        phoneUtils = BossApplication.getPhoneUtils();
        noviceStepView1 = childView.findViewById(R.id.step_item_1);
        noviceStepView2 = childView.findViewById(R.id.step_item_2);
        noviceStepView3 = childView.findViewById(R.id.step_item_3);
        step_1 = (TextView) childView.findViewById(R.id.step_1);
        step_2 = (TextView) childView.findViewById(R.id.step_2);
        step_3 = (TextView) childView.findViewById(R.id.step_3);
        step_1.setTextSize(phoneUtils.getScaleTextSize(35));
        step_2.setTextSize(phoneUtils.getScaleTextSize(35));
        step_3.setTextSize(phoneUtils.getScaleTextSize(35));
        noviceStepView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than 1 shows the completed toast, including 5, 10, -1 and 0.
                if (noviceStep != 1) {
                    BossApplication.showToast("1元提现已完成");
                } else {
                    ActivityUtils.openNoviceTask(NoviceTypeActivity.this, 1, "advert");
                }
            }
        });

        noviceStepView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than 5 shows the toast asking to finish the 1 step first, even
                // once step 5 is past.
                if (noviceStep != 5) {
                    BossApplication.showToast("完成1元提现，就能开启5元提现哦");
                } else {
                    ActivityUtils.openNoviceTask(NoviceTypeActivity.this, 5, "advert");
                }
            }
        });
        noviceStepView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No progress check here; this row always opens TenNoviceTaskActivity.
                ActivityUtils.startActivity(NoviceTypeActivity.this, TenNoviceTaskActivity.class);
            }
        });
    }

    /**
     * Draws one row from its step and the field noviceStep. For example, with noviceStep 5 the 1
     * row shows complete and greys step_1, the 5 row shows in progress on the normal background,
     * and the 10 row hides its status image on the down background.
     */
    private void InitStepView(int step, View view) {
        ImageView type_image = (ImageView) view.findViewById(R.id.type_image);
        TextView type_name = (TextView) view.findViewById(R.id.type_name);
        ImageView status_image = (ImageView) view.findViewById(R.id.image_novice_status);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(74), phoneUtils.get720WScale(74));
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.rightMargin = phoneUtils.get720WScale(15);
        type_image.setLayoutParams(imageParams);
        type_name.setTextSize(phoneUtils.getScaleTextSize(35));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(406), phoneUtils.get720WScale(209));
        status_image.setLayoutParams(params);
        switch (step) {
            case 1:
                type_image.setBackgroundResource(R.mipmap.icon_novice_type_1);
                type_name.setText(getString(R.string.one_yuan_get));
                if (noviceStep == 1) {
                    status_image.setBackgroundResource(R.mipmap.icon_novice_status_doing);
                } else {
                    status_image.setBackgroundResource(R.mipmap.icon_novice_status_complete);
                    step_1.setTextColor(getResources().getColor(R.color.light_grey));
                }
                noviceStepView1.setBackgroundResource(R.drawable.item_home_task_bg_normal);
                status_image.setVisibility(View.VISIBLE);
                break;
            case 5:
                type_image.setBackgroundResource(R.mipmap.icon_novice_type_5);
                type_name.setText(getString(R.string.five_yuan_get));
                // Before step 1 is done, the 5 row hides its status image and takes the down
                // background; at 5 it is in progress; any other value, such as 10, draws it
                // complete and greys step_2.
                if (noviceStep == 1) {
                    status_image.setVisibility(View.INVISIBLE);
                    noviceStepView2.setBackgroundResource(R.drawable.item_home_task_bg_down);
                } else if (noviceStep == 5) {
                    status_image.setBackgroundResource(R.mipmap.icon_novice_status_doing);
                    status_image.setVisibility(View.VISIBLE);
                    noviceStepView2.setBackgroundResource(R.drawable.item_home_task_bg_normal);
                } else {
                    status_image.setBackgroundResource(R.mipmap.icon_novice_status_complete);
                    status_image.setVisibility(View.VISIBLE);
                    step_2.setTextColor(getResources().getColor(R.color.light_grey));
                    noviceStepView2.setBackgroundResource(R.drawable.item_home_task_bg_normal);
                }
                break;
            case 10:
                type_image.setBackgroundResource(R.mipmap.icon_novice_type_10);
                type_name.setText(getString(R.string.ten_yuan_get));
                // Only 10 makes this row active; every other value leaves it on the down
                // background with no status image, until the block below overrides that for -1 and
                // 0.
                if (noviceStep != 10) {
                    status_image.setVisibility(View.INVISIBLE);
                    noviceStepView3.setBackgroundResource(R.drawable.item_home_task_bg_down);
                } else {
                    status_image.setBackgroundResource(R.mipmap.icon_novice_status_doing);
                    status_image.setVisibility(View.VISIBLE);
                    noviceStepView3.setBackgroundResource(R.drawable.item_home_task_bg_normal);
                }

        }

        // Runs after the switch for each of the three rows, so with -1 or 0 all three status
        // images end up visible and complete and step_3 turns grey. Rows 1 and 5 were already
        // greyed in their own branches, and the 10 row keeps its down background.
        if (noviceStep == -1 || noviceStep == 0) {
            status_image.setBackgroundResource(R.mipmap.icon_novice_status_complete);
            status_image.setVisibility(View.VISIBLE);
            step_3.setTextColor(getResources().getColor(R.color.light_grey));
        }

    }

    @Override
    public String setTitle() {
        return "新手任务";
    }
}
