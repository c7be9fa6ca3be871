/*
 * Declares an empty class with no fields or methods.
 */
package com.zendetix.sunmusic.data;

public class LyricApi$Line$0$debug {}
