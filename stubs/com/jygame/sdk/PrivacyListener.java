// Stand-in for the JY game SDK (not rebuilt): the answer to its privacy prompt, 0 agreed, 1 refused.
package com.jygame.sdk;

public interface PrivacyListener {
    void onAccept(int state);
}
