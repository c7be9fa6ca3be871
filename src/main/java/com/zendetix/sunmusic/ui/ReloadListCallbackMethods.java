/*
 * Rebuilds the downloads screen from a file listing. It first returns if the activity is
 * finishing. Otherwise it stores the listing as activity.files, then clears and refills
 * activity.tracks in step with a list of Items, each an item title plus an extension-and-size
 * line. While doing so it sums the total bytes. The method then either shows the content with a
 * new DownloadAdapter and a header giving the count and total size, or shows the empty view.
 * SelectionHost reads files and adapter, so positions in files, items and tracks must stay
 * aligned.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.data.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReloadListCallbackMethods{
                ReloadListCallbackMethods(){}
        public static final void onList(com.zendetix.sunmusic.ui.DownloadActivity.ReloadListCallback __adrt_this, java.util.List fs){
           // A listing can arrive after the activity has started finishing, and in that case no
           // state or view is touched.
           ADRTThread adrtThread = ADRT.onMethodEnter(203); try{ adrtThread.onThisAvailable(__adrt_this);  adrtThread.onObjectVariableDeclare("fs", 1);  adrtThread.onVariableWrite(1, fs);  adrtThread.onStatementStart(274);    if ( __adrt_this. activity .isFinishing()) {
                      adrtThread.onStatementStart(274);adrtThread.onMethodExit();   return;    }
   // A null listing becomes an empty list, so the loop and SelectionHost's itemCount see zero
   // items. tracks is cleared first, so earlier entries never linger beside the new ones.
   adrtThread.onStatementStart(275);   __adrt_this. activity .files = fs != null ? fs :  new ArrayList<File>();   adrtThread.onStatementStart(276);  adrtThread.onObjectVariableDeclare("items", 3);  List<DownloadActivity.Item> items =  new ArrayList<DownloadActivity.Item>();  adrtThread.onVariableWrite(3, items);   adrtThread.onStatementStart(277);   __adrt_this. activity .tracks.clear();   adrtThread.onStatementStart(278);  adrtThread.onLongVariableDeclare("total", 4);  long total= 0;  adrtThread.onVariableWrite(4, total);   adrtThread.onStatementStart(279);   adrtThread.onStatementStart(279);  adrtThread.onIntVariableDeclare("i", 6);  int i= 0;  adrtThread.onVariableWrite(6, i);
    // The title follows the last-dot rule, and the extension is uppercased. For example,
    // "song.mp3" gives "song" and "MP3", while a name with no dot or a leading dot gives an empty
    // extension.
    for ( ; i <  __adrt_this. activity .files.size(); adrtThread.onStatementStart(279), i++, adrtThread.onVariableWrite(6, i)) {                      adrtThread.onStatementStart(280);  adrtThread.onObjectVariableDeclare("f", 7);  File f =  __adrt_this. activity .files.get(i);  adrtThread.onVariableWrite(7, f);                      adrtThread.onStatementStart(281);  adrtThread.onObjectVariableDeclare("name", 8);        String name = f.getName();  adrtThread.onVariableWrite(8, name);                      adrtThread.onStatementStart(282);  adrtThread.onIntVariableDeclare("dot", 9);        int dot = name.lastIndexOf('.');  adrtThread.onVariableWrite(9, dot);                      adrtThread.onStatementStart(283);  adrtThread.onObjectVariableDeclare("title", 10);        String title = dot > 0 ? name.substring(0, dot) : name;  adrtThread.onVariableWrite(10, title);                      adrtThread.onStatementStart(284);  adrtThread.onObjectVariableDeclare("ext", 11);        String ext = dot > 0 ? name.substring(dot + 1).toUpperCase() : "";  adrtThread.onVariableWrite(11, ext);                      adrtThread.onStatementStart(285);  adrtThread.onObjectVariableDeclare("size", 12);

        // Files under 1 MiB show whole kilobytes by integer division: 512000 bytes gives "500 KB"
        // and 1000 bytes gives "0 KB". Larger files show two decimals, for example 3145728 bytes
        // gives "3.00 MB", and Locale.US keeps the decimal point a dot.
        String size = f.length() < 1024 * 1024 ? (f.length() / 1024) + " KB"
         : String.format(Locale.US, "%.2f MB", f.length() / 1024.0 / 1024.0);
  adrtThread.onVariableWrite(12, size);
  // The subtitle reads, for example, "MP3 · 500 KB". Item i and track i describe the same file, so
  // a click position maps to the right track.
  adrtThread.onStatementStart(288);  items.add( new DownloadActivity.Item(title, ext + " · " + size) );
  // total is a long, so summed sizes past the int range do not wrap. It feeds fmtSize for the
  // header.
  adrtThread.onStatementStart(289);   total += f.length();  adrtThread.onVariableWrite(4, total);   adrtThread.onStatementStart(290);  adrtThread.onObjectVariableDeclare("path", 13);  String path = f.getAbsolutePath();  adrtThread.onVariableWrite(13, path);                        adrtThread.onStatementStart(292);   __adrt_this. activity .tracks.add( new Track( title, "本地音乐", path, path));
}
                    // header is null-checked because the screen may lack it, while empty, content
                    // and recycler are used unchecked.
                    adrtThread.onStatementStart(297);                     if (!items.isEmpty()) {                        adrtThread.onStatementStart(302);__adrt_this.empty.setVisibility(View.GONE);                        adrtThread.onStatementStart(303);__adrt_this.content.setVisibility(View.VISIBLE);                        adrtThread.onStatementStart(304);    if (__adrt_this.header != null) {
                      adrtThread.onStatementStart(305);                         __adrt_this.header.setText("已下载 · " + items.size() + " 首 · " + DownloadActivity.fmtSize(total));    }
                        // A new adapter replaces the old one on every non-empty reload. It is
                        // stored on the activity so SelectionHost.onSelectionChanged can notify
                        // it.
                        adrtThread.onStatementStart(307);__adrt_this. activity .adapter =  __adrt_this. activity .new DownloadAdapter(items);                        adrtThread.onStatementStart(308);__adrt_this.recycler.setAdapter( __adrt_this. activity .adapter);    } else {
                      // In the empty case, activity.adapter and the recycler's adapter are left as
                      // they were, and the content view is simply hidden.
                      adrtThread.onStatementStart(298);    if (__adrt_this.header != null) {
                      adrtThread.onStatementStart(298);                         __adrt_this.header.setText("已下载 · 0 首");    }
                      adrtThread.onStatementStart(299);                         __adrt_this.empty.setVisibility(View.VISIBLE);                        adrtThread.onStatementStart(300);
                        __adrt_this.content.setVisibility(View.GONE);}                       adrtThread.onStatementStart(310);adrtThread.onMethodExit();
  }catch(Throwable e){adrtThread.onMethodExit(); throw e;} }

        }
