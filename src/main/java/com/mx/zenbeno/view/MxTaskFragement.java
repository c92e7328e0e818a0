/*
 * Shows one app task's details and lets the user run it and submit proof. The view is inflated and
 * wired in onCreateView, which immediately requests the detail for the appid and taskid arguments.
 * The callback fills the header and a condensed step list, plus the text inputs and screenshot
 * sections taken from the first step only. The start button launches the task through
 * ApptaskManager and moves taskStatus through its states, which onResume turns back into button
 * text. The submit button sends taskDetail, the typed inputs and the picked images, so it depends
 * on the detail having been bound first.
 */
package com.mx.zenbeno.view;

import android.app.Fragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mx.zenbeno.R;
import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.data.TaskDetailBean;
import com.mx.zenbeno.data.TaskSubmitBean;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.MathUtil;
import com.mx.zenbeno.util.ProgressController;
import com.mx.zenbeno.util.StringUtils2;
import com.mx.zenbeno.task.ApptaskManager;
import com.mx.zenbeno.task.listener.TaskListener;
import com.mx.zenbeno.task.listener.TaskResultListener;
import com.mx.zenbeno.view.adapter.ImageClickListener;
import com.mx.zenbeno.view.adapter.ImagesAdapter;
import com.mx.zenbeno.view.adapter.InputsAdapter;
import com.mx.zenbeno.view.adapter.StepsAdapter;
import com.mx.zenbeno.view.weight.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class MxTaskFragement extends Fragment implements View.OnClickListener{

    /**
     * Argument keys read by loadTaskDetail. The fragment must be given an arguments bundle holding
     * both values, since getArguments() is used without a null check.
     */
    public static String APPID = "appid";
    public static String TASKID = "taskid";
    private View rootView;

    private RecyclerView stepsRecycler;
    private RecyclerView inputsRecycler;
    private RecyclerView imagesRecycler;
    private TextView imgsText;

    private StepsAdapter stepsAdapter;
    private InputsAdapter inputsAdapter;
    private ImagesAdapter imagesAdapter;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private ProgressBar progressBar;
    private View loadingView;

    private ImageView appLogo;
    private TextView appName;
    private TextView appSize;
    private TextView downCount;
    private TextView appMoney;

    private TextView startButton;
    private Button submitButton;

    private View inputsSection;
    private View imagesSection;
    private View imagesNoticeSection;

    private RequestManager requestManager;

    private ProgressController progressController;

    private String taskId;
    private String appId;

    /**
     * Set only once the detail binds. The start button ignores taps while it is null, and submit
     * sends it as is.
     */
    private TaskDetailBean taskDetail;

    /**
     * Handed to the images adapter only when that adapter is built, so it must be set before the
     * detail arrives.
     */
    private ImageClickListener listener;

    public int flags = 1023;

    /**
     * -1 before any start, 0 after start() reports the task applied, 1 after a failure, 2 after a
     * paid completion, 3 when the time ran out with no money. onClick starts the task again only
     * for -1, 0 or 1.
     */
    private int taskStatus = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before the view is returned, so every view field is set and the detail
        // request is already sent.
        rootView = inflater.inflate(R.layout.mxlib_taskdetail_layout,null);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Glide.with(this) ties image loads to this fragment's lifecycle.
        this.requestManager = Glide.with(this);
        this.stepsRecycler = (RecyclerView) rootView.findViewById(R.id.tasksteps);
        this.inputsRecycler = (RecyclerView) rootView.findViewById(R.id.inputs);
        this.imagesRecycler = (RecyclerView) rootView.findViewById(R.id.imgs);

        this.appName = (TextView) rootView.findViewById(R.id.app_name);
        this.appLogo = (ImageView) rootView.findViewById(R.id.app_logo);
        this.appSize = (TextView) rootView.findViewById(R.id.app_size);
        this.downCount = (TextView) rootView.findViewById(R.id.app_downcount);
        this.appMoney = (TextView) rootView.findViewById(R.id.app_money);
        this.imgsText = (TextView) rootView.findViewById(R.id.imgs_text);

        this.startButton = (TextView) rootView.findViewById(R.id.mxlib_starttask);
        this.submitButton = (Button) rootView.findViewById(R.id.mxlib_submit);

        this.loadingView = rootView.findViewById(R.id.view);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.mxlib_progress));

        this.inputsSection = rootView.findViewById(R.id.view0);
        this.imagesSection = rootView.findViewById(R.id.view1);
        this.imagesNoticeSection = rootView.findViewById(R.id.view2);

        // Each RecyclerView needs its own layout manager, so a fresh one is built for each list.
        // The field ends up holding only the inputs list's manager.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.stepsRecycler.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.inputsRecycler.setLayoutManager(linearLayoutManager);

        // Screenshot examples and picked images are shown two per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.imagesRecycler.setLayoutManager(gridLayoutManager);
        this.imagesRecycler.addItemDecoration(new GridSpacingDecoration(10));

        startButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //初始化加载控件
        progressController = ProgressController.getInstance(getActivity());
        // The listener goes through a static setter, so the most recently created fragment
        // receives show and hide. onDestroyView clears it.
        ProgressController.setListener(new ProgressController.ProgressListener() {
            @Override
            public void show() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                loadingView.setVisibility(View.GONE);
            }
        });

        loadTaskDetail();

    }


    private void loadTaskDetail() {

        appId = getArguments().getString(APPID);
        taskId = getArguments().getString(TASKID);

        // With either id empty no request is made, taskDetail stays null and the start button does
        // nothing.
        if(!StringUtils2.isEmpty(appId) && !StringUtils2.isEmpty(taskId)) {
            ApptaskManager.taskDetail(getActivity(), taskId, appId, new TaskResultListener() {
                @Override
                public void resultList(Object taskDetailBean) {
                    bindTaskDetail((TaskDetailBean) taskDetailBean);
                }

                // Returns without binding when the activity is gone or destroyed, or the view is
                // missing, since the answer can arrive after the user has left. isDestroyed exists
                // only from API 17, hence the version test. Any exception while binding is logged,
                // and whatever was set before it stays.
                public void bindTaskDetail(final TaskDetailBean taskDetailBean) {
                    if (getActivity() == null ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((getActivity() != null && getActivity().isDestroyed()) ||
                                rootView == null))) {
                        return;
                    }
                    try {
                        taskDetail = taskDetailBean;
                        requestManager.load(taskDetailBean.getAppIcon()).into(appLogo);
                        appName.setText(taskDetailBean.getAppName());
                        // appSize is treated as bytes. Dividing by 1,048,576 gives megabytes, so
                        // 5,242,880 shows as 5 followed by M.
                        appSize.setText(MathUtil.divide(taskDetailBean.getAppSize(), 1024 * 1024d) + "M");
                        downCount.setText(taskDetailBean.getVirtualNumber() + "人已试玩");
                        // Total points divided by the point rate stored by InitPrefs, for example 500
                        // points with a rate of 100 gives "+5元". A non-numeric rate leaves the
                        // money unset, and the bindings below still run.
                        try {
                            String money = "+" + MathUtil.format(MathUtil.divide(taskDetailBean.getAppTotalPoints(),
                                    Double.parseDouble(new InitPrefs().getPointRate(getActivity())))) + "元";
                            // The size span runs from index 1 to length-1, covering only the
                            // number between the sign and the currency character. For "+5元" that
                            // is just "5", drawn at 20dp converted to pixels.
                            StringUtils2.setSizeSpan(appMoney, money, 1, money.length() - 1, (int)HashUtils.dipToPx(getActivity(), 20f));
                        } catch (NumberFormatException e) {
                            Log.w("MxTaskFragement", "Invalid init count", e);
                        }

                        // With four or more steps, steps after the first two are shown as one entry holding their summed points
                        List<TaskDetailBean.TaskDetailItemResponseBean> taskDetailItems = new ArrayList<TaskDetailBean.TaskDetailItemResponseBean>();
                        // Example: steps worth 10, 20, 30, 40 and 50 points show as 10, 20 and one
                        // entry of 120. With three steps, all three show unchanged. The merged
                        // entry has only its points set.
                        if (taskDetailBean.getTaskDetailItemResponse().size() < 4) {
                            taskDetailItems.addAll(taskDetailBean.getTaskDetailItemResponse());
                        } else {
                            taskDetailItems.addAll(taskDetailBean.getTaskDetailItemResponse().subList(0, 2));
                            int sumPoints = 0;
                            for (int i = 2; i < taskDetailBean.getTaskDetailItemResponse().size(); i++) {
                                sumPoints += taskDetailBean.getTaskDetailItemResponse().get(i).getTaskPoints();
                            }
                            TaskDetailBean.TaskDetailItemResponseBean restItem =
                                new TaskDetailBean.TaskDetailItemResponseBean();
                            restItem.setTaskPoints(sumPoints);
                            taskDetailItems.add(restItem);
                        }
                        stepsAdapter = new StepsAdapter(taskDetailItems);
                        stepsRecycler.setAdapter(stepsAdapter);
                        loadingView.setVisibility(View.VISIBLE);
                        // Submit stays hidden unless the first step asks for text or screenshots.
                        submitButton.setVisibility(View.GONE);
                        // Only the first step's text boxes and screenshot examples are shown. With
                        // no steps, both sections keep their layout visibility.
                        if (taskDetailBean.getTaskDetailItemResponse().size() > 0) {
                            final TaskDetailBean.TaskDetailItemResponseBean detailItemResponseBean =
                                    taskDetailBean.getTaskDetailItemResponse().get(0);
                            if (detailItemResponseBean.getFTextBoxList().size() > 0) {
                                inputsSection.setVisibility(View.VISIBLE);
                                inputsAdapter = new InputsAdapter(detailItemResponseBean.getFTextBoxList());
                                inputsRecycler.setAdapter(inputsAdapter);

                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                inputsSection.setVisibility(View.GONE);
                            }
                            if (detailItemResponseBean.getfScreensHotDescs().size() > 0) {
                                imagesSection.setVisibility(View.VISIBLE);
                                imagesAdapter = new ImagesAdapter(detailItemResponseBean.getfScreensHotDescs());
                                imagesRecycler.setAdapter(imagesAdapter);

                                // A listener set after this point never reaches this adapter.
                                if (listener != null) {
                                    imagesAdapter.setImageClickListener(listener);
                                }

                                // Colours the first two characters of the notice red.
                                StringUtils2.setColorSpan(imgsText, "注意：请参照示例图，否者无法返奖", 0, 2, getResources().getColor(R.color.mxlib_red));

                                submitButton.setVisibility(View.VISIBLE);
                                imagesNoticeSection.setVisibility(View.VISIBLE);

                            } else {
                                imagesSection.setVisibility(View.GONE);
                                imagesNoticeSection.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MxTaskFragement", "Failed to bind task detail", e);
                    }
                }

                @Override
                public void fail(int errorcode) {}
            });
        }

    }

    public void setListener(final ImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the picked content Uri into a file path and adds it to the screenshot list. When the
     * first step has no screenshot examples there is no adapter, and the pick is dropped.
     */
    public void onImagePicked(Uri uri) {
        if (imagesAdapter != null) {
            imagesAdapter.addImage(HashUtils.getPath(uri, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mxlib_starttask && taskDetail != null) {

            // Disabling the button stops repeat taps while a start is under way. fail() and
            // onResume enable it again.
            if (taskStatus <= 1) {
                startButton.setEnabled(false);
                ApptaskManager.startTask(getActivity(), taskId, new TaskListener() {
                    // Per-start flag, so the background switches to transparent once when the
                    // download begins and back to the button shape when it reaches 100. For 0, 40,
                    // 100 it changes at 0 and at 100 only.
                    boolean downloading = false;
                    @Override
                    public void instull(String packageName) {}

                    @Override
                    public void progress(int percent) {
                        progressBar.setProgress(percent);
                        startButton.setText("正在下载" + percent + "%");

                        if (!downloading && percent < 100) {
                            downloading = true;
                            startButton.setBackgroundResource(android.R.color.transparent);
                        } else if (downloading && percent == 100) {
                            startButton.setBackgroundResource(R.drawable.mxlib_shape_btn);
                        }
                    }

                    @Override
                    public void fail() {
                        taskStatus = 1;
                        startButton.setText("任务失败");
                        startButton.setEnabled(true);
                    }

                    @Override
                    public void addPoints(double money) {
                        // A positive amount means the reward was paid: status 2, and the task's
                        // web activity is closed through ApptaskManager. Zero or less only marks
                        // the experience time as done.
                        if (money > 0) {
                            startButton.setText("任务完成");
                            taskStatus = 2;
                            ApptaskManager.finshWebActivity(taskId);
                        } else {
                            startButton.setText("体验时间完成");
                            taskStatus = 3;
                        }
                        startButton.setEnabled(false);
                    }

                    @Override
                    public void start() {
                        taskStatus = 0;
                        if (taskStatus == 0) {
                            startButton.setText("正在申请任务...");
                        }
                    }
                });

            }
        } else if (v.getId() == R.id.mxlib_submit) {
            // Submit is enabled again only in fail(), so after a successful submit it stays
            // disabled. A step without screenshot examples sends no images.
            submitButton.setEnabled(false);
            {
                // Every box's text, in box order, also of rows scrolled off the inputs list.
                final List<String> inputs = inputsAdapter != null ? inputsAdapter.getInputs() : new ArrayList<String>();
                submitButton.setText("正在提交...");
                ApptaskManager.submit(getActivity(),
                        taskDetail,
                        imagesAdapter != null ? imagesAdapter.getImages() : new ArrayList<String>(),
                        inputs, new TaskResultListener() {
                    @Override
                    public void resultList(Object taskSubmitBean) {
                        onSubmitResult((TaskSubmitBean) taskSubmitBean);
                    }

                    public void onSubmitResult(TaskSubmitBean submitBean) {
                        if (submitBean != null) {
                            submitButton.setText("提交完成");
                        }
                        // Runs for any result, a null bean included: the finish event carrying
                        // taskId is posted and the toast shown, while the button stays disabled.
                        EventBus.getInstance().post(EventNames.selfTaskFinishEvent, taskId);
                        HashUtils.showToast(getActivity(), "等待审核");
                    }

                    @Override
                    public void fail(int errorcode) {
                        String msg = "";
                        // Codes 0 to 7 each have a message. Any other code shows a toast with an
                        // empty message.
                        switch (errorcode) {
                            case 0:
                                msg = "类型不对不能提交";
                                break;
                            case 1:
                                msg = "图片数量不正确";
                                break;
                            case 2:
                                msg = "填写的数据的数量不正确";
                                break;
                            case 3:
                                msg = "图片数据不能有空";
                                break;
                            case 4:
                                msg = "填写的数据不能有空";
                                break;
                            case 5:
                                msg = "数据错误";
                                break;
                            case 6:
                                msg = "任务还未体验到相应时间";
                                break;
                            case 7:
                                msg = " 上传截图失败";
                                break;
                        }

                        // Re-enabled with its label restored, so the user can correct the input
                        // and submit again.
                        submitButton.setEnabled(true);
                        submitButton.setText("提交审核");
                        HashUtils.showToast(getActivity(), msg);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Maps taskStatus to button text, and -1 keeps the layout's text. The button is then
        // enabled with a transparent background in every state, but onClick still refuses to
        // restart for status 2 or 3.
        if (this.taskStatus == 0) {
            this.startButton.setText("返回继续任务");
        } else if (this.taskStatus == 1) {
            this.startButton.setText("任务失败");
        } else if (this.taskStatus == 2) {
            this.startButton.setText("任务完成");
        } else if (this.taskStatus == 3) {
            this.startButton.setText("体验时间完成");
        }
        if (this.startButton != null) {
            this.startButton.setEnabled(true);
            this.startButton.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static progress listener keeps ProgressController from touching this
        // fragment's views after they are gone. The finish event name is also removed from the
        // EventBus.
        ApptaskManager.destory(getActivity());
        if (progressController != null) {
            ProgressController.setListener(null);
            progressController = null;
        }
        EventBus.getInstance().remove(EventNames.selfTaskFinishEvent);
    }
}
