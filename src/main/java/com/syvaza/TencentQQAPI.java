/*
 * Shares to QQ and Qzone through the Tencent SDK, using static methods only. Each method creates a
 * Tencent instance for the given app id and stores it with a fresh parameter Bundle in static
 * fields. It then calls shareToQQ or shareToQzone with an IUiListener that forwards cancel,
 * completion and errors to the caller's setOnShareToQzoneListener. Six of the methods report the
 * click to ShareListenUtils, and three also report success and failure, tagged "qq" or "空间".
 * Because tencent, params and activity are static, each call overwrites what earlier calls stored,
 * and mHandler works with whatever the latest calls left there.
 */
package com.syvaza;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.syvaza.utils.ShareListenUtils;

import java.util.ArrayList;

/**
 * 腾讯QQ分享
 * 
 */
public class TencentQQAPI {

    /**
     * Replaced by every share call, so mHandler uses whichever instance was created last.
     */
    private static Tencent tencent;
    /**
     * Holds the Bundle of the most recent call; each method builds a new one rather than reusing
     * it.
     */
    private static Bundle params = null;
    /**
     * Set only by shareToaQzone, so it stays null until that method has run; mHandler passes it to
     * shareToQzone.
     */
    private static Activity activity;

    /**
     * For message code 10010 it shares to Qzone with the Bundle carried in the message, using the
     * stored activity and Tencent instance. Completion and cancel are ignored and errors are only
     * logged. Other codes do nothing. The no-argument Handler binds to the looper of the thread
     * that first loads this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:
                    tencent.shareToQzone(activity, msg.getData(), new IUiListener() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete(Object response) {
                        }

                        @Override
                        public void onError(UiError uiError) {
                            Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK6" + uiError.errorCode + ">>>>>>>" + uiError.errorDetail + ">>>>>>>" + uiError.errorMessage);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 分享给QQ空间
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     */
    public static void shareToQzone(Activity context, String APPID, String title, String summary, String Url,
                                    ArrayList<String> imageUrls, final setOnShareToQzoneListener onShareToQzoneListener) {
        // The instance is created from APPID on every call, so successive calls can use different
        // app ids; it also overwrites the static field.
        tencent = Tencent.createInstance(APPID, context);
        params = new Bundle();
        // This is a type 1 request with title, summary, target link and a list of image URLs, the
        // same keys the other list-based variants use.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putStringArrayList("imageUrl", imageUrls);

        // Results go only to the caller's listener, which every callback calls without a null
        // check, so it must be non-null.
        tencent.shareToQzone(context, params, new IUiListener() {

            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                Log.e("qq", "分享成功");
                onShareToQzoneListener.onComplete(response);
            }

            @Override
            public void onError(UiError e) {
                // The UiError fields are passed on separately as code, detail and message.
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);

            }
        });
    }

    /**
     * 分享到qq空间(onClickListen)
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     */
    public static void shareToaQzone(Activity context, String APPID, String title, String summary, String Url,
                                     ArrayList<String> imageUrls, final setOnShareToQzoneListener onShareToQzoneListener,
                                     final ShareListenUtils shareListenUtils) {
        // This builds the same request as the Qzone overload that takes ShareListenUtils, but it
        // also stores the activity for mHandler and logs the first image URL.
        tencent = Tencent.createInstance(APPID, context);
        if (shareListenUtils != null && shareListenUtils.getShareListen() != null) {
            // The click is reported before the SDK is called, so it fires even when the share is
            // later cancelled or fails.
            shareListenUtils.getShareListen().onClick("空间");
        }
        TencentQQAPI.activity = context;
        Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK4");
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putStringArrayList("imageUrl", imageUrls);
        // Reading element 0 requires at least one image URL: an empty list throws
        // IndexOutOfBoundsException and a null one NullPointerException, before any share starts.
        Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK5" + imageUrls.get(0));
        tencent.shareToQzone(context, params, new IUiListener() {

            @Override
            public void onCancel() {
                // Cancel goes only to the caller's listener; no method here reports cancellation
                // to ShareListenUtils.
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                // ShareListenUtils hears of success before the caller's listener receives the
                // response.
                Log.e("qq", "分享成功");
                if (shareListenUtils != null) {
                    if (shareListenUtils.getShareListen() != null) {
                        shareListenUtils.getShareListen().onSuccess("空间");
                    }
                }
                onShareToQzoneListener.onComplete(response);
            }

            @Override
            public void onError(UiError e) {
                // The error is logged, then reported to ShareListenUtils with only errorMessage,
                // then passed in full to the caller.
                Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK6" + e.errorCode + ">>>>>>>" + e.errorDetail + ">>>>>>>" + e.errorMessage);
                if (shareListenUtils != null) {
                    if (shareListenUtils.getShareListen() != null) {
                        shareListenUtils.getShareListen().onFailed("空间", e.errorMessage);
                    }
                }
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);

            }
        });

    }

    /**
     * 分享给QQ
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     */
    public static void shareToQQ(Activity context, String APPID, String title, String summary, String Url,
                                 ArrayList<String> imageUrls, final setOnShareToQzoneListener onShareToQzoneListener) {
        tencent = Tencent.createInstance(APPID, context);
        // This variant builds its own ShareListenUtils instead of taking one. Only the click is
        // reported through it, and success or failure reach only the caller's listener.
        ShareListenUtils shareListenUtils = new ShareListenUtils();
        if (shareListenUtils.getShareListen() != null) {
            shareListenUtils.getShareListen().onClick("qq");
        }
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putStringArrayList("imageUrl", imageUrls);
        // shareToQQ receives the same type 1 keys as the Qzone calls, including the image URL
        // list.
        tencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                onShareToQzoneListener.onComplete(response);

            }

            @Override
            public void onError(UiError e) {
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);

            }
        });

    }

    /**
     * 分享给QQ
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     * @param shareListenUtils         分享点击成功或失败回调
     */
    public static void shareToQQ(Activity context, String APPID, String title, String summary, String Url,
                                 ArrayList<String> imageUrls, final setOnShareToQzoneListener onShareToQzoneListener,
                                 final ShareListenUtils shareListenUtils) {
        // Every report here is null-safe: a null shareListenUtils, or a null listener inside it,
        // just skips that report.
        tencent = Tencent.createInstance(APPID, context);
        if (shareListenUtils != null) {
            if (shareListenUtils.getShareListen() != null) {
                shareListenUtils.getShareListen().onClick("qq");
            }
        }
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                if (shareListenUtils != null) {
                    if (shareListenUtils.getShareListen() != null) {
                        shareListenUtils.getShareListen().onSuccess("qq");
                    }
                }
                onShareToQzoneListener.onComplete(response);

            }

            @Override
            public void onError(UiError e) {
                // ShareListenUtils gets only errorMessage, while the caller gets code, detail and
                // message.
                if (shareListenUtils != null && shareListenUtils.getShareListen() != null) {
                    shareListenUtils.getShareListen().onFailed("qq", e.errorMessage);
                }
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);
            }
        });

    }

    /**
     * 分享给QQ
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     */
    public static void shareToQQ(Activity context, String APPID, String imageUrls,
                                 final setOnShareToQzoneListener onShareToQzoneListener, final ShareListenUtils shareListenUtils) {
        // This is an image-only request: req_type 5 with a single local image path under
        // imageLocalUrl and no title, summary or link. Only the click reaches ShareListenUtils,
        // and results go only to the caller's listener.
        tencent = Tencent.createInstance(APPID, context);
        if (shareListenUtils != null) {
            if (shareListenUtils.getShareListen() != null) {
                shareListenUtils.getShareListen().onClick("qq");
            }
        }
        params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageUrls);
        tencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                onShareToQzoneListener.onComplete(response);

            }

            @Override
            public void onError(UiError e) {
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);
            }
        });

    }

    /**
     * 分享给QQ
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     */
    public static void shareToQQ(Activity context, String APPID, String title, String summary, String Url,
                                 String imageUrls, final setOnShareToQzoneListener onShareToQzoneListener,
                                 final ShareListenUtils shareListenUtils) {
        // This works like the list-based shareToQQ but passes one local image path under
        // imageLocalUrl. shareListenUtils is dereferenced without a null check, so it must be
        // non-null here.
        tencent = Tencent.createInstance(APPID, context);
        if (shareListenUtils.getShareListen() != null) {
            shareListenUtils.getShareListen().onClick("qq");
        }
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putString("imageLocalUrl", imageUrls);
        // These callbacks forward only to the caller's listener; no success or failure reaches
        // ShareListenUtils.
        tencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                onShareToQzoneListener.onComplete(response);

            }

            @Override
            public void onError(UiError e) {
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);
            }
        });

    }


    /**
     * 分享到qq空间(带分享回调)
     *
     * @param context                  上下文
     * @param APPID                    qqAPPID
     * @param title                    分享标题
     * @param summary                  分享内容
     * @param Url                      分享链接
     * @param imageUrls                分享图片链接
     * @param onShareToQzoneListener   空间分享回调
     * @param shareListenUtils         空间点击成功失败回调
     */
    public static void shareToQzone(Activity context, String APPID, String title, String summary, String Url,
                                    ArrayList<String> imageUrls, final setOnShareToQzoneListener onShareToQzoneListener,
                                    final ShareListenUtils shareListenUtils) {
        // This Qzone share also reports click, success and failure to ShareListenUtils under "空间",
        // and each report is skipped when shareListenUtils or its listener is null.
        tencent = Tencent.createInstance(APPID, context);
        if (shareListenUtils != null) {
            if (shareListenUtils.getShareListen() != null) {
                shareListenUtils.getShareListen().onClick("空间");
            }
        }
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", Url);
        params.putStringArrayList("imageUrl", imageUrls);

        tencent.shareToQzone(context, params, new IUiListener() {

            @Override
            public void onCancel() {
                onShareToQzoneListener.onCancel();

            }

            @Override
            public void onComplete(Object response) {
                Log.e("qq", "分享成功");
                if (shareListenUtils != null) {
                    if (shareListenUtils.getShareListen() != null) {
                        shareListenUtils.getShareListen().onSuccess("空间");
                    }
                }
                onShareToQzoneListener.onComplete(response);
            }

            @Override
            public void onError(UiError e) {
                if (shareListenUtils != null) {
                    if (shareListenUtils.getShareListen() != null) {
                        shareListenUtils.getShareListen().onFailed("空间", e.errorMessage);
                    }
                }
                onShareToQzoneListener.onError(e.errorCode, e.errorDetail, e.errorMessage);

            }
        });
    }


    /**
     * Receives the results of every share method in this class, for QQ and Qzone alike.
     */
    public interface setOnShareToQzoneListener {
        void onComplete(Object response);

        /**
         * errorCode, errorDetail and errorMessage come straight from the SDK's UiError.
         */
        void onError(int errorCode, String errorDetail, String errorMessage);

        void onCancel();
    }


}
