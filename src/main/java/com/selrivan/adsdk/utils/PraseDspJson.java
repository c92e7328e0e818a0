/*
 * Parses ad server responses shaped as {seatbid:[{bid:[...]}]} into SDK bean objects. Each bid
 * yields creative strings from adm and, from its ext object, the landing page ldp, in most methods
 * a landingShowType, and the pm and cm monitoring URL lists, which go to setPm and setCm. Three
 * methods write into a caller-supplied Ad, AdsWallAdInfo or AdReceive; the other two build and
 * return a list of AdsNativateAdInfo or one AdReceiveInfo. Every method catches any Exception and
 * only prints it, so a malformed or incomplete response leaves the target with whatever was set
 * before the failure.
 */
package com.selrivan.adsdk.utils;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.Bean.AdReceive;
import com.selrivan.adsdk.Bean.AdReceiveInfo;
import com.selrivan.adsdk.Bean.AdsNativateAdInfo;
import com.selrivan.adsdk.Bean.AdsWallAdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//        从返回的结果中解析出BannerSplash的想要数据
public class PraseDspJson {
    //    解析返回数据
   public static void getInfo(String json, Ad ad){
     // Every seatbid and every bid writes into the same Ad, so later bids overwrite earlier ones;
     // for bids with ldp A then B, the Ad ends with ldp B.
     try{
         JSONObject jsonObject = new JSONObject(json);
         JSONArray jsonArray = jsonObject.optJSONArray("seatbid");
         // A missing seatbid array is checked only in this method; here it leaves the Ad unchanged
         // without an exception.
         if(jsonArray !=null){
         for(int i= 0;i<jsonArray.length();i++){
         JSONObject obj = jsonArray.getJSONObject(i);
         JSONArray arr_bid = obj.optJSONArray("bid");
         for(int a=0;a<arr_bid.length();a++){
         JSONObject obj_creative = arr_bid.getJSONObject(a);
         JSONArray array_adm =  obj_creative.optJSONArray("adm");
         ArrayList<String> admsList = new ArrayList<String>();
         // optString yields a string for each index in range, so this check adds every entry,
         // empty ones included.
         for(int j=0;j<array_adm.length();j++){
          String impurl = array_adm.optString(j);
          if(impurl!=null){
              admsList.add(impurl);
          }
        }
        // Only the first adm entry is used, as the image URL; an empty adm array makes get(0)
        // throw, which the catch absorbs, so the rest of that bid and all later bids are skipped.
        ad.setImgShowUrl(admsList.get(0));//加载图片地址
       // ext, pm and cm must be present: optJSONObject and optJSONArray return null when a key is
       // absent, and the next call on that null ends parsing through the catch.
       JSONObject object_ext = obj_creative.optJSONObject("ext");
       String ldp = object_ext.optString("ldp");
                   //点击之后的地址

         ad.setLandingPageUrl(ldp);

   //落地页展示类型
           int landType= object_ext.optInt("landingShowType");
           // optInt gives 0 when landingShowType is absent or not a number, and that 0 is stored.
           ad.setLandingShowType(landType);

       // pm URLs are collected in response order and stored as the show list.
       JSONArray array_pm =  object_ext.optJSONArray("pm");//可以上传给DSP的监测地址
       ArrayList<String> mps = new ArrayList<String>();
         for(int j=0;j<array_pm.length();j++){
            String pm_str = array_pm.optString(j);
            if(pm_str!=null){
               mps.add(pm_str);
            }
         }
          ad.setPm(mps);//展示地址

    // cm URLs are collected the same way and stored as the click list.
    JSONArray arrary_cm =  object_ext.optJSONArray("cm");//可以上传给DSP的监测地址
    ArrayList<String> cms = new ArrayList<String>();
       for(int j=0;j<arrary_cm.length();j++){
       String cm_str = arrary_cm.optString(j);
       if(cm_str!=null){
            cms.add(cm_str);
            }
      }
      ad.setCm(cms);//点击地址
       }
      }
     }
   }catch(Exception e ){
       e.printStackTrace();
   }
  }

