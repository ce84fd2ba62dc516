// Stand-in for the banner library (com.youth.banner): told which page of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
