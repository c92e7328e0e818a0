/*
 * Runs a seven-question A/B quiz and pays a reward when it is finished. initAnswer fills the
 * question list that initview then reads, so initAnswer must run first. Picking option A, which is
 * always the accepted answer, moves to the next question after a one-second delay; picking B only
 * shows a hint toast and stays on the question. Choosing A on the last question calls
 * NovicePageLogic.commitSeeCheats, and on success posts a notification, opens AnswerDoneActivity
 * and finishes. Two flags, committing and advancePending, stop repeated check changes from sending
 * a second commit or scheduling a second advance.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.Answer;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;

import java.util.ArrayList;
import java.util.List;

public class BossAnswerActivity extends TopBaseActivity {
    private RelativeLayout rv_answer;
    private RelativeLayout rv_answer_AB;
    private TextView tv_amswer_title;
    private RadioGroup radio_ab;
    private RadioButton radio_A;
    private RadioButton radio_B;
    private List<Answer> listAnswer;
    /**
     * Position of the question on screen within listAnswer, from 0 to 6; the top-right counter
     * shows it plus one over 7.
     */
    private int index = 0;
    /**
     * True while a commit request is outstanding; only the failure callback resets it, because
     * success finishes the activity.
     */
    private boolean committing = false;
    /**
     * True from the moment the delayed advance is scheduled until it runs.
     */
    private boolean advancePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnswer();
        initview();
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_lb_zq, null);
    }

    private void initview() {
        // Leaving through the top-left view finishes the activity without committing, and a toast
        // says early hand-in earns no reward.
        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(BossAnswerActivity.this);
                BossApplication.showToast("提前交卷没有奖励哦", Toast.LENGTH_SHORT);
            }
        });

        rv_answer = (RelativeLayout) findViewById(R.id.rv_answer);
        rv_answer_AB = (RelativeLayout) findViewById(R.id.rv_answer_AB);
        tv_amswer_title = (TextView) findViewById(R.id.tv_answer_title);
        radio_ab = (RadioGroup) findViewById(R.id.radio_ab);
        radio_A = (RadioButton) findViewById(R.id.radio_A);
        radio_B = (RadioButton) findViewById(R.id.radio_B);
        //答卷
        LinearLayout.LayoutParams lv_answer = (LinearLayout.LayoutParams) rv_answer.getLayoutParams();
        lv_answer.width = BossApplication.getPhoneUtils().get720WScale(720);
        lv_answer.height = BossApplication.getPhoneUtils().get720WScale(820);
        lv_answer.setMargins(0, 100, 0, 0);
        //答卷选择
        RelativeLayout.LayoutParams rv_ab_answer = (RelativeLayout.LayoutParams) rv_answer_AB.getLayoutParams();
        rv_ab_answer.width = BossApplication.getPhoneUtils().get720WScale(550);
        rv_ab_answer.height = BossApplication.getPhoneUtils().get720WScale(800);

        //字体大小设置
        tv_amswer_title.setTextSize(BossApplication.getScaleTextSize(35));
        radio_A.setTextSize(BossApplication.getScaleTextSize(28));
        radio_B.setTextSize(BossApplication.getScaleTextSize(28));

        //标题
        RelativeLayout.LayoutParams rv_title = (RelativeLayout.LayoutParams) tv_amswer_title.getLayoutParams();
        rv_title.topMargin = BossApplication.getPhoneUtils().get720WScale(100);

        RelativeLayout.LayoutParams rv_radioab = (RelativeLayout.LayoutParams) radio_ab.getLayoutParams();
        rv_radioab.width = BossApplication.getPhoneUtils().get720WScale(550);
        rv_radioab.height = BossApplication.getPhoneUtils().get720WScale(400);
        rv_radioab.topMargin = BossApplication.getPhoneUtils().get720WScale(20);

        // index is still 0 here, so the first question is shown.
        tv_amswer_title.setText(listAnswer.get(index).getTitle());
        radio_A.setText(listAnswer.get(index).getAcontent());
        radio_B.setText(listAnswer.get(index).getBcontent());

        getTopRightText().setVisibility(View.VISIBLE);
        // Evaluation runs left to right and both operands of the first + are ints, so index 0
        // gives the sum 1 before "/7" is joined, showing 1/7.
        getTopRightText().setText(index + 1 + "/7");
        getTopRightText().setTextColor(Color.WHITE);
        getTopRightText().setTextSize(BossApplication.getScaleTextSize(35));

        radio_ab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked state is read directly instead of the id argument i. After
                // clearCheck the listener fires with neither button checked, so both branches are
                // skipped.
                if (radio_A.isChecked()) {
                    // 6 is the last index of the seven questions, so this branch submits instead
                    // of advancing.
                    if (index == 6) {
                        if (committing) {
                            return;
                        }
                        committing = true;
                        NovicePageLogic.getInstance(BossAnswerActivity.this).commitSeeCheats(new NovicePageLogic.CallBack() {
                            @Override
                            public void onSuccess(int coin) {
                                //加入消息提示
                                NotificationController controller = new NotificationController(BossAnswerActivity.this, R.mipmap.icon_launcher);
                                controller.show(NotiType.TYPE_SHOW_S, BossAnswerActivity.this.getString(R.string.app_name),
                                        BossAnswerActivity.this.getString(R.string.read_this_page_get_money_suc), new NotiCallback() {
                                    @Override
                                    public Intent OnClickCallBack() {
                                        // Tapping the notification opens the main screen.
                                        return new Intent(BossAnswerActivity.this, BossMainActivity.class);
                                    }
                                });

                                // The done screen is started before this one finishes, so the quiz
                                // does not remain underneath it.
                                ActivityUtils.startActivity(BossAnswerActivity.this, AnswerDoneActivity.class);
                                ActivityUtils.finishActivity(BossAnswerActivity.this);
                            }

                            @Override
                            public void onFailed(String msg) {
                                // Clearing the flag lets a later A selection submit again.
                                committing = false;
                                BossApplication.showToast("提交失败", Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        if (advancePending) {
                            return;
                        }
                        advancePending = true;
                        // Posting on the title view runs the advance on the UI thread after 1000
                        // ms, so the chosen answer stays visible for a second.
                        tv_amswer_title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                advancePending = false;
                                // Incremented only here, and only when index was below 6 when the
                                // advance was scheduled, so it never passes 6.
                                index++;
                                getTopRightText().setText(String.format("%d/7", index + 1));

                                tv_amswer_title.setText(listAnswer.get(index).getTitle());
                                radio_A.setText(listAnswer.get(index).getAcontent());
                                radio_B.setText(listAnswer.get(index).getBcontent());
                                // Unchecking lets the next A selection register as a change and
                                // fire the listener again.
                                radio_ab.clearCheck();
                            }
                        }, 1000);
                    }
                } else if (radio_B.isChecked()) {
                    // B is never accepted; index stays the same until the user picks A.
                    BossApplication.showToast("选择另一个选项试试", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public String setTitle() {
        return "老板答卷";
    }

    private void initAnswer() {
        // Each entry's A text is the accepted answer, and the order here is the order shown. The
        // count must stay 7 to match the counter text and the index == 6 check.
        listAnswer = new ArrayList<>();
        listAnswer.add(createAnswer("1、老板锁屏的钱从哪里来?", "老板锁屏与赞助商合作，帮助赞助商推广新的APP或宣传广告，赞助费以兑换的方式回馈用户", "老板的私房钱"));
        listAnswer.add(createAnswer("2、我在老板锁屏可以做什么?", "看广告赚钱、试玩应用赚钱、收徒更享分成收益", "什么都不能做"));
        listAnswer.add(createAnswer("3、老板锁屏能让我赚多少钱?", "使用越久赚钱越多，收益无上限！坚持使用，月入数千不是梦", "肯定很少"));
        listAnswer.add(createAnswer("4、我如何才能多收徒?", "邀请好友,通过各种社交渠道分享给你的朋友，告诉他们下载安装并填写你的邀请码就可以领取3元红包奖励", "收不到徒"));
        listAnswer.add(createAnswer("5、我在老板锁屏里赚的钱可以怎么花呢?", "进入老板锁屏兑换页面，支付宝、话费充值、商城兑换、Q币兑换任老板挑选", "花不了"));
        listAnswer.add(createAnswer("6、我在老板锁屏提现的钱什么时候到账?", "1元提现秒到账，其他金额提现隔日到账(节假日顺延)", "到不了账"));
        listAnswer.add(createAnswer("7、遇到了问题，要怎么办?", "立即查看帮助，也可直接通过客服中心反馈给官方，也可加入老板官方群100000001，寻找官方客服", "卸载不用"));
    }

    /**
     * Builds one Answer by setting its title and both option texts.
     */
    private Answer createAnswer(String title, String Acontent, String Bcontent) {
        Answer answer = new Answer();
        answer.setTitle(title);
        answer.setAcontent(Acontent);
        answer.setBcontent(Bcontent);
        return answer;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Backing out gives the same no-reward toast as the top-left view, and no commit is made.
        BossApplication.showToast("提前交卷没有奖励哦", Toast.LENGTH_SHORT);
    }
}
