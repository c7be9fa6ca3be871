/*
 * Runs when the user confirms a batch delete in the dialog. If the current track's mid is among
 * the targets, it first stops the player and clears now-playing. It then deletes every target path
 * through Downloads.delete and counts the successes. Finally it shows that count in a short toast,
 * leaves manage mode and reloads the list.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.Track;

import java.io.File;

public class ConfirmDeleteListenerMethods{
                ConfirmDeleteListenerMethods(){}
        public static final void onClick(com.zendetix.sunmusic.ui.DownloadActivity.ConfirmDeleteListener __adrt_this, DialogInterface d, int w){
           // Stopping and clearing come before the delete loop, so the player no longer points at
           // a track whose file the loop is about to remove.
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("d", 1);  adrtThread.onVariableWrite(1, d);  adrtThread.onIntVariableDeclare("w", 2);  adrtThread.onVariableWrite(2, w);  adrtThread.onStatementStart(241);  adrtThread.onObjectVariableDeclare("cur", 4);  Track cur= __adrt_this. activity .pc.getCurrentTrack();  adrtThread.onVariableWrite(4, cur);   adrtThread.onStatementStart(242);    if (cur != null && __adrt_this.targets.contains(cur.mid)) {
                      adrtThread.onStatementStart(243);                     __adrt_this. activity .pc.stop();                    adrtThread.onStatementStart(244);                     __adrt_this. activity .pc.clearNowPlaying();    }
   // ok counts only the calls where Downloads.delete returned true. For example, three targets
   // with one failed delete give ok = 2, and the toast reports 2.
   adrtThread.onStatementStart(246);  adrtThread.onIntVariableDeclare("ok", 5);  int ok= 0;  adrtThread.onVariableWrite(5, ok);   adrtThread.onStatementStart(247);    for ( String path : __adrt_this.targets) {  adrtThread.onObjectVariableDeclare("path", 8);  adrtThread.onVariableWrite(8, path);                      adrtThread.onStatementStart(248);    if (Downloads.delete( __adrt_this. activity ,  new File(path))) {
                      adrtThread.onStatementStart(248);                      ok++;  adrtThread.onVariableWrite(5, ok);    }
}
                    // exitManage runs before reload, so the refreshed list is rebuilt with manage
                    // mode already off.
                    adrtThread.onStatementStart(250);                     Toast.makeText( __adrt_this. activity , "已删除 " + ok + " 首", Toast.LENGTH_SHORT).show();                    adrtThread.onStatementStart(252);                     __adrt_this. activity .exitManage();                    adrtThread.onStatementStart(253);                     __adrt_this. activity .reload();                    adrtThread.onStatementStart(254);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
