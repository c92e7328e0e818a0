/*
 * Supplies a tab's title plus drawable resource ids for its selected and unselected icons.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
