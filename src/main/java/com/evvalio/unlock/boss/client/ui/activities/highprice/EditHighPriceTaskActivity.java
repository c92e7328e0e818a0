/*
 * Drives the screen where a user fills in and submits a high-price task: one text row per named
 * form input, one screenshot slot per required picture, and a countdown to the qualification
 * deadline. Typed text and chosen picture paths are both stored in savedInstanceStateMap, keyed by
 * input label or picture name, so a recreated activity can restore them. Picture slots get their
 * paths from the gallery via onActivityResult, or from a task zip whose unpacked files arrive
 * through the shared handler. Submission passes the rows and a copy of the picture list to
 * HighPriceOperator.commit. The isDoing flag keeps a second submit from starting until the
 * callback, a dialog cancel or a back press clears it.
 */
package com.evvalio.unlock.boss.client.ui.activities.highprice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.HighPriceOperator;
import com.evvalio.unlock.boss.client.model.highPrice.entity.Event;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataForm;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataFormInput;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ui.views.ItemEditHighPriceTask;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.HighPriceManageFinish;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.Encodes;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhotoUtil;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.dialog.DialogManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TimeCount.ClockListener_My so the countdown view can call timeEnd and tenTime on this
 * activity.
 */
public class EditHighPriceTaskActivity extends TopBaseActivity implements TimeCount.ClockListener_My{
    private static final String TAG = EditHighPriceTaskActivity.class.getSimpleName();
    /**
     * Prefix for generated picture names: with three required pictures and none sent by the
     * server, the slots are named picture_0, picture_1 and picture_2, and these names are also
     * their keys in savedInstanceStateMap.
     */
    public static final String PICTURE_NAME = "picture_";
    private ListView list_view_picture;
    private TextView txt_high_price_task_hint;
    private TextView txt_high_price_task_hint_qq;
    private ListViewPictureAdapter listViewPictureAdapter;
    private LinearLayout linearLayoutcommit;//提交按钮;
    private TimeCount showtimecommit;//倒数时间时钟模块;
    private TextView textcommit;//提交按钮文字;
    private RelativeLayout activity_edit_high_price_task_top_relative;
    private TextView activity_edit_high_price_task_top_text;
    private ImageView activity_edit_high_price_task_top_image;

    private  SimpleDateFormat sdf;//时间格式;
    private  Date tijiaoendtime;//提交截至时间;
    private  Date tijiaonowtime;//提交当前时间;

