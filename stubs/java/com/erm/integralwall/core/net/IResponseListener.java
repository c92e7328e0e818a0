// Stand-in for the ERM offer-wall SDK: no offer server here, so the offer list is empty, an offer's detail or
// download address is an error and a download fails; not the vendor's code.
package com.erm.integralwall.core.net;

import com.android.volley.VolleyError;

public interface IResponseListener<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error);

    void cancel();
}
