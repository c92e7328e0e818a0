/*
 * Holds one ad platform's configuration: its ids, a sort priority, a retry limit, a switch time,
 * and the aid and ir strings. equals and hashCode cover the same eight fields. The natural
 * ordering puts higher sort values first, so a sorted list starts with the highest-priority
 * platform.
 */
package com.cn.valderel.manager;

public class Platform implements Comparable<Platform>{
    String pid;
    String id;/*平台id,标记哪个baiduid,哪个gdtid等*/
    int sort;
    String platformName;
    /**
     * Defaults to 5000. Only a setter exists for it here.
     */
    int changedTime = 5000;
    int retryLimit;
    /**
     * Mixes the same eight fields that equals compares, with each null field adding 0, so objects
     * that are equal get the same hash.
     */
    @Override
	public int hashCode() {
    	int prime = 31;
    	int result = 1;
		result = prime*result + ((aid == null) ? 0 : aid.hashCode());
		result = prime*result + changedTime;
		result = prime*result + retryLimit;
		result = prime*result + ((id == null) ? 0 : id.hashCode());
		result = prime*result + ((ir == null) ? 0 : ir.hashCode());
		result = prime*result + ((pid == null) ? 0 : pid.hashCode());
		result = prime*result + ((platformName == null) ? 0 : platformName.hashCode());
		result = prime*result + sort;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		Platform other = (Platform)obj;
		if(aid == null){
			if(other.aid != null)
				return false;
		}else if(!aid.equals(other.aid))
			return false;
		if(changedTime != other.changedTime)
			return false;
		if(retryLimit != other.retryLimit)
			return false;
		if(id == null){
			if(other.id != null)
				return false;
		}else if(!id.equals(other.id))
			return false;
		if(ir == null){
			if(other.ir != null)
				return false;
		}else if(!ir.equals(other.ir))
			return false;
		if(pid == null){
			if(other.pid != null)
				return false;
		}else if(!pid.equals(other.pid))
			return false;
		if(platformName == null){
			if(other.platformName != null)
				return false;
		}else if(!platformName.equals(other.platformName))
			return false;
		if(sort != other.sort)
			return false;
		return true;
	}

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * getS and setS read and write the sort field.
	 */
	public int getS() {
		return sort;
	}
	public void setS(int sort) {
		this.sort = sort;
	}
	public String getPlatformName() {
		return platformName;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public void setChangedTime(int changedTime) {
		this.changedTime = changedTime;
	}
	String aid;
	String ir;
	public void setIr(String ir){
		this.ir = ir;
	}
	
	public String getAid() {
		return aid;
	}
	/**
	 * setAdi stores aid; getAid reads it back.
	 */
	public void setAdi(String aid) {
		this.aid = aid;
	}

	@Override
	public int compareTo(Platform another) {//higher sort value comes first
		// Subtracting in this order gives descending order: for sort 10 against 3, the result is 3
		// - 10 = -7, so 10 sorts ahead.
		return another.getS()-sort;
	}
}
