// Stand-in for the iFlytek ad SDK (its obfuscated name for the video ad's close callback); not the vendor's code.
package com.iflytek.voiceads.c;

public interface b {
    /** The ad is over (played to the end or failed). */
    void a();
}
