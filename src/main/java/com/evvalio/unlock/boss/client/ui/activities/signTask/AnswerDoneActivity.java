/*
 * Shows the closing screen after the quiz's last answer is submitted: it shows a savings toast
 * when created, sizes an image and a button through the app's 720-width scaling helper, and closes
 * itself when the button is tapped.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

public class AnswerDoneActivity extends TopBaseActivity {
    private ImageView im_my_done;
    private Button bt_my_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toast says the user's savings grew by 0.1 yuan; it appears on every onCreate,
        // including re-creation after a configuration change, because nothing records that it was
        // already shown.
        BossApplication.showToast("报告老板，您的存款又多了0.1元", Toast.LENGTH_SHORT);

        initView();
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_answer_done, null);
    }

    private void initView() {
        im_my_done = (ImageView) findViewById(R.id.im_my_done);
        bt_my_done = (Button) findViewById(R.id.bt_my_dome);

        //图片
        RelativeLayout.LayoutParams lv_imdone = (RelativeLayout.LayoutParams) im_my_done.getLayoutParams();
        // Width and height go through get720WScale, but the margins below are passed to setMargins
        // as given, in raw pixels.
        lv_imdone.width = BossApplication.getPhoneUtils().get720WScale(427);
        lv_imdone.height = BossApplication.getPhoneUtils().get720WScale(485);
        lv_imdone.setMargins(0, 80, 0, 0);

        //结束按钮
        RelativeLayout.LayoutParams lv_btdone = (RelativeLayout.LayoutParams) bt_my_done.getLayoutParams();
        lv_btdone.width = BossApplication.getPhoneUtils().get720WScale(581);
        lv_btdone.height = BossApplication.getPhoneUtils().get720WScale(94);
        lv_btdone.setMargins(0, 0, 0, 200);
        bt_my_done.setTextSize(BossApplication.getScaleTextSize(35));
        bt_my_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button only closes this screen and returns nothing to the caller.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public String setTitle() {
        return "老板答卷";
    }
}
