// Working replacement for com.youth.banner.listener.OnBannerListener (banner 1.x): 0-based page clicks.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
