package com.evvalio.unlock.boss.client.model.highPrice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.model.highPrice.entity.Event;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.ui.views.ItemEditHighPriceTask;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Submits a high-price task (the filled form and its screenshots) in one multipart upload, and
 * fetches the zip of screenshots a task was submitted with before. Results come back on the main
 * thread: 0 = submitted, -1 = failed (reason = the server's event name or the error), -2 = cancelled
 * through exit, -3 = this device already submitted it, -5 = something is missing (reason says what).
 */
public class HighPriceOperator {
    public static final String URL_UPLOAD = "http://laoban.vendor.example/boss-locker/task/highprice/upload.json";

    private static HighPriceOperator instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call currentCall;
    private Callback currentCallback;

    public interface Callback {
        void onComplete(int result, String reason);
    }

    public static synchronized HighPriceOperator getInstance() {
        if (instance == null) {
            instance = new HighPriceOperator();
        }
        return instance;
    }

    public void commit(Activity activity, HighPriceTaskData data, List<ItemEditHighPriceTask> items,
                       List<HighPriceTaskPicture> pictures, Callback callback) {
        exit(-2, null);
        try {
            JSONObject form = new JSONObject();
            for (ItemEditHighPriceTask item : items) {
                if (TextUtils.isEmpty(item.getValue())) {
                    callback.onComplete(-5, "请填写" + item.getLabel());
                    return;
                }
                form.put(item.getLabel(), item.getValue());
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < pictures.size(); i++) {
                String path = pictures.get(i).getPath();
                if (path == null || !new File(path).isFile()) {
                    callback.onComplete(-5, "请上传" + pictures.get(i).getName());
                    return;
                }
                body.addFormDataPart("pic" + i, i + path.substring(Math.max(0, path.lastIndexOf('.'))),
                        RequestBody.create(MediaType.parse("image/*"), new File(path)));
            }
            JSONObject params = ParamsUtils.getInstance(activity).pramsNormal();
            params.put("event", Event.UPLOAD_HIGH_PRICE_TASK.String());
            params.put("tid", data.getTaskID());
            params.put("name", data.getName());
            params.put("form", form);
            params.put("pictureNum", pictures.size());
            body.addFormDataPart("params", params.toString());
            Request request = new Request.Builder().url(URL_UPLOAD).post(body.build()).build();
            synchronized (this) {
                currentCallback = callback;
                currentCall = client.newCall(request);
                currentCall.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        finish(call, -1, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String event = null;
                        try {
                            event = new JSONObject(response.body().string()).optString("event", null);
                        } catch (Exception e) {
                            event = Event.ERR_DECODE_FAILED.String();
                        }
                        if (Event.UPLOAD_HIGH_PRICE_TASK_COMPLETE.String().equals(event)) {
                            finish(call, 0, event);
                        } else if (Event.ERR_DEVICE_ID_ALREADY_SUBMITTED.String().equals(event)) {
                            finish(call, -3, event);
                        } else {
                            finish(call, -1, event);
                        }
                    }
                });
            }
        } catch (Exception e) {
            callback.onComplete(-1, e.getMessage());
        }
    }

    /**
     * Stops the running submission; its callback gets this code and reason.
     */
    public void exit(int code, String reason) {
        Call call;
        synchronized (this) {
            call = currentCall;
        }
        if (call != null) {
            call.cancel();
            finish(call, code, reason);
        }
    }

    private void finish(Call call, final int code, final String reason) {
        final Callback callback;
        synchronized (this) {
            if (call != currentCall) {
                return;
            }
            callback = currentCallback;
            currentCall = null;
            currentCallback = null;
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(code, reason);
                }
            });
        }
    }

    /**
     * Downloads the zip at url as name and unpacks it into a folder of that name (without ".zip");
     * the handler then gets message 0 with the folder's path, or 1 when that fails.
     */
    public void doDownloadZip(Activity activity, final Handler handler, final String url, final String name) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File dir = new File(Constants.FILE_BOSSLOCK_HIGH_PRICE_CPA);
                    dir.mkdirs();
                    File zip = new File(dir, name);
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(zip)) {
                        copy(in, out);
                    }
                    File target = new File(dir, name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name + "_files");
                    target.mkdirs();
                    try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zip))) {
                        ZipEntry entry;
                        while ((entry = zin.getNextEntry()) != null) {
                            File f = new File(target, new File(entry.getName()).getName());
                            if (entry.isDirectory()) {
                                continue;
                            }
                            try (OutputStream out = new FileOutputStream(f)) {
                                copy(zin, out);
                            }
                        }
                    }
                    handler.sendMessage(Message.obtain(handler, 0, target.getAbsolutePath()));
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
