// Stand-in for the ERM offer-wall SDK: no offer server here, so the offer list is empty, an offer's detail or
// download address is an error and a download fails; not the vendor's code.
package com.erm.integralwall.core.download;

import android.content.Context;

public abstract class ResponseProgressListenerImpl {
    protected final Context context;

    public ResponseProgressListenerImpl(Context context) {
        this.context = context;
    }

    public abstract void onStart();

    public abstract void onProgress(int percent);

    public abstract void onSuccess(String response);

    public abstract void onFailure(String error);
}
