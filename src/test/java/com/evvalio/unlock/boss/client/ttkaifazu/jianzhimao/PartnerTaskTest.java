package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ttkaifazu.HighPriceTest;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.ExecuteStepActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** A partner task from the high-price list: the user is signed in at the partner API, the task's terms and steps read as served. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTaskTest {

    @Test
    public void listedPartnerTaskShowsItsTermsAndSteps() throws Exception {
        EarnLoopTest.register();
        Activity money = Robolectric.buildActivity(MoneyTasksActivity.class, new Intent().putExtra("currentPage", 1)).setup().get();
        EarnLoopTest.until(() -> HighPriceTest.rows(money, R.id.new_high_price_task_ll).size() >= 4);
        for (View row : HighPriceTest.rows(money, R.id.new_high_price_task_ll)) {
            if ("本地示例: 关注公众号".equals(((TextView) row.findViewById(R.id.hp_name)).getText().toString())) {
                row.findViewById(R.id.new_high_price_task_ll).performClick();
            }
        }
        Activity detail = EarnLoopTest.start(shadowOf(money).getNextStartedActivity());
        final TextView name = (TextView) detail.findViewById(R.id.tv_name);
        EarnLoopTest.until(() -> name.getText().length() > 0 && !BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "").isEmpty());
        assertTrue(BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "").startsWith("u"));
        assertEquals("2100-01-01", ((TextView) detail.findViewById(R.id.jiezhiriqi)).getText().toString());
        assertEquals("24小时", ((TextView) detail.findViewById(R.id.shenhe)).getText().toString());

        // the step screen the apply opens: one page per step, counted 1/2 and 2/2, the screenshot step with its upload grid
        Activity steps = EarnLoopTest.start(new Intent(detail, ExecuteStepActivity.class).putExtra("task_id", "501").putExtra("task_apply_id", 1));
        final ViewPager pager = (ViewPager) steps.findViewById(R.id.list_pager);
        EarnLoopTest.until(() -> pager.getAdapter() != null);
        pager.measure(0, 0);
        pager.layout(0, 0, 720, 1280);
        Set<String> numbers = new HashSet<>();
        boolean upload = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            numbers.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_number)).getText().toString());
            upload |= pager.getChildAt(i).findViewById(R.id.gridView1).getVisibility() == View.VISIBLE;
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1/2", "2/2")), numbers);
        assertTrue(upload);
    }
}
