/*
 * Loads ad bitmaps on one background thread, first from the file cache and otherwise from the
 * network, and derives the dialog size from the first image. doTask creates the cache helper and
 * executor on first use and fixes the width. An ImageLoadTask runs loadImage on the worker, and
 * notifyBitmap passes the result to IntView's UI handler. The public width and height are shared
 * state that IntView reads when it shows the dialog.
 */
package com.cn.valderel.intad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.tools.DisplayUtil;
import com.cn.valderel.tools.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageInitFromWeb {
	private FileUtils fileUtils;
	private ExecutorService executor;
	private ArrayList<WeakReference<Bitmap>> bitmapRefs = new ArrayList<>();
	public int width = 0;
	public int height = 0;

	private static class ImageInitHolder{
		private static ImageInitFromWeb instance = new ImageInitFromWeb();
	}
	
	ImageInitFromWeb(){}
	
	public static ImageInitFromWeb getInstance(){
		return ImageInitHolder.instance;
	}
	
	/**
	 * Requires an earlier doTask call so that fileUtils exists. Height is derived once, only while
	 * width is known and height is still 0, and keeps the image's aspect ratio: width 972 and a
	 * 600x300 image give times 1.62 and height 486.
	 */
	final Bitmap loadImage(String urlStr){
		Bitmap bmp = fileUtils.getImage(urlStr);
		if(null ==  bmp){
			try {
				bmp = FileUtils.getImageFromUrl(urlStr);
				fileUtils.saveBitmap(bmp, urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(null == bmp){
			Log.e("error", "null drawable");
		}else{
			if(width != 0 && height == 0){
				int origin_w = bmp.getWidth();
				int origin_h = bmp.getHeight();
				float times = width/((float)origin_w);
				height = (int)(times*origin_h);
			}
			// Weak references keep a record of loaded bitmaps without stopping the garbage
			// collector from reclaiming them.
			bitmapRefs.add(new WeakReference<Bitmap>(bmp));
		}
		return bmp;
	}
	
	public void doTask(final ShowImageViewTask task, Context context){
		if(width == 0){
			// Set once, as IntView's width fraction (0.9 by default) times the screen width: 0.9
			// of 1080 gives 972.
			width = (int) (IntView.getInstance().width*DisplayUtil.getScreenWidth(context));
		}
		if(fileUtils == null){
			fileUtils = new FileUtils();
		}
		if(executor == null){
			// A single-thread executor runs image loads one at a time, in the order they were
			// submitted.
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new ImageLoadTask(this, task));
	}
	
	final void notifyBitmap(ShowImageViewTask task,Bitmap bmp){
		IntView.getInstance().mHandler.post(new BitmapPostTask(this, task, bmp));
	}
}
