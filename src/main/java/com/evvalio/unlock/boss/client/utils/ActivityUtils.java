/*
 * Static helpers that open the app's screens with a right-to-left slide and close them with the
 * reverse slide. Many helpers target BossMainActivity and differ only in the open_type extra they
 * set. Several come in pairs: one starts the screen from an Activity, and the other only builds
 * and returns the Intent from a Context for the caller to launch. startGoToDetail and
 * startGoToDetailIntent turn a jump target text into a screen. The text is a prefix, optionally
 * followed by a dash and a parameter, and the prefixes are checked in a fixed order where the
 * first match wins.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.dialog.NoviceBonusDialog;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.BonusActivity;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.MakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoviceTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.PersonalDataActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.WithdrawActivity;
import com.evvalio.unlock.boss.client.ui.activities.WukongShareActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.MakeMoneyNewActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.NewRankListActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VShareActivity;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.List;

public class ActivityUtils {

	/**
	 * Starts cls with the right-to-left slide. The overloads below that take an Intent or extras
	 * all end in the Intent overload, so they share this animation.
	 */
	public static void startActivity(Activity activity, Class<?> clas) {
		activity.startActivity(new Intent(activity, clas));
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * Closes the activity with the left-to-right slide, the mirror of the opening animation.
	 */
	public static void finishActivity(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

	/**
	 * Uses no enter animation and only the dialog_push_up_out exit animation.
	 */
	public static void finishBonus(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.dialog_push_up_out);
	}

	public static void openHome(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_home");
		startActivity(activity, intent);
	}

	/**
	 * Passes the caller's ID as the open_type value, so BossMainActivity can receive any string,
	 * not only the fixed type_ values that the sibling helpers use.
	 */
	public static void openAdList(Activity activity, String ID) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", ID);
		startActivity(activity, intent);
	}

	public static void openMakeMoney(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_makemoney");
		startActivity(activity, intent);
	}

	public static void openMakeMoneyActivity(Activity activity) {
		Intent intent = new Intent(activity, MakeMoneyActivity.class);
		startActivity(activity, intent);
	}

	/**
	 * The activity argument is not used; FeedbackAPI alone opens the feedback screen.
	 */
	public static void openFeedBack(Activity activity) {
		FeedbackAPI.openFeedbackActivity();
	}

	public static void openRecruitShare(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_recruit_share");
		startActivity(activity, intent);
	}

	/**
	 * Builds the same Intent as openRecruitShare without starting it, for callers that hold only a
	 * Context. startGoToDetailIntent relies on it.
	 */
	public static Intent openRecruitShareIntent(Context activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_recruit_share");
		return intent;
	}

	public static Intent openRecruitShareNuttomIntent(Context activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_recruit_share_button");
		return intent;
	}

	/**
	 * Unlike openRecruitShare, this also finishes the calling activity right after launching.
	 */
	public static void openRecruitShareNuttom(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_recruit_share_button");
		startActivity(activity, intent);
		activity.finish();
	}

	public static void openExchangeShare(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_exchange_share");
		startActivity(activity, intent);
	}

	public static Intent openExchangeShareIntent(Context activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_exchange_share");
		return intent;
	}

	public static void openBonus(Activity activity) {
		NoviceBonusDialog noviceBonusDialog = new NoviceBonusDialog(activity);
		noviceBonusDialog.show();
	}

	/**
	 * These three bonus helpers call activity.startActivity directly, so no slide transition is
	 * applied. They differ only in the BONUS_TYPE extra.
	 */
	public static void openBonusGet(Activity activity) {
		Intent intent = new Intent(activity, BonusActivity.class);
		intent.putExtra("BONUS_TYPE", "novice_bonus_get");
		activity.startActivity(intent);
	}

	public static void openBonusHint(Activity activity) {
		Intent intent = new Intent(activity, BonusActivity.class);
		intent.putExtra("BONUS_TYPE", "novice_bonus_hint");
		activity.startActivity(intent);
	}

	public static void openRecruitBonus(Activity activity) {
		Intent intent = new Intent(activity, BonusActivity.class);
		intent.putExtra("BONUS_TYPE", "recruit_bonus");
		activity.startActivity(intent);
	}

	public static void openNovicePersonData(Activity activity) {
		Intent intent = new Intent(activity, PersonalDataActivity.class);
		intent.putExtra("OPEN", "novice");
		startActivity(activity, intent);
	}

	public static void LoginSucOpenHome(Activity activity) {
		Intent intent = new Intent(activity, BossMainActivity.class);
		intent.putExtra("open_type", "type_home");
		startActivity(activity, intent);
	}

	/**
	 * Opens the novice task screen at step 1 with the source advert, which logs the step-one
	 * visit. It then logs a separate new-visit event.
	 */
	public static void openNovicePage(Activity activity) {
		openNoviceTask(activity, 1, "advert");
		YmengLogUtils.xsrw_visit_new(activity);
	}

	/**
	 * Only steps 1 and 5 are logged, each with formWhere as the source. Every step, logged or not,
	 * opens NoviceTaskActivity with openStep set.
	 */
	public static void openNoviceTask(Activity activity, int step, String formWhere) {
		if (step == 1) {
			YmengLogUtils.xsrw_visit_one(activity, formWhere);
		} else if (step == 5) {
			YmengLogUtils.xsrw_visit_five(activity, formWhere);
		}
		Intent intent = new Intent(activity, NoviceTaskActivity.class);
		intent.putExtra("openStep", step);
		startActivity(activity, intent);
	}

	/**
	 * Only noviceId 1, 5 and 10 fill in the goods. Any other value leaves id, name and price unset.
	 */
	public static void openNoviceWithDrawActivity(Activity activity, int noviceId) {
		Goods noviceGoods = new Goods();
		switch (noviceId) {
		case 1:
			noviceGoods.setId("100");
			noviceGoods.setName("1元支付宝提现");
			noviceGoods.setPrice(1000);
			break;
		case 5:
			noviceGoods.setId("101");
			noviceGoods.setName("5元支付宝提现");
			noviceGoods.setPrice(5000);
			break;
		case 10:
			noviceGoods.setId("102");
			noviceGoods.setName("10元支付宝提现");
			noviceGoods.setPrice(10000);
			break;
		default:
			break;
		}
		// The icon URL is the fixed path, then the goods id, then .png. For example, noviceId 5
		// sets id 101 and so gives an icon named 101.png.
		StringBuffer buffer = new StringBuffer("http://www.goods-host.example/public/trade/goods/icon/");
		buffer.append(noviceGoods.getId());
		buffer.append(".png");
		noviceGoods.setIconUrl(buffer.toString());
		Intent intent = new Intent(activity, WithdrawActivity.class);
		// The Goods object travels under the withdraw_goods key, so WithdrawActivity has to read
		// it back under that same key.
		intent.putExtra("withdraw_goods", noviceGoods);
		startActivity(activity, intent);
	}

	/**
	 * Each string is used as both the extra key and its value, so the receiver looks up the same
	 * text it expects to find.
	 */
	public static void startActivity(Activity context, Class<?> cls, String packagename, String taskname) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(packagename, packagename);
		intent.putExtra(taskname, taskname);
		startActivity(context, intent);
	}

	public static void startActivity(Activity context, Class<?> cls, String packagename) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(packagename, packagename);
		startActivity(context, intent);
	}

	/**
	 * Sends the string under the data extra. startEasyMoneyIntent builds the same Intent without
	 * starting it.
	 */
	public static void startEasyMoney(Activity context, Class<?> cls, String string) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("data", string);
		startActivity(context, intent);
	}

	public static Intent startEasyMoneyIntent(Context context, Class<?> cls, String string) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("data", string);
		return intent;
	}

	/**
	 * Bundles the task details as the name, tips, type and task extras. Task has to be a type
	 * putExtra accepts for the call to compile.
	 */
	public static void startActivity(Activity context, Class<?> cls, String name, String tips, String type, Task task) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("name", name);
		intent.putExtra("tips", tips);
		intent.putExtra("type", type);

		intent.putExtra("task", task);
		startActivity(context, intent);
	}

	// Maps a jump target text to its screen; unknown targets give an empty intent
	public static Intent startGoToDetailIntent(final String subtitle, Context context, final String title) {
		// Starts as an empty Intent, so an unmatched subtitle returns an Intent with no target
		// rather than null.
		Intent intent = new Intent();

		// The four-character prefix and its dash are cut off with substring(5). The length check
		// makes sure at least one character follows, so the prefix followed by 42 yields task id
		// 42.
		if (subtitle.startsWith("高价任务-") && subtitle.length() >= 6) {
			String taskId = subtitle.substring(5);
			intent = MoneyTasksActivity.openHighPriceTaskDetailInetnt(context, taskId);
		} else if (subtitle.equals("高价任务")) {
			intent = MoneyTasksActivity.OpenHighPriceTaskListInetent(context);
		} else if (subtitle.startsWith("快速任务-") && subtitle.length() >= 6) {
			intent = TTTaskActivity.openDetailByCpaNameIntent(context, subtitle.substring(5));
		} else if (subtitle.equals("快速任务")) {
			intent = new Intent(context, TTTaskActivity.class);
		} else if (subtitle.equals("收徒")) {
			intent = openRecruitShareIntent(context);
		} else if (subtitle.startsWith("积分墙")) {
			intent = MoneyTasksActivity.OpenPacgeUnionTskInetent(context);
		} else if (subtitle.startsWith("简单赚钱-") && subtitle.length() >= 6) {
			String type = subtitle.substring(5);
			if (type != null) {
				// Two fixed parameters pick dedicated share screens. Any other parameter is passed
				// on to SimpleMakeMoneyActivity as its data extra.
				switch (type) {
				case "悟空":
					intent = new Intent(context, WukongShareActivity.class);
					break;
				case "分享":
					intent = new Intent(context, VShareActivity.class);
					break;
				default:
					intent = startEasyMoneyIntent(context, SimpleMakeMoneyActivity.class, type);
					break;
				}
			}
		} else if (subtitle.equals("简单赚钱")) {
			intent = new Intent(context, SimpleMakeMoneyActivity.class);
		} else if (subtitle.equals("活动中心")) {
			intent = new Intent(context, ActivityCenterActivity.class);
		} else if (subtitle.startsWith("活动中心-")) {
			String id = subtitle.substring(5);
			intent = ActivityCenterActivity.openCenterActivityIntent(context, id);
		}

		else if (subtitle.startsWith("签到有奖")) {
			intent = new Intent(context, SignTaskActivity.class);
		} else if (subtitle.startsWith("赚钱秘籍")) {
			intent = new Intent(context, MakeMoneyNewActivity.class);
		} else if (subtitle.startsWith("活动榜-")) {
			// This prefix is four characters including the dash, so substring(4) keeps only the
			// board name. One board name opens the default list, and every other name adds
			// renwubang set to 10002.
			String type2 = subtitle.substring(4);
			if (type2.equals("收徒榜")) {
				intent = new Intent(context, NewRankListActivity.class);
			} else {
				intent = new Intent(context, NewRankListActivity.class);
				intent.putExtra("renwubang", 10002);
			}
		} else if (subtitle.startsWith("老板学院")) {
			intent = new Intent(context, BossCollegeActivity.class);
		} else if (subtitle.startsWith("兑换")) {
			intent = openExchangeShareIntent(context);
		} else if (subtitle.startsWith("webview-")) {
			// The webview- prefix is eight characters. What follows it goes to NoticeWebActivity
			// together with title, which no other branch uses.
			intent = NoticeWebActivity.startNoticeWebIntent(context, title, subtitle.substring(8));
		} else if (subtitle.startsWith("收徒-分享")) {
			// Checked last, yet still reachable, because the earlier recruit test needs an exact
			// match and no earlier startsWith prefix fits this text.
			intent = openRecruitShareNuttomIntent(context);
		}
		return intent;
	}

	/**
	 * Launches the same targets as startGoToDetailIntent in the same prefix order, with two
	 * differences. The IntegralWallLogic branch opens one named wall instead of the task list. The
	 * activity-center branch needs at least one character after the dash.
	 */
	public static void startGoToDetail(final String subtitle, Activity context, final String title) {
		if (subtitle.startsWith("高价任务-") && subtitle.length() >= 6) {
			String taskId = subtitle.substring(5);
			MoneyTasksActivity.openHighPriceTaskDetail(context, taskId);
		} else if (subtitle.equals("高价任务")) {
			MoneyTasksActivity.OpenHighPriceTaskList(context);
		} else if (subtitle.startsWith("快速任务-") && subtitle.length() >= 6) {
			TTTaskActivity.openDetailByCpaName(context, subtitle.substring(5));
		} else if (subtitle.equals("快速任务")) {
			startActivity(context, TTTaskActivity.class);
		} else if (subtitle.equals("收徒")) {
			openRecruitShare(context);
		} else if (subtitle.startsWith("积分墙-") && subtitle.length() >= 5) {
			// replace removes every occurrence of the prefix, leaving the wall name to search for.
			// The length check of 5 means at least one character follows the four-character
			// prefix.
			String name = subtitle.replace("积分墙-", "");
			List<WallObj> wallObjList = IntegralWallLogic.getInstance().getRankWallList();
			if (wallObjList != null && wallObjList.size() > 0) {
				WallObj wallObj = null;
				// The first wall whose name contains the text wins, so a short fragment can match
				// a longer name. If the list is empty or nothing matches, nothing opens.
				for (WallObj v : wallObjList) {
					if (v.getName().contains(name)) {
						wallObj = v;
						break;
					}
				}
				if (wallObj != null) {
					IntegralWallLogic.getInstance().openWall(context, wallObj);
				}
			}
		} else if (subtitle.startsWith("简单赚钱-") && subtitle.length() >= 6) {
			String type = subtitle.substring(5);
			if (type != null) {
				switch (type) {
				case "悟空":
					Intent intent = new Intent(context, WukongShareActivity.class);
					startActivity(context, intent);
					break;
				case "分享":
					Intent intent1 = new Intent(context, VShareActivity.class);
					startActivity(context, intent1);
					break;
				default:
					startEasyMoney(context, SimpleMakeMoneyActivity.class, type);
					break;
				}
			}
		} else if (subtitle.equals("简单赚钱")) {
			startActivity(context, SimpleMakeMoneyActivity.class);
		} else if (subtitle.equals("活动中心")) {
			startActivity(context, ActivityCenterActivity.class);
		} else if (subtitle.startsWith("活动中心-") && subtitle.length() >= 6) {
			String id = subtitle.substring(5);
			ActivityCenterActivity.openCenterActivity(context, id);
		}

		else if (subtitle.startsWith("签到有奖")) {
			startActivity(context, SignTaskActivity.class);
		} else if (subtitle.startsWith("赚钱秘籍")) {
			startActivity(context, MakeMoneyNewActivity.class);
		} else if (subtitle.startsWith("活动榜-")) {
			String type = subtitle.substring(4);
			if (type.equals("收徒榜")) {
				startActivity(context, NewRankListActivity.class);
			} else {
				Intent intentTian = new Intent(context, NewRankListActivity.class);
				intentTian.putExtra("renwubang", 10002);
				startActivity(context, intentTian);
			}
		} else if (subtitle.startsWith("老板学院")) {
			startActivity(context, BossCollegeActivity.class);
		} else if (subtitle.startsWith("兑换")) {
			openExchangeShare(context);
		} else if (subtitle.startsWith("webview-")) {
			NoticeWebActivity.startNoticeWeb(context, title, subtitle.substring(8));
		} else if (subtitle.startsWith("收徒-分享")) {
			openRecruitShareNuttom(context);
		}
	}
}
