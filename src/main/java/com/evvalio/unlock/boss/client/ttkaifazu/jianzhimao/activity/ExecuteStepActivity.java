/*
 * Loads the steps of one task from the server, shows each step as a page in a ViewPager, collects
 * the user's text and uploaded images, and submits them back. Both requests take the same path. A
 * small JSON message is signed over the key-wrapped text, AES-encrypted, and wrapped in an
 * envelope with client id, method name and version, then sent through BossNetOperator. A "0000"
 * answer's content is decrypted and parsed. The step list (adList) and the page views (list_view)
 * are filled together, index by index, in the load callback, and the commit reads them back in the
 * same order. Uploaded image ids are kept in "lists" and mirrored to SpUtil under "imageid", which
 * is the copy the commit reads; an image goes picker, then ProcessActivity, then onResume, in that
 * order.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.HighPriceFailurePicShowActivity;
import com.evvalio.unlock.boss.client.ui.views.GuideViewPagerAdapter;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.BodyBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.ExecuteStepBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.UserTaskStepsBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESDecryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESEncryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.JosnObjectUtils;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SignatureTest;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ui.activities.highprice.NewHighPriceCommitSucActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for executing a task's steps; it also serves as the click listener for the two buttons of
 * the photo-source dialog built in show().
 */
public class ExecuteStepActivity extends TopBaseActivity implements View.OnClickListener{


    /**
     * Task id from the "task_id" extra, empty when the extra is absent; it is the only field sent
     * in the step-list request.
     */
    private String taskid = "";
    private String authId = "";
    /**
     * Apply id from the "task_apply_id" extra, 0 when absent; it goes into the commit message.
     */
    private int task_apply_id = 0;
    private AESEncryptor aesEncryptor = new AESEncryptor();
    private SignatureTest signatureTest = new SignatureTest();
    private BodyBean bodyBean;
    private BodyBean commitbodyBean;
    private AESDecryptor aesDecryptor = new AESDecryptor();
    /**
     * Plain, signed and encrypted forms of the step-list request, plus the decrypted answer;
     * initdata fills them in that order.
     */
    private String msg = "";
    private String signature = "";
    private String encryptMsg = "";
    private String str = "";

    /**
     * The same four strings for the submit request, filled in intCommit.
     */
    private String commitmsg = "";
    private String commitsignature = "";
    private String commitencryptMsg = "";
    private String commitstr = "";



    private ExecuteStepBean executeStepBean;

