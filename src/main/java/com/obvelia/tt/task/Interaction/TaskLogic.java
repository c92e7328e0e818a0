/*
 * Stores Task rows through the ORM base DAO and looks single rows up by id or by their type
 * column, with two shortcuts for fixed type codes.
 */
package com.obvelia.tt.task.Interaction;

import android.content.Context;

import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.obvelia.tt.task.obj.Task;

import java.util.List;

public class TaskLogic  extends BossLockerOrmLiteBaseDao<Task>{

	private static TaskLogic mTaskLogic;
	/**
	 * Keeps the Context of the first call; later calls return the same instance whatever context
	 * they pass.
	 */
	public static TaskLogic getInstance(Context c){
		if(mTaskLogic==null){
			mTaskLogic = new TaskLogic(c);
		}	
		return mTaskLogic;
	}
	private static final String TAG = TaskLogic.class.getSimpleName();
	
	private TaskLogic(Context context) {
		super(context);
	}
	
	public void saveTask(Task task){
		super.createOrUpdate(task);
	}
	
	public void delTask(){
		super.deleteAll();
	}
	
	public void delTask(Task task){
		super.delete(task);
	}
	
	public Task queryTask(String cpaid){
		return super.queryByColumn("id", cpaid);
	}
	
	public  List<Task> queryAllTask(){
		return super.queryList();
	}
	
	/**
	 * Same as queryTaskByType with the type fixed to "007".
	 */
	public Task queryLockTask(){
		return super.queryByColumn("type", "007");
	}
	
	public Task queryTaskByType(String type){
		return super.queryByColumn("type", type);
	}

	/**查询小天任务**/
	public Task queryXiaotianTask(){
		return super.queryByColumn("type","016");
	}
}
