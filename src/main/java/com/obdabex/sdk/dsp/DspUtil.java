/*
 * Network and decoding helpers for the dsp package. The callback form of HttpGet hands the request
 * to an HttpGetTask on a new thread. The one-argument form blocks, sends a GET and reads only the
 * response code. base64Decode first maps every character through charMap, which the static block
 * builds once from two alphabets of equal length, then decodes the result as standard Base64.
 * reportChannel runs a ChannelReportTask on its own thread.
 */
package com.obdabex.sdk.dsp;

import android.content.Context;
import android.util.Base64;

import com.obdabex.sdk.dsp.dsp_out.AdDspInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DspUtil {

    /**
     * Keys come from encodedAlphabet; each value is the character at the same position in
     * standardAlphabet.
     */
    private static Map<Character, Character> charMap;
    private static String standardAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_=";
    private static String encodedAlphabet = "bZqml65BeDJETLrNpMAC-tIOhVXsnf1w9_Szv7gP2xaWKR0cQ4F3Uuo8YHGdjiky=";

    static {
        initCharMap();
    }

    public static final List<AdDspInfo> parseFromObdabex() {
        return null;
    }


    /**
     * Returns at once; each call starts a new thread for its HttpGetTask.
     */
    public static void HttpGet(final String url, final HttpCallBackListener callBackListener) {

        new Thread(new HttpGetTask(url, callBackListener)).start();

    }

    /**
     * Blocks the caller until the response code arrives. IOExceptions are printed and swallowed,
     * and the connection is disconnected in finally.
     */
    public static void HttpGet(final String url) {

        HttpURLConnection connection = null;
        try {
            URL mUrl = new URL(url);

            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();

            // Reading the response code waits for the server's reply; the body is never read.
            connection.getResponseCode();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A character that is not a key in charMap makes the unboxing throw, and the catch then
     * returns null.
     */
    public static String base64Decode(String base64) {
        String out_string = null;
        try {
            char[] charBase64 = base64.toCharArray();
            for (int i = 0; i < base64.length(); ++i) {
                char old = charBase64[i];
                char newC = charMap.get(old);
                charBase64[i] = newC;
            }
            out_string = BZBase64Decode(new String(charBase64));
        } catch (Exception e) {
        }
        return out_string;
    }

    public static String BZBase64Decode(String base64) {
        byte[] decode = null;
        try {
            decode = Base64.decode(base64, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return new String(decode);
    }

    // maps each character of the shuffled alphabet back to the standard one
    private static void initCharMap() {
        charMap = new HashMap<Character, Character>();
        char[] standard = standardAlphabet.toCharArray();
        char[] encoded = encodedAlphabet.toCharArray();
        // Both alphabets have the same length, so index i pairs one character from each.
        for (int i = 0; i < encoded.length; i++) {
            char encodedChar = encoded[i];
            char standardChar = standard[i];
            charMap.put(encodedChar, standardChar);
        }
    }

    /**
     * Returns at once; the report runs on a new thread.
     */
    public static void reportChannel(Context context, AdDspConfig configRequest) {
        new Thread(new ChannelReportTask(context,configRequest)).start();
    }

    public interface HttpCallBackListener {
        void onFinish(String response);
        void onError(Exception e);
    }
}
