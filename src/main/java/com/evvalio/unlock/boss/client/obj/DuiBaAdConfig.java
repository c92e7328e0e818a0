/*
 * Groups a redirect string with a home ad config and a dialog ad config, and keeps the underscores
 * in the accessor names. Being Serializable, Java serialization also writes both nested config
 * objects, which then have to be serializable themselves.
 */
package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class DuiBaAdConfig implements Serializable{
    private String redirect;
    private HomeAdConfig ad_home;
    private AdDialogConfig ad_dialog_config;

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public HomeAdConfig getAd_home() {
        return ad_home;
    }

    public void setAd_home(HomeAdConfig ad_home) {
        this.ad_home = ad_home;
    }

    public AdDialogConfig getAd_dialog_config() {
        return ad_dialog_config;
    }

    public void setAd_dialog_config(AdDialogConfig ad_dialog_config) {
        this.ad_dialog_config = ad_dialog_config;
    }
}
