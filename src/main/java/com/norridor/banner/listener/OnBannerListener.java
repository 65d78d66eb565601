/*
 * The banner library's click listener type under this package name.
 */
package com.norridor.banner.listener;

public interface OnBannerListener<T> extends com.youth.banner.listener.OnBannerListener<T> {
}
