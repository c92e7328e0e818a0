package com.obvelia.common.model.guidemodel;

/**
 * Where the home-lock guide keeps its state: whether this app is the default home (1) or not
 * (0), and the launcher Home is handed on to.
 */
public interface GuideModelSave {
    public int getDefaultHome();

    public void setDefaultHome(int defaultHome);

    public String getDefaultHomePKG();

    public void setDefaultHomePKG(String defaultHomePKG);

    public String getDefaultHomeClass();

    public void setDefaultHomeClass(String defaultHomeClass);
}
