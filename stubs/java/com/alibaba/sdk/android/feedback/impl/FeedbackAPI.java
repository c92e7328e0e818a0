// Stand-in for Alibaba's feedback SDK: there is no feedback service here, so opening its page does nothing
// but count the request; not the vendor's code.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    private static int opened;

    public static void openFeedbackActivity() {
        opened++;
    }
}
