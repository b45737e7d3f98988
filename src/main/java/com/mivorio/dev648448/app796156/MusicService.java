/*
 * Holds only a PlaybackState enum whose single value is Paused.
 */
package com.mivorio.dev648448.app796156;

public class MusicService {
    public enum PlaybackState { Paused }
}
