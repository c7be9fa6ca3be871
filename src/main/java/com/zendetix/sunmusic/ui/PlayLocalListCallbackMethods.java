/*
 * Starts playback of one entry from a freshly produced list of local files. The result is dropped
 * when its epoch no longer equals DownloadActivity.localPlayEpoch, which means a newer play
 * request has begun. It is also dropped when the list is null or the index is out of range.
 * Otherwise every file becomes a Track in a queue, and audio focus is ensured and requested. The
 * controller then opens that queue at the index with the chosen file's path as its URL and plays
 * that path. PlaybackService is started or updated with the derived title.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayLocalListCallbackMethods{
                PlayLocalListCallbackMethods(){}
        public static final void onList(com.zendetix.sunmusic.ui.DownloadActivity.PlayLocalListCallback __adrt_this, java.util.List fs){
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("fs", 1);  adrtThread.onVariableWrite(1, fs);  adrtThread.onStatementStart(382);
    // A newer play request has started since this listing was requested: ignore it.
    if ( __adrt_this.epoch != DownloadActivity.localPlayEpoch) {
                      adrtThread.onStatementStart(382);adrtThread.onMethodExit();   return;    }
   // A null list or an index outside [0, size), such as index 5 with five files, returns early. In
   // that case there is no focus request, no playback and no service update.
   adrtThread.onStatementStart(383);    if (fs == null || __adrt_this.index < 0 || __adrt_this.index >= fs.size()) {
                      adrtThread.onStatementStart(383);adrtThread.onMethodExit();   return;    }
   // The title drops only the last extension and only when the dot is not the first character. For
   // example, "song.mp3" gives "song", "a.b.flac" gives "a.b", ".mp3" stays ".mp3" because dot is
   // 0, and a name with no dot stays whole.
   adrtThread.onStatementStart(384);  adrtThread.onObjectVariableDeclare("f", 3);  File f =  ( File ) fs.get( __adrt_this.index);  adrtThread.onVariableWrite(3, f);                   adrtThread.onStatementStart(385);  adrtThread.onObjectVariableDeclare("path", 4);  String path = f.getAbsolutePath();  adrtThread.onVariableWrite(4, path);                   adrtThread.onStatementStart(386);  adrtThread.onObjectVariableDeclare("name", 5);        String name = f.getName();  adrtThread.onVariableWrite(5, name);                   adrtThread.onStatementStart(387);  adrtThread.onIntVariableDeclare("dot", 6);        int dot = name.lastIndexOf('.');  adrtThread.onVariableWrite(6, dot);                   adrtThread.onStatementStart(388);  adrtThread.onObjectVariableDeclare("title", 7);        String title = dot > 0 ? name.substring(0, dot) : name;  adrtThread.onVariableWrite(7, title);                   adrtThread.onStatementStart(389);  adrtThread.onObjectVariableDeclare("q", 8);  List<Track> q =  new ArrayList<Track>();  adrtThread.onVariableWrite(8, q);                   adrtThread.onStatementStart(390);   adrtThread.onStatementStart(390);  adrtThread.onIntVariableDeclare("i", 9);  int i= 0;  adrtThread.onVariableWrite(9, i);
    // The queue holds every listed file in listing order, not just the chosen one, so the index
    // into q matches the index into fs. Each Track uses the absolute path for both of its last two
    // arguments and the fixed local-music label as its second.
    for ( ; i < fs.size(); adrtThread.onStatementStart(390), i++, adrtThread.onVariableWrite(9, i)) {                   adrtThread.onStatementStart(391);  adrtThread.onObjectVariableDeclare("fi", 10);  File fi =  ( File ) fs.get(i);  adrtThread.onVariableWrite(10, fi);                   adrtThread.onStatementStart(392);  adrtThread.onObjectVariableDeclare("ni", 11);        String ni = fi.getName();  adrtThread.onVariableWrite(11, ni);                   adrtThread.onStatementStart(393);  adrtThread.onIntVariableDeclare("di", 12);        int di = ni.lastIndexOf('.');  adrtThread.onVariableWrite(12, di);                   adrtThread.onStatementStart(394);   q.add( new Track( di > 0 ? ni.substring(0, di) : ni,  "本地音乐", fi.getAbsolutePath(), fi.getAbsolutePath()));
}
                   // ensureFocus is given the application context, and focusHelper is used only
                   // when it is non-null after that call. The focus request is made before
                   // anything is opened or played.
                   adrtThread.onStatementStart(396);   DownloadActivity.ensureFocus( __adrt_this.app);                   adrtThread.onStatementStart(397);    if (DownloadActivity.focusHelper != null) {
                          adrtThread.onStatementStart(397);                          DownloadActivity.focusHelper.request();    }
                   // open registers the queue, position and URL with the controller first, and
                   // playUrl is then given the same path. The service receives the title derived
                   // above together with the same local label.
                   adrtThread.onStatementStart(399);  __adrt_this.pc.open(PlayerController.OpenRequest.of("local", q,  __adrt_this.index, "local").url(path));                   adrtThread.onStatementStart(402);  __adrt_this.pc.playUrl(path);                   adrtThread.onStatementStart(403);   PlaybackService.startOrUpdate( __adrt_this.app, title, "本地音乐", true);                   adrtThread.onStatementStart(404);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
