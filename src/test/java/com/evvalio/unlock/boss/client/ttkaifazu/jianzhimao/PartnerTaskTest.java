package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ttkaifazu.HighPriceTest;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.ExecuteStepActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.highprice.NewHighPriceCommitSucActivity;
import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.LocalServers;

/** Partner tasks from the high-price list: signed in at the partner API, terms and steps as served, applied for, submitted and paid. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTaskTest {

    /** A new user with a bound phone (the partner asks for one) opens the named partner task from the high-price tab. */
    private static Activity detail(String name, String mobile) throws Exception {
        EarnLoopTest.register();
        final List<String> steps = new ArrayList<>();
        ResponseCallback into = new ResponseCallback() {
            public void onSuccess(String jsonData) { steps.add("ok"); }
            public void onFailure(String jsonData) { steps.add("failed"); }
        };
        PhoneRegScheduling reg = new PhoneRegScheduling(Robolectric.buildActivity(Activity.class).setup().get());
        reg.request("register_phone_nums", mobile, null, "", "/account/verify/register", into);
        EarnLoopTest.until(() -> !steps.isEmpty());
        steps.clear();
        reg.request("commit_password_nums_for_bind", mobile, LocalServers.backend().smsCode(mobile), "secret6", "/account/mobile/setup", into);
        EarnLoopTest.until(() -> !steps.isEmpty());
        return open(name);
    }

    /** The named partner task opened from the high-price tab, its detail and the user's auth_id loaded. */
    private static Activity open(String name) throws Exception {
        Activity money = Robolectric.buildActivity(MoneyTasksActivity.class, new Intent().putExtra("currentPage", 1)).setup().get();
        EarnLoopTest.until(() -> HighPriceTest.rows(money, R.id.new_high_price_task_ll).size() >= 4);
        for (View row : HighPriceTest.rows(money, R.id.new_high_price_task_ll)) {
            if (name.equals(((TextView) row.findViewById(R.id.hp_name)).getText().toString())) {
                row.findViewById(R.id.new_high_price_task_ll).performClick();
            }
        }
        Activity detail = EarnLoopTest.start(shadowOf(money).getNextStartedActivity());
        final TextView title = (TextView) detail.findViewById(R.id.tv_name);
        EarnLoopTest.until(() -> title.getText().length() > 0 && !BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "").isEmpty());
        return detail;
    }

    /** Applies and opens the step screen the apply leads to, its pages laid out. */
    private static ViewPager apply(final Activity detail) throws Exception {
        detail.findViewById(R.id.btn).performClick();
        EarnLoopTest.until(detail::isFinishing);
        Activity steps = EarnLoopTest.start(shadowOf(detail).getNextStartedActivity());
        final ViewPager pager = (ViewPager) steps.findViewById(R.id.list_pager);
        EarnLoopTest.until(() -> pager.getAdapter() != null);
        pager.measure(0, 0);
        pager.layout(0, 0, 720, 1280);
        return pager;
    }

    /** Answers the text step and submits: the success page follows. */
    private static Activity submit(ViewPager pager) throws Exception {
        for (int i = 0; i < pager.getChildCount(); i++) {
            EditText answer = (EditText) pager.getChildAt(i).findViewById(R.id.et_name);
            if (answer.getVisibility() == View.VISIBLE) answer.setText("tom");
        }
        Activity steps = (Activity) pager.getContext();
        ((ExecuteStepActivity) steps).getBtn_commit().performClick();
        EarnLoopTest.until(steps::isFinishing);
        assertEquals(NewHighPriceCommitSucActivity.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
        return steps;
    }

    @Test
    public void listedPartnerTaskShowsItsTermsAndSteps() throws Exception {
        Activity detail = detail("本地示例: 关注公众号", "13800000053");
        assertTrue(BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "").startsWith("u"));
        assertEquals("2100-01-01", ((TextView) detail.findViewById(R.id.jiezhiriqi)).getText().toString());
        assertEquals("24小时", ((TextView) detail.findViewById(R.id.shenhe)).getText().toString());
        // one page per step, counted 1/2 and 2/2, the screenshot step with its upload grid
        ViewPager pager = apply(detail);
        Set<String> numbers = new HashSet<>();
        boolean upload = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            numbers.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_number)).getText().toString());
            upload |= pager.getChildAt(i).findViewById(R.id.gridView1).getVisibility() == View.VISIBLE;
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1/2", "2/2")), numbers);
        assertTrue(upload);
    }

    /** The text step answered and submitted: the success page, then the partner's review pays the task's price. */
    @Test
    public void appliedPartnerTaskIsSubmittedAndPaid() throws Exception {
        Activity steps = submit(apply(detail("本地示例: 注册会员", "13800000052")));
        final int before = AvailLogic.getInstance().getIntNewAvail();
        for (int i = 0; i < 60 && HighPriceTest.backendAvail(steps) == before; i++) Thread.sleep(250);
        assertEquals(before + 2000, AvailLogic.getInstance().getIntNewAvail());
    }

    /** A task the partner's review rejects: listed under the user's 未通过 high-price tasks, whose check page gives the remark; nothing is paid. */
    @Test
    public void rejectedPartnerTaskShowsItsReasonUnpaid() throws Exception {
        Activity steps = submit(apply(detail("本地示例: 填写问卷", "13800000054")));
        final int before = HighPriceTest.backendAvail(steps);
        // the 未通过 tab adds the partner's rejected tasks to a page of the backend's: a rejected upload of the user's own
        HighPriceTest.upload(HighPriceTest.form("本地信用卡申请", "+12.0"));
        MasterTest.await(() -> { // an apply saves the partner's lists: another task applied for (or continued) until 503 is listed as rejected
            Activity other = open("本地示例: 关注公众号");
            other.findViewById(R.id.btn).performClick();
            EarnLoopTest.until(() -> other.isFinishing() && SpUtil.getList(other, "daiwancheng") != null);
            return SpUtil.getList(other, "weitongguo") != null;
        });
        View row = null;
        for (View r : HighPriceTest.tab(3, R.id.taskRecord_rl)) {
            if ("本地示例: 填写问卷".equals(((TextView) r.findViewById(R.id.taskRecord_name)).getText().toString())) row = r;
        }
        row.findViewById(R.id.taskRecord_btncheck).performClick();
        Activity page = EarnLoopTest.start(shadowOf((Activity) row.getContext()).getNextStartedActivity());
        final TextView cause = (TextView) page.findViewById(R.id.tv_cause);
        EarnLoopTest.until(() -> cause.length() > 0);
        assertEquals("问卷编号与提交记录不符", cause.getText().toString());
        assertEquals(before, HighPriceTest.backendAvail(steps));
    }
}
