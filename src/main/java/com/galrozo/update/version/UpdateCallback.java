/*
 * Callback for an update check's outcome: whether an update exists, plus its response.
 */
package com.galrozo.update.version;

import com.umeng.update.UpdateResponse;

/**
 * 检测更新回调
 */
public interface UpdateCallback {
	public void update(boolean isupdate, UpdateResponse updateInfo);
}
