/*
 * Immutable banner settings; DEFAULT_CONFIG uses a banner height of 50 dp.
 */
package com.ixlerel.dev18147.app793231.ads;

/**
 * How a banner is shown.
 */
public final class AdConfig {

    public static final AdConfig DEFAULT_CONFIG = new AdConfig(50);

    /**
     * The banner's height in dp.
     */
    public final int bannerHeight;

    public AdConfig(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }
}
