// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves.
package com.syvarel.ads.listener;

public interface OnShowAdCompleteListener {
    void onShowAdComplete();
}
