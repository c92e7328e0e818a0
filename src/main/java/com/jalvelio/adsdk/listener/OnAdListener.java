package com.jalvelio.adsdk.listener;

/** What an ad tells its host: request sent, loaded, failed, shown, closed, clicked (with the click action a). */
public interface OnAdListener {
	void onRequest();

	void onSuccess();

	void onFailure(String msg);

	void onShow();

	void onClose();

	void onClick(int type);
}
