package com.zendetix.sunmusic.core;

/** Runs a device renewal task. */
public class RenewTaskDebug {
    /**
     * Renews synchronously on the calling thread with the task's context.
     */
    public static final void run(DeviceManager.RenewTask v) { DeviceManager.renew(v.ctx); }
}
