/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zendetix.sunmusic.core;

public class StreamCache$Entry$0$debug {
}
