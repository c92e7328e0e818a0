/*
 * Benchmarks two request paths of the shared network operator by timing ten sequential requests to
 * one of two endpoints chosen in the spinner. The button handlers call init to reset counters and
 * lock the spinner, then startTest posts one message per round. The handler issues net00 or net01,
 * and each response or failure goes to jiSuan, which records the elapsed time and calls startTest
 * again. After the tenth result, startTest shows the total, average, minimum and maximum and
 * appends the summary to the history text.
 */
package com.evvalio.unlock.boss.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.TimeUtils;

import org.json.JSONObject;

public class TestActivity extends Activity {

    private static final String TAG = TestActivity.class.getSimpleName();

    private TextView txt_test, txt_history;

    private Spinner spinner;

    /**
     * Spinner labels: position 0 picks net00 through testIndex, and any other position picks
     * net01.
     */
    private static final String[] datas = new String[]{"收入明细", "任务收入明细"};

    private int index = 0;

    private int count = 10;

    private long countTime = 0L;

    /**
     * Passed to switchRequest, which takes the Volley path when true and the AsyncHttp path
     * otherwise.
     */
    private boolean isVolley = false;

    private int testIndex = 0;
    /**
     * Blocks a second run, and keeps the spinner disabled, while rounds are still outstanding.
     */
    private boolean isRunning = false;

    private static final int WHAT_DO_TEST = 0x01;

    /**
     * Rounds are posted as messages, so a startTest call made from a response callback returns
     * before the next request begins.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DO_TEST:
                    if (testIndex == 0) {
                        net00();
                    } else {
                        net01();
                    }
                    break;
            }
        }
    };

    /** 最小时间 ms */
    private long minTime = 0L;

    /** 最大时间 ms */
    private long maxTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        txt_test = (TextView) findViewById(R.id.txt_test);
        txt_history = (TextView) findViewById(R.id.txt_history);
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                testIndex = position;
                txt_history.setText("历史记录:");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * While a run is in progress this only shows a toast; otherwise it resets the state and starts
     * the first round.
     */
    public void testVolley(View v) {
        if (!isRunning) {
            isVolley = true;
            txt_test.setText("正在测试Volley...");
            init();
            startTest();
        } else {
            BossApplication.showToast("正在测试中...请稍等");
        }
    }

    public void testAsyncHttp(View v) {
        if (!isRunning) {
            isVolley = false;
            txt_test.setText("正在测试AsyncHttp...");
            init();
            startTest();
        } else {
            BossApplication.showToast("正在测试中...请稍等");
        }
    }

    /**
     * 初始化
     */
    private void init() {
        index = 0;
        count = 10;
        countTime = 0L;
        spinner.setEnabled(false);
        isRunning = true;
        minTime = 0L;
        maxTime = 0L;
    }

    private void startTest() {
        index++;
        // index is incremented before the check, so with count 10, calls 1 through 10 send
        // requests and the 11th call reports.
        if (index <= count) {
            handler.sendMessage(handler.obtainMessage(WHAT_DO_TEST));
        } else {
            // The average uses integer division; for example, 1234 ms over 10 rounds shows 123.
            String info = (isVolley ? "Volley" : "AsyncHttp") + "测试完毕>>共耗时: " + countTime + "毫秒 ,平均耗时: " + countTime / count + "毫秒," + "最低: " + minTime + " ,最高: " + maxTime;
            txt_test.setText(info);
            spinner.setEnabled(true);
            isRunning = false;
            String his = txt_history.getText().toString();
            txt_history.setText(his + "\r\n" + TimeUtils.getCurrTime() + " " + info);
        }
    }

    private void net00() {
        // The clock starts before the request is handed over, so the measured time includes
        // building the parameters in onCreate and any queuing.
        final long startTime = System.currentTimeMillis();
        BossApplication.getBossNetOperator().switchRequest(isVolley, BossNetOperator.RequestType.POST_ENCRYPTION, "/coins/search", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(TestActivity.this).pramsNormal();
            }

            @Override
            public void onSuccess(String response) {
                jiSuan(startTime);

            }

            @Override
            public void onFailure(String error) {
                // Failures are timed the same way as successes, so a run completes all ten rounds
                // even when requests fail.
                jiSuan(startTime);
            }
        });
    }

    private void net01() {
        final long startTime = System.currentTimeMillis();

        BossApplication.getBossNetOperator().switchRequest(isVolley, BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/search_multi", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(TestActivity.this).pramsNoviceStatus();
            }

            @Override
            public void onSuccess(String response) {
                jiSuan(startTime);
            }

            @Override
            public void onFailure(String error) {
                jiSuan(startTime);
            }
        });
    }

    private void jiSuan(long startTime) {
        final long time = System.currentTimeMillis() - startTime;
        // 0 means no minimum yet, so the first round sets it; for example, times of 120, 90 and
        // 150 give a minimum of 90 and a maximum of 150.
        if (minTime == 0L || time <= minTime) {
            minTime = time;
        }
        if (time >= maxTime) {
            maxTime = time;
        }
        countTime += time;
        startTest();
    }

}
