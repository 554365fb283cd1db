/*
 * Modes deciding how MusicController picks the next queue index.
 */
package com.lanlano.music;

public enum PlaybackMode {
    NORMAL,
    SHUFFLE,
    REPEAT_ONE,
    REPEAT_ALL
}
