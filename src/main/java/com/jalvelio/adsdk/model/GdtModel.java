package com.jalvelio.adsdk.model;

import java.io.Serializable;

/** Reply of a GDT click URL: ret 0 = ok, data holds the click id and the real target link. */
public class GdtModel implements Serializable {
	public int ret;
	public GdtIndo data;

	public static class GdtIndo implements Serializable {
		public String clickid;
		public String dstlink;
	}
}
