package com.evvalio.unlock.boss.obj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户附加信息 (/account/info/extra_user)
 */
@DatabaseTable
public class UserExtra {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String alipay;
    @DatabaseField
    private String realname;

    public String getAlipay() {
        return alipay;
    }

    public String getRealname() {
        return realname;
    }
}
