package com.mx.zenbeno.task;

import android.app.Activity;
import android.os.Bundle;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.view.LoadWeb;

/**
 * 网页任务 (类型 4): 打开 extra content 的地址, 页面加载完成时置 isLoadFinsh; 收到本任务的 finshweb 时关闭
 */
public class WebActivity extends Activity {
    public static boolean isLoadFinsh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoadFinsh = false;
        LoadWeb web = new LoadWeb(this);
        web.setTask(getIntent().hasExtra("task"));
        setContentView(web);
        web.setUrl(getIntent().getStringExtra("content"));
        final String taskId = getIntent().getStringExtra("taskid");
        EventBus.getInstance().register(EventNames.webFinishEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                if (data != null && data.equals(taskId)) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().remove(EventNames.webFinishEvent);
    }
}
