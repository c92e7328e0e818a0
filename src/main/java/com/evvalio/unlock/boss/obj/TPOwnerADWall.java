package com.evvalio.unlock.boss.obj;

import java.util.List;

/**
 * 自有广告墙 (在线参数 tp_owner_adwall)
 */
public class TPOwnerADWall {
    private List<TPOwnerADInfo> data;

    public List<TPOwnerADInfo> getData() {
        return data;
    }
}
