// Stand-in for the Appnext SDK, which cannot be had here: no ad network is reachable, so no ad loads.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
