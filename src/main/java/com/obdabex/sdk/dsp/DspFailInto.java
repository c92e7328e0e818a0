/*
 * Carries a failure code and description; toString joins them with a space.
 */
package com.obdabex.sdk.dsp;

public class DspFailInto {
    public String fail_code = "000";
    public String fail_desc = "UNKNOWN";

    @Override
    public String toString() {
        return fail_code + " " + fail_desc;
    }

}
