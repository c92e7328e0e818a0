/*
 * Buffers banner ad log records as JSON lines in one local text file and later uploads them in one
 * batch. writeToLocalLogFile turns each BossLogInfo into JSON with Gson and appends it on its own
 * line, creating the directory and the file when they are absent. commitLogToServer reads the
 * file, removes duplicate lines into a list, and sends that list as a JSON array through
 * BossNetStringOperator. When the reply's "code" is "0", keepUnsentLines rewrites the file with
 * only the text added after the snapshot was taken, or deletes the file. hasResult and
 * gethasResult parse the server reply, and the DES/Base64/URL helpers wrap DESCoder and Encodes.
 */
package com.evvalio.unlock.boss.client.utils.log;

import android.content.Context;

import com.evvalio.unlock.boss.model.net.BossNetStringOperator;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdLogUtils {


    /**
     * Shared instance, created on the first getInstance call.
     */
    private static BannerAdLogUtils mLogUtils;
    private static final String TAG = BannerAdLogUtils.class.getSimpleName();

    private String logfilepath;
    private String FILE_SUFFIX = ".txt";
    private Context mContext;

    /**
     * writeToLocalLogFile adds another separator after this prefix, which gives the same
     * double-separator path that commitLogToServer builds by hand, so both methods reach the same
     * file.
     */
    private String pathPrefix = com.evvalio.unlock.boss.Constants.FILE_BOSSLOCK_LOG + File.separator;

    private Map<String, String> uploadLocalCache = null;

    public BannerAdLogUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the instance built on the first call; the context passed on any later call is
     * ignored.
     */
    public static BannerAdLogUtils getInstance(Context context) {
        if (mLogUtils == null) {
            mLogUtils = new BannerAdLogUtils(context);
        }
        return mLogUtils;

    }

    /**
     * Encrypts the string's bytes (platform default charset) with DESCoder, Base64-encodes the
     * result, then URL-encodes it as UTF-8; returns "" if any step throws.
     */
    public static String DesedeBase64URLEncoder(String str) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(str.getBytes())), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }


    public void writeToLocalLogFile(BossLogInfo logObj) {
        try {
            String path = pathPrefix;
            File files = new File(path);
            // mkdirs does nothing when the directory already exists, so calling it on every write
            // costs little.
            files.mkdirs();
            logfilepath = path + File.separator + "banner_ad_log" + FILE_SUFFIX;
            File file = new File(logfilepath);
            String savestr = GsonUtils.toJson(logObj);
            // An existing file gets a leading "\n" before the record so each record sits on its
            // own line; a new file starts without one, so the first line is never blank.
            if (file.exists()) {
                FileUtils.WriteStringAppendToFileMethod1(logfilepath, "\n" + new String(savestr.getBytes(), "UTF-8"));
            } else {
                FileUtils.saveStrToFile(logfilepath, savestr, "UTF-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the whole file on "\n" and keeps the first copy of each line in order, e.g. "a\nb\na"
     * gives ["a","b"]; a missing or empty file gives an empty list.
     */
    private ArrayList<String> InitRequestParams(String filepath) {
        ArrayList<String> allLogList = new ArrayList<String>();
        String alllocallog = FileUtils.getStringFromTxt(filepath, "UTF-8");
        if (alllocallog == null || alllocallog.equals("")) {

        } else {
            String[] logs = alllocallog.split("\n");
            uploadLocalCache = new HashMap<String, String>();
            for (int i = 0; i < logs.length; i++) {
                if (!allLogList.contains(logs[i])) {
                    allLogList.add(logs[i]);
                }
            }
        }

        return allLogList;

    }


    public void commitLogToServer() {

        final String logpath = com.evvalio.unlock.boss.Constants.FILE_BOSSLOCK_LOG + File.separator + File.separator + "banner_ad_log" + FILE_SUFFIX;
        File pathFile = new File(logpath);
        if (pathFile.exists()) {
            // The snapshot is read before the upload, so lines appended while the request is in
            // flight can be kept by keepUnsentLines afterwards.
            final String sent = FileUtils.getStringFromTxt(logpath, "UTF-8");
            ArrayList list = InitRequestParams(logpath);
            // Produces a JSON array of strings, where each string is itself one serialized record.
            String uploadjson = GsonUtils.toJson(list);
            BossNetStringOperator.getInstance(mContext).request("http://applog.example/locker_log//batch/9/ad_wall/plain", uploadjson, new NetResponseCallback<String>() {
                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onSuccess(String response) {
                    if (hasResult(response, "code")) {
                        String hasResult = gethasResult(response);
                        // Only code "0" triggers cleanup; any other code, or a reply without
                        // "code", keeps the whole file.
                        switch (hasResult) {
                            case "0":
                                keepUnsentLines(logpath, sent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }


    public void handleCommitSuccess(String localFilepath) {
        File file = new File(localFilepath);
        file.delete();
    }

    /**
     * Removes the uploaded snapshot from the front of the file: sent "A\nB" with current "A\nB\nC"
     * leaves "C"; if current equals sent, or no longer begins with it, rest stays "" and the file
     * is deleted; an exception returns without deleting.
     */
    private void keepUnsentLines(String localFilepath, String sent) {
        String prefix = sent == null ? "" : sent;
        String rest = "";
        try {
            String current = FileUtils.getStringFromTxt(localFilepath, "UTF-8");
            if (current != null && current.startsWith(prefix)) {
                rest = current.substring(prefix.length()).trim();
            }
            if (rest.length() > 0) {
                FileUtils.saveStrToFile(localFilepath, rest, "UTF-8");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        handleCommitSuccess(localFilepath);
    }


    /**
     * True only when jsonData parses as a JSON object that has the key; null or unparsable input
     * gives false.
     */
    public static boolean hasResult(String jsonData, String str) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has(str)) {
                result = true;
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * getString turns a numeric code into text, so {"code":0} yields "0"; a missing key or bad
     * JSON yields "".
     */
    public static String gethasResult(String jsonData) {
        String result = "";
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            result = jsonObject.getString("code");           //返回后台的信息

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reverses DesedeBase64URLEncoder: URL-decodes, Base64-decodes, then decrypts; returns "" on
     * any failure.
     */
    private String DESCederBase64URLDecoder(String str) {
        String decoded = "";
        try {
            decoded = new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(str, "UTF-8"))));
        } catch (Exception e) {
        }
        return decoded;
    }
}
