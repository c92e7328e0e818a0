/*
 * Posts promotional notifications described by remote configuration. showNotifiCaTionBanner parses
 * a JSON list of banner entries from the online config service and picks one by a rotation counter
 * kept in process-shared preferences. It skips entries outside their active dates or already
 * shown, then hands the chosen entry to a shwoNotify overload. Each shwoNotify or shwoTpNotify
 * variant downloads an image asynchronously and, only on success, fills a custom RemoteViews
 * layout and posts the notification. Notification ids and PendingIntent request codes come from
 * two persisted counters that grow by one per use, so successive notifications get different ids.
 */
package com.evvalio.unlock.boss.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.NotificationBannerConfig;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.processData.ProcessSpDataOperator;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.TimeUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Date;
import java.util.List;

/**
 * 友盟推送通知栏工具类
 */
public class UmNotificationUtils {
    private static UmNotificationUtils umNotificationUtils;
    private Context context;
    private Notification notification;
    /**
     * Reassigned inside each image callback, so these hold only the most recently built
     * notification state.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Builds a new instance on every call and stores it in the static field, so separate calls
     * never share instance state.
     */
    public static UmNotificationUtils getInstance(Context context) {
        umNotificationUtils = new UmNotificationUtils(context);
        return umNotificationUtils;
    }

    public UmNotificationUtils(Context context) {
        this.context = context;
    }


    /**
     * Returns null when parsing throws for any reason; otherwise returns whatever GsonUtils
     * produced for the JSON stored under the given online config key.
     */
    public List<NotificationBannerConfig> getLocationConfig(Context context, String YmConfig) {
        List<NotificationBannerConfig> configs = null;
        String json = OnlineConfigAgent.getInstance().getConfigParams(context, YmConfig);
        try {
            configs = GsonUtils.loadAs(json,
                    new TypeToken<List<NotificationBannerConfig>>() {
                    }.getType());
        } catch (Exception e) {
        }
        return configs;
    }


