/*
 * Turns a server result-code string into a client reaction. The code is parsed and dispatched in
 * one switch: most codes show a toast of the matching message through BossApplication, 500 clears
 * synced task data, and the token and other-device codes clear stored user data and/or broadcast a
 * logout or re-login intent. The constants pair numeric codes with the Chinese text shown for
 * them. One static timestamp is shared by the three throttled branches, so a broadcast from any of
 * them holds back the others within their windows.
 */
package com.evvalio.unlock.boss.model.net;

import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.tt.task.SyncTTTaskOperator;

/**
 * 公共错误类型
 */
public class ResponseResultUtils {

	private static final String TAG = ResponseResultUtils.class
			.getSimpleName();
	/**------------------------------- 目前服务端返回的数值 --------------------------------------------**/
	/** 未登录 **/
	public static final int RESULT_TOKEN_FAILURE = 106;
	/** 客户端token没有提交 **/
	public static final int RESULT_TOKEN_NOT_COMMIT_BY_CLIENT = 107;
	/** 您的账号在另外一台设备内登入, 是否马上重新登入 **/
	public static final int RESULT_ACCOUNT_LOGIN_IN_OTHER = 108;
	/** 您无游戏ID, 需要重新绑定手机号 **/
	public static final int RESULT_TOKEN_FAILURE_BIND_MOBILE = 110;
	/** 您无游戏ID, 需要重新绑定手机号 **/
	public static final int RESULT_TOKEN_FAILURE_UNBIND_MOBILE = 109;
	/** 用户没绑定手机号 **/
	public static final int RESULT_ACCOUNT_NOT_ACTIVATED = 105;
	/** 成功 **/
	public static final String RESULT_STRING_SUCCESS = "正确，系统处理无异常";
	/** 系统出错 **/
	public static final int RESULT_SYSTEM_ERROR = 200;
	/** 手机号码已经被注册 **/
	public static final int RESULT_PHONE_NUMS_ALREADY_REGISTER = 100;
	/** 密码错误 **/
	public static final int RESULT_LOGIN_ACCOUNT_ERROR = 101;
	/** 验证码输入错误 **/
	public static final int RESULT_VERIFY_CODE_ERROR = 102;
	/** 授权失败 **/
	public static final int RESULT_THIRD_ACCOUNT_ERROR = 103;
	/** 账号不存在 **/
	public static final int RESULT_ACCOUNT_NOT_EXIST = 104;
	/** 您无游戏ID, 无进行账号中心和捕鱼  **/
	public static final String RESULT_IS_FUNLOCK_USER_ERROR = "114";
	/** 系统网络问题导致超时 **/
	public static final int RESULT_SYSTEM_TIMEOUT = 201;
	/** 所有错误提示信息  **/
	public static final String RESULT_STRING_SYSTEM_ERROR = "网络拥堵，请稍后再试~";
	/**
	 * Toast text for code 201 (RESULT_SYSTEM_TIMEOUT) in HandleResult.
	 */
	public static final String RESULT_STRING_SYSTEM_TIMEOUT = "网络连接超时，请重试~";
	/**
	 * Toast text for code 110, shown on every such response even when the re-login broadcast is
	 * throttled.
	 */
	public static final String RESULT_STRING_TOKEN_FAILURE = "token失效";
	public static final String RESULT_STRING_TOKEN_NOT_COMMIT_BY_CLIENT = "客户端token没有提交";
	public static final String RESULT_STRING_ACCOUNT_LOGIN_IN_OTHER = "账号在其他设备登陆";
	public static final String RESULT_STRING_ACCOUNT_NOT_ACTIVATED = "老板，您还没有绑定手机号哦~";
	public static final String RESULT_STRING_PHONE_NUMS_ALREADY_REGISTER = "该手机号码已经被注册";
	public static final String RESULT_STRING_LOGIN_ACCOUNT_ERROR = "登录账号或密码不正确";
	public static final String RESULT_STRING_VERIFY_CODE_ERROR = "验证码不正确";
	public static final String RESULT_STRING_THIRD_ACCOUNT_ERROR = "第三方账号系统不兼容";
	public static final String RESULT_STRING_ACCOUNT_NOT_EXIST = "登陆账号不存在";
	/**------------------------------- 任务失败今日及以前的错误   --------------------------------------------**/
	/** 今天任务已经完成 **/
	public static final int RESULT_TASK_HAVE_DONE = 505;
	/** 今天任务已经完成 **/
	public static final String RESULT_TASK_HAVE_DONE_STRING = "今天的任务已经完成啦~";
	/** 已经过期 **/
	public static final int RESULT_TASK_OVERSTEP_DAY = 506;
	/** 已经过期 **/
	public static final int RESULT_TASK_OVERSTEP_HOUR = 507;
	public static final String RESULT_STRING_TASK_NOT_EXIST = "老板，介个任务已经过期啦~";
	/**------------------------------- 任务提交错误       --------------------------------------------**/
	/** 任务已提交 **/
	public static final int RESULT_TASK_REPEAT_SUBMIT = 501;
	/** 任务已提交 **/
	public static final int RESULT_TASK_REPEAT_SUBMIT_CHECK = 502;
	/** 被提交的任务不存在  **/
	public static final int RESULT_TASK_NOT_EXIST = 500;
	/** 提交的动作有异常, 导致服务端并没有获得正常有效的提交  **/
	public static final int RESULT_TASK_COMMIT_FAILE= 503;
	/** 任务已经做过啦  **/
	public static final int RESULT_TASK_THE_SAME_DEVICE_ID= 508;
	public static final String RESULT_STRING_TASK_REPEAT_SUBMIT = "老板，介个任务已经做过啦~";
	public static final String RESULT_STRING_TASK_REPEAT_SUBMIT_CHECK = "订单正在排队中，请耐心等待哦，再戳就over啦~";
	public static final String RESULT_STRING_THE_SAME_DEVICE_ID = "该设备已经提交过该任务，同一台是被不能重复提交同一个任务哦~";
	/** 广告点击接口操作过频繁  **/
	private static final int RESULT_AD_TASK_ERROR= 509;
	/**
	 * Toast text for code 509; the code constant above it is private, so only HandleResult maps to
	 * this message.
	 */
	public static final String RESULT_STRING_AD_TASK_ERROR = "操作太过频繁，稍后再来试试吧！";
	/**------------------------------- 赚宝贝的任务提交错误       --------------------------------------------**/
	/** 对方账号不存在并激活 **/
	public static final int RESULT_INVITE_CODE_ERROR = 112;
	/** 兑换接口账户权限错误 **/
	public static final int RESULT_INSUFFICIENT_PERMISSION = 400;
	/** 金币剩余不足 **/
	public static final int RESULT_GAINS_NOT_ENOUGH = 401;
	/** 商品库存不足 **/
	public static final int RESULT_PRODUCT_INVENTORY_NOT_ENOUGH = 402;
	/** 兑换号码必须一个号码对应一个账号 **/
	public static final String TOAST_RESULT_ORDER_ERROR_ONE_USER_ONE_DEVICE = "一个手机对应一个账号";
	/** 用户密码错误, 重新输入 **/
	public static final int RESULT_UPDATE_PASSWORD_ERROR = 111;
	/** 没有该邀请码 **/
	public static final int RESULT_NO_INVITE_CODE = 301;
	/** 参数解析错误 **/
	public static final int RESULT_PARAMS_PARSING_ERROR = 302;
	/** 找不到该内容 **/
	public static final int RESULT_INPUT_THE_ID_DOES_NIOT_EXIST = 303;
	/** 上传附件错误 **/
	public static final int RESULT_UPLOAD_FILE_ERROR= 304;
	/** 错误错误提示信息 **/
	public static final String RESULT_STRING_GAINS_NOT_ENOUGH = "余额不够哦，先赶快赚钱再来抢红包吧~";
	/**
	 * Toast text for code 301.
	 */
	public final static String RESULT_STRING_NO_INVITE_CODE = "这个邀请码不存在哦，看看是不是填错了呢~";
	/** 商品库存不足 显示文字  **/
	public final static String RESULT_STRING_PRODUCT_INVENTORY_NOT_ENOUGH = "下手太慢了，明天再来吧~";
	/**
	 * Parameter parsing error message paired with code 302.
	 */
	public final static String RESULT_STRING_PARAMS_PARSING_ERROR = "参数解析错误";
	public final static String RESULT_STRING_INPUT_THE_ID_DOES_NIOT_EXIST = "找不到该内容";
	/**
	 * Toast text for code 304, the attachment upload failure.
	 */
	public final static String RESULT_STRING_UPLOAD_FILE_ERROR = "上传的内容出错，请重新发布哦";
	public final static String RESULT_TASK_COMMIT_FAILE_STRING = "这个邀请码不存在哦，看看是不是填错了呢~";
	public final static String RESULT_STRING_INVITE_CODE_ERROR = "这个人已经是你的徒子徒孙了呢，不能填写哦~";
	/**
	 * Toast text for code 400, the exchange permission error.
	 */
	public final static String RESULT_STRING_INSUFFICIENT_PERMISSION = "账号出现异常";
	/** 老板密码错误 **/
	public final static String RESULT_STRING_UPDATE_PASSWORD_ERROR = "旧密码输入错误，请重新输入";

