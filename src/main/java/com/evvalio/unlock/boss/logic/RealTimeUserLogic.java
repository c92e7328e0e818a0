/*
 * Stores the current user's real-time figures (rank, disciple counts, coins, type) as a database
 * row keyed by the user id from UserLogic, and turns changes in them into system notifications.
 * Data arrives two ways. getNetRealTimeUser pulls the whole record from the server and replaces
 * the row, while doUpdateRealTimeUserInfo applies a pushed JSON fragment onto the existing row
 * after filtering out repeated event ids and stale timestamps. Both compare old and new values to
 * raise rank and disciple notifications, then save through saveRealTimeUser, which also stamps the
 * update time in preferences. The rank read back from the row selects level names and reward rates
 * from string-array resources.
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.MyGradeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.NewRankListActivity;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;

import org.json.JSONObject;

/**
 * 用户信息的逻辑类
 */
public class RealTimeUserLogic extends BossLockerOrmLiteBaseDao<RealTimeUser> {
	private static final String TAG = RealTimeUserLogic.class.getSimpleName();
	private Context context;
	/**
	 * Holds the instance from the latest getInstance call; only getInstance touches it.
	 */
	private static RealTimeUserLogic realtimeUserLogic = null;
	/**
	 * Column used to find the row matching the current user id.
	 */
	private static final String KEY_OF_ID = "id";
	public static final String UPDATE_TO_CLIENT = "UPDATE_TO_CLIENT";
	public static final String UPDATE_TO_LOCKER = "UPDATE_TO_LOCKER";
	public static final String UPDATE_TO_BOSS_SERVICE = "UPDATE_TO_BOSS_SERVICE";

