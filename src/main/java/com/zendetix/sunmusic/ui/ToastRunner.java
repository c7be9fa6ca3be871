/*
 * Runnable that shows a long toast with the given message and logs, rather than rethrows, any
 * exception raised while showing it.
 */
package com.zendetix.sunmusic.ui;

import android.content.Context;
import android.widget.Toast;

import com.zendetix.sunmusic.core.Logx;

final class ToastTask implements Runnable {
    private final Context context; private final String msg;
    ToastTask(Context c, String m) { this.context = c; this.msg = m; }
    @Override public void run() {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logx.logNet("UpdateInstaller", "show toast", e);
        }
    }
}
