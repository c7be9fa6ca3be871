/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zendetix.sunmusic.data;

public class PlaylistApiMetaDebug {
}
