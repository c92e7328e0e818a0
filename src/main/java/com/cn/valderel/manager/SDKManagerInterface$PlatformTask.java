package com.cn.valderel.manager;

import android.os.AsyncTask;

import com.cn.valderel.model.AD_REQUEST;

import java.util.ArrayList;

class SDKManagerInterface$PlatformTask extends AsyncTask<AD_REQUEST, Void, ArrayList<Platform>>{

	
	
	
		final  SDKManagerInterface manager;
		SDKManagerInterface$PlatformTask(SDKManagerInterface manager){
			this.manager=manager;
		}

		@Override
		protected ArrayList<Platform> doInBackground(
				AD_REQUEST... params) {
			
			return fetchPlatforms(params);
		}

		@Override
		protected void onPostExecute(ArrayList<Platform> result) {
			handlePlatforms(result);
		}

		protected ArrayList<Platform> fetchPlatforms(
				AD_REQUEST... params) 
		{
			try {
				manager.platforms = manager.requestPlatforms(params[0]);
			} catch (Exception e) {
				manager.retryCount++;
				try {
					if (manager.retryCount <= 3) {
						Thread.sleep(500);
						fetchPlatforms(manager.ad);
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			
			return  manager.platforms;
		}
		
		protected void handlePlatforms(ArrayList<Platform> result)
		{
			super.onPostExecute(result);
			if (manager.platforms == null || manager.platforms.size() == 0) {
				if (manager.listener != null)
					manager.listener.onAdFailed("init infor error");
				if (manager.adsCacheListener != null)
					manager.adsCacheListener.onCacheFail("load no ad");
			} else {
				manager.openPlatforms();
			}
		}
	}
