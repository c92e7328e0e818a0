/*
 * Listener that receives either a list of TTTask objects on completion or an error message on
 * failure.
 */
package com.obvelia.tt.task.interfaces;

import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

public interface onSerialOpenCpaListener {
	 void onComplete(List<TTTask> tasks);
     void onFailed(String error);
}
