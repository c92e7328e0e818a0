/*
 * Shows a red-packet amount screen. It reads a float "money" extra from the launching intent,
 * hides every num_two and num_three digit image, then makes visible the pair of images chosen for
 * that amount. onCreate must call initView before any getNN method: initView looks up the views
 * and its init call hides them, and a getNN call only turns two images on. Tapping the background
 * closes the activity.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;

/**
 * 红包显示
 */
public class QhbActivity extends Activity {
    /**
     * Root background layout. Its click listener is the only place in this code that closes the
     * activity.
     */
    private RelativeLayout qhb_dialog_money_bg;
    private ImageView num_two_0, num_two_1;
    private ImageView num_three_0, num_three_1, num_three_2, num_three_3, num_three_4, num_three_5, num_three_6, num_three_7,
            num_three_8, num_three_9, num_zero_0, num_spot;


    /**
     * Boxed amount taken from the intent. It stays null when the "money" extra is absent.
     */
    private Float num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qhb);
        if(getIntent().hasExtra("money"))
        {
            // hasExtra guards this read, so num is set only when the key is present. The 0.0f
            // default is returned if the stored value is not a float.
            num=getIntent().getFloatExtra("money",0.0f);
        }
        initView();
        // Exact float equality picks the display. For example, money 30.0f matches the third
        // branch and calls get03, which shows num_two_0 and num_three_3. An amount such as 25.0f
        // or 10.5f matches no branch and leaves every num_two and num_three image hidden.
        if(num==10.00f)
        {get01();}
        else if(num==20.00f)
        {get02();}
        else if(num==30.00f)
        {get03();}
        else if(num==40.00f)
        {get04();}
        else if(num==50.00f)
        {get05();}
        else if(num==60.00f)
        {get06();}
        else if(num==70.00f)
        {get07();}
        else if(num==80.00f)
        {get08();}
        else if(num==90.00f)
        {get09();}
        else if(num==100.00f)
        {get10();}
    }
    /**
     * Must run after setContentView, because findViewById searches the inflated activity_qhb
     * layout. Ends by calling init so the digit images start hidden.
     */
    private void initView() {
        qhb_dialog_money_bg = (RelativeLayout) findViewById(R.id.qhb_dialog_money_bg);

        num_zero_0 = (ImageView) findViewById(R.id.num_zero_0);
        num_spot = (ImageView) findViewById(R.id.num_spot);
        num_two_0 = (ImageView) findViewById(R.id.num_two_0);
        num_two_1 = (ImageView) findViewById(R.id.num_two_1);
        num_three_0 = (ImageView) findViewById(R.id.num_three_0);
        num_three_1 = (ImageView) findViewById(R.id.num_three_1);
        num_three_2 = (ImageView) findViewById(R.id.num_three_2);
        num_three_3 = (ImageView) findViewById(R.id.num_three_3);
        num_three_4 = (ImageView) findViewById(R.id.num_three_4);
        num_three_5 = (ImageView) findViewById(R.id.num_three_5);
        num_three_6 = (ImageView) findViewById(R.id.num_three_6);
        num_three_7 = (ImageView) findViewById(R.id.num_three_7);
        num_three_8 = (ImageView) findViewById(R.id.num_three_8);
        num_three_9 = (ImageView) findViewById(R.id.num_three_9);

        init();
    }

    /**
     * Hides the twelve num_two and num_three images first. Each getNN method only sets two views
     * visible, so it ends with exactly that pair shown.
     */
    private void init() {
        num_two_0.setVisibility(View.GONE);
        num_two_1.setVisibility(View.GONE);
        num_three_0.setVisibility(View.GONE);
        num_three_1.setVisibility(View.GONE);
        num_three_2.setVisibility(View.GONE);
        num_three_3.setVisibility(View.GONE);
        num_three_4.setVisibility(View.GONE);
        num_three_5.setVisibility(View.GONE);
        num_three_6.setVisibility(View.GONE);
        num_three_7.setVisibility(View.GONE);
        num_three_8.setVisibility(View.GONE);
        num_three_9.setVisibility(View.GONE);

        //背景点击事件
        qhb_dialog_money_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Used for 10.0f. get02 through get09 follow the same pattern for 20 to 90, pairing num_two_0
     * with num_three_N.
     */
    private void get01() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_1.setVisibility(View.VISIBLE);
    }

    private void get02() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_2.setVisibility(View.VISIBLE);
    }

    private void get03() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_3.setVisibility(View.VISIBLE);
    }

    private void get04() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_4.setVisibility(View.VISIBLE);
    }

    private void get05() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_5.setVisibility(View.VISIBLE);
    }

    private void get06() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_6.setVisibility(View.VISIBLE);
    }

    private void get07() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_7.setVisibility(View.VISIBLE);
    }

    private void get08() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_8.setVisibility(View.VISIBLE);
    }

    private void get09() {
        num_two_0.setVisibility(View.VISIBLE);
        num_three_9.setVisibility(View.VISIBLE);
    }

    /**
     * Used for 100.0f. It is the only branch that shows num_two_1 and num_three_0 instead of
     * num_two_0.
     */
    private void get10() {
        num_two_1.setVisibility(View.VISIBLE);
        num_three_0.setVisibility(View.VISIBLE);
    }
}
