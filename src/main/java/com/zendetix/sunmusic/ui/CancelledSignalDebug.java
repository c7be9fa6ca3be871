/*
 * Declares an empty public class with no fields or methods.
 */
package com.zendetix.sunmusic.ui;

public class CancelledSignalDebug {}
