/*
 * Sends share requests to the WeChat app in two ways: through the WeChat SDK, as a link card or an
 * image message, or by opening WeChat's share screens with an Android intent. The SDK paths first
 * store the share's text, link, scene and tag in fields. They then reach shareToWechat or
 * newWeixin, either directly or through the handler, and each send builds a request and hands it
 * to a freshly registered API object. For a network thumbnail, an async download races a 12-second
 * timeout, and the hashandler flag lets only the first of them send. The intent paths,
 * shareToFriend and shareToFriendsLine, use no stored share fields and report click, success and
 * failure to the listener passed in.
 */
package com.syvaza;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.galhttprequest.GalHttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.syvaza.utils.ShareListenUtils;
import com.syvaza.utils.ShareUtils;

/**
 * 微信分享的类
 */
public class WeChatAPI {
    /**  朋友圈  */
    public static final int Type_WXSceneTimeline = 0;
    /**  会话    */
    public static final int Type_WXSceneSession = 1;
    private Context mContext;
    /**
     * Passed to getWeixinUser on every SDK send.
     */
    private String App_Key;
    /**  分享到朋友圈还是会话，0： 朋友圈 ， 1： 会话    */
    private int type;
    private String mLocalImagePath;
    private String mDescription;
    private String mShareCoutext;
    private String mUrl;
    private String shareType;
    /**
     * Holds the downloaded or caller-supplied bitmap between the public call and the handler
     * message that consumes it.
     */
    private Bitmap mBitmap;
    /**
     * Becomes true once a share for the current call has been sent or its local fallback has
     * started; the handler checks it so that a late download result or timeout does nothing.
     */
    private boolean hashandler = false;
    private ShareListenUtils shareListenUtils;
    /**
     * 传网络url地址  分享朋友圈
     * @param imageUrl   缩略图   图片url地址
     * @param description  分享描述
     * @param shareCoutext 分享文字内容
     * @param url  跳转url地址
     * @param img_uri   本地图片路径
     * @param shareTypeString  此参数用来计算次了分享
     * @param Type  分享到朋友圈还是会话，0： 朋友圈 ， 1： 会话
     */
    public void shareToWechatForNet(String imageUrl,String description,String shareCoutext,
                                    String url,String img_uri,String shareTypeString,int Type)
    {
        // Resetting the flag and dropping any queued 1000 message is needed because an earlier
        // call's 12-second timeout could otherwise fire now, share with the local image and make
        // this call's download result be ignored.
        hashandler = false;
        handler.removeMessages(1000);
        mDescription = description;
        mShareCoutext = shareCoutext;
        mUrl = url;
        mLocalImagePath = img_uri;
        shareType = shareTypeString;
        type = Type;
        // Without WeChat installed only a toast is shown; the fields are already overwritten,
        // nothing is sent and no listener is told.
        if (!ShareUtils.isExistsAppByPkgName(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
         }

        // A null or empty thumbnail URL skips the download and shares at once, using the local
        // image path for the thumbnail.
        if(imageUrl==null||imageUrl.equals(""))
        {
            shareToWechat(true);
            return;
        }
        // If no download result has arrived after 12 s, message 1000 shares with the local
        // thumbnail instead. If the download wins, this message stays queued but finds hashandler
        // true and does nothing.
        handler.sendEmptyMessageDelayed(1000,12*1000); //，12秒后执行
        GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, imageUrl);

        request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {

            @Override
            public void imageLoaded(Bitmap bitmap) {
                if(bitmap!=null)
                {
                    // The bitmap is handed over through the field, and message 2000 makes
                    // shareToWechat compress it inside handleMessage.
                    mBitmap = bitmap;
                    handler.sendEmptyMessage(2000);
                }
                else
                {
                    // A failed download falls back to the local image through the handler, which
                    // checks hashandler, so only one of this and the timeout shares.
                    handler.sendEmptyMessage(1000);
                }

            }
        });
    }

    /**
     * 需要指定bitmap 情况下 使用这个方法
     * @param bitmap
     * @param description  分享描述
     * @param shareCoutext 分享文字内容
     * @param url  跳转url地址
     * @param img_uri   本地图片路径
     * @param shareTypeString  此参数用来计算次了分享
     * @param Type  分享到朋友圈还是会话，0： 朋友圈 ， 1： 会话
     */
    public void shareToWechatForBitmap(Bitmap bitmap,String description,String shareCoutext,
                                       String url,String img_uri,String shareTypeString,int Type)
    {
        hashandler = false;
        handler.removeMessages(1000);
        mDescription = description;
        mShareCoutext = shareCoutext;
        mUrl = url;
        mLocalImagePath = img_uri;
        shareType = shareTypeString;
        type = Type;

        if (!ShareUtils.isExistsAppByPkgName(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-null bitmap is sent as an image message through newWeixin; a null one falls back
        // to a link card with the local thumbnail.
        if(bitmap!=null)
        {
            if(bitmap!=null)
            {
                mBitmap = bitmap;
                handler.sendEmptyMessage(3000);
            }
            else
            {
                shareToWechat(true);
            }
        }
        else
        {
            shareToWechat(true);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs WeChatAPI, so all codes
     * run there in queue order. 1000 means local fallback, 2000 means the downloaded thumbnail is
     * ready, and 3000 means the caller's bitmap goes as an image.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:

                    if(!hashandler)
                    {
                        hashandler = true;
                        shareToWechat(true);
                    }
                    break;
                case 2000:
                    if(!hashandler)
                    {
                        shareToWechat(false);
                    }
                    break;

                // Unlike the other two cases, newWeixin does not set hashandler.
                case 3000:
                    if(!hashandler)
                    {
                        newWeixin(mBitmap);
                    }

                default:
                    break;
            }
        }
    };
    /**
     * Builds a link card with mUrl as the target, mShareCoutext as the title and mDescription as
     * the text. When islocal is true the thumbnail is compressed from the file at mLocalImagePath;
     * otherwise it is compressed from mBitmap.
     */
    private void shareToWechat(boolean islocal)
    {
        // Set first, so any 1000 or 2000 message that arrives later is ignored.
        hashandler = true;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareCoutext;
        msg.description = mDescription;
        // A failure while reading or compressing the thumbnail still sends the share, just without
        // thumbData.
        try{
            msg.thumbData = islocal ? ShareUtils.getBitmapBytes(ShareUtils.compressImageFromFile( mLocalImagePath), false) : ShareUtils.getBitmapBytes(ShareUtils.compressBmpFromBmp(mBitmap), false);
        }catch(Exception e)
        {
            msg.thumbData = null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Only 0 selects the timeline; every other value, not just 1, goes to a chat session.
        if (type == Type_WXSceneTimeline) {
            req.scene = 0;
            // The tag is the scene name, then the current milliseconds, then shareType. For
            // example, time 1234 and shareType "news" give "WXSceneTimeline1234news", and a null
            // shareType appends "null".
            req.transaction = buildTransaction("WXSceneTimeline")+shareType;
            req.message = msg;
            // The listener hears only onClick, before the send; this path reports no success or
            // failure.
            if(shareListenUtils!=null&&shareListenUtils.getShareListen()!=null){
                shareListenUtils.getShareListen().onClick("朋友圈");
            }
        } else {
            req.scene = 1;
            req.transaction = buildTransaction("WXSceneSession")+shareType;
            req.message = msg;
            if(shareListenUtils!=null&&shareListenUtils.getShareListen()!=null){
                shareListenUtils.getShareListen().onClick("微信");
            }
        }

        getWeixinUser(mContext, App_Key).sendReq(req);
    }

    /**
     * With no listener, every listener call in the SDK paths is skipped.
     */
    public WeChatAPI(Context context,String mAPP_KEY){
        this.mContext = context;
        this.App_Key = mAPP_KEY;
    }

    /**
     *
     * @param context
     * @param mAPP_KEY
     * @param shareListenUtils 事件回掉
     */
    public WeChatAPI(Context context,String mAPP_KEY,ShareListenUtils shareListenUtils){
        this.mContext = context;
        this.App_Key = mAPP_KEY;
        this.shareListenUtils = shareListenUtils;
    }



    /**
     * The image object replaces the webpage object as mediaObject, so the bitmap itself is what
     * gets sent, with the title and description taken from the fields.
     */
    public void newWeixin(Bitmap mBitmap) {

        final Bitmap brr = mBitmap;
        WXImageObject imgObj = new WXImageObject(brr);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.mediaObject = imgObj;
        msg.title = mShareCoutext;
        msg.description = mDescription;
        // The 100×100 thumbnail has to be made before the recycle. Once the bitmap is recycled it
        // is unusable, and that includes the mBitmap field when this is called from the handler.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(brr, 100, 100, true);
        brr.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true); // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (type == Type_WXSceneTimeline) {
            req.scene = 0;
            req.transaction = buildTransaction("WXSceneTimeline")+shareType;
            req.message = msg;
            if(shareListenUtils!=null&&shareListenUtils.getShareListen()!=null){
                shareListenUtils.getShareListen().onClick("朋友圈");
            }
        } else {
            req.scene = 1;
            req.transaction = buildTransaction("WXSceneSession")+shareType;
            req.message = msg;
            if(shareListenUtils!=null&&shareListenUtils.getShareListen()!=null){
                shareListenUtils.getShareListen().onClick("微信");
            }
        }

        getWeixinUser(mContext, App_Key).sendReq(req);
    }

    public static IWXAPI getWeixinUser(Context context,String Appkey) {
        IWXAPI api = null;
        // Creates a new API object with signature checking on and registers the key again on each
        // call.
        api = WXAPIFactory.createWXAPI(context, Appkey, true);
        api.registerApp(Appkey);
        return api;
    }

    private static String buildTransaction(final String type) {
        return type + System.currentTimeMillis();
    }



    public void shareToFriend(String description, Bitmap mBitmap,ShareListenUtils Utils){
        // onClick fires before the install check, so a missing WeChat gives onClick followed by
        // onFailed.
        if(Utils!=null&&Utils.getShareListen()!=null){
            Utils.getShareListen().onClick("微信");
        }
        if (!ShareUtils.isExistsAppByPkgName(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onFailed("微信","请先安装微信客户端");
            }
            return;
        }
        if (mBitmap!=null){
            // Writing the bitmap to the shared image store gives a content URI that WeChat can
            // read; each call adds another image to the store.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, null, null));

            Intent intent = new Intent();
            // The explicit component opens WeChat's chat share screen directly, with no system
            // chooser. NEW_TASK allows launching when mContext is not an Activity.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction( Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);//设置分享内容
            mContext.startActivity(intent);
            // onSuccess means only that WeChat's screen was started, not that the user finished
            // sharing.
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onSuccess("微信");
            }
        }else if(mBitmap==null && !TextUtils.isEmpty(description)){
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction( Intent.ACTION_SEND);
            intent.setType("text/*");
            if(description != null)
                intent.putExtra("Kdescription", description);//设置分享内容
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onSuccess("微信");
            }
        }else{
            // A null bitmap together with an empty description launches nothing and reports
            // onFailed with an empty reason.
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onFailed("微信","");
            }
        }
    }

    /**
     * 分享到朋友圈 timeline
     * @param description
     * @param mBitmap
     * @param Utils
     */
    public void shareToFriendsLine(String description, Bitmap mBitmap,ShareListenUtils Utils){
        if(Utils!=null&&Utils.getShareListen()!=null){
            Utils.getShareListen().onClick("朋友圈");
        }
        if (!ShareUtils.isExistsAppByPkgName(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onFailed("朋友圈","请先安装微信客户端");
            }
            return;
        }
        // There is no text-only branch here, so a null bitmap always ends in onFailed, even when a
        // description is given.
        if (mBitmap!=null){
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, null, null));

            Intent intent = new Intent();
            // This opens the timeline share screen, and any non-null description travels alongside
            // the image in "Kdescription".
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction( Intent.ACTION_SEND);
            intent.setType("image/*");
            if(description != null)
                intent.putExtra("Kdescription", description);//设置分享内容
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);//设置分享内容
            mContext.startActivity(intent);
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onSuccess("朋友圈");
            }
        }else{
            if(Utils!=null&&Utils.getShareListen()!=null){
                Utils.getShareListen().onFailed("朋友圈","");
            }
        }

    }
}
