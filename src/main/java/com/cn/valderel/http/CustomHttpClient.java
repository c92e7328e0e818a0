/*
 * Sends URL-encoded form POSTs through one lazily built, shared DefaultHttpClient and returns the
 * response body as text. PostFromWebByHttpClient encodes the pairs as GB2312, builds the client
 * through createHttpClient on first use, reattaches the cookie store saved from the last
 * successful response, and decodes a 200 body as UTF-8. Any other status drains the body and
 * throws a RuntimeException, which none of the catch blocks handle, so it reaches the caller.
 * Encoding, protocol and I/O failures return null instead. The client and the cookie store are
 * static, so every caller shares one connection pool and one cookie session.
 */
package com.cn.valderel.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {
	/** 静态化日志标识  **/
    private static String logTag = "CustomHttpClient";
    /** HttpClient对象  **/
    private static DefaultHttpClient httpClient = null;
    
    /**
     * Captured only after a 200 response and put back on the client before each later request, so
     * cookies carry over between calls.
     */
    private static CookieStore cookieStore;
    /**
     * Assigned inside createHttpClient and returned from it, so after the first build it is the
     * same object as httpClient.
     */
    private static DefaultHttpClient client;

    /**
     * 执行HttpPost请求
     * 
     * @param strUrl
     *            String
     * @param nameValuePairs
     *            List<NameValuePair>
     * 
     * @return String
     */
    public static String PostFromWebByHttpClient(String strUrl,
            List<NameValuePair> nameValuePairs) {

        String strResult = null;
        try {
            // The request form is encoded as GB2312, while a successful body is decoded as UTF-8
            // further down.
            HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, "GB2312");
            HttpPost httpPost = new HttpPost(strUrl);
            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setEntity(httpEntity);

            // Built lazily on first use; the shared field is checked and set under the class lock.
            synchronized (CustomHttpClient.class) {
            if (httpClient == null) {
            	httpClient = createHttpClient();
			}
            }
            // 将缓存的cookieStore设置到httpClient
    		if (cookieStore != null) {
    			// Runs after the lazy build, so httpClient is never null here.
    			httpClient.setCookieStore(cookieStore);
    		}
            // 执行HttpPost请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 判断是否请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                HttpEntity httpEntity2 = httpResponse.getEntity();
                // 保存cookie信息
                cookieStore = httpClient.getCookieStore();

                // 获得响应信息
                strResult = httpEntity2 == null ? null : EntityUtils.toString(
                        httpEntity2, HTTP.UTF_8);
            } else {
                // Reading the error body to its end frees the pooled connection before the
                // exception leaves the method.
                HttpEntity errorEntity = httpResponse.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
                // RuntimeException does not match any catch clause below, so a non-200 status
                // surfaces to the caller instead of returning null.
                throw new RuntimeException("请求失败");
            }

        } catch (UnsupportedEncodingException e) {
            strResult = null;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            strResult = null;
        }

        // Null means an encoding, protocol or I/O failure, or a 200 response with no entity,
        // because strResult is assigned only as the last step of the success path.
        return strResult;
    }
    
    /**
     * Builds an HTTP/1.1 client that sends UTF-8 by default and uses a thread-safe pooled
     * connection manager registered for http on port 80 and https on port 443.
     */
    private static synchronized DefaultHttpClient createHttpClient() {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With expect-continue on, entity requests send an Expect: 100-continue header before the
		// body.
		HttpProtocolParams.setUseExpectContinue(params, true);
		
		// All three timeouts are in milliseconds: 10 s to obtain a pooled connection, 100 s to
		// connect and 40 s of socket inactivity while reading.
		ConnManagerParams.setTimeout(params, 10000);
		HttpConnectionParams.setConnectionTimeout(params, 100000);

		HttpConnectionParams.setSoTimeout(params, 40000);
		
		final SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));
		final ClientConnectionManager conManager = new ThreadSafeClientConnManager(
				params, schReg);
		client = new DefaultHttpClient(conManager, params);
		// Routes are planned with the JVM default ProxySelector, so system proxy settings apply to
		// every request.
		client.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
		// Browser-compatible cookie policy governs which cookies end up in the shared store.
		HttpClientParams.setCookiePolicy(
				client.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
		return client;
	}
}
