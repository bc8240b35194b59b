/*
 * Stand-in for youth Banner 1.x (com.youth.banner), which Maven Central does not serve: told the
 * position of the page clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
