package com.evvalio.unlock.boss.obj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户 (/account/info/base_user), 以 loginName 查询本地记录
 */
@DatabaseTable
public class User {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String loginName;
    @DatabaseField
    private String token;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String iconUrl;
    @DatabaseField
    private String qq;
    @DatabaseField
    private String qqCity;
    @DatabaseField
    private String qqNickname;
    @DatabaseField
    private String master;
    @DatabaseField
    private String label;
    @DatabaseField
    private Integer gender;
    @DatabaseField
    private Integer birthyear;
    @DatabaseField
    private Integer birthmonth;
    @DatabaseField
    private Integer birthday;
    @DatabaseField
    private Integer rank;
    @DatabaseField
    private long timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqCity() {
        return qqCity;
    }

    public void setQqCity(String qqCity) {
        this.qqCity = qqCity;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(Integer birthyear) {
        this.birthyear = birthyear;
    }

    public Integer getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(Integer birthmonth) {
        this.birthmonth = birthmonth;
    }

    public Integer getBirthday() {
        return birthday;
    }

    public void setBirthday(Integer birthday) {
        this.birthday = birthday;
    }

    public Integer getRank() {
        return rank;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 用户的附加信息 (支付宝等), 存在 UserExtra 表里; 没有时为空的 UserExtra (未绑定)
     */
    public UserExtra getUserExtra(android.content.Context context) {
        UserExtra extra = com.evvalio.unlock.boss.logic.UserExtraLogic.getInstance(context).getUserExtra();
        return extra != null ? extra : new UserExtra();
    }
}
