/*
 * Cancels the running update through UpdateInstaller when the dialog button is clicked.
 */
package com.zendetix.sunmusic.ui;

import android.content.DialogInterface;

final class CancelClick implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { UpdateInstaller.cancel(); }
}
