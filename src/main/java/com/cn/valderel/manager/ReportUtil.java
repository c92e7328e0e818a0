/*
 * Sends fire-and-forget HTTP GET reports for ad events. The type string picks one of three base
 * URLs, and the AD_REQUEST appends its parameters for the given id. The request then runs on a
 * lazily created single-thread executor, so reports leave one at a time, in submission order, off
 * the caller's thread. Responses are read only to free the connection; errors are printed and
 * dropped. One DefaultHttpClient, built lazily under the class lock, serves every report.
 */
package com.cn.valderel.manager;

import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AL;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ReportUtil {
	private static DefaultHttpClient httpClient;
	protected static ExecutorService threads;
	
	/**
	 * These are public and non-final, so callers can replace the base URLs before reporting.
	 */
	public static String url_c="http://c.r.adserver.example";
	public static String url_s= "http://s.r.adserver.example";
	public static String url_d= "http://d.r.adserver.example";

	
	/**
	 * StartReport compares these with equals; any other string leaves the base URL empty.
	 */
	public static String type_c="type_c";
	public static String type_s= "type_s";
	public static String type_d= "type_d";

	/** The own interstitial's listener, request and batch number (1 for the first batch). */
	public static OnAdsListener intListenr;
	public static AD_REQUEST adRequestInt;
	public static AtomicInteger getIntCount = new AtomicInteger(1);

	/** Reports the own ad al of batch count. */
	public static void StartReport(String type, AL al, AD_REQUEST ad_request, int count){
		// Reports by the id of al, so al must not be null.
		StartReport(type, al.getId(), ad_request);
	}
/**
 * 
 * @param type 枚举 c d s 
 * @param id 上报的id，为空时不上报
 * @param ad_request
 */
	public static void StartReport(String type,String id,AD_REQUEST ad_request){
		// A null or empty id sends nothing.
		if(id==null || id.equals("")){
			
		}else{
			String src="";
			if(type.equals(type_c)){
				src=url_c;
			}else if(type.equals(type_d)){
				src=url_d;
			}else if(type.equals(type_s)){
				src=url_s;
				// Only for type_s is the request's id reset before its parameters are built.
				ad_request.resetId(id);
			}
			// ad_request must be non-null here; with an unknown type the URI is made of the
			// parameter string alone.
			final HttpGet httpget = createGet(src+ad_request.getParams(id,ad_request));
			final DefaultHttpClient client = getHttpClient();
			if (threads == null) {
				// A single worker thread keeps reports in submission order.
				threads = Executors.newSingleThreadExecutor();
			}
			threads.execute(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResponse response = client.execute(httpget);
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							// Consuming the entity lets the pooled connection return to the
							// connection manager.
							entity.consumeContent();
						}
					} catch (Exception e) {
						// Aborting releases the connection after a failed execute.
						httpget.abort();
						e.printStackTrace();
					}
				}
			});
		}
	}
	private synchronized static DefaultHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			final HttpParams params = httpClient.getParams();
			// Timeouts: 1 s to get a pooled connection, 6 s to connect and 10 s per socket read.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			// The limit is 20 per route but 18 in total, so the total cap is reached first.
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(20));
			ConnManagerParams.setMaxTotalConnections(params, 18);

			final SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory(), 443));

			final ClientConnectionManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			// Rebuilt on a thread-safe pooled manager so the executor thread can share it; the
			// first client only supplied the params object.
			httpClient = new DefaultHttpClient(manager, params);
			// Uses the default ProxySelector, so system proxy settings apply to reports.
			httpClient.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
			HttpClientParams.setCookiePolicy(httpClient.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
		}
		return httpClient;
	}
	private static HttpGet createGet(String site){
		URI uri = null;
		try {
			// On a malformed URL the error is printed and uri stays null.
			uri = new URI(site);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpGet httpGet = new HttpGet();
		httpGet.setURI(uri);
		return httpGet;
	}

}
