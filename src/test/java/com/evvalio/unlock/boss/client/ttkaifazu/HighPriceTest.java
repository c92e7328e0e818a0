package com.evvalio.unlock.boss.client.ttkaifazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.evvalio.unlock.boss.client.model.highPrice.HighPriceOperator;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyHighPriceActivity;
import java.io.File;
import java.util.Collections;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.highprice.NewHighPriceCommitSucActivity;
import com.evvalio.unlock.boss.client.ui.views.ItemEditHighPriceTask;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.client.obj.Recruit;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ui.activities.HighPriceFailureCheckActivity;
import com.obvelia.common.utils.GsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obvelia.common.model.download.DownloadTest;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.LocalServers;

import java.util.ArrayList;
import java.util.List;


/** A catalogue task from the high-price list through apply, submit and review. */
@RunWith(RobolectricTestRunner.class)
public class HighPriceTest {

    /** Rows of a list screen whose item view has the given id, laid out. */
    public static List<View> rows(Activity screen, int itemId) {
        XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.paging_new_list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2560);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(itemId) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** From the high-price tab: the catalogue's tasks listed; the named one applied for, opened, and its form shown. */
    public static Activity form(String name, String price) throws Exception {
        Activity money = Robolectric.buildActivity(MoneyTasksActivity.class, new Intent().putExtra("currentPage", 1)).setup().get();
        EarnLoopTest.until(() -> rows(money, R.id.new_high_price_task_ll).size() >= 4);
        View row = null;
        for (View r : rows(money, R.id.new_high_price_task_ll)) {
            if (name.equals(((TextView) r.findViewById(R.id.hp_name)).getText().toString())) row = r;
        }
        assertEquals(price, ((TextView) row.findViewById(R.id.hp_price)).getText().toString());
        row.findViewById(R.id.new_high_price_task_ll).performClick();
        Activity detail = EarnLoopTest.start(shadowOf(money).getNextStartedActivity());
        final TextView button = (TextView) detail.findViewById(R.id.tv_download);
        assertEquals(MyHighPriceTaskDetailActivity.APPLY, button.getText().toString());
        button.performClick();
        EarnLoopTest.until(() -> "打 开".equals(button.getText().toString()));
        assertEquals("打 开", button.getText().toString());
        detail.findViewById(R.id.btn_commit_hign).performClick();
        Activity edit = EarnLoopTest.start(shadowOf(detail).getNextStartedActivity());
        final LinearLayout inputs = (LinearLayout) edit.findViewById(R.id.layout_form_inputs);
        EarnLoopTest.until(() -> inputs.getChildCount() > 0);
        return edit;
    }

