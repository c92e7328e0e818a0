package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.DetailsActivity;
import com.evvalio.unlock.boss.logic.UserLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalServers;

/** The partner task detail against the local partner API: the user is signed in (auth_id kept) and the task is shown. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTaskTest {

    @Test
    public void detailSignsTheUserInAndShowsTheTask() throws Exception {
        LocalServers.start();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).saveUserInfoToSetting("8000001", "7", "tok");
        HighPriceTaskData data = new HighPriceTaskData();
        data.setId("501");
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("highPriceTaskData", data).putExtra("from", "test")).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_name);
        long end = System.currentTimeMillis() + 15000;
        while ((name.getText().length() == 0 || BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "").isEmpty())
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("u7", BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", ""));
        assertEquals("本地示例: 关注公众号", name.getText().toString());
    }
}
