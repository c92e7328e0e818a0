package com.syvaza;

public final class R {
	public static final class anim {
		public static final int syvaza_push_up_in = 2131034155;
		public static final int syvaza_push_up_out = 2131034156;
	}
	public static final class drawable {
		public static final int syvaza_cancel = 2130838160;
		public static final int syvaza_dialog_bg = 2130838161;
		public static final int selector_qq = 2130838098;
		public static final int selector_qzone = 2130838099;
		public static final int selector_sinaweibo = 2130838100;
		public static final int selector_tencentweibo = 2130838101;
		public static final int selector_wechat = 2130838102;
		public static final int selector_wechatmoments = 2130838103;
		public static final int tpad_qq = 2130838148;
		public static final int tpad_qzone = 2130838150;
		public static final int tpad_sinaweibo = 2130838152;
		public static final int tpad_tencentweibo = 2130838154;
		public static final int tpad_qq_down = 2130838149;
		public static final int tpad_qzone_down = 2130838151;
		public static final int tpad_sinaweibo_down = 2130838153;
		public static final int tpad_tencentweibo_down = 2130838155;
		public static final int tpad_wechat = 2130838156;
		public static final int tpad_wechat_down = 2130838157;
		public static final int tpad_wechatmoments = 2130838158;
		public static final int tpad_wechatmoments_down = 2130838159;
	}
	public static final class id {
		public static final int syvaza_dialog = 2131689910;
		public static final int syvaza_dialog_gridView = 2131689912;
		public static final int syvaza_dialog_shareall = 2131689913;
		public static final int syvaza_dialog_cancel = 2131689914;
		public static final int syvaza_dialog_title = 2131689911;
		public static final int imageView = 2131690778;
		public static final int textView = 2131690743;
	}
	public static final class layout {
		public static final int syvaza_dialog_layout = 2130968941;
		public static final int item_share = 2130968838;
		public static final int activity_dialog_share_layout = 2130968623;
	}
	public static final class style {
		public static final int syvaza_dialogtheme=2131362201;
		public static final int AppTheme=2131361963;
		public static final int AppBaseTheme=2131361804;
		public static final int syvaza_dilog_Animation = 2131362202;
	}
}
