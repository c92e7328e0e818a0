/*
 * Builds and opens social share screens whose links end in the current user's invite URL, then
 * records how each share went. One lazily created instance holds the most recent context. The
 * RecruitShare overloads either set up the AllPlatforms share screen or pass prepared lists to
 * NewShareUtil, and getlist turns the remotely configured schedule from getData into those lists.
 * Init must run before OrderCommitShare or getSinaWeiBoAPI, because only Init creates
 * allPlatformsShare. Each share registers this object as its ShareListen, so click, success and
 * failure events come back here to be logged, and clicks and successes are passed on to any stored
 * SignBounsCallBack.
 */
package com.evvalio.unlock.boss.controller.tpad.share;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.NewSharePathInfo;
import com.evvalio.unlock.boss.obj.NewShareScheduInfo;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.syvaza.SinaWeiBoAPI;
import com.syvaza.allplatforms.AllPlatforms;
import com.syvaza.allplatforms.AllPlatformsShare;
import com.syvaza.utils.ShareListenUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TpShareScheduling implements ShareListenUtils.ShareListen {
    private static final String TAG = TpShareScheduling.class.getSimpleName();

    /**
     * Prefix that getlist joins with an MD5 hash to form each image file path.
     */
    private static final String PATH = Constants.FILE_BOSSLOCK_SHARE;

    /**
     * Replaced on every getInstance call, so URL building, share screens and logging use whichever
     * context asked last. The share methods cast it to Activity.
     */
    private Context mContext;

    /**
     * Created only in Init and null until then.
     */
    private AllPlatformsShare allPlatformsShare;

    /**
     * Replaced by every RecruitShare overload, and each new one points back at this object as its
     * listener.
     */
    private ShareListenUtils shareListenUtils;

    private static TpShareScheduling mTpShareScheduling = null;

    /**
     * Set only by the list-based RecruitShare and never cleared, so a callback stored by an
     * earlier list share also receives events from later shares of other kinds.
     */
    private SignBounsCallBack signBounsCallBack;

    /**
     * Rebuilt on every getlist call and holds the image paths for the qq and qqspace flags.
     */
    private List<String> imageUrl;

    /**
     * Rebuilt on every getlist call and holds the image paths for the weixin, sina, weixinpal and
     * txweibo flags.
     */
    private List<String> imageBitmap;

    public ShareListenUtils getShareListenUtils() {
        return shareListenUtils;
    }

    /**
     * Creates the shared instance on first use, then overwrites its context with c before
     * returning it, even when an earlier caller passed a different context.
     */
    public static TpShareScheduling getInstance(Context c) {
        if (mTpShareScheduling == null) {
            mTpShareScheduling = new TpShareScheduling();
        }
        mTpShareScheduling.setContext(c);
        return mTpShareScheduling;
    }

    private void setContext(Context c) {
        this.mContext = c;
    }

    /**
     * Builds the AllPlatformsShare used by OrderCommitShare and getSinaWeiBoAPI. Calling it again
     * replaces the earlier instance.
     */
    public void Init(Context context) {
        allPlatformsShare = new AllPlatformsShare(context, "QQ_APP_ID",
                "WECHAT_APP_ID", "SINA_APP_KEY",
                "TX_WEIBO_APP_KEY", "http://share-site.example");

    }

    private TpShareScheduling() {

    }

    /**
     * 分享
     */
    public void RecruitShare() {
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);
        // nextInt(9) yields 0 to 8, and the same index picks both the text and the drawable.
        // recruit_share_content and RECRUIT_SHARE_DRAWABLE therefore each need at least nine
        // entries, or an out-of-bounds error is thrown.
        int index = new Random().nextInt(9);
        // The invite link is the application's base invite URL with the user's getTianHao value
        // appended; for example, base "B" and value "123" give "B123".
        String url = BossApplication.getBossApplication().getShare_url_invite()
                + UserLogic.getInstance(mContext).getTianHao();
        String[] shareContent = mContext.getResources().getStringArray(R.array.recruit_share_content);
        // Initialises the platform handler with the current context before each share, so that
        // context must be an Activity or the cast throws ClassCastException.
        AllPlatforms.getInstance().init((Activity) mContext,
                "QQ_APP_ID", "WECHAT_APP_ID", "SINA_APP_KEY",
                "http://share-site.example", "TX_WEIBO_APP_KEY");
        //封装分享的内容，标题，地址，图标
        AllPlatforms.getInstance().showShareActivity(shareContent[index], null, Constants.RECRUIT_SHARE_DRAWABLE[index], url, shareListenUtils);
    }

    /**
     * 分享
     */
    public void RecruitShare(String content) {
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);
        // Only the drawable is chosen at random here; the caller supplies the text.
        int index = new Random().nextInt(9);
        String url = BossApplication.getBossApplication().getShare_url_invite()
                + UserLogic.getInstance(mContext).getTianHao();
        AllPlatforms.getInstance().init((Activity) mContext,
                "QQ_APP_ID", "WECHAT_APP_ID", "SINA_APP_KEY",
                "http://share-site.example", "TX_WEIBO_APP_KEY");
        AllPlatforms.getInstance().showShareActivity(content, null, Constants.RECRUIT_SHARE_DRAWABLE[index], url, shareListenUtils);
    }

    /**
     * 分享
     */
    public void RecruitShare(String content, String imageUrl, String linkUrl) {
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);
        AllPlatforms.getInstance().init((Activity) mContext,
                "QQ_APP_ID", "WECHAT_APP_ID", "SINA_APP_KEY",
                "http://share-site.example", "TX_WEIBO_APP_KEY");
        // Passes the caller's image and link through unchanged, with no invite URL and no random
        // drawable.
        AllPlatforms.getInstance().showShareActivity(content, null, imageUrl, linkUrl, shareListenUtils);
    }


    /**
     * Unlike the other overloads, this one skips AllPlatforms.init and hands the lists built by
     * getlist to NewShareUtil. content, ShareUrlList and QQList share one index, while the two
     * image lists are split by flag type.
     */
    public void RecruitShare(List<String> content, List<String> imageUrlList, List<String> ShareUrlList,
                             List<String> imageBitmapList, List<String> QQList, SignBounsCallBack signBounsCallBack) {
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);
        // Stored so that onClick and onSuccess can forward events to it.
        this.signBounsCallBack = signBounsCallBack;
        //封装分享的内容，标题，地址，图标
        NewShareUtil.getInstance().showNewShareActivity((Activity) mContext,
                "http://share-site.example", content, null, imageUrlList,
                ShareUrlList, imageBitmapList, QQList);
    }

    /**
     * Builds the share lists for schedule entry i and, when every list is non-empty, starts the
     * list share; i must be a valid index whenever the schedule is non-empty. For each path item,
     * six flags are checked in a fixed order. Each flag adds one entry to QQList, content and
     * ShareUrlList plus one image path, so one path item adds six entries to each of those three
     * lists, two to imageUrl and four to imageBitmap.
     */
    public void getlist(int i, Context context, SignBounsCallBack signBounsCallBack) {
        // Fallback link used whenever the schedule entry's URL is empty.
        String newurl = BossApplication.getBossApplication().getShare_url_invite()
                + UserLogic.getInstance(mContext).getTianHao();
        List<String> content = new ArrayList<String>();
        List<String> QQList = new ArrayList<String>();
        imageUrl = new ArrayList<String>();
        imageBitmap = new ArrayList<String>();
        // getData returns null when the config can't be parsed, and then nothing is shared.
        if (getData() != null) {
            List<NewShareScheduInfo> newShareScheduInfos = getData();
            List<String> ShareUrlList = new ArrayList<String>();

            // With an empty schedule, all lists stay empty and the check below skips sharing.
            if (newShareScheduInfos.size() != 0) {
                List<NewSharePathInfo> newSharePathInfos = newShareScheduInfos.get(i).getPath();

                for (int j = 0; j < newSharePathInfos.size(); j++) {

                    // A flag value of "0" adds "0" to QQList and uses the hash of the entry's
                    // image. Any other value adds "1" and uses the hash of the icon with i
                    // appended; for example, icon "a.png" at i = 2 hashes "a.png2". The remaining
                    // flags follow the same pattern.
                    if (newSharePathInfos.get(j).getWeixin().equals("0")) {
                        QQList.add("0");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());
                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            // A non-empty entry URL goes through getShare_url_invite and then gets
                            // the same getTianHao suffix as the fallback link.
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }

                    } else {
                        QQList.add("1");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());
                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }

                    // The qq and qqspace flags add to imageUrl; the other four add to imageBitmap.
                    if (newSharePathInfos.get(j).getQq().equals("0")) {
                        QQList.add("0");
                        imageUrl.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    } else {
                        QQList.add("1");
                        imageUrl.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }

                    if (newSharePathInfos.get(j).getSina().equals("0")) {
                        QQList.add("0");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    } else {
                        QQList.add("1");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }

                    if (newSharePathInfos.get(j).getWeixinpal().equals("0")) {
                        QQList.add("0");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    } else {
                        QQList.add("1");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }

                    if (newSharePathInfos.get(j).getQqspace().equals("0")) {
                        QQList.add("0");
                        imageUrl.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    } else {
                        QQList.add("1");
                        imageUrl.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }

                    if (newSharePathInfos.get(j).getTxweibo().equals("0")) {
                        QQList.add("0");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getImage()));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    } else {
                        QQList.add("1");
                        imageBitmap.add(PATH + Md5Utils.getMD5String(newShareScheduInfos.get(i).getIcon() + i));
                        content.add(newShareScheduInfos.get(i).getContent());

                        if (newShareScheduInfos.get(i).getUrl().equals("")) {
                            ShareUrlList.add(newurl);
                        } else {
                            ShareUrlList.add(BossApplication.getBossApplication().getShare_url_invite(newShareScheduInfos.get(i).getUrl())
                                    + UserLogic.getInstance(mContext).getTianHao());
                        }
                    }
                }
            }
            // Every path item adds to every list, so this condition holds whenever entry i has at
            // least one path item.
            if (content.size() != 0 && imageUrl.size() != 0 && ShareUrlList.size() != 0 && imageBitmap.size() != 0 && QQList.size() != 0) {

                // getInstance(context) switches the shared context to the argument, so the share
                // screen opens on that context even though the URLs above were built with the
                // earlier mContext.
                getInstance(context).RecruitShare(content, imageUrl, ShareUrlList, imageBitmap, QQList, signBounsCallBack);
            }
        }
    }

    /**
     * Reads the "share_pupil" online config parameter and parses it as a JSON list of schedule
     * entries. Any exception during parsing is swallowed and null is returned. getlist calls this
     * method twice, so the parameter is read and parsed twice.
     */
    public List<NewShareScheduInfo> getData() {
        List<NewShareScheduInfo> newShareScheduInfo = null;

        String ShareContent = OnlineConfigAgent.getInstance().getConfigParams(mContext, "share_pupil");


        try {
            newShareScheduInfo = GsonUtils.loadAs(ShareContent,
                    new TypeToken<List<NewShareScheduInfo>>() {
                    }.getType());

        } catch (Exception e) {

        }

        return newShareScheduInfo;
    }

    /**
     * Implemented by callers of the list share. OnClick and OnSuccess receive the state string
     * from the matching listener events; failures are not forwarded.
     */
    public interface SignBounsCallBack {
        public void OnSuccess(String str);

        public void OnClick(String str);
    }

    /**
     * 分享
     */
    public void OrderCommitShare(String picture, int sign_bouns) {
        // Requires Init to have run, because allPlatformsShare is null before that.
        String url = BossApplication.getBossApplication().getShare_url_invite()
                + UserLogic.getInstance(mContext).getTianHao();
        // The dialog text embeds sign_bouns formatted by AvailLogic.formatStringAvail, with the
        // picture as the image and the invite link as the URL.
        allPlatformsShare.ShowShareDialog("没想到真的能提现,"
                + "我已经提了" + AvailLogic.formatStringAvail(sign_bouns) + "元啦!", null, picture, url);
    }

    /**
     * Also depends on Init having created allPlatformsShare.
     */
    public SinaWeiBoAPI getSinaWeiBoAPI() {
        return allPlatformsShare.getSinaWeiBoAPI();
    }

    @Override
    public void onClick(String state) {
        // 分享页面点击次数
        YmengLogUtils.click_share_content(mContext, state);
        // The callback is optional; without one, only the click is logged.
        if (signBounsCallBack != null) {
            signBounsCallBack.OnClick(state);
        }

    }

    /**
     * Logs result code "1" with the state; failures never reach signBounsCallBack.
     */
    @Override
    public void onFailed(String state, String errorMessage) {
        // 分享失败次数
        YmengLogUtils.click_share_result(mContext, "1", state);
    }

    /**
     * Logs result code "0", the counterpart of onFailed's "1", and then forwards the state to any
     * stored callback.
     */
    @Override
    public void onSuccess(String state) {
        // 分享成功次数
        YmengLogUtils.click_share_result(mContext, "0", state);

        if (signBounsCallBack != null) {
            signBounsCallBack.OnSuccess(state);
        }
    }
}
