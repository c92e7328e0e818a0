/*
 * Builds the list of task entries shown on the home screen, each pairing an icon and a label with
 * a click listener. getHomeTaskItemList rebuilds both the item list and the filtered wall list on
 * every call. The wall listeners read the wallObjs field only when clicked, so a click uses
 * whichever list the latest call built. A novice reward entry may come first, a bonus entry may
 * take the fourth slot, and integral-wall entries fill the remaining slots.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskLogic {
	/**
	 * Position in dataList where the bonus entry goes when isShowBonus allows it, which is the
	 * fourth item.
	 */
	private static final int BONUS_INDEX = 3;
	private List<HomeTaskItem> dataList = new ArrayList<HomeTaskItem>();
	
	private List<WallObj> wallObjs = new ArrayList<WallObj>();
	
	/**
	 * One icon per wall position. The loop index never exceeds 3, so these four entries cover
	 * every position.
	 */
	private int[] icons = { R.drawable.icon_home_task_tian,
			R.drawable.icon_home_task_mi, R.drawable.icon_home_task_meng, R.drawable.icon_home_task_yi };

	public List<HomeTaskItem> getHomeTaskItemList(final Activity activity) {
		dataList = new ArrayList<HomeTaskItem>();

		wallObjs = new ArrayList<WallObj>();
		// Keeps the ranked walls in order except the one named "点赚", so each wall index below
		// refers to this filtered list.
		List<WallObj> rankWalls = IntegralWallLogic.getInstance().getRankWallList();
		for (WallObj wallObj : rankWalls) {
			if(!wallObj.getName().equals("点赚")){
				wallObjs.add(wallObj);
			}
		}
		
		
		// Four slots by default. A novice entry takes one of them, leaving three loop passes.
		int count = 4;
		int novicePageMoneySign = NovicePageLogic.getInstance(activity).getNovicePageMoneySign();
		switch (novicePageMoneySign) {
			case 5: {
				dataList.add(new HomeTaskItem(R.drawable.icon_home_task_bag, BossApplication.getBossApplication().getString(R.string.five_yuan_get), openNoviceTask(activity, 5)));
				count = 3;
				break;
			}
			case 1: {
				dataList.add(new HomeTaskItem(R.drawable.icon_home_task_bag, BossApplication.getBossApplication().getString(R.string.one_yuan_get), openNoviceTask(activity, 1)));
				count = 3;
				break;
			}
			default:
				break;
		}


		// Trace with no novice entry, the bonus shown and five walls: indexes 0 to 2 add walls 0
		// to 2. At index 3 the size is 3, so the bonus is added instead of wall 3. With a novice
		// entry the size reaches 3 at index 2, giving novice, wall 0, wall 1, bonus.
		for (int index = 0; index < count; index++) {
			if (dataList.size() == BONUS_INDEX) {
				if (isShowBonus(activity)) {
					dataList.add(new HomeTaskItem(R.drawable.icon_home_task_bag, BossApplication.getBossApplication().getString(R.string.get_bonus), getOpenBonus(activity)));
					continue;
                } else {
                    // Without the bonus, a missing wall for this index is logged together with the
                    // full wall list, and the slot is left empty.
                    if (index > wallObjs.size() - 1) {
                        LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_bosslocker_" ,"HomeFrament" ,"首页任务展示，积分墙任务列表获取" ,LogType.ERROR ,"wallObjs is： " +GsonUtils.toJson(wallObjs));
                        continue;
                    }
                }
			}
			
				// Guards every wall lookup, so having fewer walls than slots just yields a shorter
				// list.
				if (index < wallObjs.size()) {
					dataList.add(new HomeTaskItem(icons[index], String.format(BossApplication.getBossApplication().getResources().getString(R.string.suffix_task), wallObjs.get(index).getName()), getToWallOnClickListener(activity, index)));
				}
		}

		return dataList;
	}
	
	/**
	 * The listener logs a click event under the wall's name, adds visit events for some names,
	 * then opens the wall with a null third argument.
	 */
	private View.OnClickListener getToWallOnClickListener(final Activity activity, final int finalIndex) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YmengLogUtils.click_integer(activity, wallObjs.get(finalIndex).getName(), "home");
				String name = wallObjs.get(finalIndex).getName();
				if(wallObjs.get(finalIndex).getName().equals("看赚")){
					YmengLogUtils.newkanzhuan_visit(activity, "home");
					YmengLogUtils.kankan3_visit(activity, "home");
				}else if(wallObjs.get(finalIndex).getName().equals("点赚")){
					YmengLogUtils.newdianzhuan_visit(activity, "home");
					YmengLogUtils.newdianzhuan_visit3(activity, "home");
				}else if(wallObjs.get(finalIndex).getName().equals("看赚")){
					YmengLogUtils.kankan_visit(activity, "home");
					YmengLogUtils.kanzhuan3_visit(activity, "home");
				}else if(name.indexOf("看") >=0 && !name.equals("看赚") && !name.equals("看看")){
					YmengLogUtils.newkan_visit(activity, "home");
				}else if(name.indexOf("点") >=0 && name.equals("点赚")){
					YmengLogUtils.newdian_visit(activity, "home");
				}
				
				IntegralWallLogic.getInstance().openWall(activity, wallObjs.get(finalIndex), null);
			}
		};
	}

	private View.OnClickListener getOpenBonus(final Activity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to opening the bonus page when the share-user dialog call returns
				// false.
				if(! ShareUserLogic.getInstance().openDialog(activity)){
					ActivityUtils.openBonus(activity);
				}
			}
		};
	}

	private View.OnClickListener openNoviceTask(final Activity activity, final int openStep) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openNoviceTask(activity, openStep, "module");
			}
		};
	}

	/**
	 * True only when a local user exists and its master value is null or empty.
	 */
	private boolean isShowBonus(Context context) {
		return UserLogic.getInstance(context).getUserFromLocal() != null && ( UserLogic.getInstance(context).getUserFromLocal().getMaster() == null || UserLogic.getInstance(context).getUserFromLocal().getMaster().equals(""));
	}

}
