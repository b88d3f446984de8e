package com.mivorio.dev680484.app777729;

/**
 * The audio player's states, as its service broadcasts them.
 */
public final class AudioPlayer {
    public enum PlaybackState {
        Paused
    }
}
