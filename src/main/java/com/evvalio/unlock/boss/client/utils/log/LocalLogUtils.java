/*
 * Records client events as encrypted lines in one text file per day and later uploads a chosen
 * day's file to the log server. writeToLocalLogForOpenClient gathers device, user and
 * locker-setting fields into a LocalLogObj. writeToLocalLogFile turns it into JSON, encrypts and
 * encodes it, and appends it as "eventId_@key@_payload". commitLogToServer reads that day's file
 * on a worker thread, posts the distinct payloads, and passes the reply to handleCommitSuccess.
 * The event-id-to-payload map in uploadLocalCache is filled by InitRequestParams and consumed by
 * handleCommitSuccess, so each upload's reply must be handled before the next upload rebuilds it.
 */
package com.evvalio.unlock.boss.client.utils.log;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.common.model.net.NetOperator;
import com.obvelia.common.model.net.NetStringOperator;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 客户端日志上报本地处理
 * 每天日志存入对应日志文件中，按日期进行上报
 * */
public class LocalLogUtils{

	private static LocalLogUtils mLogUtils = null;
	private String FILE_SUFFIX = ".txt";  //文件存储后缀名
	/**
	 * Maps event id to encrypted payload for the file being uploaded; handleCommitSuccess uses it
	 * to rebuild the lines the server names, then sets it back to null.
	 */
	private Map<String, String> uploadLocalCache = null;
	private NetOperator<Map<String, String>, String> netStringOperator;
	private static final String TAG = LocalLogUtils.class.getSimpleName();
	public static final String FILE_LOCAL_LOG = "log_bosslocker_";

	/**
	 * Each day's directory is pathPrefix plus the date string, and it holds a single file named
	 * after that date with FILE_SUFFIX.
	 */
	private String pathPrefix = Constants.FILE_BOSSLOCK_LOG+File.separator;

	private Context mContext;	//上下文

	public LocalLogUtils(Context context) {
		mContext = context;
		netStringOperator = NetStringOperator.getInstance(mContext);
	}

	/**
	 * 获取本地日志操作实例
	 * 
	 * @param context
	 * @return
	 */
	public static LocalLogUtils getInstance(Context context) {
		// The Context given on the first call is kept for the life of the shared instance;
		// contexts passed on later calls are ignored.
		if (mLogUtils == null) {
			mLogUtils = new LocalLogUtils(context);
		}
		return mLogUtils;
	}
	/**
	 * DES-encrypts the string's bytes, Base64-encodes them, then URL-encodes the result. URL
	 * encoding escapes newlines and '@', so a payload can never break a line or contain the
	 * "_@key@_" separator. Returns "" if any step throws.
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
	 * 记录事件日志到本地日志文件
	 * @param eventname
	 */
	public void writeToLocalLogForOpenClient(String eventname) {
		PhoneBaseInfoUtils utils = PhoneBaseInfoUtils.getInstance(mContext);
		UserLogic userLogic = UserLogic.getInstance(mContext);
		String fm = FileUtils.getSettingFm(mContext, "bossluck_setting_fm");
		String phoneModel = android.os.Build.MODEL;
		// Keeps only the first two space-separated words, joined by "_": "SM G960F" becomes
		// "SM_G960F", and "Pixel 7 Pro" becomes "Pixel_7".
		if (phoneModel.contains(" ")){
			String[] model = phoneModel.split(" ");
			phoneModel = model[0] + "_" + model[1];
		}
		LocalLogObj obj = new LocalLogObj();
		obj.setClient_version(utils.getPhoneAppVersion()); 	// 上传客户端VersionName
		obj.setCreate_date(System.currentTimeMillis());		// 事件发生日期
		obj.setFrom_market(fm);
		obj.setImei(utils.getPhoneImeiNum());
		obj.setImsi(utils.getPhoneImsiNum());
		obj.setModel(phoneModel);
		obj.setNet_env(utils.getNetType());
		obj.setGet_gift(NovicePageLogic.getInstance(BossApplication.getInstance()).getNovicePageMoneySign());				// 是否领取新手礼包
		// The server receives the two locker settings as 1 or 0 rather than booleans.
		boolean openflag = LockerSettingLogic.getShowLockValue();
		if (openflag){
			obj.setOpen_lock(1);
		}else {
			obj.setOpen_lock(0);
		}
		boolean noticeflag = LockerSettingLogic.getShowMessageValue();
		if (noticeflag){
			obj.setOpen_notice(1);
		}else{
			obj.setOpen_notice(0);
		}
		obj.setResolution(utils.getPhoneDistinGuishability());
		obj.setOperators(utils.getPhoneUseMobileType());
		obj.setToken(userLogic.getToken());
		obj.setUid(userLogic.getUserId());
		obj.setEvent(eventname);
		obj.setEventId(UUID.randomUUID().toString());
		// A user level of -1 marks that no user is stored locally.
		if (userLogic.getUserFromLocal() != null){
			obj.setUser_level(userLogic.getUserFromLocal().getRank());
		}else{
			obj.setUser_level(-1);
		}
		obj.setInfo_1("");
		obj.setInfo_2("");
		writeToLocalLogFile(obj);
	}

