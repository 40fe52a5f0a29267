// Stand-in for Banner 1.x's OnBannerListener (library not served at the version called): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