    /** A submitted form: the success page, then the review's pass pays the price into the backend's balance, which the app reads. */
    @Test
    public void listedTaskIsAppliedForSubmittedAndPaid() throws Exception {
        EarnLoopTest.register();
        Activity edit = form("本地银行开户", "+8.0");
        final LinearLayout inputs = (LinearLayout) edit.findViewById(R.id.layout_form_inputs);
        ((ItemEditHighPriceTask) inputs.getChildAt(0)).setValue("13800000000");
        edit.findViewById(R.id.linearLayout_commit).performClick();
        EarnLoopTest.until(() -> edit.isFinishing());
        assertEquals(NewHighPriceCommitSucActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // reviewed after the catalogue's 2 s
        final int before = AvailLogic.getInstance().getIntNewAvail();
        for (int i = 0; i < 60 && backendAvail(edit) == before; i++) Thread.sleep(250);
        assertEquals(before + 8000, AvailLogic.getInstance().getIntNewAvail());
    }

    /** The rows (item views with the given id) of a tab of the user's high-price tasks, as MyHighPriceActivity builds it. */
    public static List<View> tab(int index, final int itemId) throws Exception {
        FragmentActivity mine = Robolectric.setupActivity(FragmentActivity.class);
        final Fragment tab = new MyHighPriceActivity().setFragments().get(index);
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final List<View> rows = new ArrayList<>();
        EarnLoopTest.until(() -> {
            rows.clear();
            XRecyclerView list = (XRecyclerView) tab.getView().findViewById(R.id.paging_new_list);
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i).findViewById(itemId);
                if (item != null && item.isShown()) rows.add(item);
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    /** A rejected submission: listed under the user's failed tasks, whose check page gives the review's message. */
    @Test
    public void rejectedTaskIsListedWithItsCheckPage() throws Exception {
        EarnLoopTest.register();
        Activity edit = form("本地信用卡申请", "+12.0");
        List<View> toDo = tab(0, R.id.mytxt_name); // applied for: listed under 待完成
        assertEquals(1, toDo.size());
        assertEquals("本地信用卡申请", ((TextView) toDo.get(0)).getText().toString());
        upload(edit);

        // the 未通过 tab
        List<View> failed = tab(3, R.id.taskRecord_btncheck);
        assertEquals(1, failed.size());
        failed.get(0).performClick();
        Activity check = EarnLoopTest.start(shadowOf((Activity) failed.get(0).getContext()).getNextStartedActivity());
        assertEquals("截图与要求不符", ((TextView) check.findViewById(R.id.hp_audit_message)).getText().toString());
    }

    /** A held task whose detail is an app to download: its button downloads the app, whose package then goes to the installer. */
    @Test
    public void downloadTaskHandsItsPackageToTheInstaller() throws Exception {
        DownloadTest.useTheStorageOfTheAppsFolders();
        LocalServers.start();
        HighPriceTaskDataConfig config = new HighPriceTaskDataConfig();
        config.setDetailType("download");
        config.setDetailUrl("http://static.example/hp/hp-app.apk");
        config.setDetailPackage("com.example.hpapp");
        config.setDetailSize(0.2f);
        HighPriceTaskData task = new HighPriceTaskData();
        task.setId("hp-app");
        task.setName("本地应用试玩");
        task.setTaskStatus("TASK_QUALIFIED");
        task.setTaskDataConfig(config);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Activity detail = Robolectric.buildActivity(MyHighPriceTaskDetailActivity.class,
                new Intent().putExtra(MyHighPriceTaskDetailActivity.EXTRA_TASK, task)).setup().get();
        final TextView button = (TextView) detail.findViewById(R.id.tv_download);
        EarnLoopTest.until(() -> button.getText().toString().endsWith("MB"));
        button.performClick();
        DownloadTest.assertInstallerGets(DownloadTest.finishSystemDownload("http://static.example/hp/hp-app.apk"));
    }

    /** A rejected task's log that came without its data: the check page opens with the default message. */
    @Test
    public void rejectedTaskWithoutDataOpensItsCheckPage() throws Exception {
        TaskLog taskLog = GsonUtils.loadAs("{\"dataName\":\"高价任务\",\"uploadDate\":\"2026-12-10 10:00:00\",\"state\":\"VERIFY_FAIL\"}", TaskLog.class);
        Activity check = Robolectric.buildActivity(HighPriceFailureCheckActivity.class,
                new Intent().putExtra("taskLog", taskLog).putExtra("type", "detail")).setup().get();
        assertEquals("截图不符合要求，请上传正确截图", ((TextView) check.findViewById(R.id.hp_audit_message)).getText().toString());
    }

    /** The form's name filled in and one screenshot uploaded (the catalogue rejects 本地信用卡申请's upload). */
    public static void upload(Activity edit) throws Exception {
        ItemEditHighPriceTask name = (ItemEditHighPriceTask) ((LinearLayout) edit.findViewById(R.id.layout_form_inputs)).getChildAt(0);
        name.setValue("张三");
        File shot = File.createTempFile("shot", ".png");
        final List<Object> result = new ArrayList<>();
        HighPriceOperator.getInstance().commit(edit, (HighPriceTaskData) edit.getIntent().getSerializableExtra("highPriceTaskData"),
                Collections.singletonList(name), Collections.singletonList(new HighPriceTaskPicture("截图1", shot.getPath())),
                (code, reason) -> result.add(code));
        EarnLoopTest.until(() -> !result.isEmpty());
        assertEquals(0, result.get(0));
    }

    /** A picture task's form on a 720x1280 screen: its field, its picture slot and 提交 all lie within the screen; a name typed in the field shows whole; a picture picked from the gallery shows in the slot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pictureTaskFormFitsTheScreen() throws Exception {
        EarnLoopTest.register();
        Activity edit = form("本地信用卡申请", "+12.0");
        EditText name = (EditText) edit.findViewById(R.id.edit_value);
        name.setText("张三");
        View screen = edit.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(name.getLineHeight() + " in " + name.getHeight(), name.getLineHeight() <= name.getHeight() - name.getCompoundPaddingTop() - name.getCompoundPaddingBottom());
        for (int id : new int[] {R.id.layout_form_inputs, R.id.list_view_picture, R.id.image_icon, R.id.btn_text_commit}) {
            View view = edit.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(edit.getResources().getResourceEntryName(id) + " " + at[1] + "+" + view.getHeight(),
                    view.getHeight() > 0 && view.isShown() && at[1] + view.getHeight() <= 1280);
        }
        assertEquals("提　　交", ((TextView) edit.findViewById(R.id.btn_text_commit)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.image_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 去相册
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/data/static/placeholder.png").getAbsoluteFile())));
        ShadowLooper.idleMainLooper();
        assertTrue(edit.findViewById(R.id.image_icon).isShown() && edit.findViewById(R.id.image_rm_flag).isShown()); // the picture, not the empty slot
    }

    /** The balance the app reads from the backend (/coins/search), as it stores it. */
    public static int backendAvail(Activity screen) throws Exception {
        final List<Object> read = new ArrayList<>();
        AvailLogic.getInstance().getAvailFromNet(screen, new AvailLogic.CallBack() {
            public void onSuccess(List<Recruit> coins, List<Recruit> spent) { read.add(coins); }
            public void onFail(String e) { read.add(e); }
        });
        EarnLoopTest.until(() -> !read.isEmpty());
        return AvailLogic.getInstance().getIntNewAvail();
    }
}
