/*
 * Stand-in for the ad network's configuration: the ad sizes that the app asks for.
 */
package com.mivorio.dev567518.app536713;

public final class AdConfig {

    private AdConfig() {
    }

    public enum AdSizes {
        CONTENT
    }
}
