// Stand-in for Banner 1.x OnBannerListener: called with the shown position when the banner is tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
