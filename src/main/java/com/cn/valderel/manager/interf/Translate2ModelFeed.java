package com.cn.valderel.manager.interf;

import com.cn.valderel.manager.feedmodels.FeedModelSuper;
import com.cn.valderel.model.AD_REQUEST;

import java.util.List;

/**
 * Wraps a network's native responses in the SDK's feed models.
 */
public interface Translate2ModelFeed<T> {
	List<FeedModelSuper> translate(List<T> originList, String aId, AdsListener listener, AD_REQUEST ad);
}
