/*
 * Serializable settings holder laid out for Gson field mapping, bundling values for several task
 * kinds in one object: sign-in, ad display counts, storage thresholds, red packets and sharing.
 * Each field has a plain getter and setter with no validation, so negative or out-of-range numbers
 * pass through unchanged. Fields missing from the input keep Java defaults: 0 for numbers, false
 * for booleans, and null for strings and lists. Callers must therefore handle null lists and
 * strings.
 */
package com.obvelia.tt.task.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class Config implements Serializable {
	private int price;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	private int extraGainRepeated; // 互动POP广告重复奖励天数

	public int getExtraGainRepeated() {
		return extraGainRepeated;
	}

	public void setExtraGainRepeated(int extraGainRepeated) {
		this.extraGainRepeated = extraGainRepeated;
	}

	private String transitTips;

	public String getTransitTips() {
		return transitTips;
	}

	public void setTransitTips(String transitTips) {
		this.transitTips = transitTips;
	}

	/**
	 * Kept as a raw string; this class does not parse or check its contents.
	 */
	private String versionConfig;

	public String getVersionConfig() {
		return versionConfig;
	}

	public void setVersionConfig(String versionConfig) {
		this.versionConfig = versionConfig;
	}

	// 签到任务相关的config
	private String signDate; // 签到日期
	/**
	 * Under field-name mapping the JSON key for this flag is isSigned, while the accessors are
	 * isSigned and setSigned.
	 */
	private boolean isSigned;

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public void setSigned(boolean signed) {
		isSigned = signed;
	}

	private int watchTime; // 观看痛痛视频天数

	public int getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}

	private int extraGain; // 互动SDK任务额外奖励的天数

	public int getExtraGain() {
		return extraGain;
	}

	public void setExtraGain(int extraGain) {
		this.extraGain = extraGain;
	}

	/**
	 * Like versionConfig, held as an unparsed string.
	 */
	private String sdkConfig;

	public String getSdkConfig() {
		return sdkConfig;
	}

	public void setSdkConfig(String sdkConfig) {
		this.sdkConfig = sdkConfig;
	}

	/**
	 * Gson reads and writes this field under the JSON key task_config rather than wifiDownload.
	 * Renaming the Java field leaves the wire format intact, but changing the annotation value
	 * changes it.
	 */
	@SerializedName("task_config")
	private int wifiDownload; // 2的幂：下载5秒钟后的任务状态，1的幂。持续锁屏下载时上传时间间隔

	private int submitInterval;

	public int getSubmitInterval() {
		return submitInterval;
	}

	public void setSubmitInterval(int submitInterval) {
		this.submitInterval = submitInterval;
	}

	private String tips;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getWifiDownload() {
		return wifiDownload;
	}

	public void setWifiDownload(int wifiDownload) {
		this.wifiDownload = wifiDownload;
	}

	private int storage; // 手机剩余可用存储空间阈值最大值(MB)

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	private int restriction; // 手机剩余可用存储空间阈值的百分比(最大是50，则配置成95，表示95%)

	public int getRestriction() {
		return restriction;
	}

	public void setRestriction(int restriction) {
		this.restriction = restriction;
	}

	private int numOfFirstday; // 第一天在当前激励点需要展示天天广告的次数

	public int getNumOfFirstday() {
		return numOfFirstday;
	}

	public void setNumOfFirstday(int numOfFirstday) {
		this.numOfFirstday = numOfFirstday;
	}

	private int numOfOtherday; // 第一天以后每天需要展示天天广告的次数

	public int getNumOfOtherday() {
		return numOfOtherday;
	}

	public void setNumOfOtherday(int numOfOtherday) {
		this.numOfOtherday = numOfOtherday;
	}

	private int everyHourTimes;

	public int getEveryHourTimes() {
		return everyHourTimes;
	}

	public void setEveryHourTimes(int everyHourTimes) {
		this.everyHourTimes = everyHourTimes;
	}

	private int recommendedTimes; // 仅推荐奖励：互动SDK推荐任务一天完成次数

	public int getRecommendedTimes() {
		return recommendedTimes;
	}

	public void setRecommendedTimes(int recommendedTimes) {
		this.recommendedTimes = recommendedTimes;
	}

	private int signCycle; // 签到一个周期天数

	public int getSignCycle() {
		return signCycle;
	}

	public void setSignCycle(int signCycle) {
		this.signCycle = signCycle;
	}

	private int everyDayTimes; // 梦网推广包任务每天完成任务数量限制：默认为0

	public int getEveryDayTimes() {
		return everyDayTimes;
	}

	public void setEveryDayTimes(int everyDayTimes) {
		this.everyDayTimes = everyDayTimes;
	}

	private int sharedGain; // 分享APP奖励：完成一次获得饭票

	public int getSharedGain() {
		return sharedGain;
	}

	public void setSharedGain(int sharedGain) {
		this.sharedGain = sharedGain;
	}

	private int redPacketPosition; // 在第{0}天时，在第{1}个早晨打开手机时，出现红包奖励图标

	public int getRedPacketPosition() {
		return redPacketPosition;
	}

	public void setRedPacketPosition(int redPacketPosition) {
		this.redPacketPosition = redPacketPosition;
	}


	private int continuousTimes;  // 时间差阈值(分钟数)

	public int getContinuousTimes() {
		return continuousTimes;
	}

	public void setContinuousTimes(int continuousTimes) {
		this.continuousTimes = continuousTimes;
	}

	private int totalRounds; // 监控轮数

	public int getTotalRounds() {
		return totalRounds;
	}

	public void setTotalRounds(int totalRounds) {
		this.totalRounds = totalRounds;
	}

	private int totalTimes;

	public int getTotalTimes() {
		return totalTimes;
	}

	public void setTotalTimes(int totalTimes) {
		this.totalTimes = totalTimes;
	}

	private int redPacketAccepted; // 在打开锁屏的前{0}秒出现红包，被点击后增加的饭票数量{1}

	public int getRedPacketAccepted() {
		return redPacketAccepted;
	}

	public void setRedPacketAccepted(int redPacketAccepted) {
		this.redPacketAccepted = redPacketAccepted;
	}

	/**
	 * Each element must itself be Serializable for Java serialization of a Config to succeed; a
	 * null list stays null.
	 */
	private List<SignShare> shares;

	public List<SignShare> getShares() {
		return shares;
	}

	public void setShares(List<SignShare> shares) {
		this.shares = shares;
	}

	/**
	 * As with isSigned, the JSON key keeps the is prefix while the setter is named setCompleted.
	 */
	private boolean isCompleted; // 优惠卡片和优惠卡弹窗是否展示
	/**
	 * The same Serializable requirement as for shares applies to these condition objects.
	 */
	private List<NovicePackageTaskConfigConditions> conditions;

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean completed) {
		isCompleted = completed;
	}

	public List<NovicePackageTaskConfigConditions> getConditions() {
		return conditions;
	}

	public void setConditions(List<NovicePackageTaskConfigConditions> conditions) {
		this.conditions = conditions;
	}

}
