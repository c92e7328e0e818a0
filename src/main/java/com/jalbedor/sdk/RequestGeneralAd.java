package com.jalbedor.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGeneralAd extends RequestAd<AdResponse> {
	private String locationID;
    public RequestGeneralAd(final String locationID) {
    	this.locationID=locationID;
	}
    public RequestGeneralAd() {

    }
	public RequestGeneralAd(InputStream inputStream) {
		is = inputStream;
		Log.d("Parse is null" + (is == null));
	}
	

	@Override
	public AdResponse parse(String reply, boolean isNotSpecial,Context context) throws RequestException {
				
		JSONObject json = null;
		try {
			json = new JSONObject(reply);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(json==null) return null;
		AdResponse response = null;
    	String responseAction = json.optString("ResponseAction");
		if(responseAction!=null && responseAction.equals("ra")){
			LogUtils.i("AD_LOG_TAG", "ad start parse with third party");
			response  = parseBannnerURLWithThirdParty(json, context);
		}else{
			LogUtils.i("AD_LOG_TAG", "ad start parse no third party");
			response  = parseBannerURL(json, context);
			System.out.println("json--------->"+json);
		}
		if(response==null) return response;
		try{
			response.setPVID(json.optString("PVID"));
		}catch (Exception e) {
		}
		if(response.getSyncAfter()>0){
			LogUtils.i("AD_LOG_TAG", "save cache,syncAfter "+response.getSyncAfter());
			URLUtils.saveSyncAterTimeStamp(response.getSyncAfter(),context);
		}
		
		return response;
	}
	private AdResponse parseBannerURL(JSONObject json,final Context context) throws RequestException {
		AdResponse response = new AdResponse();
		try {
		
			// Detail
			JSONObject detail = json.optJSONObject("Detail");
            response.setIsShowCloseButton(detail.optString("IsShowCloseButton"));       
            response.setIsShow(detail.optInt("IsShow"));
            response.setIsSmartShow(detail.optInt("IsSmartShow"));
            response.setUrl(detail.optString("Url"));	
            response.setProverb( detail.optString("Proverb") );
            response.setSyncAfter( detail.optInt("SyncAfter"));
            
            response.setType(5);
            String naviType = detail.optString("NavigateType");
            if( naviType.equals("InApp") ){
                response.setClickType( "InApp" );
            }
            else{
                response.setClickType( "Browser" );
            }
            response.setClickUrl(detail.optString("Url")); // the ad's own page
            response.setCloseButtonLocation(detail.optString("CloseLocation"));
            response.setBannerHeight(detail.optInt("height"));
            response.setBannerWidth(detail.optInt("Width"));

            JSONObject activity = json.optJSONObject("activity");
            if(activity!=null){
                response.setWebViewActivityCloseButtonLocation(activity.optString("CloseButtonLocation"));
                response.setWebViewActivityHasHead(activity.optInt("IsHaveHead"));
            }
            try{
				JSONArray array =json.getJSONArray("TrackingEvents"); 
				String[] eventtype=new String[array.length()];
		    	JSONArray []trackjson=new JSONArray[array.length()];
		    	for(int j=0;j<array.length();j++){
		    		JSONObject jsb=array.getJSONObject(j);
		    		eventtype[j]=jsb.getString("eventtype");
		    		trackjson[j]=jsb.getJSONArray("tracking");
					switch(eventtype[j]){
					case "downloadcomplete":
						String trackvalue="";
              	 try{
              		 for(int i=0;i<trackjson[j].length();i++){
              			 trackvalue+=trackjson[j].getString(i)+ "～";}
              		 response.downloadcomplete=trackvalue;
              	 }catch(Exception e){
              		 response.downloadcomplete=trackvalue+"zz～";
              		 e.printStackTrace();
              	 }
              	 
              	 try{	
              		 System.out.println("下载监控链接objReturn.downloadcomplete-----"+response.downloadcomplete);
              	 }catch(Exception e){
              		 e.printStackTrace();
              	 }
              	 break;
					case "downloadstart":
						//下载监控链接
              	 trackvalue="";
              	 try{   
              		 for(int i=0;i<trackjson[j].length();i++){	
              			 trackvalue+=trackjson[j].getString(i)+ "～";}
              		 response.downloadstart=trackvalue;
              	 }catch(Exception e){
              		 response.downloadstart=trackvalue+"zz～";
              		 e.printStackTrace();
              	 }
              	 try{   
              		 System.out.println("下载监控链接downloadstartobjReturn.downloadstart[i]-----"+response.downloadstart);
              	 }catch(Exception e){
              		 e.printStackTrace();
              	 }
              	 break;
					case "installcomplete":
              	 trackvalue="";  
              	 try{ 
              		for(int i=0;i<trackjson[j].length();i++){
              			trackvalue+=trackjson[j].getString(i)+ "～";}
              		response.installcomplete=trackvalue;
              	}catch(Exception e){
              		response.installcomplete=trackvalue+"zz～";
              	    e.printStackTrace();
              	}
              	try{	
              		System.out.println("下载监控链接  objReturn.installcomplete-----"+ response.installcomplete);
              	}catch(Exception e){
              		e.printStackTrace(); 
              	}
              	break;
					case "installstart":
              	 trackvalue="";
              	 try{   
              		 for( int i=0;i<trackjson[j].length();i++){
              			 trackvalue+=trackjson[j].getString(i)+ "～";}
              		 response.installstart=trackvalue;
              	 }catch(Exception e){
              		 response.installstart=trackvalue+"zz～";
              		 e.printStackTrace();
              	 }
              	 try{
              		System.out.println("下载监控链接objReturn.installstart-----"+ response.installstart);  
              	 }catch(Exception e){
              		 e.printStackTrace();
              	 }

					default:

					}
					
		    	}
            }catch(Exception e){
            	System.out.println(e.getMessage());
            }
			
		} catch (Exception ex) {
			throw new RequestException("Cannot parse Response", ex);
		} catch (Throwable ex) {
			throw new RequestException("Cannot read Response", ex);
		}		
		return response;
	}
	private AdResponse parseBannnerURLWithThirdParty(JSONObject json,final Context context) throws RequestException{
		DefaultHttpClient client = null;
		try {
			JSONObject detail = json.optJSONObject("Detail");
			String backURL = detail.optString("backurl");
			String method = detail.optString("method");
			JSONArray params = detail.optJSONArray("prms");
			List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
			for(int i=0 ;i< params.length();i++){
				
				JSONObject object = params.getJSONObject(i);
				String key = object.optString("pname");
				String value = object.optString("pvalue");                 
				BasicNameValuePair listItem = new BasicNameValuePair(key, value);
				paramsList.add(listItem);
			
			}
			String url = detail.optString("url");
			HttpRequestBase request = null;
			if(method!=null && method.equals("get")){
				String getParams = "";
				if(paramsList.size()>0){
					 getParams = "?" + URLEncodedUtils.format(paramsList, "utf-8");

				}
				request = new HttpGet(url+getParams);
			}else if(method!=null && method.equals("post")){
				request = new HttpPost(url);
				((HttpPost)request).setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
			}
			client = new DefaultHttpClient();
			client.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
			 HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			
			HttpResponse resp = client.execute(request);
			//获取结果
			BufferedInputStream bis = new BufferedInputStream(
					resp.getEntity().getContent()
					);
			ByteArrayOutputStream byteos  = new ByteArrayOutputStream();
		
			byte[] buf = new byte[1024];
			int len=0;
			while((len=bis.read(buf))>0){
				byteos.write(buf, 0, len);
			}
			
			byte[] content = byteos.toByteArray();
			
				 String result = new String(content,"utf-8");
				 LogUtils.i("AD_LOG_TAG", "third party response"+result);
			
			byteos.close();

            if(!TextUtils.isEmpty(result)){
                HttpPost backPost = new HttpPost(backURL);
                List<NameValuePair> backValuePairs = new ArrayList<NameValuePair>();
                backValuePairs.add(new BasicNameValuePair("ra", result));
                backPost.setEntity(new UrlEncodedFormEntity(backValuePairs, "UTF-8"));
                HttpProtocolParams.setUserAgent(client.getParams(),
                		Utils.getDefaultUserAgentString(context)+"||"+Utils.APP_KEY+"||"+locationID);
                HttpResponse backResp = client.execute(backPost);
                //获取结果
                BufferedInputStream bis1 = new BufferedInputStream(
                        backResp.getEntity().getContent()
                );
                ByteArrayOutputStream byteos1 = new ByteArrayOutputStream();

                byte[] buf1 = new byte[1024];
                int len1=0;
                while((len1=bis1.read(buf1))>0){
                    byteos1.write(buf1, 0, len1);
                }

                content = byteos1.toByteArray();

                String result1 = new String(content,"utf-8");
                LogUtils.i("AD_LOG_TAG", "third party response uploaded result"+result1);
                byteos1.close();
                
                JSONObject backResultJson = new JSONObject(result1);
                return parseBannerURL(backResultJson,context);
            }

		}catch(Exception ex){
			throw new RequestException("Cannot parse Response", ex);
		}catch(Throwable ex){
			throw new RequestException("Cannot read Response", ex);
		}finally{
			if(client!=null) client.getConnectionManager().shutdown();
		}
		return null;
		
	}
	
	@Override
	AdResponse parseTestString() throws RequestException {
		return null;
	}
}
