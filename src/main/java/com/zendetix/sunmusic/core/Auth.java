/*
 * Holds one shared AuthProvider and forwards each session query to it, answering null or false
 * while none is installed. Call install before any lookup that needs a real answer. A separate
 * registry of SessionListeners is called in turn by notifySessionKicked.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Auth
{
    /**
     * Package-visible so Auth$0$debug can read and write the same instance.
     */
    static AuthProvider provider;
    
    /**
     * Package-private and empty; every member is static.
     */
    Auth()
    {
    }
    
    public static void install(AuthProvider p)
    {
        provider = p;
    }
    
    public static AuthProvider provider()
    {
        return provider;
    }
    
    public static String token(Context c)
    {
        return provider == null ? null : provider.token(c);
    }
    
    public static String deviceId(Context c)
    {
        return provider == null ? null : provider.deviceId(c);
    }
    
    public static String signKey(Context c)
    {
        return provider == null ? null : provider.signKey(c);
    }
    
    public static boolean hasSignedDevice(Context c)
    {
        return provider != null && provider.hasSignedDevice(c);
    }
    
    public static String fingerprint(Context c)
    {
        return provider == null ? null : provider.fingerprint(c);
    }
    
    public static void saveSignedDevice(Context c, String deviceId, long expSec)
    {
        if (provider != null)
            provider.saveSignedDevice(c, deviceId, expSec);
    }
    
    public static String username(Context c)
    {
        return provider == null ? null : provider.username(c);
    }
    
    public static boolean clearSession(Context c)
    {
        return provider != null && provider.clearSession(c);
    }
    
    /**
     * CopyOnWriteArrayList lets the for-each in notifySessionKicked walk a snapshot while
     * listeners are added or removed.
     */
    static List<SessionListener> LISTENERS = new CopyOnWriteArrayList<SessionListener>();
    
    public interface SessionListener
    {
        void onSessionKicked();
    }
    
    public static void addSessionListener(SessionListener listener)
    {
        // The contains check keeps one registration per listener by equals.
        if (listener != null && !LISTENERS.contains(listener))
            LISTENERS.add(listener);
    }
    
    public static void removeSessionListener(SessionListener listener)
    {
        if (listener != null)
            LISTENERS.remove(listener);
    }
    
    public static void notifySessionKicked()
    {
        // The iterator sees the list as it stood when the loop began.
        for (SessionListener listener : LISTENERS)
        {
            try
            {
                listener.onSessionKicked();
            }
            catch (Exception e)
            {
                // A failing listener is logged by class name and the loop continues; Errors are
                // not caught.
                Logx.w("Auth", "session listener failed: " + e.getClass().getSimpleName());
            }
        }
    }
}