    /**
     * Read from the intent in onCreate; most of the screen dereferences it without a null check,
     * so the extra must be present.
     */
    private HighPriceTaskData highPriceTaskData;
    /**
     * The slot the user last opened a chooser for. onActivityResult writes the returned path into
     * it, so it is saved and restored across recreation while the gallery is open.
     */
    private HighPriceTaskPicture currentHighPriceTaskPicture = null;
    private List<ItemEditHighPriceTask> itemEditHighPriceTaskList = new ArrayList<>();
    private List<HighPriceTaskPicture> highPriceTaskPictureList = new ArrayList<>();
    /**
     * Maps an input label to its typed text and a picture name to its file path. It is filled on
     * every text change and every picture change, and serialized as JSON in onSaveInstanceState.
     */
    private Map<String, String> savedInstanceStateMap = new HashMap<>();
    /**
     * Shared scratch field: each delayed row-filling runnable overwrites it before using it.
     */
    private String value;
    private String committype;
    /**
     * Message code handled by the handler by showing a string-resource toast.
     */
    private final int WHAT_SHOW_ERROR_PHONE = 2002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are set before that call runs.
        highPriceTaskData = (HighPriceTaskData) getIntent().getSerializableExtra("highPriceTaskData");
        committype=getIntent().getStringExtra("myType");
        // On recreation the JSON map is parsed back into a String-to-String map. The saved picture
        // is read only inside this branch, so it stays null when no map was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("savedInstanceStateMap")) {
            savedInstanceStateMap = GsonUtils.getGson().fromJson(savedInstanceState.getString("savedInstanceStateMap"), new TypeToken<Map<String, String>>() {
            }.getType());
            if (savedInstanceState.containsKey("currentHighPriceTaskPicture")) {
                currentHighPriceTaskPicture = (HighPriceTaskPicture) savedInstanceState.getSerializable("currentHighPriceTaskPicture");
            }
        }
        setShowBack(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved as JSON through GsonUtils and read back with a matching TypeToken in onCreate.
        outState.putString("savedInstanceStateMap", GsonUtils.toJson(savedInstanceStateMap));
        outState.putSerializable("currentHighPriceTaskPicture", currentHighPriceTaskPicture);
        super.onSaveInstanceState(outState);
    }


    @Override
    public View setChildView(final LayoutInflater inflater) {
        // Registers this activity with ActivityManageFinish.
        ActivityManageFinish.getInstance(this).addActivity(this);
        // Sizes below are passed through the 720-width scale helpers, so each number is in units
        // of a 720-pixel-wide layout.
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.activity_edit_high_price_task, null);
        final LinearLayout layout_form_inputs = (LinearLayout) mainView.findViewById(R.id.layout_form_inputs);

        activity_edit_high_price_task_top_text= (TextView) mainView.findViewById(R.id.activity_edit_high_price_task_top_text);
        activity_edit_high_price_task_top_image= (ImageView) mainView.findViewById(R.id.activity_edit_high_price_task_top_image);
        activity_edit_high_price_task_top_relative= (RelativeLayout) mainView.findViewById(R.id.activity_edit_high_price_task_top_relative);
        activity_edit_high_price_task_top_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));
        RelativeLayout.LayoutParams activity_edit_high_price_task_top_image_params= (RelativeLayout.LayoutParams) activity_edit_high_price_task_top_image.getLayoutParams();
        activity_edit_high_price_task_top_image_params.width=BossApplication.getPhoneUtils().get720WScale(148);
        activity_edit_high_price_task_top_image_params.height=BossApplication.getPhoneUtils().get720WScale(39);

        ((LinearLayout)mainView.findViewById(R.id.layout_form_inputs)).setPadding(0, BossApplication.get720WScale(18), 0, BossApplication.get720WScale(18));
        // The pictures block gets a bottom margin of 18 scaled units, matching the vertical
        // padding of the inputs block.
        LinearLayout.LayoutParams picture_LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picture_LayoutParams.bottomMargin = BossApplication.get720WScale(18);
        mainView.findViewById(R.id.layout_form_pictures).setLayoutParams(picture_LayoutParams);
        final TextView txt_picture_label = (TextView) mainView.findViewById(R.id.txt_picture_label);
        TextView txt_picture_value = (TextView) mainView.findViewById(R.id.txt_picture_value);
        txt_picture_label.setTextSize(BossApplication.getScaleTextSize(33));
        txt_picture_label.setPadding(BossApplication.get720WScale(70), 0, 0, 0);
        txt_picture_value.setTextSize(BossApplication.getScaleTextSize(33));
        // The picture hint text is pinned to the right edge, 400 by 60 scaled units, with a
        // 70-unit right margin mirroring the label's 70-unit left padding.
        RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(400), BossApplication.get720WScale(60));
        edtParams.setMargins(0, 0, BossApplication.get720WScale(70), 0);
        edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txt_picture_value.setLayoutParams(edtParams);

        txt_high_price_task_hint = (TextView) mainView.findViewById(R.id.txt_high_price_task_hint);
        txt_high_price_task_hint.setTextSize(BossApplication.getScaleTextSize(25));
        // The tip is shown only when both the config and its form exist; otherwise the hint keeps
        // its layout text.
        if (highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getForm() != null)
            txt_high_price_task_hint.setText(highPriceTaskData.getTaskDataConfig().getForm().getTip());
        txt_high_price_task_hint.setPadding(getPhoneUtils().get720WScale(30), 0, getPhoneUtils().get720WScale(30), getPhoneUtils().get720WScale(15));

        txt_high_price_task_hint_qq = (TextView) mainView.findViewById(R.id.txt_high_price_task_hint_qq);
        txt_high_price_task_hint_qq.setTextSize(BossApplication.getScaleTextSize(25));

        //倒计时;
        linearLayoutcommit=(LinearLayout) mainView.findViewById(R.id.linearLayout_commit);
        showtimecommit=(TimeCount) mainView.findViewById(R.id.btn_showtime_commit);
        // Registers this activity as the countdown's listener, so timeEnd fires when the clock
        // runs out.
        showtimecommit.setClockListener_My(EditHighPriceTaskActivity.this);
        showtimecommit.setGravity(Gravity.CENTER);
        textcommit=(TextView)mainView.findViewById(R.id.btn_text_commit);
        textcommit.setGravity(Gravity.CENTER);
        showtimecommit.setTextSize(BossApplication.getScaleTextSize(24));
        textcommit.setTextSize(BossApplication.getScaleTextSize(30));
        textcommit.setText("提　　交");
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(110));
        btParams.setMargins(0, getPhoneUtils().get720WScale(25), 0, 0);
        btParams.gravity = Gravity.CENTER;
        linearLayoutcommit.setLayoutParams(btParams);
        // Read once here; a null config skips the inputs, the QQ hint text and the pictures list,
        // so list_view_picture stays unset.
        HighPriceTaskDataConfig config = highPriceTaskData.getTaskDataConfig();

        // Only queues message 3. The handler was created on the main thread, so the message is
        // handled after this method returns, once the countdown views above are bound.
        init();

        if (config != null) {
            HighPriceTaskDataForm form = config.getForm();
            if (form != null) {
                List<HighPriceTaskDataFormInput> inputList = form.getInputs();
                // An absent or empty input list leaves itemEditHighPriceTaskList empty, and no
                // rows are added later.
                if (inputList != null && inputList.size() > 0) {
                    for (final HighPriceTaskDataFormInput input : inputList) {
                        final ItemEditHighPriceTask itemEditHighPriceTask = new ItemEditHighPriceTask(this);
                        // The input is kept as the row's tag so the delayed runnable below can
                        // read its server value.
                        itemEditHighPriceTask.setTag(input);
                        // Inputs with a null or empty name are skipped entirely; they get no row
                        // and are not passed to commit.
                        if (input.getName() != null && !input.getName().equals("")) {
                            itemEditHighPriceTask.setData(input.getName(), input.getType(), new ItemEditHighPriceTask.Callback() {
                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // Every edit is mirrored into the map under the row label,
                                    // which is how typed text survives recreation.
                                    savedInstanceStateMap.put(itemEditHighPriceTask.getLabel(), editable.toString());
                                }
                            });
                            itemEditHighPriceTaskList.add(itemEditHighPriceTask);
                        }
                    }
                }
                // The QQ number is written into the hint but the view is hidden right after.
                txt_high_price_task_hint_qq.setText("QQ号: " + config.getQq());
                txt_high_price_task_hint_qq.setVisibility(View.GONE);
                list_view_picture = (ListView) mainView.findViewById(R.id.list_view_picture);
                list_view_picture.setFocusable(false);
                // With zero required pictures the whole pictures block is hidden and no adapter is
                // created. With N pictures, the hint shows N and the list is built for N slots.
                if (form.getPictureNum() > 0) {
                    txt_picture_value.setText("(请上传" + form.getPictureNum() + "张截图)");
                    initPictureGridView(form.getPictureNum());
                } else
                    mainView.findViewById(R.id.layout_form_pictures).setVisibility(View.GONE);
            }
            // Clears the container so only the rows built here are shown.
            layout_form_inputs.removeAllViews();
            for (final ItemEditHighPriceTask itemEditHighPriceTask : itemEditHighPriceTaskList) {
                // Each row is filled and attached through the handler after a 100 ms delay, not
                // immediately.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HighPriceTaskDataFormInput input = (HighPriceTaskDataFormInput) itemEditHighPriceTask.getTag();
                        value = input.getValue();
                        // A value restored from the map takes precedence over the value the server
                        // sent. For example, if the server gives an empty value and the user had
                        // typed text before recreation, the typed text is shown.
                        if (savedInstanceStateMap.containsKey(itemEditHighPriceTask.getLabel()))
                            value = savedInstanceStateMap.get(itemEditHighPriceTask.getLabel());
                        itemEditHighPriceTask.setValue(value);
                        itemEditHighPriceTask.invalidate();
                        layout_form_inputs.addView(itemEditHighPriceTask);
                    }
                }, 100);
            }
        }
        linearLayoutcommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the click only shows a toast and submission never starts.
                if (!NetUtils.getInstance(EditHighPriceTaskActivity.this).hasNetWork())
                    BossApplication.showToast("当前网络不可用，请检查您的网络!");
                else {
                    // Guards against double submission: while a commit is in flight, further
                    // clicks only show a wait toast.
                    if (isDoing) {
                        BossApplication.showToast("正在提交中,请稍等...");
                        return;
                    }
                    YmengLogUtils.hp_content_submit_click(EditHighPriceTaskActivity.this, highPriceTaskData.getName());
                    // Set before the dialog and the commit start; it is cleared in the commit
                    // callback, in the dialog cancel listener, or in onBackPressed.
                    isDoing = true;
                    // The loading dialog is cancelable. Cancelling it while a submit is running
                    // calls HighPriceOperator.exit with -2, which is the code the callback treats
                    // as a user cancel.
                    AnyscHttpLoadingShow.showLoadingDialog(EditHighPriceTaskActivity.this, "正在提交,请稍等~", false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (isDoing) {
                                HighPriceOperator.getInstance().exit(-2, "按返回键取消提交");
                                isDoing = false;
                            }
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                        }
                    });
                    // A copy of the picture list is passed, so the commit does not share the
                    // adapter's backing list object.
                    List<HighPriceTaskPicture> pictureList = new ArrayList<>();
                    pictureList.addAll(highPriceTaskPictureList);
                    // The rows themselves are passed, not their text.
                    HighPriceOperator.getInstance().commit(EditHighPriceTaskActivity.this, highPriceTaskData, itemEditHighPriceTaskList, pictureList, new HighPriceOperator.Callback() {
                        @Override
                        public void onComplete(int result, String reason) {
                            if (LogUtils.isLogSwitch()) {
                                LogUtils.getInstance(BossApplication.getBossApplication())
                                        .printf("log_file_model_task", "高价任务", "高价任务提交完成", LogType.INFO, "result: " + result + " reason: " + reason);
                            }
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            // Result 0 means success. Otherwise a reason equal to the task-out
                            // event wins over every numeric code and opens the sold-out dialog via
                            // message 2. After that: -2 cancel toast, -3 already-submitted toast,
                            // -4 silent, -5 shows the server reason, and any other code shows a
                            // generic failure.
                            if (result == 0) {
                                BossApplication.showToast("提交成功");
                                // This activity is finished before the success screen starts, and
                                // the task data is passed under the key "hint".
                                ActivityUtils.finishActivity(EditHighPriceTaskActivity.this);
                                Intent intent = new Intent(EditHighPriceTaskActivity.this, NewHighPriceCommitSucActivity.class);
                                intent.putExtra("hint", highPriceTaskData);
                                ActivityUtils.startActivity(EditHighPriceTaskActivity.this, intent);
                            } else if (reason != null && reason.equals(Event.ERR_TASK_IS_OUT.String()))
                                handler.sendEmptyMessage(2);
                            else if (result == -2) {
                                BossApplication.showToast("取消提交任务！");
                            } else if (result == -3) {
                                BossApplication.showToast("任务已提交！");
                            } else if (result == -4) {
                                // -4 时不提示
                            } else {
                                YmengLogUtils.hp_content_submit_status(EditHighPriceTaskActivity.this, false);
                                // Only the failure branches below log a false submit status to
                                // analytics; cancel, already-submitted, -4 and task-out skip it.
                                if (result == -5) {
                                    BossApplication.showToast(reason + "");
                                } else {
                                    BossApplication.showToast("任务提交失败！");
                                }
                            }
                            // Reset for every outcome, including success, so a later submit is
                            // allowed.
                            isDoing = false;
                        }
                    });
                    return;
                }
            }
        });
        // The title-bar back action opens the task detail screen with the same two extras as
        // onBackPressed and the top image, then closes this screen.
        setShowBackListen(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(EditHighPriceTaskActivity.this, highPriceTaskData, "myHighTaskTiJiao", "myHighTaskTiJiao");

                        ActivityUtils.finishActivity(EditHighPriceTaskActivity.this);
                    }
                });


        // The upload description banner appears only when the task data, its config and the
        // description all exist; the description is rendered as HTML.
        if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig()!= null && highPriceTaskData.getTaskDataConfig().getUploadDesc()!=null) {
            activity_edit_high_price_task_top_relative.setVisibility(View.VISIBLE);
            activity_edit_high_price_task_top_text.setText(Html.fromHtml(highPriceTaskData.getTaskDataConfig().getUploadDesc()));

            // Tapping the banner image leads back to the task detail screen, the same way the back
            // action does.
            activity_edit_high_price_task_top_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(EditHighPriceTaskActivity.this, highPriceTaskData, "myHighTaskTiJiao", "myHighTaskTiJiao");

                    ActivityUtils.finishActivity(EditHighPriceTaskActivity.this);
                }
            });
        } else {
            activity_edit_high_price_task_top_relative.setVisibility(View.GONE);
        }


        return mainView;
    }

    /**
     * Starts the countdown set-up by queuing message 3 on the shared handler.
     */
    private void init() {
        handler.sendEmptyMessage(3);
    }
    /**
     * Created on the main thread and shared by the countdown set-up, the zip download (handed to
     * HighPriceOperator.doDownloadZip) and the submit callback. Codes: 3 starts the countdown, 4
     * applies it, 0 and 1 are zip results, 2 is task sold out, 2002 is a phone-number toast.
     */
    private  Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its code, falls through to dismissing the loading dialog
            // after the switch.
            switch (msg.what) {
                // 跟新状态;
                case 3:
                    // An expiry of -1 means no deadline, so the countdown is hidden and no network
                    // time is fetched.
                    if(highPriceTaskData!=null&&highPriceTaskData.getQualifyExpireAt()==-1){//当为-1 的时候,隐藏倒计时;
                        showtimecommit.setVisibility(View.GONE);
                    }else{//否则走网络时间的回调;
                        new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {//获取网络时间;

                            @Override
                            public void gettime(Date time) {
                                sdf = new SimpleDateFormat("HH:mm:ss");
                                // The expiry is in seconds and is multiplied by 1000L to get
                                // milliseconds; for example, 1000 becomes 1,000,000 ms. The long
                                // literal makes the product long rather than int.
                                tijiaoendtime=new Date(highPriceTaskData.getQualifyExpireAt()*1000L);//资格到期时间
                                tijiaonowtime=time;  //当前时间;
                                // The network callback only stores the two times and posts message
                                // 4, so the views are updated in handleMessage.
                                handler.sendEmptyMessage(4);
                            }
                        });
                    }
                    break;
                case 4://提交倒计时提示;
                    // Case 4 relies on case 3 having set both dates. If network time is already
                    // past the deadline, the button is restyled, the clock is hidden and the text
                    // reads ended; otherwise the clock counts from now to the deadline.
                    if(tijiaonowtime.getTime()>tijiaoendtime.getTime()){
                        linearLayoutcommit.setBackgroundResource(R.drawable.newdialog_bt_round_type);
                        showtimecommit.setVisibility(View.GONE);
                        textcommit.setText("已结束");
                    }else{
                        showtimecommit.setVisibility(View.VISIBLE);
                        showtimecommit.setTimeText("限时完成");
                        showtimecommit.setTimes(tijiaoendtime, tijiaonowtime);
                    }
                    break;
                // Shows a fixed error toast from resources.
                case WHAT_SHOW_ERROR_PHONE:
                    BossApplication.showToast(getString(R.string.hign_pick_edit_number));
                    break;
                // Case 0 carries the unzip directory path in msg.obj. Files inside are matched to
                // slots by their base name parsed as an index.
                case 0: {
                    File file = new File(msg.obj.toString());
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        // For example, "1.png" gives index 1 and fills the second slot if the list
                        // has at least two entries.
                        for (File f : files) {
                            String name = f.getName();
                            int index = -1;
                            try {
                                // A name such as "a.jpg" fails to parse, and a name with no dot
                                // makes substring(0, -1) throw. Both are swallowed, leaving index
                                // -1, so the file is ignored.
                                index = Integer.parseInt(name.substring(0, name.lastIndexOf(".")));
                            } catch (Exception ex) {
                            }
                            // Indexes outside the list are ignored, so extra files in the zip
                            // cannot add slots.
                            if (index > -1 && index < highPriceTaskPictureList.size()) {
                                HighPriceTaskPicture picture = highPriceTaskPictureList.get(index);
                                picture.setPath(f.getPath());
                            }
                        }
                        // Refreshing the adapter makes getView decode the newly assigned files.
                        listViewPictureAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Posted from the commit callback when the task has run out.
                case 2:
                    showErrorDialog();
                    break;
                case 1: {
                    break;
                }
            }
            // Also dismisses the dialog opened by submit, so a task-out result closes it before
            // the sold-out dialog is handled.
            AnyscHttpLoadingShow.dismissLoadingDialog();
            // Only the zip download's result (0 or 1) marks the pictures as fetched.
            if (msg.what == 0 || msg.what == 1)
                isDownloadedPicture = true;
        }

    };
    /**
     * One-button dialog telling the user the task is gone. Only the right-button callback does
     * anything: it dismisses the dialog, runs HighPriceManageFinish.exit with this activity, then
     * finishes this screen.
     */
    private void showErrorDialog(){
        // The other callbacks are left empty, so taps on them do nothing.
        new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialog) {

            }

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                dialog.dismiss();

                HighPriceManageFinish.getInstance(EditHighPriceTaskActivity.this).exit(EditHighPriceTaskActivity.this);
                ActivityUtils.finishActivity(EditHighPriceTaskActivity.this);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }
        }).setOneButtonRes(R.drawable.item_botton_bg_selector,"去看看").setToastRes("提示","老板，下手太慢，任务已被抢光啦~看看其他任务！").showDialog();
    }

    /**
     * True from the submit click until the commit callback or a cancel clears it; the button, the
     * dialog cancel and onBackPressed all read it.
     */
    private boolean isDoing = false;
    /**
     * Back navigation opens the task detail screen before the default back handling finishes this
     * one. An in-flight submission is then cancelled with code -2 and the loading dialog
     * dismissed.
     */
    @Override
    public void onBackPressed() {
        MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(this, highPriceTaskData, "myHighTaskTiJiao", "myHighTaskTiJiao");
        super.onBackPressed();
        // The flag is cleared before exit is called, so the cancel is sent only once even if the
        // dialog's cancel listener also runs.
        if(isDoing){
            isDoing=false;
            HighPriceOperator.getInstance().exit(-2, "按返回键取消提交");
            AnyscHttpLoadingShow.dismissLoadingDialog();
        }
    }

    /**
     * Makes the zip download run at most once. getView sets it before starting the download, and
     * the handler sets it again when a 0 or 1 result arrives.
     */
    private boolean isDownloadedPicture = false;
    /**
     * Fixes the ListView height to pictureNum × 280 scaled units so every slot is laid out inside
     * the form; for example, 3 pictures gives 840 units.
     */
    private void initPictureGridView(int pictureNum) {
        list_view_picture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(pictureNum * 280)));
        // Uses the server's picture list when it has entries. Otherwise it builds pictureNum named
        // slots and restores any saved path for each name.
        highPriceTaskPictureList = highPriceTaskData.getTaskDataConfig().getForm().getPictures();
        // A null or empty server list is replaced by a fresh list, so the adapter never receives
        // null.
        if (highPriceTaskPictureList == null || highPriceTaskPictureList.size() == 0) {
            highPriceTaskPictureList = new ArrayList<>();
            for (int i = 0; i < pictureNum; i++) {
                String name = PICTURE_NAME + i;
                if (savedInstanceStateMap.containsKey(name))
                    highPriceTaskPictureList.add(new HighPriceTaskPicture(name, savedInstanceStateMap.get(name)));
                else
                    highPriceTaskPictureList.add(new HighPriceTaskPicture(name));
            }
        } else {
            // For a server-provided list, a saved path overrides the server path only when the map
            // has that picture's name.
            for (HighPriceTaskPicture highPriceTaskPicture : highPriceTaskPictureList) {
                if (savedInstanceStateMap.containsKey(highPriceTaskPicture.getName()))
                    highPriceTaskPicture.setPath(savedInstanceStateMap.get(highPriceTaskPicture.getName()));
            }
        }
        listViewPictureAdapter = new ListViewPictureAdapter(this);
        listViewPictureAdapter.setData(highPriceTaskPictureList);
        // The sample URLs are matched to slots by position in getView.
        listViewPictureAdapter.setSamplePicUrls(highPriceTaskData.getTaskDataConfig().getSamplePicUrls());
        list_view_picture.setAdapter(listViewPictureAdapter);
        list_view_picture.setDivider(null);
    }

    /**
     * Supplies the screen title.
     */
    @Override
    public String setTitle() {
        return "提交任务";
    }

    /**
     * Applies a picture chosen for currentHighPriceTaskPicture. Request 0 comes with a content
     * URI, and request 1 only refreshes the slots from the path already on that picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The result is ignored unless it is OK and carries a URI.
                if (data != null && resultCode == RESULT_OK && data.getData() != null) {
                    //如果没有SD卡处理图片
                    if (!FileUtils.isSdcardExist()) {
                        // The picture is not applied while FileUtils reports no SD card.
                        Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = data.getData();
                    // Asks MediaStore for the DATA column so the URI can be turned into a file
                    // path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    String cameraImagePath = null;
                    // Only the first row of a non-empty cursor is used; an empty cursor leaves the
                    // slot unchanged.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            cameraImagePath = cursor.getString(column_index);
                            currentHighPriceTaskPicture.setPath(cameraImagePath);
                            updatePictureItem();
                        }
                    } else {
                        // With no cursor, the URI's own path is used as the file path.
                        cameraImagePath = uri.getPath();
                        currentHighPriceTaskPicture.setPath(cameraImagePath);
                        updatePictureItem();
                    }
                }
                break;
            case 1:
                // Only an OK result refreshes the slots.
                if (resultCode == RESULT_OK) {
                    System.out.println("imagePath: " + currentHighPriceTaskPicture.getPath());
                    updatePictureItem();
                }
                break;
        }
    }

    /**
     * Copies the current picture's path into the slot with the same name, then writes every slot's
     * path into the map, so all slots are saved, not just the changed one.
     */
    private void updatePictureItem() {
        for (HighPriceTaskPicture picture : highPriceTaskPictureList) {
            if (picture.getName().equals(currentHighPriceTaskPicture.getName()))
                picture.setPath(currentHighPriceTaskPicture.getPath());
            savedInstanceStateMap.put(picture.getName(), picture.getPath());
        }
        listViewPictureAdapter.notifyDataSetChanged();
    }



    //倒计时接口的时间结束的回调;
    @Override
    public void timeEnd() {
        // When the countdown ends, the task flow is exited through HighPriceManageFinish and this
        // screen is closed, so an expired task cannot be submitted from here.
        HighPriceManageFinish.getInstance(this).exit(this);
        finish();
    }

    /**
     * Required by the listener interface; this screen takes no action on it.
     */
    @Override
    public void tenTime(String time, String name, String type) {
    }

    /**
     * Shows one row per picture slot: the user's screenshot on one side and a sample image loaded
     * from the network on the other.
     */
    private class ListViewPictureAdapter extends ArrayAdapter<HighPriceTaskPicture> {

        /**
         * Supplies the image loader for the sample NetworkImageViews.
         */
        private NetImageOperator netImageOperator;
        private List<String> samplePicUrls;

        /**
         * Caches each row's views, so findViewById and the sizing run only when a row is first
         * inflated.
         */
        class ViewHolder {
            RelativeLayout rv_icon_pic;
            NetworkImageView image_icon;
            NetworkImageView image_sample;
            ProgressBar progressBar;
            ImageView image_rm_flag;
        }

        public ListViewPictureAdapter(Context context) {
            super(context, R.layout.list_item_high_price_task_picture);
            netImageOperator = NetImageOperator.getInstance(context);
        }

        /**
         * Replaces the contents and notifies the list. ArrayAdapter.addAll exists only from API
         * 11, so older systems add items one at a time.
         */
        public void setData(List<HighPriceTaskPicture> dataList) {
            clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(dataList);
            } else {
                for (HighPriceTaskPicture data : dataList) add(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Row state follows the slot path. A non-empty existing file is decoded and shown with a
         * remove badge; a path whose file is missing may start the zip download; a null path shows
         * the placeholder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Layout sizes are set only on inflation; recycled rows keep them and only their
            // content changes below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_high_price_task_picture, parent, false);
                holder = new ViewHolder();
                holder.image_sample = (NetworkImageView) convertView.findViewById(R.id.image_sample);
                holder.image_icon = (NetworkImageView) convertView.findViewById(R.id.image_icon);
                RelativeLayout.LayoutParams layoutParams_image_icon = new RelativeLayout.LayoutParams(BossApplication.get720WScale(335), BossApplication.get720WScale(558));
                layoutParams_image_icon.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams_image_icon.topMargin = BossApplication.get720WScale(8);
                layoutParams_image_icon.leftMargin = BossApplication.get720WScale(8);
                layoutParams_image_icon.bottomMargin = BossApplication.get720WScale(8);
                layoutParams_image_icon.rightMargin = BossApplication.get720WScale(16);
                holder.image_icon.setLayoutParams(layoutParams_image_icon);
                LinearLayout.LayoutParams layoutParams_image_sample = new LinearLayout.LayoutParams(BossApplication.get720WScale(335), BossApplication.get720WScale(550));
                layoutParams_image_sample.topMargin = BossApplication.get720WScale(16);
                layoutParams_image_sample.leftMargin = BossApplication.get720WScale(16);
                layoutParams_image_sample.bottomMargin = BossApplication.get720WScale(16);
                layoutParams_image_sample.rightMargin = BossApplication.get720WScale(8);
                holder.image_sample.setLayoutParams(layoutParams_image_sample);
                holder.rv_icon_pic = (RelativeLayout) convertView.findViewById(R.id.rv_icon_pic);
                holder.rv_icon_pic.setLayoutParams(new LinearLayout.LayoutParams(BossApplication.get720WScale(355), BossApplication.get720WScale(578)));
                holder.rv_icon_pic.setPadding(0, BossApplication.get720WScale(8), BossApplication.get720WScale(16), BossApplication.get720WScale(8));
                holder.image_rm_flag = (ImageView) convertView.findViewById(R.id.image_rm_flag);
                RelativeLayout.LayoutParams layoutParams_image_rm_flag = new RelativeLayout.LayoutParams(BossApplication.get720WScale(30), BossApplication.get720WScale(30));
                layoutParams_image_rm_flag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.image_rm_flag.setLayoutParams(layoutParams_image_rm_flag);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            HighPriceTaskPicture highPriceTaskPicture = getItem(position);
            String path = highPriceTaskPicture.getPath();
            if (path != null) {
                // A zero-length file is treated like a missing one and goes to the zip branch.
                if (new File(path).exists() && new File(path).length() > 0) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.image_icon.setVisibility(View.INVISIBLE);
                    byte[] bytes = null;
                    try {
                        // A decode exception only shows a toast. The null bytes then fall through
                        // to the placeholder state.
                        bytes = PhotoUtil.decodeBitmap(path);
                    } catch (Exception ex) {
                        BossApplication.showToast("图片加载失败,请重试!");
                    }
                    // On success, the decoded bitmap becomes the icon background and the progress
                    // bar is hidden.
                    if (bytes != null && bytes.length > 0) {
                        BitmapDrawable bgBitmapDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                            holder.image_icon.setBackground(bgBitmapDrawable);
                        else
                            holder.image_icon.setBackgroundDrawable(bgBitmapDrawable);
                        holder.image_icon.setVisibility(View.VISIBLE);
                        holder.image_rm_flag.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }else{
                        holder.image_icon.setVisibility(View.VISIBLE);
                        holder.image_rm_flag.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.image_icon.setBackgroundResource(R.drawable.bg_high_price_task_selector);
                    }

                } else {
                    // With no zip URL, or once the download has been started or has finished, the
                    // slot shows the placeholder.
                    String zip = highPriceTaskData.getTaskDataConfig().getForm().getZip();
                    if (zip==null||zip.length()<=0||isDownloadedPicture) {
                        holder.image_rm_flag.setVisibility(View.GONE);
                        holder.image_icon.setBackgroundResource(R.drawable.bg_high_price_task_selector);
                    } else {
                        // Set before the call, so the next getView for any row does not start a
                        // second download.
                        isDownloadedPicture = true;
                        // The file name passed is the text after the last slash of the URL. The
                        // handler receives the outcome as message 0 or 1.
                        HighPriceOperator.getInstance().doDownloadZip(EditHighPriceTaskActivity.this, handler, zip, zip.substring(zip.lastIndexOf("/") + 1));
                    }
                }
            } else {
                holder.image_icon.setBackgroundResource(R.drawable.bg_high_price_task_selector);
                holder.image_rm_flag.setVisibility(View.GONE);
            }
            try {
                String samplePicUrl;
                // A server sample URL for this position is component-encoded. Otherwise a fixed
                // address is built from the URL-encoded task name and the position, so position 2
                // ends with "-2.jpg".
                if (samplePicUrls != null && samplePicUrls.size() > position) {
                    samplePicUrl = Encodes.encodeURIComponent(samplePicUrls.get(position));
                } else
                    samplePicUrl = "http://www.samplepics.example/public/ctc/app/samplePics/" + URLEncoder.encode(highPriceTaskData.getName(), "UTF-8") + "-" + position + ".jpg";
                holder.image_sample.setErrorImageResId(R.mipmap.high_price_sample_error_bg);
                holder.image_sample.setDefaultImageResId(R.mipmap.high_price_sample_default_bg);
                holder.image_sample.setImageUrl(samplePicUrl, netImageOperator.getImageLoader());

            } catch (UnsupportedEncodingException e) {
            }
            // The icon's tag holds the slot and the badge's tag holds the position, so the shared
            // click listeners know which slot was tapped.
            holder.image_icon.setTag(highPriceTaskPicture);
            holder.image_rm_flag.setTag(position);
            holder.image_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChooseDialog((HighPriceTaskPicture) view.getTag());
                }
            });
            holder.image_rm_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing clears the slot's path and stores a null entry under its name in
                    // the map, then redraws the list.
                    int selectPictureIndex = (Integer) view.getTag();
                    highPriceTaskPictureList.get(selectPictureIndex).setPath(null);
                    savedInstanceStateMap.put(highPriceTaskPictureList.get(selectPictureIndex).getName(), null);
                    listViewPictureAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public void setSamplePicUrls(List<String> samplePicUrls) {
            this.samplePicUrls = samplePicUrls;
        }
    }

    /**
     * Opens a chooser for one slot. When the task config names a detail package, the options are
     * to launch that app or to pick from the gallery; otherwise only the gallery is offered.
     */
    private void showChooseDialog(final HighPriceTaskPicture highPriceTaskPicture) {
        // This dereferences the task config without a null check, unlike the check on the task
        // data itself.
        if (highPriceTaskData!=null && !TextUtils.isEmpty(highPriceTaskData.getTaskDataConfig().getDetailPackage())){
            AlertDialog dialog = new AlertDialog.Builder(this).setItems(
                    new String[]{"去做任务", "去相册"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The slot is recorded before acting, so onActivityResult writes the
                            // returned path to the right slot.
                            currentHighPriceTaskPicture = highPriceTaskPicture;
                            if (i == 0) {
                                if (highPriceTaskData != null) {
                                    YmengLogUtils.hp_submit_click(EditHighPriceTaskActivity.this,"去做任务");
                                    if (!TextUtils.isEmpty(highPriceTaskData.getTaskDataConfig().getDetailPackage())) {
                                        // Launches the app named in the config by package name
                                        // through the phone utilities.
                                        BossApplication.getPhoneUtils().startActionByPkName(highPriceTaskData.getTaskDataConfig().getDetailPackage());
                                    }
                                }
                            } else if (i == 1) {
                                try {
                                    YmengLogUtils.hp_submit_click(EditHighPriceTaskActivity.this,"去相册");
                                    // Any exception from starting the photo picker is shown as a
                                    // toast saying no gallery app is installed.
                                    PhotoUtil.selectPhoto(EditHighPriceTaskActivity.this);
                                } catch (Exception e) {
                                    BossApplication.showToast("您还没有下载相册,去下载个吧");
                                }
                            }

                            dialogInterface.dismiss();
                        }
                    }
            ).create();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.chooseDialog);
            dialog.show();
        }else{
            // This single-option chooser handles its one item the same way as the gallery item in
            // the two-option chooser.
            AlertDialog dialog = new AlertDialog.Builder(this).setItems(
                    new String[]{"去相册"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Saving the slot here is what lets the gallery result and
                            // onSaveInstanceState refer to it.
                            currentHighPriceTaskPicture = highPriceTaskPicture;
                            if (i == 0) {
                                try {
                                    YmengLogUtils.hp_submit_click(EditHighPriceTaskActivity.this,"去相册");
                                    PhotoUtil.selectPhoto(EditHighPriceTaskActivity.this);
                                } catch (Exception e) {
                                    BossApplication.showToast("您还没有下载相册,去下载个吧");
                                }
                            }

                            dialogInterface.dismiss();
                        }
                    }
            ).create();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.chooseDialog);
            dialog.show();
        }
    }
}
