/*
 * Sends ad requests over HTTP on a new background thread per call and hands the outcome back on
 * the main thread through a DataCallBack. The POST method writes the caller's body to a fixed
 * endpoint and reads the reply only when the status is 200. The GET method reads any URL line by
 * line. Both send results through two private helpers that post to a Handler bound to the main
 * Looper, so rqSuccess and rqFailure run on the UI thread and not on the worker. Any exception, or
 * a non-200 POST reply, ends in rqFailure with the same fixed message.
 */
package com.obvelia.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TP_HTAdUtil {
	   
	/**
	 * Bound to the main Looper, so runnables posted here run on the UI thread whichever thread
	 * built the instance.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
    public static TP_HTAdUtil mTP_HTAdUtil;
    /**
     * Creates one shared instance on the first call; later callers get the same object and so
     * share its Handler.
     */
    public static TP_HTAdUtil getInstance(){
        if(mTP_HTAdUtil == null){
        	mTP_HTAdUtil = new TP_HTAdUtil();
        }
        return mTP_HTAdUtil;
    }
    /**
     * Returns at once, because the request runs on a thread of its own; concurrent calls run in
     * parallel and their callbacks may arrive in any order.
     */
    public void requestByPost(final String userAgent, 
			final String param,final DataCallBack callBack){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String paths = "http://api.22lianmeng.com/api/getAd";
				// Encoded with the platform default charset; Content-Length below comes from this
				// byte count, so the header matches the bytes written.
				byte[] postData = param.getBytes();// 得到参数的二进制数据（注意以流的形式写入到服务器）

				URL url = null;
				HttpURLConnection connection = null;// 连接对象
				try {
					url = new URL(paths);
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(true);// 使用 URL 连接进行输出
					connection.setDoInput(true);// 使用 URL 连接进行输入
					connection.setRequestMethod("POST");
					// 忽略缓存
					connection.setUseCaches(false);
					connection.setInstanceFollowRedirects(true);
					connection.setRequestProperty("Content-Type", " application/json"); // 设置contentType
					// User-Agent 使用调用方传入的 userAgent
					connection.setRequestProperty("User-Agent", userAgent);
					connection.setRequestProperty("Accept-Charset", "utf-8");
					connection.setRequestProperty("Content-Length", ""+ postData.length);
					// 设置连接超时时间
					connection.setReadTimeout(8000);
					connection.setConnectTimeout(8000);

					// 建立连接
					connection.connect();
					// 建立输出流，向指向的URL传入参数
					OutputStream out = connection.getOutputStream();
					// The body has to be written and the stream closed before getResponseCode
					// below, which reads the server's reply.
					out.write(postData);
					out.flush();
					out.close();

					// 连接成功、服务器响应成功
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 读取URL的响应
						InputStream is = connection.getInputStream();
			            // Copies the reply in 1024-byte chunks until read returns -1; for example,
			            // a 2500-byte body takes reads of 1024, 1024 and 452 bytes.
			            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			            byte[] buf = new byte[1024];
			            int count = 0;
			            while ((count = is.read(buf)) != -1) {
			                baos.write(buf, 0, count);
			            }
			            is.close();
			            String result = baos.toString();
			            //Log+输成功失败
			            Log.e("lpc", "鸿图广告：成功");
			            deliverDataSuccess(result, callBack);
					} else {
						Log.e("lpc", "鸿图广告：失败");
						// A non-200 status such as 404 or 500 reports failure without reading the
						// error body.
						deliverDataFailure("失败", callBack);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network, timeout and URL errors all end in the same failure message.
					deliverDataFailure("失败", callBack);
				} finally {
					if (connection != null) {
						// Runs on the success, failure and exception paths alike, so the
						// connection is released in each case.
						connection.disconnect();// 断开连接
					}
				}
			}
		}).start();
	}


    
	/**
	 * requestUrl is the URL to GET; userAgent is sent as the User-Agent.
	 */
	public void getStringFromUrlnew(final String userAgent, final String requestUrl, final DataCallBack callBack) {
		// No status code is checked here. getInputStream throws for error statuses such as 404,
		// and that lands in the catch block as a failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(requestUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type", " application/json");
					conn.setRequestProperty("User-Agent", userAgent);
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					InputStream in = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder resBuilder = new StringBuilder();
					String line;
					// readLine drops line terminators, so a reply of several lines is joined with
					// nothing between them.
					while ((line = reader.readLine()) != null) {
						resBuilder.append(line);
					}
					if (callBack != null) {
						deliverDataSuccess(resBuilder.toString(),callBack);
					}
				} catch (Exception e) {
					e.printStackTrace();
					deliverDataFailure("失败", callBack);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	
    /**
     * 分发数据失败
     * @param e
     * @param callBack
     */
    private void deliverDataFailure(final String e, final DataCallBack callBack) {
        // Posting, rather than calling directly, moves the failure callback onto the main thread;
        // with a null callback nothing happens.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.rqFailure(e);
                }
            }
        });
    }
    /**
     * 分发数据结果
     *
     * @param response
     * @param callBack
     */
    private void deliverDataSuccess(final String response, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // rqSuccess is allowed to throw; the exception is printed here so that a bad
                    // response cannot break the main thread's message loop.
                    try {
                        callBack.rqSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
  /**
   * Both methods are invoked on the main thread by way of the Handler; exceptions thrown from
   * rqSuccess are logged and swallowed by the dispatcher.
   */
  public interface DataCallBack {
        /**
         * 请求成功回调
         * @param response
         */
        void rqSuccess(String response) throws Exception;
        /**
         * 请求失败回调
         * @param error
         */
        void rqFailure(String error);
    }
}
