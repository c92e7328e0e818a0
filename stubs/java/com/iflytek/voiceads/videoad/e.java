// Stand-in for the iFlytek ad SDK (its obfuscated name for the video ad's event listener: 2 click, 5 start,
// 6 complete, 1 error with its AdError); not the vendor's code.
package com.iflytek.voiceads.videoad;

import com.iflytek.voiceads.AdError;

public interface e {
    void a(int event);

    void a(int event, AdError error);
}