    /* 显示抽屉广告
    * */
    public void showNotifiCaTionBanner(String YmConfig) {
        // The config is fetched and parsed here and again on the next line; only the second result
        // is used.
        if (getLocationConfig(context, YmConfig) != null) {
            List<NotificationBannerConfig> configs = getLocationConfig(this.context, YmConfig);
            if (configs != null) {
                if (configs.size() > 0) {
                    //轮询次数
                    if (BossApplication.getProcessDataSPOperator().getValueByKey("isShowAdList", 0) >= configs.size()) {
                        //重置为0次
                        BossApplication.getProcessDataSPOperator().putValue("isShowAdList", 0);
                        // The recursion ends after one step: the counter is now 0 and the list is
                        // non-empty, so the else branch runs. Example: with three entries, a
                        // stored counter of 3 resets to 0, entry 0 is shown and 1 is stored.
                        showNotifiCaTionBanner(YmConfig);

                    } else {
                        // The counter is the index of the entry to try in this call.
                        int position = BossApplication.getProcessDataSPOperator().getValueByKey("isShowAdList", 0);
                        if (configs.get(position) != null) {
                            NotificationBannerConfig bannerConfig = configs.get(position);
                            if (bannerConfig != null) {
                                try {
                                    // An entry outside its start/end window is replaced by the
                                    // next one only, and that one's dates are not checked; past
                                    // the end of the list nothing is shown. Example: with three
                                    // entries and an expired entry at position 2, position becomes
                                    // 3 and the entry null, 4 is stored and the next call resets
                                    // the counter. If the date check throws, the current entry is
                                    // kept.
                                    if (DateUtils.IsOutOfDate(bannerConfig.getStartTime(), bannerConfig.getEndTime())) {
                                        //不在活动时间内
                                        position++;
                                        bannerConfig = position < configs.size() ? configs.get(position) : null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only entries with openContent are acted on; the rotation counter
                            // advances afterwards in every case.
                            if (bannerConfig != null && !TextUtils.isEmpty(bannerConfig.getOpenContent())) {
                                // Nothing is displayed for an entry without a createTime, because
                                // that value drives the repeat check below.
                                Intent intent = ActivityUtils.startGoToDetailIntent(bannerConfig.getOpenContent(), context, bannerConfig.getTitle());
                                //判断是否重复曝光
                                if (!TextUtils.isEmpty(bannerConfig.getCreateTime())) {
                                    // Each list position remembers the createTime it last
                                    // displayed, and a matching value means this entry was already
                                    // shown. The new value is saved before the intent and content
                                    // checks, so an entry that ends up not displayed is still
                                    // treated as shown next time.
                                    if (!bannerConfig.getCreateTime().equals(BossApplication.getProcessDataSPOperator().getValueByKey("isShowNotificationTime" + position, "000"))) {
                                        //出现新广告,保存数据，显示广告
                                        BossApplication.getProcessDataSPOperator().putValue("isShowNotificationTime" + position, bannerConfig.getCreateTime());
                                        if (intent != null) {
                                            // A banner image takes precedence; otherwise title,
                                            // content and icon must all be non-empty, and the icon
                                            // URL is passed as the image for the text layout.
                                            if (!TextUtils.isEmpty(bannerConfig.getBannerUrl())) {
                                                // The show event is logged before the image
                                                // download, so it is recorded even when the download
                                                // later fails.
                                                YmengLogUtils.upush_show(context, "picture", bannerConfig.getOpenContent());
                                                shwoNotify(bannerConfig.getBannerUrl(), intent);
                                            } else if (!TextUtils.isEmpty(bannerConfig.getTitle()) && !TextUtils.isEmpty(bannerConfig.getContent()) && !TextUtils.isEmpty(bannerConfig.getIconUrl())) {
                                                YmengLogUtils.upush_show(context, "icon_content", bannerConfig.getOpenContent());
                                                shwoNotify(bannerConfig.getTitle(), bannerConfig.getContent(), bannerConfig.getIconUrl(), intent);
                                            }
                                        }
                                    }
                                }
                            }
                            //轮询次数递加
                            BossApplication.getProcessDataSPOperator().putValue("isShowAdList", position + 1);
                        }
                    }
                }

            }
        }
    }

    /**
     * 通知栏显示-大图
     *
     * @param imageurl
     */
    public void shwoNotify(String title, String content, String imageurl, final Intent intent) {
        // The download runs asynchronously and this method returns at once; a failed download, or
        // any exception while building or posting, leaves no notification and nothing is reported.
        NetImageOperator.getInstance(context).request(imageurl, new NetResponseCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                try {
                    // Text layout: the downloaded bitmap, the title, the content and the current
                    // time as formatted by TimeUtils.
                    RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notifivation_banner_layout);
                    view_custom.setImageViewBitmap(R.id.notification_banner_image, response);
                    view_custom.setTextViewText(R.id.tv_custom_title, title);
                    view_custom.setTextViewText(R.id.tv_custom_content, content);
                    String time = TimeUtils.getChangeTimeFormat(new Date(System.currentTimeMillis()));
                    view_custom.setTextViewText(R.id.tv_custom_time, time);
                    // A fresh builder is made per notification, and the custom view is also
                    // assigned directly to contentView after build.
                    mBuilder = new NotificationCompat.Builder(context);
                    mBuilder
                            .setContent(view_custom)
                            .setContentIntent(getDefalutIntent(intent))
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setTicker("新消息")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setSmallIcon(R.mipmap.icon_launcher);
                    Notification mNotification = mBuilder.build();
                    mNotification.contentView = view_custom;
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The persisted counter is read, used as the notification id, then stored
                    // incremented, so each posted notification gets a new id and none replaces an
                    // earlier one. Example: a stored 4 posts id 4 and stores 5.
                    int showIndex = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_showIndex", 0);
                    mNotificationManager.notify(showIndex, mNotification);
                    showIndex++;
                    ProcessSpDataOperator.getInstance(context).putValue("umnotifi_showIndex", showIndex);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 通知栏显示-单大图
     *
     * @param imageurl 图片链接
     */
    public void shwoNotify(String imageurl, final Intent intent) {
        // Image-only variant of the method above: the same download, builder settings and id
        // counter, but with the image layout and no text.
        NetImageOperator.getInstance(context).request(imageurl, new NetResponseCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                try {
                    RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notifivation_banner_image_layout);
                    view_custom.setImageViewBitmap(R.id.notification_banner_image, response);
                    mBuilder = new NotificationCompat.Builder(context);
                    mBuilder
                            .setContent(view_custom)
                            .setContentIntent(getDefalutIntent(intent))
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setTicker("新消息")
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setSmallIcon(R.mipmap.icon_launcher);
                    Notification mNotification = mBuilder.build();
                    mNotification.contentView = view_custom;
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    int showIndex = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_showIndex", 0);
                    mNotificationManager.notify(showIndex, mNotification);
                    showIndex++;
                    ProcessSpDataOperator.getInstance(context).putValue("umnotifi_showIndex", showIndex);

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Same as the text variant of shwoNotify, except that the tap action comes from
     * getTpDefalutIntent with the given type.
     */
    public void shwoTpNotify(String type, String title, String content, String imageurl, final Intent intent) {
        NetImageOperator.getInstance(context).request(imageurl, new NetResponseCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                try {
                    RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notifivation_banner_layout);
                    view_custom.setImageViewBitmap(R.id.notification_banner_image, response);
                    view_custom.setTextViewText(R.id.tv_custom_title, title);
                    view_custom.setTextViewText(R.id.tv_custom_content, content);
                    String time = TimeUtils.getChangeTimeFormat(new Date(System.currentTimeMillis()));
                    view_custom.setTextViewText(R.id.tv_custom_time, time);
                    // type is dereferenced while building here; a null type throws inside the try,
                    // so nothing is posted and neither counter advances.
                    mBuilder = new NotificationCompat.Builder(context);
                    mBuilder
                            .setContent(view_custom)
                            .setContentIntent(getTpDefalutIntent(type, intent))
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setTicker("新消息")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setSmallIcon(R.mipmap.icon_launcher);
                    Notification mNotification = mBuilder.build();
                    mNotification.contentView = view_custom;
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    int showIndex = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_showIndex", 0);
                    mNotificationManager.notify(showIndex, mNotification);
                    showIndex++;
                    ProcessSpDataOperator.getInstance(context).putValue("umnotifi_showIndex", showIndex);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Image-only counterpart of the method above, with the same type handling and counters.
     */
    public void shwoTpNotify(String type, String imageurl, final Intent intent) {
        NetImageOperator.getInstance(context).request(imageurl, new NetResponseCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                try {
                    RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notifivation_banner_image_layout);
                    view_custom.setImageViewBitmap(R.id.notification_banner_image, response);
                    mBuilder = new NotificationCompat.Builder(context);
                    mBuilder
                            .setContent(view_custom)
                            .setContentIntent(getTpDefalutIntent(type, intent))
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setTicker("新消息")
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setSmallIcon(R.mipmap.icon_launcher);
                    Notification mNotification = mBuilder.build();
                    mNotification.contentView = view_custom;
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    int showIndex = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_showIndex", 0);
                    mNotificationManager.notify(showIndex, mNotification);
                    showIndex++;
                    ProcessSpDataOperator.getInstance(context).putValue("umnotifi_showIndex", showIndex);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Shows a dialog whose only content is the guide image, stretched with FIT_XY; tapping the
     * image dismisses it. The context must be able to host a window, such as an Activity.
     */
    public void showDialog() {
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.guide_video);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(imageView);
        mDialog.show();
    }

    /**
     * Changes the passed intent in place: adds the launcher category and replaces its flags so it
     * opens in a new task. The request code comes from a persisted counter that is stored
     * incremented, so each PendingIntent is distinct and FLAG_UPDATE_CURRENT does not overwrite
     * the intent of an earlier notification.
     */
    public PendingIntent getDefalutIntent(Intent intent) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

        int requestCode = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_pendingIntent", 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        requestCode++;
        ProcessSpDataOperator.getInstance(context).putValue("umnotifi_pendingIntent", requestCode);
        return pendingIntent;
    }

    public PendingIntent getTpDefalutIntent(String type, Intent intent) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent;
        int requestCode = ProcessSpDataOperator.getInstance(context).getValueByKey("umnotifi_pendingIntent", 0);
        // Both branches build the same PendingIntent, so type only has to be non-null; the request
        // code counter works as in getDefalutIntent.
        if (type.equals("openQQ")) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        requestCode++;
        ProcessSpDataOperator.getInstance(context).putValue("umnotifi_pendingIntent", requestCode);
        return pendingIntent;
    }


}
