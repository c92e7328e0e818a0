/*
 * Callback interface with one method that receives an int type code.
 */
package com.cn.valderel.listener;

public interface OnPicCacheOverListener {
	abstract public void onPicChacheOver(int type);
}
