/*
 * Callback pair that reports a request's raw response text as success or failure.
 */
package com.obvelia.phone.register.utils;

public interface ResponseCallback {
    public void onSuccess(String jsonData);
    public void onFailure(String jsonData);
}