	/**
	 * Time in milliseconds of the last throttled broadcast, shared by the cases for 107, 108 and
	 * 110. It starts at 0, so the first check always passes because the current time is far past
	 * any window.
	 */
	private static long time = 0l;

	// TODO:错误码管理提示条目还需要仔细进行栈确认管理
	public static void HandleResult(Context mContext, String resultCode){
		// Stays 0 when parsing fails, for example with null, "abc" or " 106" with a space. No case
		// matches 0, so such input does nothing.
		int code = 0;
		try{
			code = Integer.parseInt(resultCode);
		}catch (Exception e){
		}
		// Case labels must be compile-time int constants. String-typed codes such as
		// RESULT_IS_FUNLOCK_USER_ERROR cannot appear here, and any int code without a case falls
		// to default.
		switch (code) {
		case RESULT_AD_TASK_ERROR:
			/** 广告操作过频繁 **/
			BossApplication.showToast(RESULT_STRING_AD_TASK_ERROR);
			break;
		case RESULT_TASK_THE_SAME_DEVICE_ID:
			/** 同一设备重复提交同一任务 **/
			BossApplication.showToast(RESULT_STRING_THE_SAME_DEVICE_ID);
			break;
		case RESULT_TASK_NOT_EXIST:
			/** 被提交的任务不存在 去数据库清空**/
			SyncTTTaskOperator.getInstance(mContext).clearAllData();
			break;
		case RESULT_ACCOUNT_NOT_ACTIVATED:
			/** 未绑定手机号 **/
			BossApplication.showToast(RESULT_STRING_ACCOUNT_NOT_ACTIVATED);
			break;
		case RESULT_TASK_HAVE_DONE:
			/** 今天任务已经完成 **/
			BossApplication.showToast(RESULT_TASK_HAVE_DONE_STRING);
			break;
		case RESULT_TOKEN_FAILURE:
			/** token已经过期 **/
			String phoneNum = UserLogic.getInstance(mContext).getPhoneNums();
			if(phoneNum != null && !phoneNum.equals("")){/** 用户已经登入后在发送广播  否则不再发送 */
				// User data are cleared before the broadcast is sent, not after.
				UserLogic.getInstance(mContext).clearAllUserData();
				Intent intent = new Intent("com.evvalio.unlock.boss.USERUNLINE");
				intent.putExtra("type", "login");
				mContext.sendBroadcast(intent);
			}
			break;
		case RESULT_TOKEN_NOT_COMMIT_BY_CLIENT:
			/** 通知重新登录 **/
			if(System.currentTimeMillis() - time > 10000){	/** 10秒内只发送一次 */
				time = System.currentTimeMillis();
				// 账号失效 另外一台设备断开， 服务器断开
				Intent intent = new Intent("com.evvalio.unlock.boss.action.relogin");
				mContext.sendBroadcast(intent);
			}
			break;
		case RESULT_NO_INVITE_CODE:
			/** 没有该邀请码 **/
			BossApplication.showToast(RESULT_STRING_NO_INVITE_CODE);
			break;
		case RESULT_INVITE_CODE_ERROR:
			/**对方账号不存在并激活  **/
			BossApplication.showToast(RESULT_STRING_INVITE_CODE_ERROR);
			break;
		case RESULT_PHONE_NUMS_ALREADY_REGISTER:
			/** 该手机号码已经被注册 **/
			BossApplication.showToast(RESULT_STRING_PHONE_NUMS_ALREADY_REGISTER);
			break;
		case RESULT_LOGIN_ACCOUNT_ERROR:
			/** 登录账号或密码不正确 **/
			BossApplication.showToast(RESULT_STRING_LOGIN_ACCOUNT_ERROR);
			break;
		case RESULT_VERIFY_CODE_ERROR:
			/** 验证码不正确 **/
			BossApplication.showToast(RESULT_STRING_VERIFY_CODE_ERROR);
			break;
		case RESULT_THIRD_ACCOUNT_ERROR:
			/** 第三方账号系统不兼容 **/
			BossApplication.showToast(RESULT_STRING_THIRD_ACCOUNT_ERROR);
			break;
		case RESULT_INSUFFICIENT_PERMISSION:
			/** 兑换接口账户权限错误  **/
			BossApplication.showToast(RESULT_STRING_INSUFFICIENT_PERMISSION);
			break;
		case RESULT_GAINS_NOT_ENOUGH:
			/** 赚宝贝兑换余额不足  **/
			BossApplication.showToast(RESULT_STRING_GAINS_NOT_ENOUGH);
			break;
		case RESULT_PRODUCT_INVENTORY_NOT_ENOUGH:
			/** 库存不足例如苹果数量不足  **/
			BossApplication.showToast(RESULT_STRING_PRODUCT_INVENTORY_NOT_ENOUGH);
			break;
		case RESULT_INPUT_THE_ID_DOES_NIOT_EXIST:
			/** 接口所请求的参数不存在  **/
			BossApplication.showToast(RESULT_STRING_INPUT_THE_ID_DOES_NIOT_EXIST);
			break;
		case RESULT_SYSTEM_ERROR:
			/** 系统出错  **/
			BossApplication.showToast(RESULT_STRING_SYSTEM_ERROR);
			break;
		case RESULT_SYSTEM_TIMEOUT:
			/** 网络超时  **/
			BossApplication.showToast(RESULT_STRING_SYSTEM_TIMEOUT);
			break;
		case RESULT_UPDATE_PASSWORD_ERROR:
			/** 密码错误 **/
			BossApplication.showToast(RESULT_STRING_UPDATE_PASSWORD_ERROR);
			break;
		case RESULT_ACCOUNT_LOGIN_IN_OTHER:
			/** 账号在其他设备登陆 **/
			if(System.currentTimeMillis() - time > 30000){	/** 30秒内只发送一次 */
				time = System.currentTimeMillis();
				// Unlike the 106 case, this clears user data without checking for a stored phone
				// number. The broadcast carries no "type" extra.
				UserLogic.getInstance(mContext).clearAllUserData();
				Intent intent = new Intent("com.evvalio.unlock.boss.USERUNLINE");
				mContext.sendBroadcast(intent);
			}
			break;
		// Code 506 is handled as a deliberate no-op: no toast, no data change, no broadcast.
		case RESULT_TASK_OVERSTEP_DAY:
			/** 任务过期 **/
			break;
		case RESULT_TOKEN_FAILURE_BIND_MOBILE:/** token失效 没有数据 */
			BossApplication.showToast(RESULT_STRING_TOKEN_FAILURE);
			// The toast above is not throttled; only this broadcast is, and it shares the 10
			// second rule and timestamp with the 107 case.
			if(System.currentTimeMillis() - time > 10000){	/** 10秒内只发送一次 */
				time = System.currentTimeMillis();
				// 账号失效 另外一台设备断开， 服务器断开
				Intent intent = new Intent("com.evvalio.unlock.boss.action.relogin");
				mContext.sendBroadcast(intent);
			}
			break;
		// Shows the upload failure text; no data are cleared.
		case RESULT_UPLOAD_FILE_ERROR:/** 上传附件错误 */
			BossApplication.showToast(RESULT_STRING_UPLOAD_FILE_ERROR);
			break;
		// Reached by unknown codes, by parse failures (code 0), and by defined codes that have no
		// case, such as 501, 502, 503, 507 and 508's neighbours 505 and 509 excepted. All of these
		// return silently.
		default:
			break;
		}
	}

}
