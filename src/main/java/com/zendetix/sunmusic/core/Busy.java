/*
 * Counts nested busy periods per named scope, with the counts held under LOCK. enter adds one,
 * exit subtracts one but never goes below zero, and forceClear or resetAll drop counts outright.
 * When a scope becomes busy or idle, an optional Supervisor is called, and each registered
 * Listener is then told of the change. Both kinds of callback run after the lock is released. Each
 * enter should be paired with an exit for the same scope.
 */
package com.zendetix.sunmusic.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Busy
{
    public static final String SCOPE_LIST = "list";
    public static final String SCOPE_PLAY = "play";
    public static final String SCOPE_MISC = "misc";
    
    /**
     * Package-private and empty; every member is static.
     */
    Busy()
    {
    }
    
    public interface Supervisor
    {
        void onScopeEntered(String scope);
        
        void onScopeExited(String scope);
    }
    
    // 可选的监督者（看门狗），在 scope 变为忙碌 / 空闲时回调
    static volatile Supervisor supervisor;
    
    /**
     * Passing null removes the supervisor; the previous one is returned so a caller can put it
     * back later.
     */
    public static Supervisor installSupervisor(Supervisor s)
    {
        Supervisor old = supervisor;
        supervisor = s;
        return old;
    }
    
    /**
     * Guards COUNT only; supervisor and listener callbacks run after it is released, never while
     * COUNT is locked.
     */
    static Object LOCK = new Object();
    /**
     * A scope that drops to zero stays in the map with value 0 until resetAll clears the map.
     */
    static Map<String, Integer> COUNT = new HashMap<String, Integer>();
    static List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();
    
    public interface Listener
    {
        void onBusyChanged();
    }
    
    public static void addListener(Listener l)
    {
        if (l != null && !LISTENERS.contains(l))
            LISTENERS.add(l);
    }
    
    public static void removeListener(Listener l)
    {
        if (l != null)
            LISTENERS.remove(l);
    }
    
    public static void enter(String scope)
    {
        if (scope == null)
            return;
        boolean wasIdle;
        synchronized (LOCK)
        {
            Integer c = COUNT.get(scope);
            // A missing scope counts as 0, so the first enter stores 1 and sets wasIdle; a second
            // enter stores 2 and does not.
            int n = (c == null ? 0 : c) + 1;
            COUNT.put(scope, n);
            wasIdle = n == 1;
        }
        // 监督者（如已安装）：该 scope 从 0→1 才通知；不在 LOCK 内回调。
        if (wasIdle)
        {
            Supervisor sv = supervisor;
            if (sv != null)
                sv.onScopeEntered(scope);
        }
        notifyChanged();
    }
    
    public static void exit(String scope)
    {
        if (scope == null)
            return;
        boolean nowIdle;
        synchronized (LOCK)
        {
            Integer c = COUNT.get(scope);
            // For example, exit on an unknown scope computes -1, clamps it to 0 and stores 0.
            int n = (c == null ? 0 : c) - 1;
            if (n < 0)
                n = 0;
            COUNT.put(scope, n);
            nowIdle = n == 0;
        }
        // 监督者（如已安装）：计数落到 0 时通知（包括本已为 0 的情况）。
        if (nowIdle)
        {
            Supervisor sv = supervisor;
            if (sv != null)
                sv.onScopeExited(scope);
        }
        notifyChanged();
    }
    
    /**
     * 把某 scope 的计数**无条件清 0**；原计数 > 0 时记录日志、回调 onScopeExited 并通知监听者。
     * 返回被丢弃的旧 count。
     */
    public static int forceClear(String scope, String reason)
    {
        if (scope == null)
            return 0;
        int dropped;
        synchronized (LOCK)
        {
            Integer c = COUNT.get(scope);
            dropped = (c == null ? 0 : c);
            // 无条件设 0，强制回到空闲态
            COUNT.put(scope, 0);
        }
        // A scope that was already idle gets no log, supervisor call or listener notice, unlike
        // exit, which calls onScopeExited even from 0.
        if (dropped > 0)
        {
            Logx.w("Busy", "forceClear scope=" + scope
                + " dropped=" + dropped + " reason=" + (reason == null ? "" : reason));
            Supervisor sv = supervisor;
            if (sv != null)
                sv.onScopeExited(scope);
            notifyChanged();
        }
        return dropped;
    }
    
    public static boolean isBusy(String scope)
    {
        if (scope == null)
            return false;
        synchronized (LOCK)
        {
            Integer c = COUNT.get(scope);
            return c != null && c > 0;
        }
    }
    
    /*
     * 某 scope 当前的计数，> 0 即 isBusy。
     */
    public static int count(String scope)
    {
        if (scope == null)
            return 0;
        synchronized (LOCK)
        {
            Integer c = COUNT.get(scope);
            return c == null ? 0 : c;
        }
    }
    
    public static boolean isRenderable()
    {
        // True while the play or list scope holds a positive count; the misc scope does not count,
        // and each scope is checked under its own lock acquisition.
        return isBusy(SCOPE_PLAY) || isBusy(SCOPE_LIST);
    }
    
    public static void resetAll()
    {
        synchronized (LOCK)
        {
            // The supervisor is not called here, even for scopes that were busy; only listeners
            // hear of the reset.
            COUNT.clear();
        }
        notifyChanged();
    }
    
    static void notifyChanged()
    {
        if (LISTENERS.isEmpty())
        {
            return;
        }
        // The list's size is re-read on each pass, so the loop reaches any listener added during
        // the notification.
        for (int i = 0; i < LISTENERS.size(); i++)
        {
            Listener l = LISTENERS.get(i);
            if (l != null)
            {
                try
                {
                    l.onBusyChanged();
                }
                catch (Throwable t)
                {
                    // Throwable is caught rather than Exception, so an Error from one listener is
                    // logged with its stack trace and the remaining listeners still run.
                    Logx.e("Busy", "listener failed: " + t.getClass().getName(), t);
                }
            }
        }
    }
}