	private RealTimeUserLogic(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Builds a new instance bound to the given context on every call rather than reusing the
	 * stored one, so each caller gets its own DAO and context.
	 */
	public static RealTimeUserLogic getInstance(Context context) {
		if (null != realtimeUserLogic) {
			realtimeUserLogic = null;
		}
		realtimeUserLogic = new RealTimeUserLogic(context);
		return realtimeUserLogic;
	}

	/**
	 * Inserts or replaces the row by its id, then records the save time under
	 * sp_key_real_user_info. The id has to be set first, as getNetRealTimeUser does.
	 */
	public void saveRealTimeUser(RealTimeUser realTimeUser) {
		super.createOrUpdate(realTimeUser);

		updateRealUser();
	}

	/**
	 * 更新实时更新数据的更新时间
	 */
	public void updateRealUser() {
		BossApplication
				.getProcessDataSPOperator()
				.putValue("sp_key_real_user_info",
						System.currentTimeMillis());
	}

	/**
	 * Returns null when UserLogic has no user id or when no row matches it.
	 */
	public RealTimeUser getLocalRealTimeUser() {
		String id = UserLogic.getInstance(context).getUserId();
		RealTimeUser localRealTimeUser = null;
		if (id != null) {
			localRealTimeUser = super.queryByColumn(KEY_OF_ID, id);
		}
		return localRealTimeUser;
	}

	/**
	 * Combines the rank with its name. For example, rank 3 gives "Lv 3", two spaces, then the
	 * third grand_name entry; the rank lookup runs twice, once here and once inside
	 * getUserGrandHint.
	 */
	public String getRankHint() {
		StringBuilder rankHint = new StringBuilder();
		rankHint.append("Lv " + getUserRank()).append("  ")
				.append(getUserGrandHint());
		return rankHint.toString();
	}

	/**
	 * A missing row or a stored rank of 0 both give 1. The 0 is raised to 1 only on the in-memory
	 * object, which is not saved here.
	 */
	public int getUserRank() {
		RealTimeUser user = getLocalRealTimeUser();
		int userRank = 1;
		if (user != null) {
			if (user.getRank() == 0) {
				user.setRank(1);
			} else {
				userRank = user.getRank();
			}
		}
		return userRank;
	}

	/**
	 * Rank r selects entry r-1 of master_shareRate; for example, rank 2 gives the second entry
	 * followed by the percent-income suffix. A rank beyond the array yields an empty string.
	 */
	public String getRecruitDiscipleHint() {
		Resources res = BossApplication.getBossApplication().getResources();
		String[] rates = res.getStringArray(R.array.master_shareRate);
		int rank = getUserRank();
		String result = "";
		if (rank >= 1 && rank <= rates.length) {
			result = rates[rank - 1] + "%收入奖励";
		}
		return result;
	}

	/**
	 * Same rank-to-entry mapping as the disciple hint, using grand_master_shareRate and the
	 * recruit_hint suffix.
	 */
	public String getRecruitGrandDiscipleHint() {
		Resources res = BossApplication.getBossApplication().getResources();
		String[] rates = res.getStringArray(R.array.grand_master_shareRate);
		String grandHint = "";
		if (rates != null) {
			int rank = getUserRank();
			if (rank >= 1 && rank <= rates.length) {
				grandHint = rates[rank - 1]
						+ BossApplication.getBossApplication().getString(
								R.string.recruit_hint);
			}
		}
		return grandHint;
	}

	public String getUserGrandHint() {
		Resources res = BossApplication.getBossApplication().getResources();
		String[] names = res.getStringArray(R.array.grand_name);
		String nameHint = "";
		if (names != null) {
			int rank = getUserRank();
			if (rank >= 1 && rank <= names.length) {
				nameHint = names[rank - 1];
			}

		}
		return nameHint;
	}

	public int getNumDisciple() {
		int numOfDisciple = 0;
		if (getLocalRealTimeUser() != null) {
			numOfDisciple = getLocalRealTimeUser().getNumDisciple();
		}
		return numOfDisciple;
	}

	public int getNumGrandDisciple() {
		int numOfGrandDisciple = 0;
		if (getLocalRealTimeUser() != null) {
			numOfGrandDisciple = getLocalRealTimeUser().getNumGrandDisciple();
		}
		return numOfGrandDisciple;
	}

	/**
	 * Fetches the full record from the server. On success the row is rebuilt from the reply's user
	 * object, notifications are raised against the previous row, and the callback gets the new
	 * record. A reply without user reports the raw reply to onFailure, and any exception while
	 * processing reports its message.
	 */
	public void getNetRealTimeUser(final Callback callBack) {
		BossApplication.getBossNetOperator().request(
				BossNetOperator.RequestType.POST_ENCRYPTION, "/account/info/realtime_user",
				new BossNetOperator.HttpResponseCallback() {
					@Override
					public org.json.JSONObject onCreate() {
						return ParamsUtils.getInstance(context).pramsNormal();
					}

					@Override
					public void onSuccess(String result) {
						if (LogUtils.isLogSwitch()) {
							LogUtils.getInstance(context).printf(
									"log_file_model_task",
									"RealTimeUserLogic",
									"用户实时数据 ---> 客户端",
									LogType.INFO,
									"获取成功------->" + result);
						}
						try {
							JSONObject resultJson = new JSONObject(result);
							if (resultJson.has("user")) {
								String userString = resultJson
										.getString("user");
								RealTimeUser newRealTimeUser = GsonUtils.loadAs(
										userString, RealTimeUser.class);
								// The id is overwritten with the current user id so the save
								// targets the same row that getLocalRealTimeUser reads.
								newRealTimeUser.setId(UserLogic.getInstance(
										context).getUserId());
								RealTimeUser oldRealTimeUser = getLocalRealTimeUser();
								// Notifications compare against an existing row only; on the first
								// fetch none are raised.
								if (oldRealTimeUser != null) {
									// 通知用户徒弟新增
									int oldNumDisciple = oldRealTimeUser
											.getNumDisciple();
									int newNumDisciple = newRealTimeUser
											.getNumDisciple();
									// A zero count is skipped here, and
									// notificationUpdateNumDisciple itself notifies only when the
									// count grew.
									if (newNumDisciple > 0) {
										notificationUpdateNumDisciple(
												oldNumDisciple, newNumDisciple);
									}
									// 通知用户等级提升
									int oldRank = oldRealTimeUser.getRank();
									int newRank = newRealTimeUser.getRank();
									// A rank notification needs a rise above both the old rank and
									// 1.
									if (newRank > 1 && newRank > oldRank) {
										notificationUpdateRank(oldRank, newRank);
									}
								}
								// 更新用户类型
								String type = newRealTimeUser.getType();
								if (type != null) {
									saveUserType(type);
								}

								// Today's coins, the record and the balance are stored before the
								// callback, which shows them.
								if (newRealTimeUser != null) {
									BossApplication
											.getProcessDataSPOperator()
											.putValue(
													"sp_key_avail_coin_today",
													newRealTimeUser
															.getCoinsToday());
								}
								saveRealTimeUser(newRealTimeUser);

								// 更新可用钢镚
								AvailLogic.getInstance().updateNewAvailByRealTimeUser(newRealTimeUser.getCoinsAvail());
								if (callBack != null) {
									callBack.onSuccess(newRealTimeUser);
								}

								if (LogUtils.isLogSwitch()) {
									String oldUserJson = "";
									if (oldRealTimeUser != null) {
										oldUserJson = GsonUtils
												.toJson(oldRealTimeUser);
									}

									LogUtils.getInstance(context).printf(
											"log_file_model_task",
											"RealTimeUserLogic",
											"用户实时数据 ---> 客户端",
											LogType.INFO,
											"newRealTimeUser: "
													+ GsonUtils
															.toJson(newRealTimeUser),
											"oldRealTimeUser: " + oldUserJson);
								}

							} else if (callBack != null) {
								callBack.onFailure(result);
							}
						} catch (Exception e) {
							if (callBack != null) {
								callBack.onFailure(e.getMessage());
							}
						}
					}

					@Override
					public void onFailure(String msg) {
						if (callBack != null) {
							callBack.onFailure(msg);
						}

					}
				});
	}

	public interface Callback {
		public void onSuccess(RealTimeUser realtime);

		public void onFailure(String err);
	}

	/**
	 * Raises one notification per level gained, starting above the old rank (counted as at least
	 * 1). From 1 to 3 shows the level 2 and level 3 texts; from 0 to 2 shows only level 2. A rise
	 * from exactly 1 to 2 also sets need_show_update_rank_dialog, and tapping a notification opens
	 * MyGradeActivity.
	 */
	public void notificationUpdateRank(int oldRank, int newRank) {
		// 控制是否要显示升级对话框
		if (oldRank == 1 && newRank == 2) {
			BossApplication.getProcessDataSPOperator().putValue(
					"need_show_update_rank_dialog",
					true);
		}

		for (int level = Math.max(oldRank, 1) + 1; level <= newRank; level++) {
			new NotificationController(context, R.mipmap.icon_launcher)
					.show(NotiType.TYPE_SHOW_S,
							context.getString(R.string.app_name),
							getUpdateRank(level), new NotiCallback() {
								@Override
								public Intent OnClickCallBack() {
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.setClass(context,
											MyGradeActivity.class);
									return intent;
								}
							});
		}
	}

	/**
	 * Notifies only on growth. For example, 3 to 5 gives a message about 2 new disciples, while
	 * equal or lower counts show nothing. Tapping opens NewRankListActivity.
	 */
	public void notificationUpdateNumDisciple(int oldNumDisciple,
			int newNumDisciple) {
		final int updateNum = newNumDisciple - oldNumDisciple;
		if (updateNum > 0) {
			new NotificationController(context, R.mipmap.icon_launcher)
					.show(NotiType.TYPE_SHOW_S,
							context.getString(R.string.update_num_disciple_title),
							"您有" + updateNum + "位新增徒弟！现在参加收徒活动赢取高额奖励哦，去看看>>",
							new NotiCallback() {
								@Override
								public Intent OnClickCallBack() {
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.setClass(context,
											NewRankListActivity.class);
									return intent;
								}
							});
		}

	}

	/**
	 * Applies a pushed partial update to the stored row and returns the updated record, or null
	 * when the event is dropped or processing fails.
	 */
	public RealTimeUser doUpdateRealTimeUserInfo(String content,
			long timestamp, String eventId) {

		RealTimeUser oldRealTimeUser = getLocalRealTimeUser();
		if (LogUtils.isLogSwitch()) {
			String sOldRealTimeUser = "";
			if (oldRealTimeUser != null) {
				sOldRealTimeUser = GsonUtils.toJson(oldRealTimeUser);
			}

			LogUtils.getInstance(context).printf(
					"log_file_model_task",
					"RealTimeUserLogic",
					"用户实时数据 ---> 长连接推送",
					LogType.INFO,
					"newRealTimeUser: " + content,
					"oldRealTimeUser: " + sOldRealTimeUser);
		}

		RealTimeUser rtUser = null;

		try {
			// 新旧事件Id相同，则丢弃这条事件
			String oldEventId = oldRealTimeUser.getEventId();
			if (oldEventId != null && eventId != null
					&& eventId.equals(oldEventId)) {
				// 记录日志
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(context).printf(
							"log_file_lock",
							"ITPMessage",
							"长连接更新",
							LogType.ERROR,
							"eventId一样>>oldEventId" + oldEventId + " , eventId: "
									+ eventId);
				}
				return null;
			}

			// 如果时间大于老的时间戳，则更新实时用户信息
			if (timestamp > oldRealTimeUser.getTimestamp()) {

				// Only strictly newer timestamps apply; an equal one counts as stale. Timestamp
				// and event id are set before the content is parsed, so if parsing then throws,
				// the changed object is not saved and null is returned.
				oldRealTimeUser.setTimestamp(timestamp);
				oldRealTimeUser.setEventId(eventId);

				JSONObject contentJson = new JSONObject(content);
				// 更新用户类型
				if (contentJson.has("type")) {
					String type = contentJson.getString("type");
					if (type != null && type.length() > 0) {
						oldRealTimeUser.setType(type);
					}
				}

				// 是否需要更新徒弟数和通知用户
				if (contentJson.has("numDisciple")) {
					// Non-positive counts, rank, coin and share values in the push are ignored and
					// the stored value stays. coinsToday is the exception and takes any value,
					// including 0.
					int newNumDisciple = contentJson.getInt("numDisciple");
					if (newNumDisciple > 0) {
						// 通知徒弟新增
						notificationUpdateNumDisciple(
								oldRealTimeUser.getNumDisciple(),
								newNumDisciple);
						// 更新实时数据里的最新徒弟数
						oldRealTimeUser.setNumDisciple(newNumDisciple);
					}
				}

				// 是否需要更新师徒数和通知用户
				if (contentJson.has("numGrandDisciple")) {
					int newNumGrandDisciple = contentJson
							.getInt("numGrandDisciple");
					if (newNumGrandDisciple > 0) {
						oldRealTimeUser.setNumGrandDisciple(newNumGrandDisciple);
					}
				}

				// 是否需要更新阶梯等级和通知用户
				if (contentJson.has("rank")) {
					int newRank = contentJson.getInt("rank");
					if (newRank > 0) {
						// The notification runs before the overwrite so the old rank still bounds
						// the range of levels announced.
						notificationUpdateRank(oldRealTimeUser.getRank(),
								newRank);
						oldRealTimeUser.setRank(newRank);
					}
				}
				// 是否需要更新可用钢蹦
				if (contentJson.has("coinsAvail")) {
					int newAvail = contentJson.getInt("coinsAvail");
					if (newAvail > 0) {
						AvailLogic.getInstance().updateNewAvail(newAvail);
						oldRealTimeUser.setCoinsAvail(newAvail);
					}
				}

				// 是否需要今日钢蹦
				if (contentJson.has("coinsToday")) {
					int coinsToday = contentJson.getInt("coinsToday");
					oldRealTimeUser.setCoinsToday(coinsToday);
				}

				// 更新收徒收入
				if (contentJson.has("shareOfDisciple")) {
					int shareOfDisciple = contentJson.getInt("shareOfDisciple");
					if (shareOfDisciple > 0) {
						oldRealTimeUser.setShareOfDisciple(shareOfDisciple);
					}
				}

				// 更新收徒孙收入
				if (contentJson.has("shareOfGrandDisciple")) {
					int shareOfGrandDisciple = contentJson
							.getInt("shareOfGrandDisciple");
					if (shareOfGrandDisciple > 0) {
						oldRealTimeUser
								.setShareOfGrandDisciple(shareOfGrandDisciple);
					}
				}

				saveRealTimeUser(oldRealTimeUser);

				rtUser = oldRealTimeUser;
			} else {
				// 记录日志
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(context).printf(
							"log_file_lock",
							"ITPMessage",
							"长连接更新",
							LogType.ERROR,
							"更新时间已过期>>oldTimestamp"
									+ oldRealTimeUser.getTimestamp()
									+ " , timestamp: " + timestamp);
				}

				rtUser = null;
			}

		} catch (Exception e) {
			rtUser = null;
		}

		return rtUser;
	}

	/**
	 * Level n maps to entry n-2 of grand_update_title_hint, with no entry for level 1. For
	 * example, level 2 gives the first entry, and levels outside 2 to length+1 give an empty
	 * string.
	 */
	public String getUpdateRank(int level) {
		Resources res = context.getResources();
		String[] hints = res.getStringArray(R.array.grand_update_title_hint);
		String hint = "";
		if (level >= 2 && level <= hints.length + 1) {
			hint = hints[level - 2];
		}
		return hint;
	}

	/**
	 * 用户的类型
	 * */
	public String getUserType() {
		// Falls back to "disciple" when no type has been saved.
		String type = BossApplication.getProcessDataSPOperator().getValueByKey(
				"boss_user_type",
				"disciple");
		return type;
	}

	/**
	 * Written from both server replies and pushes whenever they carry a type.
	 */
	public void saveUserType(String type) {
		BossApplication.getProcessDataSPOperator().putValue(
				"boss_user_type", type);
	}

	@Override
	public int deleteAll() {
		return super.deleteAll();
	}
}