    //    解析返回数据 积分墙
    public static void getInfo(String json, AdsWallAdInfo ad){
        // Same walk as the Ad overload but without the seatbid null check; a missing seatbid
        // throws inside the try and leaves ad unchanged. Later bids overwrite earlier ones.
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("seatbid");
            for(int i= 0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                JSONArray arr_bid = obj.optJSONArray("bid");
                for(int a=0;a<arr_bid.length();a++){
                    JSONObject obj_creative = arr_bid.getJSONObject(a);
                    JSONArray array_adm =  obj_creative.optJSONArray("adm");

                    ArrayList<String> admsList = new ArrayList<String>();
                    for(int j=0;j<array_adm.length();j++){
                        String impurl = array_adm.optString(j);
                        if(impurl!=null){
                            admsList.add(impurl);
                        }
                    }
                    // The whole adm list is stored here, not only its first entry.
                    ad.setAdm(admsList);
//                    设置标题和子标题
                    String title = obj_creative.optString("title");
                    // title and subtitle are read from the bid itself, whereas the native parsers
                    // read them from ext; optString gives "" when a key is absent.
                    ad.setTitle(title);
                    String subTitle = obj_creative.optString("subtitle");
                    ad.setSubtitle(subTitle);


                     // ext, pm and cm are required as in the Ad overload; a missing one stops
                     // parsing after the fields already set.
                     JSONObject object_ext = obj_creative.optJSONObject("ext");
                     String ldp = object_ext.optString("ldp");//点击之后的地址

                     ad.setLdp(ldp);

                //落地页展示类型
                     int landType= object_ext.optInt("landingShowType");
                     ad.setLandingShowType(landType);

                JSONArray array_pm =  object_ext.optJSONArray("pm");//可以上传给DSP的监测地址
                ArrayList<String> mps = new ArrayList<String>();
                  for(int j=0;j<array_pm.length();j++){
                  String pm_str = array_pm.optString(j);
                   if(pm_str!=null){
                    mps.add(pm_str);
                   }
                  }
                    ad.setPm(mps);//展示地址

                    JSONArray arrary_cm =  object_ext.optJSONArray("cm");//可以上传给DSP的监测地址
                    ArrayList<String> cms = new ArrayList<String>();
                    for(int j=0;j<arrary_cm.length();j++){
                        String cm_str = arrary_cm.optString(j);
                        if(cm_str!=null){
                            cms.add(cm_str);
                        }
                    }
                    ad.setCm(cms);//点击地址
                }
            }
        }catch(Exception e ){
            e.printStackTrace();
        }
    }

//  解析返回数据 插屏广告
  public static void getAdInfo(String json, AdReceive ad){
    try{

        // The body must be a JSON array and only element 0 is parsed, e.g. [{"seatbid":[...]}]; a
        // bare object makes the constructor throw, so nothing is set.
        JSONArray jsonArray_total = new JSONArray(json);
        JSONObject jsonObject = jsonArray_total.getJSONObject(0);
        JSONArray jsonArray = jsonObject.optJSONArray("seatbid");
        for(int i= 0;i<jsonArray.length();i++){
            JSONObject obj = jsonArray.getJSONObject(i);
            JSONArray arr_bid = obj.optJSONArray("bid");
            for(int a=0;a<arr_bid.length();a++){
                JSONObject obj_creative = arr_bid.getJSONObject(a);
                // adm is read as one string, not an array; if the value is an array, optString
                // returns its JSON text.
                String  adm =  obj_creative.optString("adm");
                ad.setAdm(adm);

                String nurl = obj_creative.optString("nurl");
                // nurl is read only by this parser and is logged after being stored.
                ad.setNurl(nurl);
                Loger.i("","= nurl = "+nurl);
                 // No landingShowType is read here; ext with pm and cm must still be present, and
                 // later bids overwrite earlier ones.
                 JSONObject object_ext = obj_creative.optJSONObject("ext");
                 String ldp = object_ext.optString("ldp");//点击之后的地址
                ad.setLdp(ldp);
                JSONArray array_pm =  object_ext.optJSONArray("pm");//可以上传给DSP的监测地址
                ArrayList<String> mps = new ArrayList<String>();
                for(int j=0;j<array_pm.length();j++){
                    String pm_str = array_pm.optString(j);
                    if(pm_str!=null){
                        mps.add(pm_str);

                    }
                }
                ad.setPm(mps);//展示地址

                JSONArray arrary_cm =  object_ext.optJSONArray("cm");//可以上传给DSP的监测地址
                ArrayList<String> cms = new ArrayList<String>();
                for(int j=0;j<arrary_cm.length();j++){
                    String cm_str = arrary_cm.optString(j);
                    if(cm_str!=null){
                        cms.add(cm_str);
                    }
                }
                ad.setCm(cms);//点击地址
            }
        }
    }catch(Exception e ){
        e.printStackTrace();
    }
  }




