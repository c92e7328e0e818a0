package com.jalbedor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class URLUtils {
	
	public final static String URL_LIST_REQUEST_URL = "https://config.adsdk.example/v10/android/config";
	public final static String URLLIST_CONTENT_KEY = "url_list_content";
	public final static String URLLIST__TIME_KEY = "url_list_notification_time";
	public final static String URLLIST_ASYNC_AFTER_TIME_KEY="url_list_sync_after_time";
	
	
	
	public static void saveURLListContent(final String urlList,Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(URLLIST_CONTENT_KEY, urlList);
		editor.commit();
	}
	
	public static String getURLListContent(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(URLLIST_CONTENT_KEY, null);
	}
	
	public static void saveNotificationRequestTimeStamp(final long time,Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(URLLIST__TIME_KEY, time);
		editor.commit();
	}
	
	public static long getNotificationRequestTimeStamp(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getLong(URLLIST__TIME_KEY, -1);
	}
	
	
	public static void saveSyncAterTimeStamp(final long time, Context context){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=sp.edit();
		editor.putLong(URLLIST_ASYNC_AFTER_TIME_KEY, time);
		editor.commit();
	}
	public static long getSyncAterTimeStamp(Context context){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getLong(URLLIST_ASYNC_AFTER_TIME_KEY, 60*1000);
	}
	
	public static boolean checkShouldRequestNotification(final Context context,final long currentTime){
		final long lastTime = getNotificationRequestTimeStamp(context);
		long asyncAfterTime=getSyncAterTimeStamp(context);
		return currentTime - lastTime>= asyncAfterTime;
	}
	
	public static URLListContent getURLList(Context context,long currentTime,boolean isGetInTime){
		URLListContent urlList= null;
		if(isGetInTime){
			urlList = getURLList(context,currentTime);
		}else{
			String content = getURLListContent(context);
			if(content!=null){
				urlList = parseJsonContent(content);
			}
		}
		return urlList;
	}
	
	//同步请求
	private static URLListContent syncUrlList(Context context){
		URLListContent urlList = null;
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
	     HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		HttpProtocolParams.setUserAgent(httpClient.getParams(),
				Utils.getDefaultUserAgentString(context)+"||"+Utils.APP_KEY);
		String url= URL_LIST_REQUEST_URL+"?publisherID="+Utils.APP_KEY;
		HttpPost post = new HttpPost(url);
		System.out.println("url:"+url);
		try {  
			HttpResponse response = httpClient.execute(post);
            
            if(response.getStatusLine().getStatusCode()==HttpURLConnection.HTTP_OK){
            	urlList = parseHttpContent(response.getEntity().getContent(), context);
            }else{
            	urlList = null;
            }
		}catch (Exception e) {
			System.out.println("可能出现错误在URLUtils" +e.getMessage());
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		
		return urlList;
	}
	
	//同步请求
		public static URLListContent syncUrlListForUrl(Context context){
			URLListContent urlList = null;
			String url= URL_LIST_REQUEST_URL+"?publisherID="+Utils.APP_KEY;
			URL httpUrl;
			InputStream inputStream=null;
			HttpURLConnection conn=null;
			try {
				httpUrl = new URL(url);
			
			conn = (HttpURLConnection)httpUrl.openConnection();
		    conn.setRequestMethod("GET");
		    conn.setReadTimeout(10000);
		    conn.setConnectTimeout(10000);  
		    conn.connect();
		    final int resultCode=conn.getResponseCode();
		    if (resultCode==HttpURLConnection.HTTP_OK){
		    	//获取返回数据
		    	inputStream=conn.getInputStream();
		    	urlList = parseHttpContent(inputStream, context);
		    }
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
			}
			
			return urlList;
		}
	
	public static URLListContent getURLList(Context context,long currentTime){
		URLListContent urlList = null;
		String urlListContent = getURLListContent(context);
		
		if(urlListContent!=null ){
			if(checkShouldRequestNotification(context,currentTime)){
				new Thread(new Runnable() {
					@Override
					public void run() {
						syncUrlList(context);
					}
				}).start();
			}
			urlList = parseJsonContent(urlListContent);
		}else{ 
			urlList = syncUrlList(context);
		}
		return urlList;
	}
		
	private static URLListContent parseHttpContent(InputStream inputStream,final Context context) throws RequestException{
		try{
			BufferedInputStream bis = new BufferedInputStream(
					inputStream
					);
			ByteArrayOutputStream byteos  = new ByteArrayOutputStream();
		
			byte[] buf = new byte[1024];
			int len=0;
			while((len=bis.read(buf))>0){
				byteos.write(buf, 0, len);
			}
			
			byte[] content = byteos.toByteArray();
			String s = new String(content,"utf-8");	
			 
			URLListContent urlList = parseJsonContent(s);
			if(urlList!=null){
				saveURLListContent(s, context);
				saveNotificationRequestTimeStamp(System.currentTimeMillis(), context); // checkShouldRequestNotification counts the sync interval from this time
			}
			
			byteos.close();
			return urlList;	
		}catch (Exception ex) {
			throw new RequestException("Cannot parse Response", ex);
		}catch (Throwable ex) {
			throw new RequestException("Cannot read Response", ex);
		}
	}

	private static URLListContent parseJsonContent(String jsoncontent) {
		URLListContent response = new URLListContent();
		JSONObject json = null;
		try {
			json = new JSONObject(jsoncontent);
			if(!json.getString("ResponseCode").equals("0")){
				response = null;
			}else{
				JSONObject detail = json.getJSONObject("detail");
				response.burl =detail.getString("burl");
				response.purl =detail.getString("purl");
				response.rurl =detail.getString("rurl");
				response.hsburl=detail.getString("hsburl");
				response.iurl=detail.getString("iurl");
				response.logurl=detail.getString("logurl");
				response.syncafter=detail.getLong("syncafter");
				response.popadurl=detail.getString("popadurl");
				response.djs=detail.getString("djs");
				response.feedbackurl=detail.getString("feedbackurl");
			}
				
			 
			
		} catch (JSONException e) {
			response = null;
			System.out.println("URLUtils的parseJsonContent"+e.getMessage());
			e.printStackTrace();
		}	  
		return response;
	}
}
