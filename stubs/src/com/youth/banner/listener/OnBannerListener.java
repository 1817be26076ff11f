// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener): reports a tapped slide.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** {@code position} is the 0-based index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