    private ViewPager list_pager;
    private LinearLayout indicateLayout;
    private List<View> list_view;
    private List<ExecuteStepBean> adList;
    private GuideViewPagerAdapter adpter;
    private TextView tv_number, tv_explain;
    private Button open_btn;
    private LinearLayout ll_shilitu;
    private LinearLayout showImage;
    private GridView gridView1;
    private EditText et_name;
    private Bitmap bmp; //导入图片
    private String pathImage;  //选择图片路径
    /**
     * Request codes: IMAGE_OPEN for the gallery pick, GET_DATA for ProcessActivity's result,
     * TAKE_PHOTO for the camera path.
     */
    private final int IMAGE_OPEN = 1;
    private final int GET_DATA = 2;
    private final int TAKE_PHOTO = 3;
    private String pathTakePhoto; // 照相图片路径
    /**
     * Grid rows. Row 0 is the add button with pathImage "add_pic"; each later row holds a bitmap,
     * its file path and the server image id.
     */
    private List<HashMap<String, Object>> imageItem;
    private SimpleAdapter simpleAdapter;
    private String edit_content = "";
    private JSONArray arr;  //提交步骤数据
    private List<UserTaskStepsBean> userTaskSteps;
    private Uri imageUri;
    private String[] urlPicture;
    private Button choosePhoto, cancel;
    private Dialog dialog;
    private View inflate;
    private boolean iscommit = false;
    /**
     * Index of the page on screen, updated while paging; it decides the focused indicator dot and
     * whether the commit button shows.
     */
    private int currentItem = 0;  //第几个条目
    private ProgressBar paging_base_progress_bar;//圈圈
    /**
     * Image ids returned by ProcessActivity, in upload order. Each grid row after row 0 holds one
     * of them, and every change is written to SpUtil under "imageid".
     */
    private List<String> lists = new ArrayList<>();
    private Button commit_btn;
    private String  miaourl= "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the ids are already set when the base
        // class's own setup runs.
        if (this.getIntent().hasExtra("task_id")) {
            taskid = this.getIntent().getStringExtra("task_id");
        }
        if (getIntent().hasExtra("task_apply_id")) {
            task_apply_id = getIntent().getIntExtra("task_apply_id", 0);
        }
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the stored image ids; after a state restore the stored list is
        // kept.
        if (savedInstanceState == null) {
            SpUtil.putList(this, "imageid", null);
        }
    }




    @Override
    public View setChildView(LayoutInflater inflater) {
       View view = inflater.inflate(R.layout.activity_execute_step, null);
        // Starts the step-list request. Its callback uses list_pager, indicateLayout and the
        // progress bar, which are assigned on the next lines, so they must be set before the
        // answer arrives.
        initdata();
        commit_btn = getBtn_commit();
        list_pager = (ViewPager) view.findViewById(R.id.list_pager);
        indicateLayout = (LinearLayout) view.findViewById(R.id.indicater_layout);
        paging_base_progress_bar = (ProgressBar) view.findViewById(R.id.paging_base_progress_bar);

       commit_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // iscommit blocks a second submit while one is in flight. It is cleared when the
               // server answers with a code other than "0000", when the request fails, or when a
               // "0000" answer's status is not 4. An exception in the callback leaves it set, so
               // further taps only show the toast.
               if (!iscommit){
                   iscommit = true;
                   intCommit();}else{
                   BossApplication.showToast("正在提交任务...");
               }
           }
       });

        return view;
    }
    /**
     * 提交数据
     */
    private void intCommit() {
        // The step list is rebuilt from scratch on each call, so a retried submit does not append
        // duplicate steps.
        if (userTaskSteps != null &&userTaskSteps.size() > 0)userTaskSteps.clear();
        // With no steps loaded, nothing is built or sent.
        if (adList != null &&  adList.size() >0){
            for (int i = 0;i < adList.size();i++){
                UserTaskStepsBean utsbean = new UserTaskStepsBean();
                utsbean.setTask_step_no(adList.get(i).getTask_step_no());
                utsbean.setTask_step_type(adList.get(i).getTask_step_type());
                // Each step gets the text of its own page's input, and every step gets the same
                // full list of stored image ids. The step number and type come from each adList
                // entry, in order.
                utsbean.setTask_content(((EditText) list_view.get(i).findViewById(R.id.et_name)).getText().toString());
                {
                    // When no image ids are stored, task_imgs stays unset on every step.
                    if (SpUtil.getList(ExecuteStepActivity.this, "imageid") != null) {

                        try {
                            utsbean.setTask_imgs(SpUtil.getList(ExecuteStepActivity.this, "imageid").toArray(new String[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                userTaskSteps.add(utsbean);
            }

            // The auth id comes from the process data store and defaults to "".
            authId = BossApplication.getProcessDataSPOperator().getValueByKey("auth_id","");
            try {
                Gson gson = new Gson();
                // arr is the JSON form of the step list, and it is what goes into the commit
                // message.
                arr = new JSONArray(gson.toJson(userTaskSteps));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson =  new Gson();
            JsonElement jsonElement = gson.toJsonTree(userTaskSteps, new TypeToken<List<UserTaskStepsBean>>() {}.getType());
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            // JosnObjectUtils builds the commit message from authId, task_apply_id and the step
            // array; it is then signed and encrypted the same way as the load request.
            commitmsg = new JosnObjectUtils(ExecuteStepActivity.this).commitTaskJSONObject(authId,task_apply_id,arr).toString();
            try {
                // The signature covers the message with the same key string before and after it.
                // On NoSuchAlgorithmException, commitsignature keeps its previous value.
                commitsignature = signatureTest.signature("YOUR_SECRET_KEY" + commitmsg + "YOUR_SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // AES encryption with the same key string; on failure commitencryptMsg keeps its
                // previous value.
                commitencryptMsg =  aesEncryptor.encrypt(commitmsg, "YOUR_SECRET_KEY");

            }catch (Exception e) {
                          e.printStackTrace();

                      }


            // Envelope for the "submitMewTask" method, version "1.0", carrying the encrypted
            // message and its signature.
            JSONObject jsonObject = new JosnObjectUtils(this).createJSONObject("YOUR_CLIENT_ID", "submitMewTask", "1.0",commitencryptMsg, commitsignature);
            if(jsonObject != null) {
                BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject, new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsonData) {
                        try {
                            // respCode decides the outcome, and the content is decrypted only on
                            // "0000".
                            commitbodyBean = new Gson().fromJson(jsonData, BodyBean.class);
                            if (commitbodyBean != null) {
                                if (commitbodyBean.getRespCode().equals("0000")) {
                                    commitstr = aesDecryptor.decrypt(commitbodyBean.getContent(), "YOUR_SECRET_KEY");
                                    JSONObject jsonObject = new JSONObject(commitstr);
                                    //判断是否是提交任务成功
                               if(jsonObject.has("user_task_status") && jsonObject.getInt("user_task_status")== 4){
                                   SpUtil.putList(ExecuteStepActivity.this, "imageid", null);
                                   BossApplication.showToast("提交成功");
                                   ActivityUtils.finishActivity(ExecuteStepActivity.this);
                                   Intent intent = new Intent(ExecuteStepActivity.this, NewHighPriceCommitSucActivity.class);
                                   ActivityUtils.startActivity(ExecuteStepActivity.this, intent);
                               } else {
                                   Toast.makeText(ExecuteStepActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                   iscommit = false;
                               }
                                } else {
                                    // Any code other than "0000" shows the server's own message.
                                    Toast.makeText(ExecuteStepActivity.this, commitbodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                                    iscommit = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure re-enables submitting.
                        iscommit = false;
                        Toast.makeText(ExecuteStepActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public JSONObject onCreate() {
                        return null;
                    }
                });
            } else {
                Toast.makeText(ExecuteStepActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }



    }


    @Override
    public String setTitle() {
        return "执行步骤";
    }



    /**
     * Plain step-list request message, of the form {"task_id": taskid}.
     */
    private JSONObject qingqiuJSONObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("task_id", taskid);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Envelope for "getMewTaskSteps". It reads the encryptMsg and signature fields, so initdata
     * must fill those first.
     */
    private JSONObject createJSONObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("clientId", "YOUR_CLIENT_ID");
            jsonObject.put("name", "getMewTaskSteps");
            jsonObject.put("version", "1.0");
            jsonObject.put("content", encryptMsg);
            jsonObject.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    private void initdata() {
        // Order matters: message, then signature, then encryption, then envelope; each step reads
        // the field set by the one before.
        msg = qingqiuJSONObject().toString();
        try {
            signature = signatureTest.signature("YOUR_SECRET_KEY" + msg + "YOUR_SECRET_KEY");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            encryptMsg =  aesEncryptor.encrypt(msg, "YOUR_SECRET_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = createJSONObject();
        if (jsonObject != null) {
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject, new BossNetOperator.HttpResponseCallback() {
                @Override
                public void onSuccess(String jsonData) {
                    // The progress circle is hidden on both success and failure.
                    paging_base_progress_bar.setVisibility(View.GONE);
                    try {
                        bodyBean = new Gson().fromJson(jsonData, BodyBean.class);
                        if (bodyBean != null) {
                            if (bodyBean.getRespCode().equals("0000")) {
                                str = aesDecryptor.decrypt(bodyBean.getContent(), "YOUR_SECRET_KEY");
                                // list_view and userTaskSteps are created only on a "0000" answer.
                                // That is the same path that sets adList, so intCommit finds all
                                // three ready together.
                                list_view = new ArrayList<View>();
                                userTaskSteps = new ArrayList<>();
                                // If the content is not valid JSON, adList is left as it was and
                                // no pages are built.
                                if (GsonUtils.isGoodJson(str)) {
                                    adList = GsonUtils.loadAs(str, new TypeToken<List<ExecuteStepBean>>() {
                                    }.getType());
                                    if (adList != null && adList.size() > 0) {
                                        for (int i = 0; i < adList.size(); i++) {
                                            final ExecuteStepBean esp = adList.get(i);
                                            // One indicator dot per step, 12x12 in 720-wide scale
                                            // units with a 5-unit left margin. With only one step,
                                            // the dot gets no background.
                                            ImageView iv_hgp = new ImageView(ExecuteStepActivity.this);
                                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(BossApplication.get720WScale(12),
                                                    BossApplication.get720WScale(12));
                                            llp.setMargins(BossApplication.get720WScale(5), 0, 0, 0);
                                            iv_hgp.setLayoutParams(llp);
                                            if (adList.size() > 1) {
                                                // No adapter is set yet, so getCurrentItem returns 0
                                                // here and the first dot is the focused one.
                                                if (list_pager.getCurrentItem() == i) {
                                                    iv_hgp.setBackgroundResource(R.drawable.image_indicator_focus);
                                                } else {
                                                    iv_hgp.setBackgroundResource(R.drawable.image_indicator);
                                                }
                                            }
                                            indicateLayout.addView(iv_hgp);

                                            // Each page is inflated on its own. initview repoints
                                            // the shared widget fields to this page, so the
                                            // setdata, visibility, showpicture and initpushiocn
                                            // calls below act on the page just inflated; after the
                                            // loop the fields refer to the last page.
                                            View itemView = LayoutInflater.from(ExecuteStepActivity.this).inflate(R
                                                    .layout.jianzhimaoitem, null);
                                            initview(itemView);
                                            setdata(esp);
                                            // Step type picks the visible widget: 0 shows example
                                            // images, 1 a button that opens a URL, 2 and 3 a text
                                            // input, 4 an image-upload grid. Any other value keeps
                                            // the layout's default visibility.
                                            if (esp.getTask_step_type() == 0) {//图片
                                                open_btn.setVisibility(View.GONE);
                                                ll_shilitu.setVisibility(View.VISIBLE);
                                                gridView1.setVisibility(View.GONE);
                                                et_name.setVisibility(View.GONE);
                                                showpicture(esp);

                                            } else if (esp.getTask_step_type() == 1) {
                                                open_btn.setVisibility(View.VISIBLE);
                                                ll_shilitu.setVisibility(View.GONE);
                                                gridView1.setVisibility(View.GONE);
                                                et_name.setVisibility(View.GONE);
                                                //根据网址打开浏览器
                                                miaourl = esp.getTask_step_url();
                                                // The URL is kept on the button's tag, so each
                                                // page's button opens its own step's URL; miaourl
                                                // holds only the most recent one.
                                                open_btn.setTag(miaourl);

                                            } else if (esp.getTask_step_type() == 2) {//文本输入
                                                open_btn.setVisibility(View.GONE);
                                                ll_shilitu.setVisibility(View.GONE);
                                                gridView1.setVisibility(View.GONE);
                                                et_name.setVisibility(View.VISIBLE);

                                            } else if (esp.getTask_step_type() == 3){
                                                open_btn.setVisibility(View.GONE);
                                                ll_shilitu.setVisibility(View.GONE);
                                                gridView1.setVisibility(View.GONE);
                                                et_name.setVisibility(View.VISIBLE);
                                            } else if (esp.getTask_step_type() == 4) {
                                                open_btn.setVisibility(View.GONE);
                                                ll_shilitu.setVisibility(View.GONE);
                                                gridView1.setVisibility(View.VISIBLE);
                                                et_name.setVisibility(View.GONE);
                                                // Builds a fresh imageItem list and adapter for this
                                                // page's grid; the fields then belong to the latest
                                                // type-4 page.
                                                initpushiocn();

                                            }
                                            list_view.add(itemView);
                                        }
                                        // Pages go to the adapter in adList order, so page i
                                        // matches step i.
                                        adpter = new GuideViewPagerAdapter(list_view, ExecuteStepActivity.this);

                                        list_pager.setAdapter(adpter);
                                        // currentItem is 0 on the first load.
                                        list_pager.setCurrentItem(currentItem);
                                        list_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                // This runs in onPageScrolled, so the index and the
                                                // commit button update during the drag; position is
                                                // the left page of the pair on screen. Example: with
                                                // 3 steps, the commit button appears once position
                                                // reaches 2.
                                                currentItem = position;
                                                if (currentItem == adList.size() -1){
                                                    commit_btn.setVisibility(View.VISIBLE);
                                                }else{
                                                    commit_btn.setVisibility(View.GONE);
                                                }
                                                refreshIndicateView();
                                            }

                                            @Override
                                            public void onPageSelected(int position) {

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });
                                    }


                                }
                            } else {
                                // On a non-"0000" answer no pages are built and the server message
                                // is shown.
                                Toast.makeText(ExecuteStepActivity.this, bodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    paging_base_progress_bar.setVisibility(View.GONE);
                    Toast.makeText(ExecuteStepActivity.this, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public JSONObject onCreate() {
                    return null;
                }
            });
        }
    }


    private void setdata(ExecuteStepBean esp) {
        if (adList != null && adList.size() > 0 && esp != null) {
            // The counter shows the step number plus one over the step count; for example step 0
            // of 3 reads "1/3".
            tv_number.setText((esp.getTask_step_no() + 1) + "/" + adList.size());
            tv_explain.setText(esp.getTask_step_desp());
        }

    }

    private void showpicture(ExecuteStepBean esp) {
        if (esp != null) {
            // Empty URLs are skipped. Each other URL becomes a 150x200 (scaled) image loaded
            // through the shared Volley ImageLoader.
            if (esp.getTask_step_imgs() != null && esp.getTask_step_imgs().length > 0) {
                for (int i = 0; i < esp.getTask_step_imgs().length; i++) {
                    if (!"".equals(esp.getTask_step_imgs()[i])) {
                        final NetworkImageView networkImageView = new NetworkImageView(this);
                        LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(BossApplication.get720WScale(150),
                                BossApplication.get720WScale(200));
                        layoutpar.setMargins(0, 0, 0, 0);
                        networkImageView.setImageUrl(esp.getTask_step_imgs()[i],
                                NetImageOperator.getInstance(this).getImageLoader());
                        networkImageView.setLayoutParams(layoutpar);
                        // Each image captures its own URL, so a tap opens that image in the viewer
                        // under the extra "image_success".
                        final String m = esp.getTask_step_imgs()[i];
                        networkImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ExecuteStepActivity.this, HighPriceFailurePicShowActivity.class);
                                intent.putExtra("image_success", m);
                                startActivity(intent);
                            }
                        });
                        showImage.addView(networkImageView);

                    }

                }
            }

        }

    }


    private void initpushiocn() {

        // The add-button row is added first, so position 0 is always the add cell.
        bmp = BitmapFactory.decodeResource(getResources(),//判断添加按钮图片显示
                R.drawable.gridview_addpic);
        // 生成动态数组，并且转入数据
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        map.put("pathImage", "add_pic");
        imageItem.add(map);
        // 生成适配器的ImageItem 与动态数组的元素相对应
        simpleAdapter = new SimpleAdapter(this, imageItem,
                R.layout.griditem_addpic, new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        // The binder puts Bitmap values straight into the ImageView; returning false leaves other
        // values to SimpleAdapter's default binding.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        gridView1.setAdapter(simpleAdapter);
        simpleAdapter.notifyDataSetChanged();
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Ten rows means the add cell plus 9 images. While full, every tap, including on
                // an existing image, only shows the toast.
                if (imageItem.size() == 10) {
                    Toast.makeText(ExecuteStepActivity.this, "图片数9张已满",
                            Toast.LENGTH_SHORT).show();
                } else if (position == 0) {//选择图片
                    show();
                } else {//删除图片
                    DeleteDialog(position);

                }
            }
        });
    }


    /**
     * Points the shared widget fields at the given page and wires its listeners; it is called once
     * for each inflated page.
     */
    private void initview(View view) {

        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);
        open_btn = (Button) view.findViewById(R.id.open_btn);
        ll_shilitu = (LinearLayout) view.findViewById(R.id.ll_shilitu);
        showImage = (LinearLayout) view.findViewById(R.id.showImage);
        gridView1 = (GridView) view.findViewById(R.id.gridView1);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {//输入框监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // edit_content holds the latest text typed on any page; the commit instead reads
                // each page's EditText directly.
                edit_content = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL comes from the tag and is URL-decoded as UTF-8 before opening. A missing
                // or empty tag does nothing, and if decoding fails the undecoded URL is used.
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    BossApplication.getPhoneUtils().StartDefaultBrower(ExecuteStepActivity.this,url);
                }
            }
        });

    }


    /**
     * position is a grid index of 1 or more, since position 0 never reaches here.
     */
    protected void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is removed from lists by value (first equal entry) before the row goes,
                // because the row holds the id. Saving the list afterwards makes the commit see
                // the removal.
                lists.remove(imageItem.get(position).get("imageid"));
                imageItem.remove(position);
                SpUtil.putList(ExecuteStepActivity.this, "imageid", lists);
                simpleAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.create().show();
    }



    /**
     * Bottom action sheet, full width and content height; its two buttons are handled by onClick
     * below.
     */
    public void show() {
        dialog = new Dialog(ExecuteStepActivity.this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
         choosePhoto = (Button) inflate.findViewById(R.id.choosePhoto);
         cancel = (Button) inflate.findViewById(R.id.btn_cancel);
        choosePhoto.setOnClickListener(this);

        cancel.setOnClickListener(this);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(inflate);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick. A URI with an authority is resolved to a file path through the MediaStore
        // DATA column; otherwise the URI path is used as the file path. Either way the path goes
        // to ProcessActivity, whose answer comes back as GET_DATA.
        if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
            Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = this.getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                //返回 没找到选择图片
                if (null == cursor) {
                    // With no cursor, the pick is dropped and no image is added.
                    return;
                }
                //光标移动至开头 获取图片路径
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
                Intent intent = new Intent(this, ProcessActivity.class);
                intent.putExtra("path", path);
                this.startActivityForResult(intent, GET_DATA);
            } else {
                Intent intent = new Intent(this, ProcessActivity.class);
                intent.putExtra("path", uri.getPath());
                this.startActivityForResult(intent, GET_DATA);
            }
        }

        // ProcessActivity returns the processed file path and the server image id. The id is
        // appended and saved here; the grid row is added in onResume, which runs after this
        // callback.
        if (resultCode == RESULT_OK && requestCode == GET_DATA) {
            pathImage = data.getStringExtra("pathProcess");
            lists.add(data.getStringExtra("imageid"));
            SpUtil.putList(ExecuteStepActivity.this,"imageid",lists);
        }
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
            // Camera result: a media-scanner broadcast is sent for imageUri, then the photo path
            // goes through ProcessActivity just like a gallery pick.
            Intent intent1 = new Intent("com.android.camera.action.CROP");

            intent1.setDataAndType(imageUri, "image/*");
            intent1.putExtra("scale", true);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setData(imageUri);
            this.sendBroadcast(intentBc);
            Intent intent = new Intent(ExecuteStepActivity.this, ProcessActivity.class);
            intent.putExtra("path", pathTakePhoto);
            this.startActivityForResult(intent, GET_DATA);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // pathImage is set only by a GET_DATA result. The new row takes the newest id in lists,
        // which is the one just appended, and clearing pathImage stops the row from being added
        // again on a later resume.
        if (!TextUtils.isEmpty(pathImage)) {
            Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", addbmp);
            map.put("pathImage", pathImage);
            map.put("imageid", lists.get(lists.size() - 1));
            imageItem.add(map);
            simpleAdapter.notifyDataSetChanged();
            pathImage = null;
        }
    }
    /**
     * 刷新指示面板
     */
    protected void refreshIndicateView() {
        {
            // Child index matches step index because one dot was added per step, in order. With a
            // single step, backgrounds are left untouched.
            if (indicateLayout != null) {
                for (int index = 0; index < adList.size(); index++) {
                    final ImageView imageView = (ImageView) indicateLayout.getChildAt(index);
                    if (adList.size() > 1) {
                        if (currentItem== index) {
                            imageView.setBackgroundResource(R.drawable.image_indicator_focus);
                        } else {
                            imageView.setBackgroundResource(R.drawable.image_indicator);
                        }
                    }
                }
            }
        }
    }













    @Override
    public void onClick(View v) {
        // The choose button opens the gallery picker, whose result returns as IMAGE_OPEN; cancel
        // only closes the sheet.
        switch (v.getId()) {
            case R.id.choosePhoto:
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMAGE_OPEN);

                break;

            case R.id.btn_cancel:
                dialog.dismiss();
                break;

        }
    }
}
