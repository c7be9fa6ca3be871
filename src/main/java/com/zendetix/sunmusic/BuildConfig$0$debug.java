/*
 * Declares BuildConfig$0$debug as an empty public class with no members.
 */
package com.zendetix.sunmusic;

public class BuildConfig$0$debug {
}
