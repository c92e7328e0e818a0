/*
 * Stores TTTask rows through the ORM base DAO and reads them back by their id column;
 * queryBroadcast also turns a row's broadcast JSON into a map of Broadcast objects.
 */
package com.obvelia.tt.task.Interaction;

import android.content.Context;

import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTTaskLogic  extends BossLockerOrmLiteBaseDao<TTTask>{
	

	private static TTTaskLogic mTTTaskLogic;
	/**
	 * The Context from the first call is kept for the life of the instance; contexts passed later
	 * are ignored.
	 */
	public static TTTaskLogic getInstance(Context c){
		if(mTTTaskLogic==null){
			mTTTaskLogic = new TTTaskLogic(c);
		}
		return mTTTaskLogic;
	}
	private static final String TAG = TTTaskLogic.class.getSimpleName();
	
	private TTTaskLogic(Context context) {
		super(context);
	}
	
	public void saveTTTask(TTTask task){
		super.createOrUpdate(task);
	}
	
	public void delTTTask(TTTask task){
		super.delete(task);
	}
	public void delTTTask(){
		super.deleteAll();
	}
	
	public TTTask queryTTTask(String cpaid){
		
		return super.queryByColumn("id", cpaid);
	}
	
	public  List<TTTask> queryAllTTTask(){
		return super.queryList();
	}

	/**
	 * A JSON parse failure is caught and leaves the empty map, while a row with a null broadcast
	 * gives null, since Gson returns null for null input.
	 */
	public Map<String, Broadcast> queryBroadcast(String cpaid){
		TTTask task = super.queryByColumn("id", cpaid);
		String bc = task.getBroadcast();
		Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
		try {
			tempmap = new Gson().fromJson(bc, new TypeToken<Map<String, Broadcast>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempmap;
	}
}
