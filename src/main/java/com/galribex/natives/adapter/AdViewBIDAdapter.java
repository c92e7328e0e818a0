/*
 * Registers this adapter under a native key when a class can be loaded, then builds an a_2 from
 * the activity and the ration's two keys, passing this adapter in. It asks that a_2 for as many
 * ads as the manager holds for this key. initAdapter has to run before handle, because handle uses
 * the activity and key that initAdapter sets. Results come back through the b methods and go to
 * the base adapter: a failure, a status change, or a list. The list is first turned into
 * NativeAdInfo objects.
 */
package com.galribex.natives.adapter;

import android.app.Activity;

import com.kuaiyou.b.a_2;
import com.kuaiyou.c.b;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;
import com.galribex.util.AdViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdViewBIDAdapter extends AdViewAdapter implements b
{
  private String key;
  private Activity activity;
  private a_2 adNative;

  /**
   * Registration happens only when Class.forName finds the class. If it doesn't, Class.forName
   * throws, the stack trace is printed, and the adapter stays unregistered.
   */
  public static void load(com.galribex.a_2 adViewAdRegistry)
  {
    try
    {
      if (Class.forName("com.kuaiyou.b.a") != null)
        adViewAdRegistry.a(networkType() + "_native", AdViewBIDAdapter.class);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  private static int networkType() {
    // Fixed prefix of the registration key, so load registers under "998_native".
    return 998;
  }

  public void handle()
  {
    super.handle();
    // The a_2 gets ration.key, ration.key2 and this adapter.
    adNative = new a_2(this.activity, this.ration.key, this.ration.key2, this);

    // The ad count is looked up by the key from initAdapter. The weak-style reference must still
    // hold the manager, or get() returns nothing to call on.
    adNative.d(this.adViewManagerReference.get().getAdCount(this.key));
  }

  public void initAdapter(AdViewManager adViewManager, com.galribex.util.obj.b ration)
  {
    super.initAdapter(adViewManager, ration);

    // This key is passed to every base-class callback, and it also looks up the context that
    // becomes the activity.
    this.key = ration.aA;
    this.activity = ((Activity)AdViewManager.getAdRationContext(this.key));
  }

  public void onDownloadStatusChange(int code)
  {
    // The code is passed on unchanged, with this adapter's key and ration.
    super.onAdStatusChange(this.key, this.ration, code);
  }

  public void onNativeAdReceiveFailed(String errorCode)
  {
    try
    {
      AdViewUtil.logInfo("AdviewBID failure, ErrorCode=" + errorCode);
      // The error code is only logged; the base class is told of the failure without it.
      super.onAdFailed(this.key, this.ration);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onNativeAdReceived(List list) {
    try {
      // If the conversion fails, toNativeInfoList returns null, and that null is what onAdReturned
      // receives.
      super.onAdReturned(this.key, this.ration, toNativeInfoList(list));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each element must be a HashMap of string values. One exception anywhere, such as a failed cast
   * or bad JSON, throws away the whole batch and returns null. An empty input gives an empty list.
   */
  public List toNativeInfoList(List list) {
    List nativeInfoList = new ArrayList();
    try
    {
      for (int i = 0; i < list.size(); ++i) {
        HashMap map = (HashMap)list.get(i);
        NativeAdInfo info = new NativeAdInfo();
        info.setRation(this.ration);
        // Each info keeps the a_2 instance that produced it, as well as the ration.
        info.setOrigin(this.adNative);
        info.setId((String)map.get("adId"));
        info.setAdLogoFlag((String)map.get("adLogoFlag"));
        info.setAdIconFlag((String)map.get("adIconFlag"));

        AdViewUtil.logInfo("desc " + map.containsKey("desc"));
        if (map.containsKey("desc")) {
          info.setDescription((String)map.get("desc"));
        }

        AdViewUtil.logInfo("title " + map.containsKey("title"));
        if (map.containsKey("title")) {
          info.setTitle((String)map.get("title"));
        }
        // The "images" value is a JSON array in string form, and only its first element is read.
        // For example, [{"url":"u","w":640,"h":320}] sets the image URL to u, the width to 640 and
        // the height to 320. An empty array leaves all three unset.
        if (map.containsKey("images")) {
          String images = (String)map.get("images");
          JSONArray imgarray = new JSONArray(images);
          if ((imgarray != null) && (imgarray.length() > 0)) {
            JSONObject img = (JSONObject)imgarray.get(0);
            if (img.has("url")) {
              info.setImageUrl(img.getString("url"));
            }

            if (img.has("h")) {
              info.setImageHeight(img.getInt("h"));
            }

            if (img.has("w")) {
              info.setImageWidth(img.getInt("w"));
            }

          }

        }

        AdViewUtil.logInfo("icon " + map.containsKey("icon"));
        // Unlike "images", "icon" holds a single JSON object string, not an array.
        if (map.containsKey("icon")) {
          String icon = (String)map.get("icon");
          JSONObject img = new JSONObject(icon);
          if (img.has("url")) {
            info.setIconUrl(img.getString("url"));
          }

          if (img.has("h")) {
            info.setIconHeight(img.getInt("h"));
          }

          if (img.has("w")) {
            info.setIconWidth(img.getInt("w"));
          }

        }

        nativeInfoList.add(info);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    return nativeInfoList;
  }
}
