package com.evvalio.unlock.boss.api;

/**
 * 配置字符串的解码入口 ({@link com.evvalio.unlock.boss.config.BossC} 的取值以编码形式保存)。
 * 构建里没有解码: 编码串原样返回, 所以依赖这些取值的插件加载 (BossManager / BossBManager) 找不到插件类, 不能运行。
 */
public class Bossc {

    public static String decodeString(String encoded) {
        return encoded;
    }
}
