package com.evvalio.unlock.boss.client.ui.activities.Journal;

/**
 * A hot search word and the result page it opens.
 */
public class HotWordBean {
    private String word;
    private String url;

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }
}
