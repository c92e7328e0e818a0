/*
 * Holds the display fields of one native ad and forwards exposure and click events to the ad
 * object it wraps. Each event goes to whichever of two types nativeAd has: com.baidu.a.a.e or
 * NativeAds. A click is forwarded only after onExposured has run with a non-null ad, so callers
 * must report exposure first.
 */
package com.obdabex.sdk.dsp.dsp_out;

import android.view.View;

import com.obdabex.sdk.NativeAds;

public class AdDspInfo {

    String desc1 = "";
    String imgurl = "";
    String title = "";
    String logourl = "";
    int width = 0;
    int height = 0;
    /**
     * Set through setNativeAd; its runtime type decides which branch handles an event.
     */
    protected Object nativeAd;
    /**
     * Set by onExposured and never cleared; onClicked checks it.
     */
    private boolean exposed;

    protected void setDesc1(String desc1){
        this.desc1= desc1;
    }
    public String getDesc1() {
        return desc1;
    }
    protected void setImgurl(String imgurl){
        this.imgurl= imgurl;
    }
    public String getImgurl() {
        return imgurl;
    }
    protected void setTitle(String title){
        this.title= title;
    }

    public String getTitle() {
        return title;
    }

    protected void setLogourl(String logourl){
        this.logourl= logourl;
    }
    public String getLogourl() {
        return logourl;
    }

    protected void setWidth(int width){
        this.width= width;
    }
    public int getWidth() {
        return width;
    }

    protected void setHeight(int height){
        this.height= height;
    }
    public int getHeight() {
        return height;
    }

    protected void setNativeAd(Object nativeAds){
        this.nativeAd= nativeAds;
    }

    /*
     * call when ad clicked
     */
    public void onClicked(View view)  {
        // A click that comes before exposure, or with no ad set, is dropped silently.
        if(nativeAd!=null&&exposed){
            if(nativeAd instanceof com.baidu.a.a.e){
                ((com.baidu.a.a.e) nativeAd).b(view);
            }else if (nativeAd instanceof NativeAds){
                ((NativeAds) nativeAd).onClicked(view);
            }
        }
    }

    /*
       call when ad exposured
    */
    public void onExposured(View view) {
        if(nativeAd!=null){
            // Set before forwarding, so later clicks pass the check even when nativeAd is neither
            // handled type.
            exposed=true;
            if(nativeAd instanceof com.baidu.a.a.e){
                ((com.baidu.a.a.e) nativeAd).a(view);
            }else if (nativeAd instanceof NativeAds){
                    ((NativeAds) nativeAd).onExposured(view);
                }
        }
    }
}
