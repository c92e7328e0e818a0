package com.cn.valderel.manager.interf;

import com.cn.valderel.manager.feedmodels.FeedModelSuper;

import java.util.List;

/**
 * Result of a feed request: the loaded feed models, or the reason nothing was loaded.
 */
public interface OnAdsCacheListener {
	void onCacheSuccess(List<FeedModelSuper> list);

	void onCacheFail(String msg);
}
