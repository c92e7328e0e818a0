/*
 * Rebuilds a URL with a signed query. It parses the existing query into a map, adds device and app
 * parameters through ParamBuilder, and signs the map. Then it drops the old query and appends the
 * rebuilt one, so "h/p?a=1" becomes "h/p?" plus a and the added parameters.
 */
package com.valderen.sdk.download;

import android.content.Context;

import com.valderen.sdk.api.base.ParamBuilder;
import com.valderen.sdk.util.QueryParser;

import java.util.Map;

public class SignedUrlBuilder extends ParamBuilder {

    public String buildUrl(Context context, String baseUrl) {

        Map param = addAppParams(context, addDeviceParams(context, QueryParser.parseQuery(baseUrl)));
        addSignature(context, param);

        if (baseUrl.contains("?")) {
            baseUrl = baseUrl.split("[?]")[0];
        }
        baseUrl = baseUrl + "?" + buildQuery(param);
        return baseUrl;
    }
}
