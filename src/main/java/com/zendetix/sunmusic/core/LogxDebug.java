/*
 * Holds debugger-reporting copies of the Logx operations, which Logx calls when adrt$enabled is
 * set. Each method opens an ADRT thread record with onMethodEnter, declares its parameters by name
 * and slot index, and marks statements with onStatementStart as it goes. It closes with
 * onMethodExit in a finally block, so exit is reported on early returns and exceptions too. The
 * logging behaviour matches Logx: the same verbose gate, a local PREFIX with the same value, and
 * the same classification in logNet.
 */
package com.zendetix.sunmusic.core;

import android.util.Log;

/** Debugger-instrumented twins of the Logx methods, used while ADRT debugging is enabled. */
public class LogxDebug {
    public static final void setVerbose(boolean v) {
		// Marks this call under id 142, like every other method in this class. It then binds
		// parameter v to slot 0 before the write, so the debugger can show its value.
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onBoolVariableDeclare("v", 0);
			_adrt_thread0.onVariableWrite(0, v);
			// The next line writes Logx.verbose directly, which works because both classes share a
			// package. A flag set in this mode therefore stays in effect when Logx later runs its
			// own branches.
			_adrt_thread0.onStatementStart(42);
			/*package-private*/ Logx.verbose = v;
			_adrt_thread0.onStatementStart(43);
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final boolean isVerbose() {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onStatementStart(46);
			// Reads the same volatile field that Logx.isVerbose returns in its own branch.
			return Logx.verbose;
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final void debug(String tag, String msg) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("msg", 1);
			_adrt_thread0.onVariableWrite(1, msg);
			_adrt_thread0.onStatementStart(53);
			// Same verbose gate as Logx.d; when it is off, nothing is written and only a statement
			// mark is recorded.
			if (Logx.verbose) {
				_adrt_thread0.onStatementStart(54);
				Log.d(PREFIX + tag, msg);
				_adrt_thread0.onStatementStart(55);
			} else {
				_adrt_thread0.onStatementStart(53);
			}
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final void info(String tag, String msg) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("msg", 1);
			_adrt_thread0.onVariableWrite(1, msg);
			_adrt_thread0.onStatementStart(58);
			if (Logx.verbose) {
				_adrt_thread0.onStatementStart(59);
				Log.i(PREFIX + tag, msg);
				_adrt_thread0.onStatementStart(60);
			} else {
				_adrt_thread0.onStatementStart(58);
			}
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final void warn(String tag, String msg) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("msg", 1);
			_adrt_thread0.onVariableWrite(1, msg);
			_adrt_thread0.onStatementStart(63);
			// Written without a verbose check, as in Logx.w.
			Log.w(PREFIX + tag, msg);
			_adrt_thread0.onStatementStart(64);
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final void error(String tag, String msg) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("msg", 1);
			_adrt_thread0.onVariableWrite(1, msg);
			_adrt_thread0.onStatementStart(67);
			Log.e(PREFIX + tag, msg);
			_adrt_thread0.onStatementStart(68);
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    public static final void error(String tag, String msg, Throwable t) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("msg", 1);
			_adrt_thread0.onVariableWrite(1, msg);
			_adrt_thread0.onObjectVariableDeclare("t", 2);
			_adrt_thread0.onVariableWrite(2, t);
			_adrt_thread0.onStatementStart(71);
			// Passing t makes android.util.Log append its stack trace to the line.
			Log.e(PREFIX + tag, msg, t);
			_adrt_thread0.onStatementStart(72);
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    /**
     * Typed network-error sink: classifies {@code e} and emits one standard line.
     * Security failures -> error level with a stable [SECURITY] tag;
     * timeouts, I/O and other errors -> warn.
     *
     * @return true when the error is a security failure.
     */
    public static final boolean logNet(String tag, String op, Exception e) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("tag", 0);
			_adrt_thread0.onVariableWrite(0, tag);
			_adrt_thread0.onObjectVariableDeclare("op", 1);
			_adrt_thread0.onVariableWrite(1, op);
			_adrt_thread0.onObjectVariableDeclare("e", 2);
			_adrt_thread0.onVariableWrite(2, e);
			_adrt_thread0.onStatementStart(83);
			if (e == null) {
				_adrt_thread0.onStatementStart(84);
				// Calls back into Logx.w rather than Log.w; with adrt$enabled set, that routes on
				// to warn here, so the line still gets PREFIX.
				Logx.w(tag, op + " failed: unknown");
				_adrt_thread0.onStatementStart(85);
				return false;
			}
			_adrt_thread0.onStatementStart(87);
			// Security is checked first because SSLException extends IOException. Returning true
			// lets the caller tell a security failure from the other kinds.
			if (Logx.isSecurity(e)) {
				_adrt_thread0.onStatementStart(88);
				Logx.e(tag, "[SECURITY] " + op + " -> " + e.getClass().getName() + ": " + e.getMessage(), e);
				_adrt_thread0.onStatementStart(89);
				return true;
			}
			_adrt_thread0.onStatementStart(91);
			if (e instanceof java.net.SocketTimeoutException) {
				_adrt_thread0.onStatementStart(92);
				Logx.w(tag, "[TIMEOUT] " + op + " -> " + e.getMessage());
			} else {
				_adrt_thread0.onStatementStart(93);
				// Nested form of the else-if in Logx.logNet: timeout comes before plain I/O
				// because SocketTimeoutException is an IOException, and anything else falls to
				// [ERR].
				if (e instanceof java.io.IOException) {
					_adrt_thread0.onStatementStart(94);
					Logx.w(tag, "[IO] " + op + " -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
				} else {
					_adrt_thread0.onStatementStart(96);
					Logx.w(tag, "[ERR] " + op + " -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
				}
			}
			_adrt_thread0.onStatementStart(98);
			return false;
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}


    /** True for SSLException / certificate / SecurityException failures anywhere in the cause chain. */
    public static final boolean isSecurity(Throwable t) {
		adrt.ADRTThread _adrt_thread0 = adrt.ADRT.onMethodEnter(142L);
		try {
			_adrt_thread0.onObjectVariableDeclare("t", 0);
			_adrt_thread0.onVariableWrite(0, t);
			_adrt_thread0.onStatementStart(103);
			// The update clause is empty; c advances at the bottom of the body, and each new link
			// is recorded in slot 0, the slot declared for t.
			for (Throwable c = t; (c != null); ) {
				_adrt_thread0.onStatementStart(104);
				if (((((c instanceof javax.net.ssl.SSLException) || (c instanceof java.security.cert.CertificateException)) || (c instanceof SecurityException)))) {
					_adrt_thread0.onStatementStart(107);
					return true;
				}
				_adrt_thread0.onStatementStart(109);
				c = c.getCause();
				_adrt_thread0.onVariableWrite(0, c);
			}
			_adrt_thread0.onStatementStart(111);
			return false;
		} finally {
			_adrt_thread0.onMethodExit();
		}
	}

/**
 * A separate copy of the Logx prefix, because Logx.PREFIX is private. Keep both values equal, or
 * tags will differ depending on adrt$enabled.
 */
private static final String PREFIX = "SunTune.";
}
