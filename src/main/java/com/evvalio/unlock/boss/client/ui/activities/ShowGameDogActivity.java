package com.evvalio.unlock.boss.client.ui.activities;

/**
 * A partner task or game page ("hpWeb"/"cpaWeb" tasks, the game ad): the same web screen as
 * GameWebViewActivity, with the URL as "TPurl" or "url" and the task name as "title".
 */
public class ShowGameDogActivity extends GameWebViewActivity {
}
