package com.obvelia.tt.task.obj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A CPA task (Gson from the task lists, a row of the TTTask table by id). broadcast and currMonitorBc are JSON maps/objects of Broadcast kept as text; the online-list fields come from the task's configs.
 */
@DatabaseTable
public class TTTask implements Serializable {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String tid;
	@DatabaseField
	private String name;
	@DatabaseField
	private String pkg;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String price;
	@DatabaseField
	private String size;
	@DatabaseField
	private String type;
	@DatabaseField
	private Integer status;
	@DatabaseField
	private String download;
	@DatabaseField
	private String detail;
	@DatabaseField(width = 10000)
	private String broadcast;
	@DatabaseField(width = 2000)
	private String currMonitorBc;
	@DatabaseField
	private Integer alreadyDoneTime;
	@DatabaseField
	private String leftChance;
	@DatabaseField
	private long lastCommitTime;
	@DatabaseField
	private Integer extraSignGain;
	@DatabaseField
	private int show_flag;
	@DatabaseField
	private boolean filterBySim;
	private String briefIntro;
	private String startTime; // HH:mm
	private String endTime; // HH:mm
	private int totalSubmit;
	private boolean qualified;
	private long qualifyLeft;
	private int globalRepeated;
	private List<String> filterByRank;
	private String taskType1;
	private String taskType2;
	private String state;
	private long time; // ms until the task starts
	private long qualifyExpireAt; // s
	private Date nowtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public String getCurrMonitorBc() {
		return currMonitorBc;
	}

	public void setCurrMonitorBc(String currMonitorBc) {
		this.currMonitorBc = currMonitorBc;
	}

	public Integer getAlreadyDoneTime() {
		return alreadyDoneTime;
	}

	public void setAlreadyDoneTime(Integer alreadyDoneTime) {
		this.alreadyDoneTime = alreadyDoneTime;
	}

	public String getLeftChance() {
		return leftChance;
	}

	public void setLeftChance(String leftChance) {
		this.leftChance = leftChance;
	}

	public long getLastCommitTime() {
		return lastCommitTime;
	}

	public void setLastCommitTime(long lastCommitTime) {
		this.lastCommitTime = lastCommitTime;
	}

	public Integer getExtraSignGain() {
		return extraSignGain;
	}

	public void setExtraSignGain(Integer extraSignGain) {
		this.extraSignGain = extraSignGain;
	}

	public int getShow_flag() {
		return show_flag;
	}

	public void setShow_flag(int show_flag) {
		this.show_flag = show_flag;
	}

	public boolean isFilterBySim() {
		return filterBySim;
	}

	public void setFilterBySim(boolean filterBySim) {
		this.filterBySim = filterBySim;
	}

	public String getBriefIntro() {
		return briefIntro;
	}

	public void setBriefIntro(String briefIntro) {
		this.briefIntro = briefIntro;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTotalSubmit() {
		return totalSubmit;
	}

	public void setTotalSubmit(int totalSubmit) {
		this.totalSubmit = totalSubmit;
	}

	public boolean isQualified() {
		return qualified;
	}

	public void setQualified(boolean qualified) {
		this.qualified = qualified;
	}

	public long getQualifyLeft() {
		return qualifyLeft;
	}

	public void setQualifyLeft(long qualifyLeft) {
		this.qualifyLeft = qualifyLeft;
	}

	public int getGlobalRepeated() {
		return globalRepeated;
	}

	public void setGlobalRepeated(int globalRepeated) {
		this.globalRepeated = globalRepeated;
	}

	public List<String> getFilterByRank() {
		return filterByRank;
	}

	public void setFilterByRank(List<String> filterByRank) {
		this.filterByRank = filterByRank;
	}

	public String getTaskType1() {
		return taskType1;
	}

	public void setTaskType1(String taskType1) {
		this.taskType1 = taskType1;
	}

	public String getTaskType2() {
		return taskType2;
	}

	public void setTaskType2(String taskType2) {
		this.taskType2 = taskType2;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getQualifyExpireAt() {
		return qualifyExpireAt;
	}

	public void setQualifyExpireAt(long qualifyExpireAt) {
		this.qualifyExpireAt = qualifyExpireAt;
	}

	public Date getNowtime() {
		return nowtime;
	}

	public void setNowtime(Date nowtime) {
		this.nowtime = nowtime;
	}
}
