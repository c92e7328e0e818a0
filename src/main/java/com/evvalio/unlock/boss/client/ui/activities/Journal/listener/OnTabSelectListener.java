/*
 * Receives the position of a tab when it is selected or selected again.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
