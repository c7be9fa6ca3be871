/*
 * Each static method here does the same work as the matching method of Auth, against the same
 * shared Auth.provider and Auth.LISTENERS fields, while reporting each step to ADRT. On entry a
 * method gets a tracing handle and records each parameter's declaration and value. It marks each
 * statement before running it, and it closes the handle in a finally block. Because all state
 * lives in Auth, a provider or listener set through either class is seen by both.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;

/**
 * Every method is public static final and takes the same parameters as its Auth counterpart, whose
 * name it carries with a trailing $.
 */
public class Auth$0$debug
{
    public static final void install$(AuthProvider p)
    {
        // Every later trace call in this method reports through this handle, and the finally
        // block's onMethodExit closes it even when the delegated call throws.
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("p", 0);
        // The incoming value is recorded in slot 0 before the assignment, so the trace shows which
        // provider was installed.
        _adrt_thread.onVariableWrite(0, p);
        _adrt_thread.onStatementStart(19);
        // Replaces any previous provider; installing null makes every delegating method below fall
        // back to null or false.
        Auth.provider = p;
        _adrt_thread.onStatementStart(20);
        return;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final AuthProvider provider$()
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onStatementStart(23);
        return Auth.provider;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final String token$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(27);
        // With no provider this returns null instead of calling through, so callers must cope with
        // a null token.
        return Auth.provider == null ? null : Auth.provider.token(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final String deviceId$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(31);
        return Auth.provider == null ? null : Auth.provider.deviceId(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final String signKey$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(35);
        return Auth.provider == null ? null : Auth.provider.signKey(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final boolean hasSignedDevice$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(39);
        // Because && short-circuits, a missing provider reads as no signed device and nothing is
        // called.
        return Auth.provider != null && Auth.provider.hasSignedDevice(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final String fingerprint$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(43);
        return Auth.provider == null ? null : Auth.provider.fingerprint(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final void saveSignedDevice$(Context c, String deviceId, long expSec)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onObjectVariableDeclare("deviceId", 1);
        _adrt_thread.onVariableWrite(1, deviceId);
        _adrt_thread.onLongVariableDeclare("expSec", 2);
        _adrt_thread.onVariableWrite(2, expSec);
        _adrt_thread.onStatementStart(47);
        // Without a provider the device id and expiry are dropped, and the caller gets no signal
        // of it.
        if (Auth.provider != null)
        {
        _adrt_thread.onStatementStart(47);
        Auth.provider.saveSignedDevice(c, deviceId, expSec);
        }
        _adrt_thread.onStatementStart(48);
        return;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final String username$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(52);
        return Auth.provider == null ? null : Auth.provider.username(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final boolean clearSession$(Context c)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("c", 0);
        _adrt_thread.onVariableWrite(0, c);
        _adrt_thread.onStatementStart(61);
        // Returns false both when no provider exists and when the provider reports false, so
        // callers cannot tell the two apart.
        return Auth.provider != null && Auth.provider.clearSession(c);
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final void addSessionListener$(Auth.SessionListener listener)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        // The parameter is traced under the name l, matching the name used in Busy's listener
        // methods.
        _adrt_thread.onObjectVariableDeclare("l", 0);
        _adrt_thread.onVariableWrite(0, listener);
        _adrt_thread.onStatementStart(81);
        // Null is ignored, and the contains check keeps each listener registered once by equals,
        // since the list itself accepts duplicates.
        if (listener != null && !Auth.LISTENERS.contains(listener))
        {
        _adrt_thread.onStatementStart(81);
        Auth.LISTENERS.add(listener);
        }
        _adrt_thread.onStatementStart(82);
        return;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final void removeSessionListener$(Auth.SessionListener listener)
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onObjectVariableDeclare("l", 0);
        _adrt_thread.onVariableWrite(0, listener);
        _adrt_thread.onStatementStart(85);
        // Removing a listener that was never added leaves the list unchanged.
        if (listener != null)
        {
        _adrt_thread.onStatementStart(85);
        Auth.LISTENERS.remove(listener);
        }
        _adrt_thread.onStatementStart(86);
        return;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }

    public static final void notifySessionKicked$()
    {
        ADRTThread _adrt_thread = ADRT.onMethodEnter(150L);
        try
        {
        _adrt_thread.onStatementStart(90);
        {
        _adrt_thread.onStatementStart(90);
        // The loop counter takes slot 1, leaving slot 2 for a caught exception.
        _adrt_thread.onIntVariableDeclare("i", 1);
        int i = 0;
        _adrt_thread.onVariableWrite(1, 0);
        // Iterates a copy, so a listener that unregisters itself during its callback cannot shift
        // indices or shorten this loop.
        java.util.List<Auth.SessionListener> listeners = new java.util.ArrayList<Auth.SessionListener>(Auth.LISTENERS);
        while (i < listeners.size())
        {
        _adrt_thread.onStatementStart(91);
        try
        {
        _adrt_thread.onStatementStart(92);
        // Each callback sits in its own try, so one failing listener does not stop the rest from
        // being told.
        listeners.get(i).onSessionKicked();
        }
        catch (Exception e)
        {
        _adrt_thread.onObjectVariableDeclare("e", 2);
        _adrt_thread.onVariableWrite(2, e);
        _adrt_thread.onStatementStart(93);
        _adrt_thread.onStatementStart(95);
        // Only the exception's simple class name is logged, not its message or stack trace.
        Logx.w("Auth", "session listener failed: " + e.getClass().getSimpleName());
        }
        _adrt_thread.onStatementStart(90);
        // The increment comes after the catch, so a failing listener still moves the loop on.
        i++;
        _adrt_thread.onVariableWrite(1, i);
        }
        }
        _adrt_thread.onStatementStart(98);
        return;
        }
        finally
        {
            _adrt_thread.onMethodExit();
        }
    }
}
