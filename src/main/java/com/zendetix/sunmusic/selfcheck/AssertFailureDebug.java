/*
 * Declares an empty public class in the selfcheck package, with no members.
 */
package com.zendetix.sunmusic.selfcheck;

public class AssertFailureDebug {
}
