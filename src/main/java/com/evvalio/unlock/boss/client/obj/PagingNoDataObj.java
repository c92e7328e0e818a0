package com.evvalio.unlock.boss.client.obj;

/**
 * What a paging list shows when it has no rows: an image, a title, a retry text and who is told
 * when the retry text is tapped.
 */
public class PagingNoDataObj {
    private int res;
    private String title;
    private String retry;
    private RetryClickListen clickListen;

    public interface RetryClickListen {
        void onClick();
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRetry() {
        return retry;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public RetryClickListen getClickListen() {
        return clickListen;
    }

    public void setClickListen(RetryClickListen clickListen) {
        this.clickListen = clickListen;
    }
}
