package com.ellabex.cn.gif;

/**
 * Receives the result of GIF parsing together with the frame index reached.
 */
public interface GifAction {

    /**
     * @param parseStatus 是否成功解析
     * @param frameIndex  解析进度
     */
    void parseOk(boolean parseStatus, int frameIndex);
}
