package com.mx.zenbeno.task;

import com.mx.zenbeno.data.AdTaskModel;
import com.mx.zenbeno.data.AppRecord;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.data.TaskDetailBean;
import com.mx.zenbeno.data.TaskDetailBean.TaskDetailItemResponseBean;
import com.mx.zenbeno.data.TaskDetailBean.TextBoxListBean;
import com.mx.zenbeno.data.TaskInfoBean;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.util.AppUtil;
import com.mx.zenbeno.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskManager {
	
	private static TaskManager instance;
	
	private ConcurrentHashMap<String, AdTaskModel> taskMap;
	
	public TaskManager(){
		taskMap = new ConcurrentHashMap<String, AdTaskModel>();
	}
	
	public static TaskManager getInstance(){
		if(instance == null){
			instance = new TaskManager();
		}
		return instance;
	}
	
	public AdTaskModel getTask(String key){
		return taskMap.get(key);
	}
	
	protected void cacheTask(AdTaskModel task){
		taskMap.put(task.getTaskId(), task);
	}
	
	public List<TaskInfoBean> parseTaskList(JSONObject jo){
		List<TaskInfoBean> taskList = new ArrayList<TaskInfoBean>();
		List<AppRecord> allPacknames = new ArrayList<AppRecord>();
		try {
			if(!jo.has("Result")){
				return taskList;
			}
			JSONArray array = jo.getJSONArray("Result");
			String deviceId = AppUtils.getDeviceId(InitPrefs.currentContext.get());
			for (int i = 0; i < array.length(); i++) {
				TaskInfoBean taskInfo = new TaskInfoBean();
				JSONObject obj = array.getJSONObject(i);
				taskInfo.setAppId(obj.getString("AppId"));
				taskInfo.setAppIcon(obj.getString("AppIcon"));
				taskInfo.setPackName(obj.getString("AppPackName"));
				taskInfo.setTaskDesc(obj.getString("TaskDesc"));
				taskInfo.setAppDesc(obj.getString("AppDesc"));
				taskInfo.setAppName(obj.getString("AppName"));
				taskInfo.setAppSize(obj.getLong("AppSize"));
				taskInfo.setAppDownCount(obj.getLong("AppDownCount"));
				taskInfo.setAppTaskType(obj.getInt("AppTaskType"));
				taskInfo.setAppTotalPoints(obj.getInt("AppTotalPoints"));
				taskInfo.setTaskPoints(obj.getInt("TaskPoints"));
				taskInfo.setTaskId(obj.getString("TaskId"));
				taskInfo.setAppDownUrl(obj.getString("AppDownUrl"));
				taskInfo.setSignTask(obj.getBoolean("IsSignTask"));
				int filterType = obj.getInt("FilterType");
				
				AdTaskModel task = new AdTaskModel();
				task.setPackNames(taskInfo.getPackName());
				task.setAppId(Long.parseLong(taskInfo.getAppId()));
				task.setTaskId(taskInfo.getTaskId());
				task.setUrl(taskInfo.getAppDownUrl());
				task.setDesc(taskInfo.getTaskDesc());
				task.setSize(taskInfo.getAppSize());
				task.setFilterType(filterType + "");
				task.setTaskType(taskInfo.getAppTaskType());
				taskMap.put(taskInfo.getTaskId(), task);
				
				if(shouldSkipTask(taskInfo , filterType)){
					AppRecord ar = new AppRecord();
					ar.setVersion(deviceId);
					if(AppUtil.checkPackageChannel(InitPrefs.currentContext.get(), taskInfo.getPackName()) == 2){
						ar.setTitle("1");
					} else {
						ar.setTitle("2");
					}
					ar.setPackageName(taskInfo.getPackName());
					
					allPacknames.add(ar);
					continue;
				}
				taskList.add(taskInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 提交所有已安装包名
		if(allPacknames.size() > 0){
			TaskManager2.postInstalled(allPacknames);
		}
		
		return taskList;
	}
	
	private static boolean shouldSkipTask(TaskInfoBean t , int filterType){
		if(AppUtils.isAppInstalled(InitPrefs.currentContext.get(), t.getPackName()) && filterType == 1 && AppUtil.checkPackageChannel(InitPrefs.currentContext.get(), t.getPackName()) != 2){
			return true;
		} else if(AppUtils.isAppInstalled(InitPrefs.currentContext.get(), t.getPackName()) && AppUtil.checkPackageChannel(InitPrefs.currentContext.get(), t.getPackName()) == 2){
			return false;
		} else if(t.isSignTask()){
			return false;
		} else if(!SdkInitializer.getInstance(InitPrefs.currentContext.get()).queryTask(t.getTaskId()).has("taskid")){
			return false;
		}
		
		if(filterType == 3){
			return false;
		}
		return false;
	}
	
	public List<TaskInfoBean> parseSimpleTaskList(JSONObject jo){
		List<TaskInfoBean> taskList = new ArrayList<TaskInfoBean>();
		List<AppRecord> allPacknames = new ArrayList<AppRecord>();
		try {
			if(!jo.has("Result")){
				return taskList;
			}
			JSONArray array = jo.getJSONArray("Result");
			AppUtils.getDeviceId(InitPrefs.currentContext.get());
			for (int i = 0; i < array.length(); i++) {
				TaskInfoBean taskInfo = new TaskInfoBean();
				JSONObject obj = array.getJSONObject(i);
				taskInfo.setAppId(obj.getString("AppId"));
				taskInfo.setAppIcon(obj.getString("AppIcon"));
				taskInfo.setPackName(obj.getString("AppPackName"));
				taskInfo.setTaskDesc(obj.getString("TaskDesc"));
				taskInfo.setAppName(obj.getString("AppName"));
				taskInfo.setAppTaskType(obj.getInt("TaskType"));
				taskInfo.setTaskPoints(obj.getInt("TaskPoints"));
				taskInfo.setTaskId(obj.getString("TaskId"));
				taskInfo.setAppSize(obj.getLong("AppSize"));

				AdTaskModel task = new AdTaskModel();
				task.setPackNames(taskInfo.getPackName());
				task.setAppId(Long.parseLong(taskInfo.getAppId()));
				task.setTaskId(taskInfo.getTaskId());
				task.setTaskType(taskInfo.getAppTaskType());
				taskMap.put(taskInfo.getTaskId(), task);
				taskList.add(taskInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 提交所有已安装包名
		if(allPacknames.size() > 0){
			TaskManager2.postInstalled(allPacknames);
		}
		return taskList;
	}
	
	public TaskDetailBean parseTaskDetail(JSONObject jo){
		TaskDetailBean taskDetail = new TaskDetailBean();
		try {
			if(jo.has("Result")){
				JSONObject obj = jo.getJSONObject("Result");
				taskDetail.setTaskId(obj.getString("TaskId"));
				taskDetail.setAppId(obj.getString("AppId"));
				taskDetail.setAppDesc(obj.getString("AppDesc"));
				taskDetail.setAppTotalPoints(obj.getLong("AppTotalPoints"));
				taskDetail.setAppPackName(obj.getString("AppPackName"));
				taskDetail.setAppDownUrl(obj.getString("AppDownUrl"));
				taskDetail.setAppName(obj.getString("AppName"));
				taskDetail.setAppSize(obj.getLong("AppSize"));
				taskDetail.setVirtualNumber(obj.getString("VirtualNumber"));
				taskDetail.setAppIcon(obj.getString("AppIcon"));
				
				List<TaskDetailItemResponseBean> itemBeans = new ArrayList<TaskDetailBean.TaskDetailItemResponseBean>();
				JSONArray array = obj.getJSONArray("TaskDetailItemResponse");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					TaskDetailItemResponseBean itemBean = new TaskDetailItemResponseBean();
					itemBean.setTaskId(itemObj.getString("TaskId"));
					itemBean.setTaskPoints(itemObj.getLong("TaskPoints"));
					itemBean.setDesc(itemObj.getString("Desc"));
					itemBean.setAppTaskType(itemObj.getInt("AppTaskType"));
					JSONArray boxList = itemObj.getJSONArray("fTextBoxList");
					List<TextBoxListBean> textBoxListBeans = new ArrayList<TaskDetailBean.TextBoxListBean>();
					for (int j = 0; j < boxList.length(); j++) {
						TextBoxListBean textBoxListBean = new TextBoxListBean();
						JSONObject boxObj = boxList.getJSONObject(j);
						textBoxListBean.setName(boxObj.getString("Name"));
						textBoxListBean.setValue(boxObj.getString("Value"));
						textBoxListBeans.add(textBoxListBean);
					}
					itemBean.setFTextBoxList(textBoxListBeans);
					List<String> fScreensHotDescs = new ArrayList<String>();
					JSONArray hotDescs = itemObj.getJSONArray("fScreensHotDesc");
					for (int j = 0; j < hotDescs.length(); j++) {
						fScreensHotDescs.add(hotDescs.getString(j));
					}
					itemBean.setfScreensHotDescs(fScreensHotDescs);
					itemBeans.add(itemBean);
				}
				taskDetail.setTaskDetailItemResponse(itemBeans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskDetail;
	}
	
	public List<TaskDetailItemResponseBean> parseTaskDetailList(JSONObject jo){
		List<TaskDetailItemResponseBean> itemBeans = new ArrayList<TaskDetailItemResponseBean>();
		try {
			if(jo.has("Result")){
				JSONArray array = jo.getJSONArray("Result");
				for (int i = 0; i < array.length(); i++) {
					TaskDetailItemResponseBean itemBean = new TaskDetailItemResponseBean();
					JSONObject itemObj = array.getJSONObject(i);
					itemBean.setTaskId(itemObj.getString("TaskId"));
					itemBean.setTaskPoints(itemObj.getLong("TaskPoints"));
					itemBean.setDesc(itemObj.getString("TaskDesc"));
					itemBean.setAppTaskType(itemObj.getInt("AppTaskType"));
					itemBean.setAppIcon(itemObj.getString("AppIcon"));
					itemBean.setAppName(itemObj.getString("AppName"));
					itemBean.setAppPackName(itemObj.getString("AppPackName"));
					itemBean.setTaskDayTime(itemObj.getString("TaskDayTime"));
					itemBean.setUse(itemObj.getBoolean("IsUse"));
					
					AdTaskModel task = new AdTaskModel();
					task.setPackNames(itemBean.getAppPackName());
					task.setAppId(itemObj.getLong("AppId"));
					task.setTaskId(itemBean.getTaskId());
					task.setTaskType(ServiceManager.typeInstall);
					task.setActivities(Arrays.asList(itemObj.getString("fActivity").split(",")));
					task.setUse(itemObj.getBoolean("IsUse"));
					task.setTime(itemObj.getInt("fUseTime"));
					task.setPrice(itemObj.getString("TaskPoints"));
					task.setAutoSubmit(itemObj.getBoolean("IsAutoSubmit"));
					task.setDesc(itemObj.getString("TaskDesc"));
					task.setUrl(itemObj.getString("AppDownUrl"));
					task.setFilterType(itemObj.getString("FilterType"));
					if(itemObj.has("DownSourceId")){
						task.setSourceId(itemObj.getString("DownSourceId"));
					} else {
						task.setSourceId(task.getUrl().split("\\?")[0]);
					}
					taskMap.put(itemBean.getTaskId(), task);
					if(itemObj.has("fTextBoxList")){
						JSONArray boxList = itemObj.getJSONArray("fTextBoxList");
						List<TextBoxListBean> textBoxListBeans = new ArrayList<TaskDetailBean.TextBoxListBean>();
						for (int j = 0; j < boxList.length(); j++) {
							TextBoxListBean textBoxListBean = new TextBoxListBean();
							JSONObject boxObj = boxList.getJSONObject(j);
							textBoxListBean.setName(boxObj.getString("Name"));
							textBoxListBean.setValue(boxObj.getString("Value"));
							textBoxListBeans.add(textBoxListBean);
						}
						itemBean.setFTextBoxList(textBoxListBeans);
					}
                    if(itemObj.has("fScreensHotDesc")){
    					List<String> fScreensHotDescs = new ArrayList<String>();
                        JSONArray hotDescs = itemObj.getJSONArray("fScreensHotDesc");
                        for (int j = 0; j < hotDescs.length(); j++) {
                            fScreensHotDescs.add(hotDescs.getString(j));
                        }
                        itemBean.setfScreensHotDescs(fScreensHotDescs);

                    }
                    itemBeans.add(itemBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemBeans;
	}
}
