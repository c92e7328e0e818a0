/*
 * Shares a text, a link and one image to several social platforms, either to one platform picked
 * from a grid or to all of them in a chain. ShowShareDialog and ShowShareDialogView store the
 * content in fields, decide between a network image URL and a bitmap decoded from a local path,
 * and attach this object to the grid and to a share-all button. share() sets isShareAll and starts
 * the chain: the Sina Weibo callback starts Tencent Weibo, its callback starts Qzone, and the next
 * callback starts WeChat moments, on success and failure alike. After a single grid pick,
 * isShareAll is false and each callback only shows a toast.
 */
package com.syvaza.allplatforms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.syvaza.R;
import com.syvaza.SinaWeiBoAPI;
import com.syvaza.TencentQQAPI;
import com.syvaza.TencentWeiBoAPI;
import com.syvaza.WeChatAPI;
import com.syvaza.utils.AllPlatformsShareUtils;

import java.util.ArrayList;

public class AllPlatformsShare implements AdapterView.OnItemClickListener,
        RequestListener, TencentQQAPI.setOnShareToQzoneListener, TencentWeiBoAPI.TencentRequestListen {

    /**
     * Must be an Activity for QQ and Qzone sharing, because shareToQQ casts it before calling
     * TencentQQAPI.
     */
    private Context context;
    /**
     * Written by share and the two show methods, then read later by the per-platform helpers and
     * by the callbacks as the chain advances.
     */
    private String shareText, imagePath, imageUrl, linkUrl;
    private ArrayList<String> imageList;
    /**
     * Decoded from imagePath only when imageUrl is null or empty, and passed to the bitmap
     * overloads when shareToNet is false.
     */
    private Bitmap bitmap;

    public static final String ALLPLATFORMS = "allPlatforms";
    /**
     * Indexed in parallel with icons; a grid position selects the same entry in both arrays and
     * the matching case in onItemClick.
     */
    public static final String[] names = {"微信", "QQ", "新浪微博", "朋友圈", "QQ空间",
            "腾讯微博"};
    public static final Integer[] icons = {R.drawable.selector_wechat,
            R.drawable.selector_qq, R.drawable.selector_sinaweibo,
            R.drawable.selector_wechatmoments, R.drawable.selector_qzone,
            R.drawable.selector_tencentweibo};
    /**
     * QQ auth
     */
    private String QQ_KEY;
    /**
     * 分享网络图片或 本地图片； 分享网络图片时 imageUrl 不能为空， 分享本地图片时 imagePath 不能为空
     */
    private boolean shareToNet = true;
    private AllPlatformsDialog dialog;
    private TencentWeiBoAPI tencentWeiBoAPI;
    private SinaWeiBoAPI sinaWeiBoAPI;
    private WeChatAPI weChatAPI;
    private int width, height;
    private AllPlatformsShareUtils allPlatformsShareUtils;
    private AllPlatformsShareUtils.cancelListen listen;
    //全平台使用
    private boolean isShareAll = false;

    /**
     * Builds one client each for WeChat, Sina Weibo and Tencent Weibo with its key; the QQ key is
     * only stored because TencentQQAPI is called statically with the key on every share.
     */
    public AllPlatformsShare(Context context, String QQ_KEY, String WECHAT_KEY,
                             String SINA_KEY, String TENCENTWEIBO_KEY, String REDIRECT_URI) {
        this.context = context;
        this.QQ_KEY = QQ_KEY;
        weChatAPI = new WeChatAPI(context, WECHAT_KEY);
        sinaWeiBoAPI = new SinaWeiBoAPI(context, SINA_KEY);
        tencentWeiBoAPI = new TencentWeiBoAPI(context, TENCENTWEIBO_KEY,
                REDIRECT_URI);
        allPlatformsShareUtils = AllPlatformsShareUtils.getInstance(context);

    }

    public SinaWeiBoAPI getSinaWeiBoAPI() {
        return sinaWeiBoAPI;
    }

    /**
     * @param imagePath    本地图片路径；分享本地图片时必须提供的参数
     * @param imageUrl     网络图片地址；分享网络图片时必须提供的参数
     */
    public void share(String shareContent, String imagePath, String imageUrl,
                      String linkUrl) {
        // With this flag set, each platform callback starts the next platform instead of showing a
        // toast.
        isShareAll = true;
        this.imagePath = imagePath;
        this.shareText = shareContent;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        // For example, imageUrl "" with a local imagePath turns shareToNet off, so every later
        // step in the chain uses the decoded bitmap or the path.
        if (imageUrl == null || "".equals(imageUrl)) {
            shareToNet = false;
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception e) {
                Toast.makeText(context, "本地图片不存在", Toast.LENGTH_SHORT).show();
            }
            // Sina Weibo is the first link of the chain; its onComplete or onWeiboException starts
            // Tencent Weibo.
            sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, bitmap, this);
        } else {
            sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, imageUrl, this);
        }

    }

    private void shareToSina() {
        // shareToNet chooses between the URL overload and the bitmap overload of the same call.
        if (shareToNet) {
            sinaWeiBoAPI.sendAsyncShare(shareText, linkUrl, imageUrl, this);
        } else {
            sinaWeiBoAPI.sendAsyncShare(shareText, linkUrl, bitmap, this);
        }
    }

    private void shareToTencentWeibo() {
        if (shareToNet) {
            tencentWeiBoAPI.sendWeiBoshare(shareText, linkUrl, imageUrl, this);
        } else {
            tencentWeiBoAPI.sendWeiBoshare(shareText, linkUrl, bitmap, this);
        }
    }

    /**
     * sina share callback
     */
    @Override
    public void onComplete(String response) {
        // Runs when the Sina share ends; in a chain, Tencent Weibo follows whatever the result.
        if (isShareAll) {
            shareToTencentWeibo();
        } else {
            displayToast("分享成功");
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Failures are logged; in a chain they do not stop the remaining platforms.
        Log.e("WeiboException", e.getMessage());
        if (isShareAll) {
            shareToTencentWeibo();
        } else {
            displayToast("分享失败");
        }
    }

    /**
     * tencent weibo share callback
     */

    @Override
    public void OnSuccessLinten(ModelResult result) {
        if (isShareAll) {
            // Type 1 sends the next step to Qzone.
            shareToQQ(1);
        } else {
            displayToast("分享成功");
        }
    }

    @Override
    public void OnFailLinten(ModelResult result) {
        if (isShareAll) {
            // A failed Tencent Weibo share still hands the chain on to Qzone.
            shareToQQ(1);
        } else {
            displayToast("分享失败");
        }
    }

    /**
     * QQ share （qqshare，qzoneshare）
     */
    private void shareToQQ(int type) {

        // A fresh list with exactly one entry, either the image URL or the local path; QQ receives
        // the path, not the bitmap.
        imageList = new ArrayList<String>();
        if (shareToNet) {
            imageList.add(imageUrl);
        } else {
            imageList.add(imagePath);
        }
        // Type 1 shares to Qzone; any other value, such as the 2 used by onItemClick, shares to a
        // QQ conversation.
        if (type == 1) {
            // shareText fills both the title and the summary arguments.
            TencentQQAPI.shareToQzone((Activity) context, QQ_KEY, shareText,
                    shareText, linkUrl, imageList, this);
        } else {
            TencentQQAPI.shareToQQ((Activity) context, QQ_KEY, shareText,
                    shareText, linkUrl, imageList, this);
        }
    }

    @Override
    public void onCancel() {
        // Cancel, error and completion all end the chain at WeChat moments (type 1), which has no
        // callback to this class.
        if (isShareAll) {
            shareToWechat(1);
        } else {
            displayToast("取消分享");
        }

    }

    @Override
    public void onError(int errorCode, String errorDetail,
                        String errorMessage) {
        if (isShareAll) {
            shareToWechat(1);
        } else {
            displayToast("分享失败");
        }

    }

    @Override
    public void onComplete(Object response) {
        if (isShareAll) {
            shareToWechat(1);
        } else {
            displayToast("分享成功");
        }

    }

    /**
     * wechat share
     */
    private void shareToWechat(int type) {

        // Type 1 targets the moments timeline and other values a chat session; both pass imageUrl
        // and imagePath along with the ALLPLATFORMS tag.
        if (type == 1) {
            weChatAPI.shareToWechatForNet(imageUrl, shareText, shareText,
                    linkUrl, imagePath, ALLPLATFORMS,
                    WeChatAPI.Type_WXSceneTimeline);
        } else
            weChatAPI.shareToWechatForNet(imageUrl, shareText, shareText,
                    linkUrl, imagePath, ALLPLATFORMS,
                    WeChatAPI.Type_WXSceneSession);
    }

    /**
     * @param imagePath    本地图片路径；分享本地图片时必须提供的参数
     * @param imageUrl     网络图片地址；分享网络图片时必须提供的参数
     */
    public void ShowShareDialog(final String shareContent,
                                final String imagePath, final String imageUrl,
                                final String linkUrl) {
        this.imagePath = imagePath;
        this.shareText = shareContent;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        // Unlike share(), this sets shareToNet back to true for a URL, so a later share reuses the
        // right mode.
        if (imageUrl == null || imageUrl.equals("")) {
            shareToNet = false;
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception e) {
                Toast.makeText(context, "本地图片不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            shareToNet = true;
        }
        // A new dialog is built on every call, and the dialog field always refers to the latest
        // one, which disMissDialog closes.
        dialog = new AllPlatformsDialog(context,
                R.style.syvaza_dialogtheme);
        dialog.show();
        GridView gridView = dialog.getSyvaza_dialog_gridView();
        gridView.setAdapter(new ShareAdapter(context, names, icons));
        gridView.setOnItemClickListener(this);
        dialog.setCancelable(true);
        // The share-all button calls share() with this call's own parameters, not with the fields
        // a later call may have overwritten.
        dialog.getSyvaza_dialog_shareall().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        share(shareContent, imagePath, imageUrl, linkUrl);

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the grid position, matching the order of names and icons.
        isShareAll = false;
        // Positions 0 and 3, both WeChat entries, only show a toast that sharing there is not yet
        // enabled; positions beyond 5 do nothing.
        switch (position) {
            case 0: // wechat
                Toast.makeText(context, "暂未开启", Toast.LENGTH_SHORT).show();
                break;
            case 1: // QQ
                shareToQQ(2);
                break;
            case 2: // sina weibo
                shareToSina();
                break;
            case 3: // wechat moments
                Toast.makeText(context, "暂未开启", Toast.LENGTH_SHORT).show();
                break;
            case 4: // QQ Qzone
                shareToQQ(1);
                break;
            case 5: // tencent weibo
                shareToTencentWeibo();
                break;
        }
        // The dialog closes after every pick, including the disabled entries.
        disMissDialog();
    }

    /**
     * Handles both display modes: the dialog from ShowShareDialog and the listener from
     * ShowShareDialogView; either may be null.
     */
    private void disMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (listen != null) {
            listen.onCancelListen();
        }

    }

    /**
     * Same setup as ShowShareDialog, but it returns a view for the caller to host instead of
     * showing a dialog, and the share-all click also dismisses it.
     */
    public View ShowShareDialogView(AllPlatformsShareUtils.cancelListen cancelListen,
                                    final String shareContent, final String imagePath,
                                    final String imageUrl, final String linkUrl) {
        this.listen = cancelListen;
        this.imagePath = imagePath;
        this.shareText = shareContent;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;

        // The grid and the share-all button are then taken from the same utils instance that
        // produced this view.
        View view = allPlatformsShareUtils.getDialogView(cancelListen);
        if (imageUrl == null || imageUrl.equals("")) {
            shareToNet = false;
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception e) {
                Toast.makeText(context, "本地图片不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            shareToNet = true;
        }
        GridView gridView = allPlatformsShareUtils
                .getSyvaza_dialog_gridView();
        gridView.setAdapter(new ShareAdapter(context, names, icons));
        gridView.setOnItemClickListener(this);
        allPlatformsShareUtils.getSyvaza_dialog_shareall().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(shareContent, imagePath, imageUrl, linkUrl);
                // The chain keeps running after dismissal because the callbacks depend only on
                // this object's fields.
                disMissDialog();
            }
        });
        return view;
    }

    public int getWidth() {
        // Reports the size of the view built by the utils object; the local width field is used
        // only when that object is null.
        if (allPlatformsShareUtils != null) {
            return allPlatformsShareUtils.getDialogView_Width();
        } else {
            return width;
        }
    }

    public int getHeight() {
        // Same rule as getWidth, for the height.
        if (allPlatformsShareUtils != null) {
            return allPlatformsShareUtils.getDialogView_height();
        } else {
            return height;
        }
    }

    /**
     * Every final result message of a single-platform share goes through here.
     */
    private void displayToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
