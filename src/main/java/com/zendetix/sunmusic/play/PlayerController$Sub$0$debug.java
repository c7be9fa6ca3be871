/*
 * Declares an empty class with no fields or methods.
 */
package com.zendetix.sunmusic.play;

public class PlayerController$Sub$0$debug {}