// 返回String的本地原生广告
public static ArrayList<AdsNativateAdInfo> getAdInfoForNative(String json){
    // Result list, created before the try so the method never returns null.
    ArrayList<AdsNativateAdInfo> list = new ArrayList<>();
        try{
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("seatbid");
                // One entry per bid across all seatbids in response order; e.g. seatbids holding 2
                // and 1 bids give 3 entries.
                for(int i= 0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONArray arr_bid = obj.optJSONArray("bid");
                    for(int a=0;a<arr_bid.length();a++){
                        // A fresh object per bid, so entries share no fields.
                        AdsNativateAdInfo  info = new AdsNativateAdInfo();
                        JSONObject obj_creative = arr_bid.getJSONObject(a);
                        // adm and ext must be present; content, pics, pm and cm may be absent
                        // because their loops test for null, giving empty lists.
                        JSONArray array_adm =  obj_creative.optJSONArray("adm");

                        ArrayList<String> admsList = new ArrayList<String>();
                        for(int j=0;j<array_adm.length();j++){
                            String impurl = array_adm.optString(j);
                            if(impurl!=null){
                                admsList.add(impurl);
                            }
                        }
                        info.setAdm(admsList);

                        JSONObject object_ext = obj_creative.optJSONObject("ext");

                        JSONArray array_content =  object_ext.optJSONArray("content");
                        ArrayList<String> contentList = new ArrayList<String>();
                        for(int j=0;array_content!=null && j<array_content.length();j++){
                            String content = array_content.optString(j);
                            if(content!=null){
                                contentList.add(content);
                            }
                        }
                        info.setContent(contentList);

                        JSONArray array_pics =  object_ext.optJSONArray("pics");
                        ArrayList<String> picsList = new ArrayList<String>();
                        for(int j=0;array_pics!=null && j<array_pics.length();j++){
                            String pics = array_pics.optString(j);
                            if(pics!=null){
                                picsList.add(pics);
                            }
                        }
                        info.setPics(picsList);

                        // title, subtitle and ldp come from ext here, not from the bid level as in
                        // the wall parser.
                        String title = object_ext.optString("title");
                        info.setTitle(title);

                        String subtitle = object_ext.optString("subtitle");
                        info.setSubtitle(subtitle);

                        String ldp = object_ext.optString("ldp");
                        info.setLdp(ldp);

                        //落地页展示类型
                        int landType= object_ext.optInt("landingShowType");
                        info.setLandingShowType(landType);

                        JSONArray array_pm =  object_ext.optJSONArray("pm");//可以上传给DSP的监测地址
                        ArrayList<String> mps = new ArrayList<String>();
                        for(int j=0;array_pm!=null && j<array_pm.length();j++){
                            String pm_str = array_pm.optString(j);
                            if(pm_str!=null){
                                mps.add(pm_str);
                            }
                        }
                        info.setPm(mps);

                        JSONArray arrary_cm =  object_ext.optJSONArray("cm");//可以上传给DSP的监测地址
                        ArrayList<String> cms = new ArrayList<String>();
                        for(int j=0;arrary_cm!=null && j<arrary_cm.length();j++){
                            String cm_str = arrary_cm.optString(j);
                            if(cm_str!=null){
                                cms.add(cm_str);
                            }
                        }
                        info.setCm(cms);
                        // An entry is added only after all its fields are set; a failure mid-bid
                        // drops that bid and every later one, while earlier entries stay in the
                        // list.
                        list.add(info);
                    }
                }
            return list;
            }catch(Exception e ){

                e.printStackTrace();
            }
        // Reached only after an exception; the list holds the bids parsed before it, possibly
        // none.
        return list;
    }


    // 当DSP返回数据无列表的时候
    public static AdReceiveInfo getAdInfo(String json){
        // A new AdReceiveInfo is always returned, even on failure.
        AdReceiveInfo adInfo = new AdReceiveInfo();
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("seatbid");
            // Each seatbid writes its first bid into the same object, so with several seatbids the
            // last one's first bid is what remains.
            for(int i= 0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                JSONArray arr_bid = obj.optJSONArray("bid");

                // Only bid index 0 is read; an empty bid array throws and ends parsing.
                JSONObject obj_creative = arr_bid.getJSONObject(0);
                JSONArray array_adm =  obj_creative.optJSONArray("adm");

                ArrayList<String> admsList = new ArrayList<String>();
                for(int j=0;j<array_adm.length();j++){
                    String impurl = array_adm.optString(j);
                    if(impurl!=null){
                        admsList.add(impurl);
                    }
                }
                adInfo.setAdm(admsList);

                JSONObject object_ext = obj_creative.optJSONObject("ext");

                // Unlike getAdInfoForNative, content, pics, pm and cm must all be present here; a
                // missing one ends parsing with earlier fields already set.
                JSONArray array_content =  object_ext.optJSONArray("content");
                ArrayList<String> contentList = new ArrayList<String>();
                for(int j=0;j<array_content.length();j++){
                    String content = array_content.optString(j);
                    if(content!=null){
                        contentList.add(content);
                    }
                }
                adInfo.setContent(contentList);

                JSONArray array_pics =  object_ext.optJSONArray("pics");
                ArrayList<String> picsList = new ArrayList<String>();
                for(int j=0;j<array_pics.length();j++){
                    String pics = array_pics.optString(j);
                    if(pics!=null){
                        picsList.add(pics);
                    }
                }
                adInfo.setPics(picsList);

                String title = object_ext.optString("title");
                adInfo.setTitle(title);

                String subtitle = object_ext.optString("subtitle");
                adInfo.setSubtitle(subtitle);

                String ldp = object_ext.optString("ldp");
                adInfo.setLdp(ldp);

                //落地页展示类型
                int landType= object_ext.optInt("landingShowType");
                // optInt gives 0 for an absent or non-numeric landingShowType.
                adInfo.setLandingShowType(landType);

                JSONArray array_pm =  object_ext.optJSONArray("pm");//可以上传给DSP的监测地址
                ArrayList<String> mps = new ArrayList<String>();
                for(int j=0;j<array_pm.length();j++){
                    String pm_str = array_pm.optString(j);
                    if(pm_str!=null){
                        mps.add(pm_str);
                    }
                }
                adInfo.setPm(mps);

                JSONArray arrary_cm =  object_ext.optJSONArray("cm");//可以上传给DSP的监测地址
                ArrayList<String> cms = new ArrayList<String>();
                for(int j=0;j<arrary_cm.length();j++){
                    String cm_str = arrary_cm.optString(j);
                    if(cm_str!=null){
                        cms.add(cm_str);
                    }
                }
                adInfo.setCm(cms);
            }
            // Both returns give the same object; after an exception it holds only the fields set
            // before it.
            return adInfo;
        }catch(Exception e ){
            e.printStackTrace();
        }
        return adInfo;
    }

}
