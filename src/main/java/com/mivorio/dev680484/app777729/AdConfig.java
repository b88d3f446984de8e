package com.mivorio.dev680484.app777729;

/**
 * Where an ad is shown.
 */
public final class AdConfig {
    public enum AdPlacement {
        CONTENT
    }
}
