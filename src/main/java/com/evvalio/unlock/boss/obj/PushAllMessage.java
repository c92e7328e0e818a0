package com.evvalio.unlock.boss.obj;

import java.util.List;

/**
 * 推送配置: 对话框与通知两组
 */
public class PushAllMessage {
    private List<PushMessageObj> dialog;
    private List<PushMessageObj> push;

    public List<PushMessageObj> getDialog() {
        return dialog;
    }

    public List<PushMessageObj> getPush() {
        return push;
    }
}
