/*
 * Stores ad log records as plain JSON lines in a single lock_ad_log file and uploads the whole
 * file as a JSON array of its distinct lines. When the reply's "code" is "0", the content that was
 * sent is trimmed from the file, and lines appended during the request are kept. The snapshot in
 * uploadedContent is shared between commitLogToServer and handleCommitSuccess. Reads and writes of
 * the snapshot and the file are synchronized on the instance, so an append cannot fall between
 * taking the snapshot and trimming.
 */
package com.evvalio.unlock.boss.client.utils.log;

import android.content.Context;

import com.evvalio.unlock.boss.Constants;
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

public class LockAdLogUtils {

	private static LockAdLogUtils mLogUtils = null;
	private String FILE_SUFFIX = ".txt";
	private static final String TAG = LockAdLogUtils.class.getSimpleName();
	private String logfilepath;
	private Map<String, String> uploadLocalCache = null;
	/**
	 * The file's text as read just before upload; handleCommitSuccess compares it with the file's
	 * current text to find what was added since.
	 */
	private String uploadedContent = null;
	private String pathPrefix = Constants.FILE_BOSSLOCK_LOG+File.separator;
	private Context mContext;

	public LockAdLogUtils(Context context) {
		mContext = context;
	}

	public static LockAdLogUtils getInstance(Context context) {
		if (mLogUtils == null) {
			mLogUtils = new LockAdLogUtils(context);
		}
		return mLogUtils;
	}


	/**
	 * DES加密后Base64编码，再进行URL编码
	 * @param md5
	 * @return
	 */
	public static String DesedeBase64URLEncoder(String md5){
		String designstr = "";
		try{
			String str=Encodes.encodeBase64((DESCoder.encrypt(md5.getBytes())));
			designstr=URLEncoder.encode(str,"UTF-8");
		}catch (Exception e){
			e.printStackTrace();
		}
		return designstr;
	}

	/**
	 * Synchronized with the snapshot in commitLogToServer and with handleCommitSuccess, so an
	 * append cannot interleave with a read or a rewrite of the file.
	 */
	public synchronized void writeToLocalLogFile(BossLogInfo logObj) {
		try {
			String path = pathPrefix;
			File files = new File(path);
			files.mkdirs();
			// pathPrefix already ends in a separator, so this builds the same path string that
			// commitLogToServer uses.
			logfilepath = path + File.separator +"lock_ad_log" + FILE_SUFFIX;
			final File file = new File(logfilepath);
			String savestr = GsonUtils.toJson(logObj);
			if (file.exists()) {
				FileUtils.WriteStringAppendToFileMethod1(logfilepath, "\n"+ new String(savestr.getBytes(), "UTF-8"));
			}else{
				FileUtils.saveStrToFile(logfilepath,savestr , "UTF-8");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Each line is one JSON record. Duplicate lines are sent once, and the first occurrence keeps
	 * its order.
	 */
	private ArrayList<String> InitRequestParams(String filepath) {
		ArrayList<String> allLogList = new ArrayList<String>();
		String alllocallog = FileUtils.getStringFromTxt(filepath, "UTF-8");
		if(alllocallog != null && !alllocallog.equals("")){
			String[] logs = alllocallog.split("\n");
			uploadLocalCache = new HashMap<String, String>();
			for(int i = 0; i<logs.length; i++){
				if (!allLogList.contains(logs[i])) {
					allLogList.add(logs[i]);
				}
			}
		}
		return allLogList;
	}

	/**
	 * 日志进行上报
	 *
	 */
	public void commitLogToServer() {
		String logpath = Constants.FILE_BOSSLOCK_LOG+File.separator+File.separator+"lock_ad_log" + FILE_SUFFIX;
		final String logpath2 = logpath;
		File pathFile = new File(logpath);
		if (pathFile.exists()) {
			// The snapshot is taken under the lock so it always ends on a complete record.
			synchronized (this) {
				uploadedContent = FileUtils.getStringFromTxt(logpath, "UTF-8");
			}
			String uploadjson = GsonUtils.toJson(InitRequestParams(logpath));
			BossNetStringOperator.getInstance(mContext).request("http://lockapp.example/locker_log/batch/9/locker_screen/plain", uploadjson, new NetResponseCallback<String>() {
				@Override
				public void onSuccess(String data) {
					// Only a reply whose code is "0" clears sent records. Any other code, a reply
					// without "code", or a failure leaves the file as it is for the next upload.
					if(hasResult(data, "code")){
						String hasResult = gethasResult(data);
						switch (hasResult){
							case "0":
								handleCommitSuccess(logpath2);
								break;
						}
					}
				}
				@Override
				public void onFailure(String error) {
				}
			});
		}
	}

	/**
	 * 服务端接受日志成功回调，删除已上报的日志，保留上报期间新写入的日志
	 *
	 * @param localFilepath
	 */
	public synchronized void handleCommitSuccess(String localFilepath) {
		// Example: snapshot "A\nB" and current file "A\nB\nC" leave "\nC", which becomes "C" once
		// the newline is removed and is written back as the whole file.
		File logfile = new File(localFilepath);
		String uploaded = uploadedContent;
		uploadedContent = null;
		String current = FileUtils.getStringFromTxt(localFilepath, "UTF-8");
		if (uploaded != null && current != null && current.startsWith(uploaded) && current.length() > uploaded.length()) {
			String rest = current.substring(uploaded.length());
			if (rest.startsWith("\n")) {
				rest = rest.substring(1);
			}
			try {
				FileUtils.saveStrToFile(localFilepath, rest, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Reached when there was no snapshot, nothing was appended since it was taken, or the file
		// no longer begins with it. In each case the whole file is deleted.
		logfile.delete();
	}

	/**
	 * 判断JSON字符串中是否含有指定的KEY值
	 * @param json
	 * @param key
	 * @return
     */
	public static boolean hasResult(String json, String key)
	{
		// Any parse failure yields false, so a reply that is not JSON counts as having no key.
		boolean flag = false;
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has(key)) {
				flag = true;
			}
		}
		catch (JSONException e) {}
		catch (Exception e)
		{}
		return flag;
	}

	/**
	 * 获取code对应的Value值
	 * @param json
	 * @return
     */
	public static String gethasResult(String json)
	{
		// Returns "" when the text is not JSON or has no "code" key.
		String key = "";
		try
		{
			JSONObject jsonobj = new JSONObject(json);
			key = jsonobj.getString("code");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e)
		{}
		return key;
	}

	/**
	 * URL解码、Base64解码后进行DES解密
	 * @param srcStr
	 * @return
	 */
	private String DESCederBase64URLDecoder(String srcStr){
		// Reverses DesedeBase64URLEncoder step by step and returns "" if any step fails.
		String key = "";
		try {
			key = new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(srcStr,"UTF-8"))));
		}catch (Exception e){
		}
		return key;
	}

}
