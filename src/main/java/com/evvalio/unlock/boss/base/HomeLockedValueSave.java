/*
 * Implements GuideModelSave by storing the default home screen's flag, package and class under
 * three keys in the process-data operator. A key that was never written reads back as 0 or as an
 * empty string.
 */
package com.evvalio.unlock.boss.base;

import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.guidemodel.GuideModelSave;
import com.obvelia.common.model.processData.ProcessDataOperator;

public class HomeLockedValueSave implements GuideModelSave {
    /**
     * Fetched once at construction, so the application's operator must already exist when this
     * object is created.
     */
    private ProcessDataOperator processDataDBOperator = CommonWithProcessDataApp.getProcessDataDBOperator();

    public HomeLockedValueSave() {
    }

    @Override
    public int getDefaultHome() {
        // Each getter and setter pair shares one key string, so renaming one side breaks reads of
        // stored values.
        return processDataDBOperator.getValueByKey("default_home", 0);
    }

    @Override
    public void setDefaultHome(int defaultHome) {
        processDataDBOperator.putValue("default_home", defaultHome);
    }

    @Override
    public String getDefaultHomePKG() {
        return processDataDBOperator.getValueByKey("default_home_pkg", "");
    }

    @Override
    public void setDefaultHomePKG(String defaultHomePKG) {
        processDataDBOperator.putValue("default_home_pkg", defaultHomePKG);
    }

    @Override
    public String getDefaultHomeClass() {
        return processDataDBOperator.getValueByKey("default_home_cls", "");
    }

    @Override
    public void setDefaultHomeClass(String defaultHomeClass) {
        processDataDBOperator.putValue("default_home_cls", defaultHomeClass);
    }
}
