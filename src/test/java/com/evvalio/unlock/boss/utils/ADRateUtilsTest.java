package com.evvalio.unlock.boss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvalio.unlock.boss.obj.LocationConfig;
import com.obvelia.common.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad choice: weights must total 100, and a zero weight is never drawn. */
@RunWith(RobolectricTestRunner.class)
public class ADRateUtilsTest {

    private static LocationConfig slot(int gdt, int ky) throws Exception {
        return GsonUtils.loadAs("{\"show\":\"1\",\"adList\":[{\"ad_name\":\"GDT\",\"ad_id\":\"g\",\"rate\":" + gdt
                + "},{\"ad_name\":\"KY\",\"ad_id\":\"k\",\"rate\":" + ky + "}]}", LocationConfig.class);
    }

    @Test
    public void drawsByWeightOnlyWhenTheyTotalAHundred() throws Exception {
        assertNull(ADRateUtils.getInstance().CurrentNeedShowAd(slot(60, 30)));
        assertEquals("KY", ADRateUtils.getInstance().CurrentNeedShowAd(slot(0, 100)).getAd_name());
    }
}
