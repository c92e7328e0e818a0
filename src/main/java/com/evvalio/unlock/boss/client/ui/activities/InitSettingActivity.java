/*
 * Lists the initial setup steps: removing the system screen lock and, depending on what GuideUtils
 * reports for the current phone's brand and model, a phone-model adaptation entry, a
 * mobile-manager entry, or both. initData builds the rows and records showApplication. bindListen
 * prepares brand-keyed guide pages and registers the click listener. OnChildItemClickListener maps
 * a tapped group back to the action for that row.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.View;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.model.guidemodel.GuideUtils;
import com.obvelia.common.model.guidemodel.PhoneRelaxInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化设置
 */
public class InitSettingActivity extends ExpandedItemBaseActivity implements ExpandedItemLayout.childItemClickListen{

	private List<ExpandedItem> itemList;
	private Map<String,String> guideUrls;
	private GuideUtils guideUtils;
	private boolean showApplication; 


	@Override
	protected void bindListen(ExpandedItemLayout itemLayout) {
		// Six brand names map to guide pages. The map goes to settingApplication together with the
		// current brand and model.
		guideUrls = new HashMap<String,String>();
		guideUrls.put("OPPO", "http://guide.example/article/1");
		guideUrls.put("华为", "http://guide.example/article/2");
		guideUrls.put("小米", "http://guide.example/article/3");
		guideUrls.put("魅族", "http://guide.example/article/4");
		guideUrls.put("联想", "http://guide.example/article/5");
		guideUrls.put("步步高", "http://guide.example/article/6");
		itemLayout.setItemClickListen(this);
	}

	@Override
	protected List<ExpandedItem> initData() {
		guideUtils = new GuideUtils(this,getString(R.string.app_name));
		boolean showMobileManger = guideUtils.canShowMobileManger(new PhoneRelaxInfo().getCurrPhoneBrandModel());
		itemList = new ArrayList<ExpandedItem>();
		showApplication = GuideUtils.canShowApplication(new PhoneRelaxInfo().getCurrPhoneBrandModel());
		ExpandedItem unlockItem = new ExpandedItem(getString(R.string.Remove_Screenlocks), getString(R.string.Remove_Screenlocks_tips),getString(R.string.setting_init_titleshow), 1);
		// Only the last row ever gets the 200 code. With both entries, the adaptation row takes
		// 100 and the tip row 200. With one entry, that entry takes 200. With neither, the unlock
		// row is switched to 200.
		if(showApplication || showMobileManger) {
			itemList.add(unlockItem);
			if (showApplication && showMobileManger) {
				itemList.add(new ExpandedItem("手机机型适配(" + new PhoneRelaxInfo().getCurrPhoneBrandModel() +")",100,1));
				itemList.add(new ExpandedItem(getString(R.string.setting_mobile_manger_tips),200,1));
			} else if (showApplication) {
				itemList.add(new ExpandedItem("手机机型适配(" + new PhoneRelaxInfo().getCurrPhoneBrandModel() +")",200,1));
			} else if (showMobileManger) {
				itemList.add(new ExpandedItem(getString(R.string.setting_mobile_manger_tips),200,1));
			}
		} else {
			unlockItem.setBgType(200);
			itemList.add(unlockItem);
		}
		
		return itemList;
	}

	@Override
	protected void initExpandedItem(ExpandedItemLayout itemLayout) {
		itemLayout.setDividerTextSize(25);
		itemLayout.setDividerPadding(30);
	}

	@Override
	public String setTitle() {
		return getString(R.string.setting_initsetting_tips);
	}
	
	@Override
	public void OnChildItemClickListener(View v, int group, boolean isChild) {
		// Cases follow the row order built in initData. 0 is the unlock row. 1 is the adaptation
		// row when showApplication is true; otherwise it is the mobile-manager row, which then
		// sits second. 2 exists only when both entries are shown.
		switch (group) {
			case 0:
				guideUtils.closeSystemLock();
				break;
			case 1:
				if (showApplication) {
					guideUtils.settingApplication(guideUrls, new PhoneRelaxInfo().getCurrPhoneBrandModel());
				} else {
					ActivityUtils.startActivity(this,MobileMangerActivity.class);
				}
				break;
			case 2:
				ActivityUtils.startActivity(this,MobileMangerActivity.class);
				break;
			default:
				break;
		}
	}
	
	
}
