package com.evvalio.unlock.boss.client.base;

/**
 * 首页数据的回调: 成功时为返回的 JSON 文本
 */
public interface HomeDataCallBack {
    void onSuccess(String jsonData);

    void onFailed();
}
