package com.evvalio.unlock.boss;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: the app's folders on external storage, the recruit share pictures and the
 * ad-wall click counters of the running session.
 */
public class Constants {

    public static final String FILE_BOSSLOCK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "BossLocker";
    public static final String FILE_BOSSLOCK_DOWNLOAD = FILE_BOSSLOCK_PATH + File.separator + "download";
    public static final String FILE_BOSSLOCK_LOG = FILE_BOSSLOCK_PATH + File.separator + "log";
    public static final String FILE_BOSSLOCK_CONFIG = FILE_BOSSLOCK_PATH + File.separator + "config";
    public static final String FILE_BOSSLOCK_IMAGE = FILE_BOSSLOCK_PATH + File.separator + "image";
    public static final String FILE_BOSSLOCK_HIGH_PRICE_CPA = FILE_BOSSLOCK_PATH + File.separator + "highprice";
    public static final String ALBUM_PATH = FILE_BOSSLOCK_PATH + File.separator + "album";

    public static final String FILE_BOSSLOCK_SHARE = FILE_BOSSLOCK_PATH + "/share/";
    public static final String FILE_BOSSLOCK_BG_PATH = FILE_BOSSLOCK_PATH + "/bg/";
    public static final String FILE_BOSSLOCK_AUTO_DOWNLOAD_APK = FILE_BOSSLOCK_DOWNLOAD + "/apk/";
    public static final String FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK = FILE_BOSSLOCK_DOWNLOAD + "/highapk/";
    public static final String FILE_BOSSLOCK_AUTO_DOWNLOAD_HTML = FILE_BOSSLOCK_DOWNLOAD + "/html/";
    public static final String FILE_BOSSLOCK_AUTO_DOWNLOAD_CPA = FILE_BOSSLOCK_DOWNLOAD + "/cpa/";
    /** The APK of the app's own house ad, downloaded by TPOwnerADLogic and installed by TP_OWNERAdUtil. */
    public static final String BOSS_LOCK_SAVE_YD = FILE_BOSSLOCK_AUTO_DOWNLOAD_CPA + "下载完成.apk";

    /** Pictures of the recruit share, paired by index with R.array.recruit_share_content. */
    public static final String[] RECRUIT_SHARE_DRAWABLE = new String[9];

    static {
        for (int i = 0; i < RECRUIT_SHARE_DRAWABLE.length; i++) {
            RECRUIT_SHARE_DRAWABLE[i] = "http://share-site.example/boss/share/recruit_" + (i + 1) + ".png";
        }
    }

    /** Text of the share offered on the lock screen's card. */
    public static String shareContent = "锁屏也能赚钱，快来和我一起用老板锁屏！";

    /** Ad-wall clicks of this session, by type; BossMainActivity holds the limits. */
    public static int mtotalnum;
    public static int mkanzhuan;
    public static int mkankan;
    public static int mdianzhuan;
    public static int mbidian;
    public static int mqianghongbao;
    /** ENTER_ADWALL_NUM as last read by the make-money screens. */
    public static int permissnum;
    /** Non-zero keeps the home page at its scroll position on the next resume. */
    public static int hudong_ad;
}
