/*
 * Shows a photo from a file path passed in the intent and uploads it when the button is tapped.
 * onCreate decodes a downscaled preview into bmp and wraps it in PersonProcessImage. On tap, the
 * bitmap is saved through PersonProcessImage, the media scanner is notified, and the file at path
 * is turned into a base64 string. inintData then sends that string, signed and encrypted, as an
 * "uploadImg" request. A "0000" reply returns the saved picture path and the server's img_id
 * through setResult and finishes; other outcomes show a toast and finish.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.BodyBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESDecryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.AESEncryptor;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.JosnObjectUtils;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.PersonProcessImage;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SignatureTest;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class ProcessActivity extends Activity {


    private ImageView imageView1;
    private Button btn_shangchuan;
    private PersonProcessImage personProcess;
    private Bitmap bitmap;
    private String path;
    private Bitmap bmp;
    private ProgressBar paging_base_progress_bar;
    private AESEncryptor aesEncryptor = new AESEncryptor();
    private SignatureTest signatureTest = new SignatureTest();
    private AESDecryptor aesDecryptor = new AESDecryptor();
    private BodyBean bodyBean;
    private String msg = "";
    private String signature = "";
    private String encryptMsg = "";
    private String decryptedStr = "";
    private boolean isbtn = false;
    private String auth_id = "";
    private String base64 = "";
    private String imageid="";

    private Bitmap mbmp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyboard mode and portrait lock are applied before super.onCreate and
        // setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        // Without the "path" extra, path stays null and ShowPhotoByImageView shows a load-failure
        // toast.
        if (getIntent().hasExtra("path")) {
            path = getIntent().getStringExtra("path");
        }
        auth_id = BossApplication.getProcessDataSPOperator().getValueByKey("auth_id", "");
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        btn_shangchuan = (Button) findViewById(R.id.btn_shangchuan);
        paging_base_progress_bar = (ProgressBar) findViewById(R.id.paging_base_progress_bar);

        ShowPhotoByImageView(path);
        // PersonProcessImage receives bmp, so the preview must be decoded first. Swapping these
        // two calls would pass it null.
        personProcess = new PersonProcessImage(bmp);
        btn_shangchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isbtn blocks repeat uploads while one is running. It is reset after a
                // "0000" response, or when auth_id or base64 is missing.
                if (!isbtn) {
                    isbtn = true;
                    paging_base_progress_bar.setVisibility(View.VISIBLE);
                    BossApplication.showToast("正在上传图片，请稍等...");
                    try {
                        // mbmp falls back to the decoded preview, so the bitmap that gets saved is
                        // the downscaled one.
                        if(mbmp==null){
                            mbmp=bmp;
                        }

                        /**
                         * 保存bitmap到sdcard，并通知系统刷新sdcard
                         * */
                        Uri uri=personProcess.loadBitmap(mbmp);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        // base64 is built from the original file at path, not from the saved
                        // preview bitmap. The upload therefore carries the file as it was
                        // selected.
                        base64 = JosnObjectUtils.bitmapToString(path);
                        // The upload is skipped when auth_id or base64 is empty.
                        if (!auth_id.equals("") && base64 != null && !base64.equals("")) {
                            inintData(auth_id, base64);
                        } else {
                            paging_base_progress_bar.setVisibility(View.GONE);
                            isbtn = false;
                            BossApplication.showToast("图像上传失败");
                        }
                    } catch (Exception e) {
                        // Any exception while saving or encoding shows a failure toast and closes
                        // the screen. isbtn is not reset because the activity ends.
                        e.printStackTrace();
                        BossApplication.showToast("图像上传失败");
                        finish();
                    }
                } else {
                    BossApplication.showToast("正在上传，请稍等...");
                }
            }
        });
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels at a sample size chosen from
     * the screen size.
     */
    private void ShowPhotoByImageView(String path) {
        if (path == null) {
            BossApplication.showToast("载入图片失败");
            finish();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // 只返回图片大小和格式信息，不返回图片数据
            bmpFactoryOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns no
            // pixel data.
            bmp = BitmapFactory.decodeFile(path,
                    bmpFactoryOptions);
            // Example: a 4000x3000 image on a 1080x1920 screen gives heightRatio ceil(3000/1920)=2
            // and widthRatio ceil(4000/1080)=4. Both exceed 1, so inSampleSize becomes 4*2=8 and
            // the image decodes at about 500x375. If either ratio is 1 or less, the image decodes
            // at full size. BitmapFactory uses a power of two for the sample size.
            int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) h);
            int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) w);
            if (heightRatio > 1 && widthRatio > 1) {
                if (heightRatio > widthRatio)
                    bmpFactoryOptions.inSampleSize = heightRatio * 2;
                else {
                    bmpFactoryOptions.inSampleSize = widthRatio * 2;
                }
            }
            // Bounds-only mode must be cleared, or the second decode would also return no bitmap.
            bmpFactoryOptions.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
            imageView1.setImageBitmap(bmp);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void inintData(String auth_id, String imgbase64) {
        // The request is built the same way as the query elsewhere. The plain JSON is signed
        // between two copies of the key string, AES-encrypted with the key string, and wrapped in
        // an app-id envelope.
        msg = new JosnObjectUtils(this).UpLoadPicturesJSONObject(auth_id, imgbase64).toString();
        try {
            this.signature = this.signatureTest.signature("YOUR_APP_SECRET" + msg + "YOUR_APP_SECRET");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            this.encryptMsg = this.aesEncryptor.encrypt(msg, "YOUR_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If signing or encryption threw above, the envelope is built with whatever signature or
        // encryptMsg still holds.
        JSONObject jsonObject = new JosnObjectUtils(this).createJSONObject("YOUR_APP_ID", "uploadImg", "1.0", encryptMsg, signature);
        if (jsonObject != null) {
            BossNetOperator.getInstance(this).miaorenwuqingqiu(this, jsonObject,
                    new BossNetOperator.HttpResponseCallback() {

                        @Override
                        public JSONObject onCreate() {
                            return null;
                        }
                        @Override
                        public void onSuccess(String jsonData) {
                            try {
                                bodyBean = (BodyBean) new Gson().fromJson(jsonData, BodyBean.class);
                                if (bodyBean != null) {
                                    // Only "0000" counts as a successful upload. Other codes show
                                    // the server's message and finish with no result set.
                                    if (bodyBean.getRespCode().equals("0000")) {
                                        decryptedStr = aesDecryptor.decrypt(bodyBean.getContent(), "YOUR_APP_SECRET");
                                        JSONObject object = new JSONObject(decryptedStr);
                                        // img_id is optional in the decrypted reply. Without it,
                                        // imageid keeps its previous value, which starts as an
                                        // empty string.
                                        if(object.has("img_id")){
                                            imageid=object.getString("img_id");
                                        }
                                        paging_base_progress_bar.setVisibility(View.GONE);
                                        isbtn = false;
                                        // The result carries the saved picture's path under
                                        // "pathProcess" and the server id under "imageid", with
                                        // RESULT_OK.
                                        Intent intentPut = new Intent(ProcessActivity.this, ExecuteStepActivity.class);
                                        intentPut.putExtra("pathProcess", personProcess.pathPicture);
                                        intentPut.putExtra("imageid",imageid);
                                        setResult(RESULT_OK, intentPut);
                                        BossApplication.showToast("图片上传成功");
                                        finish();
                                    } else {
                                        Toast.makeText(ProcessActivity.this, bodyBean.getRespMsg(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                // A decrypt or parse failure after a response shows the
                                // upload-failure toast and closes without a result.
                                e.printStackTrace();
                                BossApplication.showToast("图片上传失败");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // A network failure also shows the upload-failure toast and closes the
                            // screen.
                            BossApplication.showToast("图片上传失败");
                            finish();
                        }
                    }
            );
        }
    }
}
