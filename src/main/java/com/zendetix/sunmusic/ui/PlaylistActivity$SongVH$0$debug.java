package com.zendetix.sunmusic.ui;

/**
 * No SongVH method is traced through ADRT, so this class is empty.
 */
public class PlaylistActivity$SongVH$0$debug {}