	/**
	 * 以eventid为前缀存储加密后的日志
	 * @param logObj
     */
	public void writeToLocalLogFile(LocalLogObj logObj) {
		try {
			// The current date picks the day directory, so events always land in today's file;
			// mkdirs does nothing if the directory already exists.
			String path = pathPrefix + TimeUtils.getDateForCurrent();
			File files = new File(path);
			files.mkdirs();
			String filepath = path + File.separator + TimeUtils.getDateForCurrent() + FILE_SUFFIX;
			final File file = new File(filepath);
			String savestr = GsonUtils.toJson(logObj);
			String conversavestr = DesedeBase64URLEncoder(savestr);
			// The first record is written with no leading newline and every later one is prefixed
			// with "\n", so the file holds one record per line with no blank lines.
			if (file.exists()) {
				   FileUtils.WriteStringAppendToFileMethod1(filepath, "\n"+ new String((logObj.getEventId() + "_@key@_" +conversavestr).getBytes(), "UTF-8"));
			}else{
				FileUtils.saveStrToFile(filepath,logObj.getEventId()+"_@key@_" + conversavestr , "UTF-8");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Writes an already formatted "eventId_@key@_payload" line unchanged, always into today's
	 * file; handleCommitSuccess uses it to put back the records the server asked to keep.
	 */
	public void writeToLocalLogFile(String logStr) {
		try {
			String path = pathPrefix + TimeUtils.getDateForCurrent();
			File files = new File(path);
			files.mkdirs();
			String filepath = path + File.separator + TimeUtils.getDateForCurrent() + FILE_SUFFIX;
			final File file = new File(filepath);
			if (file.exists()) {
				FileUtils.WriteStringAppendToFileMethod1(filepath, "\n"+ new String(logStr.getBytes(), "UTF-8"));
			}else{
				FileUtils.saveStrToFile(filepath,logStr , "UTF-8");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole file and keeps only the lines that split into exactly two parts on the
	 * separator. It collects the distinct payloads in file order and refills uploadLocalCache with
	 * id-to-payload pairs. For an empty or unreadable file it returns an empty list and leaves the
	 * cache unchanged.
	 */
	private ArrayList<String> InitRequestParams(String filepath) {
		ArrayList<String> allLogList = new ArrayList<String>();
		String alllocallog = FileUtils.getStringFromTxt(filepath);
		if(alllocallog != null && !alllocallog.equals("")){
			String[] logs = alllocallog.split("\n");
			uploadLocalCache = new HashMap<String, String>();
			for(int i = 0; i<logs.length; i++){
				String[] currlog =  logs[i].split("_@key@_");
				if(currlog.length == 2){
					if (!allLogList.contains(currlog[1])) {
						allLogList.add(currlog[1]);
						uploadLocalCache.put(currlog[0], currlog[1]);
					}
				}
			}
		}
		return allLogList;
	}

	/**
	 * 日志进行上报
	 * 
	 * @param date
	 */
	public void commitLogToServer(String date) {
		// Does nothing unless both the date directory and its file exist. The read and the POST
		// run on a new thread, so this method returns at once.
		String path = pathPrefix + date;
		File pathFile = new File(path);
		if (pathFile.exists()) {
			final String filepath = path + File.separator + date + FILE_SUFFIX;
			final File filespath = new File(filepath);
			if(filespath.exists()){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String uploadjson = GsonUtils.toJson(InitRequestParams(filepath));
							NetUtils.getInstance(mContext);
							String result = NetUtils.doPost("http://api.lockapp.example/admin/log", uploadjson);
							// The day directory, not the file, is passed on, so a successful
							// upload removes the whole directory.
							handleCommitSuccess(path, result);
						} catch (IOException e) {
							// On an IOException handleCommitSuccess is never called, so the day's
							// file stays for a later attempt.
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * 服务端接受日志成功回调，删除指定日期日志文件
	 * 
	 * @param localFilepath
	 */
	public void handleCommitSuccess(String localFilepath, String result) {
		List<String> tempLogList = null;
		// A reply of "ok" deletes the day's data. "error" drops the cache and keeps the files for
		// a retry. Any other text is read as one or more event ids whose records must be kept.
		if(!result.equals("ok")){
			if(result.equals("error")){
				if(uploadLocalCache != null){
					uploadLocalCache.clear();
					uploadLocalCache = null;
				}
				return;
			} else {
				if(result != null && !result.equals("")){
					// Example: reply "a\nb" with cache {a: X, b: Y, c: Z} gives the lines
					// "a_@key@_X" and "b_@key@_Y"; c is dropped when the directory is deleted. Ids
					// not in the cache are skipped.
					if(result.contains("\n")&&uploadLocalCache != null){
						tempLogList = new ArrayList<String>();
						String[] tempLog = result.split("\n");
						for(int i=0; i<tempLog.length; i++){
							String value = uploadLocalCache.get(tempLog[i]);
							if(value != null && !value.equals("")){
								String reWriteLog = tempLog[i]+"_@key@_"+value;
								if(!tempLogList.contains(reWriteLog)){
									tempLogList.add(reWriteLog);
								}
							}
						}
					}else if(uploadLocalCache != null){
						tempLogList = new ArrayList<String>();
						String value = uploadLocalCache.get(result);
						if(value != null && !value.equals("")){
							String reWriteLog = result+"_@key@_"+value;
							if(!tempLogList.contains(reWriteLog)){
								tempLogList.add(reWriteLog);
							}
						}
					}
				}
			}
		}

		if(uploadLocalCache != null){
			uploadLocalCache.clear();
			uploadLocalCache = null;
		}

		// The directory is deleted before the kept lines are rewritten. Because
		// writeToLocalLogFile uses today's date, kept records move into today's file even when an
		// earlier day was uploaded.
		FileUtils.deleteDir(localFilepath);
		if(tempLogList != null){
			for(String log : tempLogList){
				writeToLocalLogFile(log);
			}
		}
		if(tempLogList != null) {
			tempLogList.clear();
		}
	}

}
