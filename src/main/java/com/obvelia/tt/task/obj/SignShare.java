package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * One share entry of the sign-in task's config (Gson).
 */
public class SignShare implements Serializable {
	private String icon;
	private String title;
	private String url;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
