/*
 * Singleton banner entry point built on BossManager: init runs the shared daily update check and
 * then initialises the plugin named by BossC.BM, and the banner and preload calls reuse the
 * reflector that init created. Call init first, because whichever call runs first decides which
 * plugin the shared reflector wraps.
 */
package com.evvalio.unlock.boss.api;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.config.BossC;
import com.evvalio.unlock.boss.utils.Reflector;

/**
 * 广告Banner管理类
 */
public class BossBManager extends BossManager {
		
	private static BossBManager mBannerManager;
	
	private BossBManager(){}
	
	/**
	 * 获取类实例
	 * @return
	 */
	public static BossBManager getInstance(){
		if(mBannerManager == null){
			mBannerManager = new BossBManager();
		}
		return mBannerManager;
	}	
	
	/**
	 * 广告初始化
	 * @param context
	 * @param appId  对应的APPID
	 */
	@Override
	public void init(Context context , String appId){
		super.init(context, appId);
		// Runs after the base overload, so the update check happens before the plugin's own init
		// call.
		super.init(context, appId , BossC.BM);
	}

	/**
	 * 加载Banner平台
	 */
	public void loadBannerAD(Context context, ViewGroup mViewGroup){
		// Any reflection failure is swallowed, so a missing plugin makes this call a silent no-op.
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, BossC.BM);
				mReflect.call(BossC.LBA, context, mViewGroup);
			} else {
				mReflect.call(BossC.LBA, context, mViewGroup);
			}
		} catch (Exception e) {

		}
	}	

	/**
	 * 加载Banner平台
	 */
	public void loadBannerAD(Context context, ViewGroup mViewGroup,
			Object dataListener) {
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, BossC.BM);

				mReflect.call(BossC.LBA, context, mViewGroup, dataListener);
			} else {
				mReflect.call(BossC.LBA, context, mViewGroup, dataListener);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 用于主动请求拉取广告包列表
	 */
	public void preLoadAdList(Context context){
			super.loadAd(context, BossC.BM, BossC.PLA);
	}
	
}
