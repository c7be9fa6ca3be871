/*
 * Static bodies for the mini player bar's operations, each taking the PageBarBinder whose view
 * fields and state flags it reads and writes. The bind methods run first: they look up views on
 * binder.act, keep them in the binder's fields, and attach the binder's listener objects. After
 * that, start registers the now-playing observer and posts the tick Runnable; stop undoes both and
 * drops the vinyl spinner. refresh redraws everything: it shows or hides the bar, sets texts and
 * icons, then calls applyCover, updateProgress and applyExpanded in that order, and times each
 * stage. expand and collapse flip the expanded flag and call animateBar, which grows or shrinks
 * the bar while cross-fading the collapsed and expanded sections.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Perf;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverLoader;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.LyricApi;
import com.zendetix.sunmusic.data.PlayPrefs;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.Track;

import java.io.File;

/**
 * Holds no state of its own; everything lives in the PageBarBinder passed in. Every method wraps
 * its body in ADRT.onMethodEnter, then calls onMethodExit on the normal path and again in the
 * catch before rethrowing, so the exit call runs even when the body throws.
 */
public class PageBarBinderBodies {

    /**
     * Binds in a fixed order. bindViews must run first because bindProgressBar, bindTapToPlayer,
     * bindSwipe and bindActions only read the bar, progress, download, quality and play fields it
     * fills; any of those left null just skips its listener. bindTapToPlayer and bindSwipe both
     * attach to the same bar view. A tap reaches the click listener only if SwipeTouchListener
     * does not consume the touch, because Android skips a view's own click handling when its touch
     * listener returns true.
     */
    public static final void bind(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(129);
            binder.bindViews();
            thread.onStatementStart(130);
            binder.bindExpandedControls();
            thread.onStatementStart(131);
            binder.bindProgressBar();
            thread.onStatementStart(132);
            binder.bindTapToPlayer();
            thread.onStatementStart(133);
            binder.bindSwipe();
            thread.onStatementStart(134);
            binder.bindActions();
            thread.onStatementStart(140);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Looks up each view by id on binder.act. A view the layout lacks comes back null, which is
     * why every later use of these fields is null-checked.
     */
    public static final void bindViews(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(150);
            binder.bar = (View) binder.act.findViewById(R.id.player_bar);
            thread.onStatementStart(151);
            binder.thumb = (ImageView) binder.act.findViewById(R.id.player_thumb);
            thread.onStatementStart(152);
            binder.title = (TextView) binder.act.findViewById(R.id.player_title);
            thread.onStatementStart(153);
            binder.artist = (TextView) binder.act.findViewById(R.id.player_artist);
            thread.onStatementStart(154);
            binder.play = (ImageView) binder.act.findViewById(R.id.player_play);
            thread.onStatementStart(155);
            binder.progress = (ProgressBar) binder.act.findViewById(R.id.player_progress);
            thread.onStatementStart(158);
            // Sets the scale that updateProgress's setProgress values are measured against. With a
            // max of 1000, a value of 500 draws the bar half full.
            if (binder.progress != null) {
                thread.onStatementStart(158);
                binder.progress.setMax(1000);
            }
            thread.onStatementStart(159);
            binder.download = (ImageView) binder.act.findViewById(R.id.player_download);
            thread.onStatementStart(160);
            binder.quality = (TextView) binder.act.findViewById(R.id.player_quality);
            thread.onStatementStart(161);
            binder.thumbLoading = (View) binder.act.findViewById(R.id.player_thumb_loading);
            thread.onStatementStart(163);
            binder.queueBtn = (View) binder.act.findViewById(R.id.mb_queue);
            thread.onStatementStart(164);
            // Optional button: the queue listener is attached only when the layout has it. It uses
            // OpenPlayerClick, not a queue-specific listener.
            if (binder.queueBtn != null) {
                thread.onStatementStart(165);
                binder.queueBtn.setOnClickListener(binder.new OpenPlayerClick());
            }
            thread.onStatementStart(175);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Fills the fields of the expanded panel, which applyExpanded and updateProgress draw into,
     * and wires its buttons. Each button gets its listener only if its view was found, so a layout
     * missing some of them still binds the rest.
     */
    public static final void bindExpandedControls(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(180);
            binder.mbCollapsed = (View) binder.act.findViewById(R.id.mb_collapsed);
            thread.onStatementStart(181);
            binder.mbExpanded = (View) binder.act.findViewById(R.id.mb_expanded);
            thread.onStatementStart(182);
            binder.mbThumb = (ImageView) binder.act.findViewById(R.id.mb_thumb);
            thread.onStatementStart(183);
            binder.mbVinyl = (View) binder.act.findViewById(R.id.mb_vinyl);
            thread.onStatementStart(184);
            binder.mbTitle = (TextView) binder.act.findViewById(R.id.mb_title);
            thread.onStatementStart(185);
            binder.mbLyric = (TextView) binder.act.findViewById(R.id.mb_lyric);
            thread.onStatementStart(186);
            binder.mbCur = (TextView) binder.act.findViewById(R.id.mb_cur);
            thread.onStatementStart(187);
            binder.mbTotal = (TextView) binder.act.findViewById(R.id.mb_total);
            thread.onStatementStart(188);
            binder.mbFav = (ImageView) binder.act.findViewById(R.id.mb_fav);
            thread.onStatementStart(189);
            binder.mbPlay = (ImageView) binder.act.findViewById(R.id.mb_play);
            thread.onStatementStart(190);
            binder.mbPrev = (ImageView) binder.act.findViewById(R.id.mb_prev);
            thread.onStatementStart(191);
            binder.mbNext = (ImageView) binder.act.findViewById(R.id.mb_next);
            thread.onStatementStart(192);
            binder.mbCollapse = (ImageView) binder.act.findViewById(R.id.mb_collapse);
            thread.onStatementStart(193);
            binder.mbQueue2 = (TextView) binder.act.findViewById(R.id.mb_queue2);
            thread.onStatementStart(196);
            // The collapse arrow routes to CollapseClick; collapse itself returns early unless the
            // bar is expanded, so extra taps do nothing.
            if (binder.mbCollapse != null) {
                thread.onStatementStart(197);
                binder.mbCollapse.setOnClickListener(binder.new CollapseClick());
            }
            thread.onStatementStart(201);
            if (binder.mbPlay != null) {
                thread.onStatementStart(202);
                binder.mbPlay.setOnClickListener(binder.new TogglePlayClick());
            }
            thread.onStatementStart(206);
            if (binder.mbPrev != null) {
                thread.onStatementStart(207);
                binder.mbPrev.setOnClickListener(binder.new PrevClick());
            }
            thread.onStatementStart(213);
            if (binder.mbNext != null) {
                thread.onStatementStart(214);
                binder.mbNext.setOnClickListener(binder.new NextClick());
            }
            thread.onStatementStart(220);
            if (binder.mbFav != null) {
                thread.onStatementStart(221);
                binder.mbFav.setOnClickListener(binder.new FavClick());
            }
            thread.onStatementStart(228);
            if (binder.mbQueue2 != null) {
                thread.onStatementStart(229);
                binder.mbQueue2.setOnClickListener(binder.new QueueClick());
            }
            thread.onStatementStart(233);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Turns the progress view into an interactive seek control only when the layout supplies a
     * SeekBar. A plain ProgressBar stays display-only and gets no listeners.
     */
    public static final void bindProgressBar(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(241);
            if (binder.progress instanceof SeekBar) {
                thread.onStatementStart(242);
                thread.onObjectVariableDeclare("seekBar", 2);
                SeekBar seekBar = (SeekBar) binder.progress;
                thread.onVariableWrite(2, seekBar);
                thread.onStatementStart(243);
                // A SeekBar needs to be clickable and focusable to receive touch and key input.
                seekBar.setClickable(true);
                thread.onStatementStart(244);
                seekBar.setFocusable(true);
                thread.onStatementStart(245);
                // TouchParentLock handles raw touches on the seek bar before SeekListener sees the
                // progress changes that the drag produces.
                seekBar.setOnTouchListener(binder.new TouchParentLock());
                thread.onStatementStart(256);
                seekBar.setOnSeekBarChangeListener(binder.new SeekListener());
            }
            thread.onStatementStart(282);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * A tap anywhere on the bar goes to OpenTrackPlayerClick.
     */
    public static final void bindTapToPlayer(PageBarBinder binder) {
        // Sits alongside bindSwipe, which sets a touch listener on this same bar view.
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(287);
            if (binder.bar != null) {
                thread.onStatementStart(288);
                binder.bar.setOnClickListener(binder.new OpenTrackPlayerClick());
            }
            thread.onStatementStart(300);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Attaches the swipe handler to the whole bar. Because the bar also carries the tap listener,
     * SwipeTouchListener's return value decides whether taps still open the player.
     */
    public static final void bindSwipe(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(306);
            if (binder.bar != null) {
                thread.onStatementStart(307);
                binder.bar.setOnTouchListener(binder.new SwipeTouchListener());
            }
            thread.onStatementStart(387);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Wires the collapsed bar's download, quality and play buttons. Each is skipped if bindViews
     * found no such view.
     */
    public static final void bindActions(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(392);
            if (binder.download != null) {
                thread.onStatementStart(393);
                binder.download.setOnClickListener(binder.new DownloadClickListener());
            }
            thread.onStatementStart(401);
            if (binder.quality != null) {
                thread.onStatementStart(402);
                binder.quality.setOnClickListener(binder.new QualityClickListener());
            }
            thread.onStatementStart(410);
            if (binder.play != null) {
                thread.onStatementStart(411);
                binder.play.setOnClickListener(binder.new PlayClickListener());
            }
            thread.onStatementStart(428);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Keeps a single callback: a second call replaces the first, and null turns notifications off.
     */
    public static final void setOnRefresh(PageBarBinder binder, Runnable r) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onObjectVariableDeclare("r", 1);
            thread.onVariableWrite(1, r);
            thread.onStatementStart(430);
            binder.onRefresh = r;
            thread.onStatementStart(431);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Runs the stored callback on the calling thread, synchronously, and does nothing if none is
     * set.
     */
    public static final void notifyRefresh(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(434);
            if (binder.onRefresh != null) {
                thread.onStatementStart(434);
                binder.onRefresh.run();
            }
            thread.onStatementStart(435);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * The observer is registered before the tick is posted, so state changes and the first tick
     * reach an attached binder.
     */
    public static final void start(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(439);
            binder.pc.addObserver(binder.npObserver);
            thread.onStatementStart(440);
            // Removing before posting keeps a repeated start from queueing a second copy of the
            // tick on the handler.
            binder.h.removeCallbacks(binder.tick);
            thread.onStatementStart(441);
            binder.h.post(binder.tick);
            thread.onStatementStart(442);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Reverses start. Nulling vinylSpin after cancelling makes applyExpanded or updateProgress
     * build a fresh CoverSpinner the next time the expanded panel is drawn.
     */
    public static final void stop(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(446);
            binder.pc.removeObserver(binder.npObserver);
            thread.onStatementStart(447);
            if (binder.vinylSpin != null) {
                thread.onStatementStart(447);
                binder.vinylSpin.cancel();
                thread.onStatementStart(447);
                binder.vinylSpin = null;
            }
            thread.onStatementStart(448);
            // Drops any tick still queued on the handler.
            binder.h.removeCallbacks(binder.tick);
            thread.onStatementStart(449);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * tabVisible feeds refresh's active test, so passing false makes the following refresh hide
     * the bar.
     */
    public static final void setVisibleByTab(PageBarBinder binder, boolean homeTab) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onBoolVariableDeclare("homeTab", 1);
            thread.onVariableWrite(1, homeTab);
            thread.onStatementStart(456);
            binder.tabVisible = homeTab;
            thread.onStatementStart(457);
            // Leaving the tab while expanded starts the collapse animation first, so expanded is
            // already false when refresh runs.
            if (!homeTab && binder.expanded) {
                thread.onStatementStart(457);
                binder.collapse();
            }
            thread.onStatementStart(458);
            binder.refresh();
            thread.onStatementStart(459);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Read-only accessors for views found by bindViews; each returns null when the layout lacked
     * that view.
     */
    public static final ImageView playIcon(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(462);
            ImageView view = binder.play;
            thread.onMethodExit();
            return view;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final ProgressBar progressBar(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(463);
            ProgressBar bar = binder.progress;
            thread.onMethodExit();
            return bar;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final ImageView thumbView(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(464);
            ImageView view = binder.thumb;
            thread.onMethodExit();
            return view;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final TextView qualityText(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(465);
            TextView view = binder.quality;
            thread.onMethodExit();
            return view;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Convenience form that reads the current track and playback mode itself. The quality string
     * "local" marks local-file playback, the same test refresh uses. It returns without touching
     * the thumbnail when there is no track, which keeps the null-track case away from the
     * three-argument overload.
     */
    public static final void applyCover(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(469);
            if (binder.thumb == null) {
                thread.onStatementStart(469);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(470);
            thread.onObjectVariableDeclare("t", 2);
            Track t = binder.pc.getCurrentTrack();
            thread.onVariableWrite(2, t);
            thread.onStatementStart(471);
            if (t == null) {
                thread.onStatementStart(471);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(472);
            binder.applyCover(t, "local".equals(binder.pc.getCurrentQuality()));
            thread.onStatementStart(473);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Clears the image and hides the view with INVISIBLE rather than GONE. The thumbnail keeps its
     * layout space, so the bar's text does not shift while a cover is missing or loading.
     */
    public static final void showCoverPending(ImageView iv) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onObjectVariableDeclare("iv", 0);
            thread.onVariableWrite(0, iv);
            thread.onStatementStart(495);
            if (iv == null) {
                thread.onStatementStart(495);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(496);
            iv.setImageDrawable(null);
            thread.onStatementStart(497);
            iv.setVisibility(View.INVISIBLE);
            thread.onStatementStart(498);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Only reveals the view. The caller is expected to have set a bitmap, or to start a load, just
     * before or after.
     */
    public static final void showCoverReady(ImageView iv) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onObjectVariableDeclare("iv", 0);
            thread.onVariableWrite(0, iv);
            thread.onStatementStart(502);
            if (iv == null) {
                thread.onStatementStart(502);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(503);
            iv.setVisibility(View.VISIBLE);
            thread.onStatementStart(504);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Chooses the bar thumbnail's cover source. For local playback it uses a cover file found
     * beside the download; otherwise it uses a cover URL cached for the track's key, drawn at once
     * from CoverLoader's bitmap cache when present, else loaded with the spinner shown. It reads
     * t.mid with no null check on t, so t must not be null; refresh only calls it when a track
     * exists.
     */
    public static final void applyCover(PageBarBinder binder, Track t, boolean local) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onObjectVariableDeclare("t", 1);
            thread.onVariableWrite(1, t);
            thread.onBoolVariableDeclare("local", 2);
            thread.onVariableWrite(2, local);
            thread.onStatementStart(507);
            if (binder.thumb == null) {
                thread.onStatementStart(507);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(508);
            // Local path: the spinner is always hidden because nothing is fetched; the thumbnail
            // either shows the file at once or stays pending.
            if (local) {
                thread.onStatementStart(509);
                if (binder.thumbLoading != null) {
                    thread.onStatementStart(509);
                    binder.thumbLoading.setVisibility(View.GONE);
                }
                thread.onStatementStart(510);
                thread.onObjectVariableDeclare("path", 4);
                // t.mid is treated here as a file path, and its file name minus extension names
                // the cover file.
                String mid = t.mid;
                thread.onVariableWrite(4, mid);
                thread.onStatementStart(511);
                thread.onObjectVariableDeclare("stem", 5);
                String stem = null;
                thread.onVariableWrite(5, stem);
                thread.onStatementStart(512);
                if (mid != null) {
                    thread.onStatementStart(513);
                    thread.onObjectVariableDeclare("nm", 6);
                    String nm = new File(mid).getName();
                    thread.onVariableWrite(6, nm);
                    thread.onStatementStart(514);
                    thread.onIntVariableDeclare("d", 7);
                    int d = nm.lastIndexOf('.');
                    thread.onVariableWrite(7, d);
                    thread.onStatementStart(515);
                    // Strips the extension: "/x/Song.mp3" gives name "Song.mp3", d = 4, stem
                    // "Song". A name with no dot (d = -1), or one whose only dot comes first such
                    // as ".mp3" (d = 0), keeps the whole name.
                    stem = d > 0 ? nm.substring(0, d) : nm;
                    thread.onVariableWrite(5, stem);
                }
                thread.onStatementStart(517);
                thread.onObjectVariableDeclare("cf", 6);
                // With no t.mid there is no stem, and so no cover file to check.
                File cf = stem != null ? Downloads.coverFile(binder.act, stem) : null;
                thread.onVariableWrite(6, cf);
                thread.onStatementStart(518);
                // A file that exists but is empty is treated as missing, so a zero-length cover
                // never reaches the loader.
                if (cf != null && cf.exists() && cf.length() > 0) {
                    thread.onStatementStart(519);
                    PageBarBinder.showCoverReady(binder.thumb);
                    thread.onStatementStart(520);
                    CoverLoader.loadLocalSquare(binder.thumb, cf.getAbsolutePath());
                } else {
                    thread.onStatementStart(522);
                    PageBarBinder.showCoverPending(binder.thumb);
                }
                thread.onStatementStart(524);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(526);
            thread.onObjectVariableDeclare("key", 4);
            // Remote path: covers are looked up by the key PlayBridge derives for the track.
            final String fKey = PlayBridge.keyOf(t);
            thread.onVariableWrite(4, fKey);
            thread.onStatementStart(527);
            // With no key, no cover URL can be found, so the thumbnail is blanked and no spinner
            // is shown.
            if (fKey == null || fKey.length() == 0) {
                thread.onStatementStart(528);
                PageBarBinder.showCoverPending(binder.thumb);
                thread.onStatementStart(529);
                if (binder.thumbLoading != null) {
                    thread.onStatementStart(529);
                    binder.thumbLoading.setVisibility(View.GONE);
                }
                thread.onStatementStart(530);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(533);
            thread.onObjectVariableDeclare("url", 5);
            String fUrl = StreamCache.getCover(fKey);
            thread.onVariableWrite(5, fUrl);
            thread.onStatementStart(534);
            thread.onObjectVariableDeclare("cached", 6);
            // Asks CoverLoader's in-memory square cache first, so a cover seen before appears in
            // the same frame with no spinner.
            Bitmap cached = fUrl != null ? CoverLoader.getCachedSquare(fUrl) : null;
            thread.onVariableWrite(6, cached);
            thread.onStatementStart(535);
            if (cached != null) {
                thread.onStatementStart(536);
                binder.thumb.setImageBitmap(cached);
                thread.onStatementStart(537);
                PageBarBinder.showCoverReady(binder.thumb);
                thread.onStatementStart(538);
                if (binder.thumbLoading != null) {
                    thread.onStatementStart(538);
                    binder.thumbLoading.setVisibility(View.GONE);
                }
                thread.onStatementStart(539);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(541);
            // A key with no known cover URL ends like the no-key case: pending thumbnail, spinner
            // hidden.
            if (fUrl == null || fUrl.length() == 0) {
                thread.onStatementStart(542);
                PageBarBinder.showCoverPending(binder.thumb);
                thread.onStatementStart(543);
                if (binder.thumbLoading != null) {
                    thread.onStatementStart(543);
                    binder.thumbLoading.setVisibility(View.GONE);
                }
                thread.onStatementStart(544);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(547);
            // Only this branch shows the spinner, and it is the one that starts a network load.
            // The thumbnail stays invisible while the load runs.
            if (binder.thumbLoading != null) {
                thread.onStatementStart(547);
                binder.thumbLoading.setVisibility(View.VISIBLE);
            }
            thread.onStatementStart(548);
            PageBarBinder.showCoverPending(binder.thumb);
            thread.onStatementStart(549);
            thread.onObjectVariableDeclare("fKey", 7);
            final String fFKey = fKey;
            thread.onVariableWrite(7, fFKey);
            thread.onStatementStart(550);
            thread.onObjectVariableDeclare("fUrl", 8);
            final String fFUrl = fUrl;
            thread.onVariableWrite(8, fFUrl);
            thread.onStatementStart(551);
            // CoverLoadListener receives the URL and key the load was started for.
            CoverLoader.loadSquare(binder.thumb, fFUrl, binder.new CoverLoadListener(fFUrl, fFKey));
            thread.onStatementStart(565);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Reflects the flag, which expand and collapse set before their animations finish, so it reads
     * true or false as soon as the change starts.
     */
    public static final boolean isExpanded(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(569);
            boolean expanded = binder.expanded;
            thread.onMethodExit();
            return expanded;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Only raises a flag. The next refresh that finds a bar clears it and expands; while
     * binder.bar is null the request stays pending.
     */
    public static final void requestAutoExpand(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(576);
            binder.pendingAutoExpand = true;
            thread.onStatementStart(577);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Does nothing when there is no bar or the bar is already expanded, so repeated calls start no
     * second animation.
     */
    public static final void expand(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(606);
            if (binder.bar == null || binder.expanded) {
                thread.onStatementStart(606);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(607);
            // Set before refresh because applyExpanded returns early unless expanded is true; this
            // order fills the expanded panel before it fades in.
            binder.expanded = true;
            thread.onStatementStart(608);
            binder.refresh();
            thread.onStatementStart(609);
            // The panel's content is in place by now, so the animation reveals a filled view.
            binder.animateBar(true);
            thread.onStatementStart(610);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Mirror of expand with no refresh. The collapsed title is left to updateProgress's next tick.
     */
    public static final void collapse(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(614);
            if (binder.bar == null || !binder.expanded) {
                thread.onStatementStart(614);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(615);
            binder.expanded = false;
            thread.onStatementStart(617);
            // Resetting lyricMode makes the collapsed title go back to "title - artist" until
            // playback passes the lyric threshold again.
            binder.lyricMode = false;
            thread.onStatementStart(618);
            binder.animateBar(false);
            thread.onStatementStart(619);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Evaluates a cubic Bezier easing curve whose endpoints are fixed at (0,0) and (1,1) and whose
     * control points are (x1,y1) and (x2,y2). It returns y for a given progress x. It first finds
     * the curve parameter t where the x coordinate equals x, then evaluates y at that t.
     */
    public static final float bezierY(float x, float x1, float y1, float x2, float y2) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onFloatVariableDeclare("x", 0);
            thread.onVariableWrite(0, x);
            thread.onFloatVariableDeclare("x1", 1);
            thread.onVariableWrite(1, x1);
            thread.onFloatVariableDeclare("y1", 2);
            thread.onVariableWrite(2, y1);
            thread.onFloatVariableDeclare("x2", 3);
            thread.onVariableWrite(3, x2);
            thread.onFloatVariableDeclare("y2", 4);
            thread.onVariableWrite(4, y2);
            thread.onStatementStart(674);
            // The negated comparison also catches NaN: NaN fails x > 0, so it returns 0 instead of
            // entering the search.
            if (!(x > 0f)) {
                thread.onStatementStart(674);
                thread.onMethodExit();
                return 0f;
            }
            thread.onStatementStart(675);
            if (!(x < 1f)) {
                thread.onStatementStart(675);
                thread.onMethodExit();
                return 1f;
            }
            thread.onStatementStart(676);
            thread.onFloatVariableDeclare("lo", 6);
            // Bisection bounds on the parameter. With x1 and x2 in [0,1], x(t) rises with t, which
            // is what lets the search steer by comparing cx with x.
            float lo = 0f;
            thread.onVariableWrite(6, lo);
            thread.onStatementStart(677);
            thread.onFloatVariableDeclare("hi", 7);
            float hi = 1f;
            thread.onVariableWrite(7, hi);
            thread.onStatementStart(678);
            thread.onFloatVariableDeclare("t", 8);
            // The first guess is x itself rather than the midpoint. For the straight-line curve x1
            // = 1/3, x2 = 2/3, x(t) equals t, so the first probe already matches and the loop
            // exits at once.
            float t = x;
            thread.onVariableWrite(8, t);
            thread.onStatementStart(679);
            thread.onStatementStart(679);
            thread.onIntVariableDeclare("i", 9);
            int i = 0;
            thread.onVariableWrite(9, i);
            // Bisection on the x axis to find the curve parameter for x
            while (i < 12) {
                thread.onStatementStart(680);
                thread.onFloatVariableDeclare("cx", 10);
                float cx = PageBarBinder.bezierAxis(t, x1, x2);
                thread.onVariableWrite(10, cx);
                thread.onStatementStart(681);
                // Stops when within 1e-4 of the target. Otherwise at most 12 probes run; the
                // bracket halves after each, down to 1/4096 of the range.
                if (!(Math.abs(cx - x) >= 1e-4f)) {
                    thread.onStatementStart(681);
                    break;
                }
                thread.onStatementStart(682);
                // The probe landed left of the target, so the answer lies in [t, hi]; otherwise it
                // lies in [lo, t].
                if (cx < x) {
                    thread.onStatementStart(682);
                    lo = t;
                    thread.onVariableWrite(6, lo);
                } else {
                    thread.onStatementStart(682);
                    hi = t;
                    thread.onVariableWrite(7, hi);
                }
                thread.onStatementStart(683);
                t = (lo + hi) * 0.5f;
                thread.onVariableWrite(8, t);
                thread.onStatementStart(679);
                i++;
                thread.onVariableWrite(9, i);
            }
            thread.onStatementStart(685);
            // The y coordinate at the parameter just found is the eased output.
            float y = PageBarBinder.bezierAxis(t, y1, y2);
            thread.onMethodExit();
            return y;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Returns one coordinate of the cubic Bezier whose start is 0 and end is 1, with p1 and p2 as
     * that axis's control values. The (1-t)^3 term drops out because the start point is 0.
     */
    public static final float bezierAxis(float t, float p1, float p2) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onFloatVariableDeclare("t", 0);
            thread.onVariableWrite(0, t);
            thread.onFloatVariableDeclare("p1", 1);
            thread.onVariableWrite(1, p1);
            thread.onFloatVariableDeclare("p2", 2);
            thread.onVariableWrite(2, p2);
            thread.onStatementStart(690);
            thread.onFloatVariableDeclare("mt", 4);
            final float mt = 1f - t;
            thread.onVariableWrite(4, mt);
            thread.onStatementStart(691);
            thread.onMethodExit();
            // Example: t = 0.5, p1 = 0.25, p2 = 0.75 gives 0.09375 + 0.28125 + 0.125 = 0.5.
            return 3f * mt * mt * t * p1 + 3f * mt * t * t * p2 + t * t * t;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Animates the bar's height between the collapsed and expanded sizes. Both sections stay
     * visible throughout; the start alphas and the height endpoints go to
     * BarAnimatorUpdateListener, and the direction goes to AnimationEndListener.
     */
    public static final void animateBar(PageBarBinder binder, final boolean expanding) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onBoolVariableDeclare("expanding", 1);
            thread.onVariableWrite(1, expanding);
            thread.onStatementStart(706);
            // Without the bar and both sections there is nothing to size or fade, so no animator
            // is created.
            if (binder.bar == null || binder.mbCollapsed == null || binder.mbExpanded == null) {
                thread.onStatementStart(706);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(707);
            // Cancelling first keeps two animators from writing the same height. Cancelling may
            // also notify the old animator's listeners, so the visibility and alpha set below are
            // applied after whatever they do.
            if (binder.barAnim != null) {
                thread.onStatementStart(708);
                binder.barAnim.cancel();
                thread.onStatementStart(709);
                binder.barAnim = null;
            }
            thread.onStatementStart(711);
            thread.onFloatVariableDeclare("d", 3);
            float d = binder.bar.getResources().getDisplayMetrics().density;
            thread.onVariableWrite(3, d);
            thread.onStatementStart(712);
            thread.onIntVariableDeclare("collapsedH", 4);
            // Heights are in dp. At density 2.0 the collapsed bar is 108 px and the expanded one
            // 434 px.
            final int collapsedH = Math.round(54f * d);
            thread.onVariableWrite(4, collapsedH);
            thread.onStatementStart(713);
            thread.onIntVariableDeclare("expandedH", 5);
            final int expandedH = Math.round(217f * d);
            thread.onVariableWrite(5, expandedH);
            thread.onStatementStart(714);
            thread.onObjectVariableDeclare("lp0", 6);
            ViewGroup.LayoutParams lp0 = binder.bar.getLayoutParams();
            thread.onVariableWrite(6, lp0);
            thread.onStatementStart(715);
            thread.onIntVariableDeclare("fromH", 7);
            // Starts from the current layout height when it is a positive pixel value, so
            // reversing mid-animation continues from where the bar is. MATCH_PARENT, WRAP_CONTENT
            // or a missing layout params object falls back to the opposite end, such as 108 px
            // when expanding at density 2.0.
            final int fromH = lp0 != null && lp0.height > 0 ? lp0.height : expanding ? collapsedH : expandedH;
            thread.onVariableWrite(7, fromH);
            thread.onStatementStart(718);
            thread.onIntVariableDeclare("toH", 8);
            final int toH = expanding ? expandedH : collapsedH;
            thread.onVariableWrite(8, toH);
            thread.onStatementStart(721);
            // Both sections stay visible for the whole animation. AnimationEndListener is given the
            // direction, so the section that should end up hidden can be settled there.
            binder.mbCollapsed.setVisibility(View.VISIBLE);
            thread.onStatementStart(722);
            binder.mbExpanded.setVisibility(View.VISIBLE);
            thread.onStatementStart(723);
            thread.onFloatVariableDeclare("startExpandedAlpha", 9);
            // Expanding fades the expanded section in from 0 while the collapsed one starts at 1;
            // collapsing starts the other way round.
            float startExpandedAlpha = expanding ? 0f : 1f;
            thread.onVariableWrite(9, startExpandedAlpha);
            thread.onStatementStart(724);
            binder.mbExpanded.setAlpha(startExpandedAlpha);
            thread.onStatementStart(725);
            binder.mbCollapsed.setAlpha(1f - startExpandedAlpha);
            thread.onStatementStart(727);
            thread.onObjectVariableDeclare("va", 10);
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            thread.onVariableWrite(10, va);
            thread.onStatementStart(728);
            // Opening runs 240 ms and closing 190 ms.
            va.setDuration(expanding ? 240 : 190);
            thread.onStatementStart(730);
            // The animator's fraction advances linearly from 0 to 1; any shaping of the motion is
            // left to the update listener.
            va.setInterpolator(new LinearInterpolator());
            thread.onStatementStart(731);
            va.addUpdateListener(binder.new BarAnimatorUpdateListener(toH, fromH, startExpandedAlpha));
            thread.onStatementStart(754);
            va.addListener(binder.new AnimationEndListener(expanding));
            thread.onStatementStart(773);
            // Kept so that the next animateBar call can cancel this run.
            binder.barAnim = va;
            thread.onStatementStart(774);
            va.start();
            thread.onStatementStart(775);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Sets the text only when it differs, so a caller running every tick does not reset an
     * unchanged label. A null string counts as empty: with "" on screen and s null, nothing is
     * set.
     */
    public static final void setTextIfChanged(TextView tv, String s) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onObjectVariableDeclare("tv", 0);
            thread.onVariableWrite(0, tv);
            thread.onObjectVariableDeclare("s", 1);
            thread.onVariableWrite(1, s);
            thread.onStatementStart(779);
            if (tv == null) {
                thread.onStatementStart(779);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(780);
            thread.onObjectVariableDeclare("v", 3);
            final String v = s != null ? s : "";
            thread.onVariableWrite(3, v);
            thread.onStatementStart(781);
            thread.onObjectVariableDeclare("cur", 4);
            final CharSequence cur = tv.getText();
            thread.onVariableWrite(4, cur);
            thread.onStatementStart(782);
            // contentEquals compares characters, so a styled CharSequence with the same characters
            // also counts as unchanged.
            if (cur == null || !v.contentEquals(cur)) {
                thread.onStatementStart(783);
                tv.setText(v);
                thread.onStatementStart(784);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(782);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Routes play/pause by where the current playback comes from. Page playback goes to
     * pp.toggle(); local playback flips pc between resume and pause by isPlaying(); any other
     * source goes to PlayBridge.control when one is registered, and to pc otherwise.
     */
    public static final void togglePlay(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(788);
            thread.onObjectVariableDeclare("src", 2);
            final String src = binder.pc.getSource();
            thread.onVariableWrite(2, src);
            thread.onStatementStart(789);
            if (PlayerController.SOURCE_PAGE.equals(src)) {
                thread.onStatementStart(790);
                binder.pp.toggle();
            } else if (PlayerController.SOURCE_LOCAL.equals(src)) {
                thread.onStatementStart(791);
                thread.onStatementStart(792);
                if (!binder.pc.isPlaying()) {
                    thread.onStatementStart(792);
                    binder.pc.resume();
                } else {
                    thread.onStatementStart(792);
                    binder.pc.pause();
                }
            } else {
                thread.onStatementStart(791);
                thread.onStatementStart(793);
                // With no bridge control registered, the controller is paused or resumed directly,
                // the same as for local sources.
                if (PlayBridge.control == null) {
                    thread.onStatementStart(795);
                    if (!binder.pc.isPlaying()) {
                        thread.onStatementStart(798);
                        binder.pc.resume();
                    } else {
                        thread.onStatementStart(796);
                        binder.pc.pause();
                    }
                } else {
                    thread.onStatementStart(794);
                    PlayBridge.control.onPlayPause();
                }
            }
            thread.onStatementStart(800);
            // Redraws right after the command so the icons follow isPlaying as read at that
            // moment.
            binder.refresh();
            thread.onStatementStart(801);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Opens the player screen; despite the name, no queue-specific call is made here.
     */
    public static final void openQueue(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(805);
            try {
                thread.onStatementStart(806);
                PlayUi.openPlayer(binder.act);
            } catch (Exception e2) {
                thread.onObjectVariableDeclare("e", 2);
                thread.onVariableWrite(2, e2);
                thread.onStatementStart(807);
                thread.onStatementStart(808);
                // Any Exception from opening the player is logged by its class name only and
                // swallowed, so a tap never crashes the bar. Errors are not caught here and pass
                // through.
                Logx.d("PageBarBinder", "open queue ignored: " + e2.getClass().getSimpleName());
            }
            thread.onStatementStart(810);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Draws the expanded panel: title, cover, favorite tint and spinning vinyl. It runs only while
     * expanded and with a track, which is why expand sets the flag before its refresh.
     */
    public static final void applyExpanded(PageBarBinder binder, Track t, boolean local) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onObjectVariableDeclare("t", 1);
            thread.onVariableWrite(1, t);
            thread.onBoolVariableDeclare("local", 2);
            thread.onVariableWrite(2, local);
            thread.onStatementStart(813);
            if (!binder.expanded || t == null) {
                thread.onStatementStart(813);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(814);
            if (binder.mbTitle != null) {
                thread.onStatementStart(814);
                // Set directly every time, unlike the collapsed title; a null title shows as
                // empty.
                binder.mbTitle.setText(t.title);
            }
            thread.onStatementStart(815);
            if (binder.mbThumb != null) {
                thread.onStatementStart(816);
                // Local cover lookup matches the bar thumbnail's: file-name stem, then
                // Downloads.coverFile, then use it only if non-empty. This panel has no spinner to
                // toggle.
                if (local) {
                    thread.onStatementStart(818);
                    thread.onObjectVariableDeclare("path", 4);
                    String mid = t.mid;
                    thread.onVariableWrite(4, mid);
                    thread.onStatementStart(819);
                    thread.onObjectVariableDeclare("stem", 5);
                    String stem = null;
                    thread.onVariableWrite(5, stem);
                    thread.onStatementStart(820);
                    if (mid != null) {
                        thread.onStatementStart(821);
                        thread.onObjectVariableDeclare("nm", 6);
                        String nm = new File(mid).getName();
                        thread.onVariableWrite(6, nm);
                        thread.onStatementStart(822);
                        thread.onIntVariableDeclare("d", 7);
                        int d = nm.lastIndexOf('.');
                        thread.onVariableWrite(7, d);
                        thread.onStatementStart(823);
                        // Same stem rule as the bar: "Song.mp3" gives "Song", and a name with no
                        // dot is kept whole.
                        stem = d > 0 ? nm.substring(0, d) : nm;
                        thread.onVariableWrite(5, stem);
                    }
                    thread.onStatementStart(825);
                    thread.onObjectVariableDeclare("cf", 6);
                    File cf = stem != null ? Downloads.coverFile(binder.act, stem) : null;
                    thread.onVariableWrite(6, cf);
                    thread.onStatementStart(826);
                    if (cf != null && cf.exists() && cf.length() > 0) {
                        thread.onStatementStart(827);
                        PageBarBinder.showCoverReady(binder.mbThumb);
                        thread.onStatementStart(828);
                        CoverLoader.loadLocalSquare(binder.mbThumb, cf.getAbsolutePath());
                    } else {
                        thread.onStatementStart(830);
                        PageBarBinder.showCoverPending(binder.mbThumb);
                    }
                } else {
                    thread.onStatementStart(834);
                    thread.onObjectVariableDeclare("key", 4);
                    final String fKey = PlayBridge.keyOf(t);
                    thread.onVariableWrite(4, fKey);
                    thread.onStatementStart(835);
                    thread.onObjectVariableDeclare("url", 5);
                    // Only a null key skips the URL lookup here; an empty key is still passed to
                    // StreamCache.getCover.
                    final String fUrl = fKey != null ? StreamCache.getCover(fKey) : null;
                    thread.onVariableWrite(5, fUrl);
                    thread.onStatementStart(836);
                    thread.onObjectVariableDeclare("cov", 6);
                    // A hit in the square-bitmap cache is shown at once.
                    Bitmap cached = fUrl != null ? CoverLoader.getCachedSquare(fUrl) : null;
                    thread.onVariableWrite(6, cached);
                    thread.onStatementStart(837);
                    if (cached != null) {
                        thread.onStatementStart(838);
                        binder.mbThumb.setImageBitmap(cached);
                        thread.onStatementStart(839);
                        PageBarBinder.showCoverReady(binder.mbThumb);
                    } else {
                        thread.onStatementStart(840);
                        if (fUrl != null && fUrl.length() > 0) {
                            thread.onStatementStart(842);
                            PageBarBinder.showCoverPending(binder.mbThumb);
                            thread.onStatementStart(843);
                            // ThumbLoadListener takes no arguments, unlike the bar's
                            // CoverLoadListener, which is given the URL and key.
                            CoverLoader.loadSquare(binder.mbThumb, fUrl, binder.new ThumbLoadListener());
                        } else {
                            thread.onStatementStart(849);
                            PageBarBinder.showCoverPending(binder.mbThumb);
                        }
                    }
                }
            }
            thread.onStatementStart(853);
            if (binder.mbFav != null) {
                thread.onStatementStart(854);
                thread.onBoolVariableDeclare("fav", 4);
                // The favorite state is read from FavoritesStore on each call, so a change made
                // elsewhere shows on the next refresh.
                final boolean fav = FavoritesStore.isFav(binder.act, t);
                thread.onVariableWrite(4, fav);
                thread.onStatementStart(855);
                // Two fixed ARGB tints, one for a favorite and one otherwise.
                binder.mbFav.setColorFilter(fav ? 0xFFFF5A5F : 0xFF8A8A93);
            }
            thread.onStatementStart(857);
            if (binder.mbVinyl != null) {
                thread.onStatementStart(858);
                // The spinner is created once for mbVinyl and reused until stop cancels and clears
                // it.
                if (binder.vinylSpin == null) {
                    thread.onStatementStart(858);
                    binder.vinylSpin = new CoverSpinner(binder.mbVinyl);
                }
                thread.onStatementStart(859);
                // Not playing pauses a running spin and leaves a spin that never started
                // untouched. Playing starts a spin that has not started, or resumes a paused one,
                // so repeated calls during playback do nothing.
                if (!binder.pc.isPlaying()) {
                    thread.onStatementStart(862);
                    if (binder.vinylSpin.isStarted() && !binder.vinylSpin.isPaused()) {
                        thread.onStatementStart(863);
                        binder.vinylSpin.pause();
                    }
                } else {
                    thread.onStatementStart(860);
                    if (!binder.vinylSpin.isStarted()) {
                        thread.onStatementStart(860);
                        binder.vinylSpin.start();
                    } else {
                        thread.onStatementStart(861);
                        if (binder.vinylSpin.isPaused()) {
                            thread.onStatementStart(861);
                            binder.vinylSpin.resume();
                        }
                    }
                }
            }
            thread.onStatementStart(866);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds.
     */
    public static final String fmt(int ms) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onIntVariableDeclare("ms", 0);
            thread.onVariableWrite(0, ms);
            thread.onStatementStart(869);
            // Negative input is clamped, so an unknown or negative duration shows "00:00".
            if (ms < 0) {
                thread.onStatementStart(869);
                ms = 0;
                thread.onVariableWrite(0, ms);
            }
            thread.onStatementStart(870);
            thread.onIntVariableDeclare("s", 2);
            // Example: 125000 ms gives s = 125, m = 2, then s = 5, which formats as "02:05".
            int s = ms / 1000;
            thread.onVariableWrite(2, s);
            thread.onStatementStart(871);
            thread.onIntVariableDeclare("m", 3);
            int m = s / 60;
            thread.onVariableWrite(3, m);
            thread.onStatementStart(872);
            s %= 60;
            thread.onVariableWrite(2, s);
            thread.onStatementStart(873);
            // Minutes are not wrapped into hours: 3600000 ms gives "60:00", and 6000000 ms gives
            // "100:00".
            String text = (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
            thread.onMethodExit();
            return text;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Full redraw of the bar for the current track and tab. It also detects track changes and
     * times each stage of the redraw.
     */
    public static final void refresh(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(877);
            thread.onLongVariableDeclare("_t0", 2);
            final long _t0 = System.currentTimeMillis();
            thread.onVariableWrite(2, _t0);
            thread.onStatementStart(878);
            // Returns before the auto-expand flag is read, so a requestAutoExpand made before the
            // bar exists waits for a later refresh.
            if (binder.bar == null) {
                thread.onStatementStart(878);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(880);
            if (binder.pendingAutoExpand) {
                thread.onStatementStart(881);
                // Cleared before calling expand because expand itself calls refresh. Clearing
                // first keeps that inner refresh from expanding again.
                binder.pendingAutoExpand = false;
                thread.onStatementStart(882);
                if (!binder.expanded) {
                    thread.onStatementStart(882);
                    binder.expand();
                }
            }
            thread.onStatementStart(885);
            thread.onObjectVariableDeclare("t", 4);
            final Track t = binder.pc.getCurrentTrack();
            thread.onVariableWrite(4, t);
            thread.onStatementStart(886);
            thread.onBoolVariableDeclare("local", 5);
            // "local" as the current quality marks local-file playback. It decides the cover
            // source, hides download and sets the quality label.
            final boolean local = "local".equals(binder.pc.getCurrentQuality());
            thread.onVariableWrite(5, local);
            thread.onStatementStart(888);
            thread.onBoolVariableDeclare("active", 6);
            // The bar is shown only with a track and while the home tab is visible. Otherwise it
            // is set GONE and nothing else is drawn.
            final boolean active = t != null && binder.tabVisible;
            thread.onVariableWrite(6, active);
            thread.onStatementStart(889);
            binder.bar.setVisibility(active ? View.VISIBLE : View.GONE);
            thread.onStatementStart(890);
            if (!active) {
                thread.onStatementStart(891);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(895);
            if (binder.artist != null) {
                thread.onStatementStart(895);
                // An empty or null artist shows a fixed placeholder label instead.
                binder.artist.setText(t.artist == null || t.artist.length() <= 0
                        ? "\u672a\u77e5\u6b4c\u624b" : t.artist);
            }
            thread.onStatementStart(897);
            thread.onObjectVariableDeclare("curKey", 7);
            // Tracks without a PlayBridge key fall back to t.mid to detect track changes.
            String curKey = PlayBridge.keyOf(t);
            thread.onVariableWrite(7, curKey);
            thread.onStatementStart(898);
            if (curKey == null) {
                thread.onStatementStart(898);
                curKey = t.mid;
                thread.onVariableWrite(7, curKey);
            }
            thread.onStatementStart(899);
            // A new key resets per-track state. lyricMode goes off so the title shows name and
            // artist again, the seek controller forgets any earlier state, the last position
            // returns to 0 and the title colour goes back to white.
            if (binder.lastTrackKey == null || !binder.lastTrackKey.equals(curKey)) {
                thread.onStatementStart(900);
                binder.lastTrackKey = curKey;
                thread.onStatementStart(902);
                binder.seekCtl.reset();
                thread.onStatementStart(903);
                binder.lyricMode = false;
                thread.onStatementStart(904);
                binder.collapseShownAt = System.currentTimeMillis();
                thread.onStatementStart(905);
                binder.lastPosMs = 0;
                thread.onStatementStart(906);
                if (binder.title != null) {
                    thread.onStatementStart(906);
                    binder.title.setTextColor(0xFFFFFFFF);
                }
                thread.onStatementStart(907);
                binder.trackStartAt = System.currentTimeMillis();
            }
            thread.onStatementStart(911);
            // In lyric mode the title belongs to updateProgress, which writes the lyric line
            // there, so it is not overwritten here.
            if (binder.title != null && !binder.lyricMode) {
                thread.onStatementStart(912);
                thread.onObjectVariableDeclare("ar", 8);
                String ar = (t.artist == null || t.artist.length() == 0) ? "" : t.artist;
                thread.onVariableWrite(8, ar);
                thread.onStatementStart(913);
                // Example: title "Song" with artist "A" shows "Song - A"; with no artist it shows
                // "Song".
                binder.title.setText(ar.length() <= 0 ? t.title : (t.title + " - " + ar));
            }
            thread.onStatementStart(916);
            if (binder.play != null) {
                thread.onStatementStart(917);
                binder.play.setImageResource(binder.pc.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
            }
            thread.onStatementStart(921);
            if (binder.download != null) {
                thread.onStatementStart(921);
                // Local files need no download button.
                binder.download.setVisibility(local ? View.GONE : View.VISIBLE);
            }
            thread.onStatementStart(923);
            if (binder.quality != null) {
                thread.onStatementStart(924);
                binder.quality.setVisibility(View.VISIBLE);
                thread.onStatementStart(925);
                if (!local) {
                    thread.onStatementStart(928);
                    thread.onObjectVariableDeclare("q", 8);
                    String q = binder.pc.getCurrentQuality();
                    thread.onVariableWrite(8, q);
                    thread.onStatementStart(929);
                    // An empty quality from the controller falls back to the preference-derived
                    // effective quality before labelling.
                    if (q == null || q.length() == 0) {
                        thread.onStatementStart(929);
                        q = PlayPrefs.effectiveQuality(binder.act);
                        thread.onVariableWrite(8, q);
                    }
                    thread.onStatementStart(930);
                    binder.quality.setText(QualityHelper.label(q));
                } else {
                    thread.onStatementStart(926);
                    // Local playback shows a fixed label instead of a quality level.
                    binder.quality.setText("\u672c\u5730");
                }
            }
            thread.onStatementStart(935);
            thread.onLongVariableDeclare("_t1", 8);
            final long _t1 = System.currentTimeMillis();
            thread.onVariableWrite(8, _t1);
            thread.onStatementStart(936);
            // The stage timestamps bracket cover, progress and expanded-panel drawing separately,
            // giving the breakdown in the log below.
            binder.applyCover(t, local);
            thread.onStatementStart(937);
            thread.onLongVariableDeclare("_t2", 10);
            final long _t2 = System.currentTimeMillis();
            thread.onVariableWrite(10, _t2);
            thread.onStatementStart(938);
            binder.updateProgress();
            thread.onStatementStart(939);
            thread.onLongVariableDeclare("_t3", 12);
            final long _t3 = System.currentTimeMillis();
            thread.onVariableWrite(12, _t3);
            thread.onStatementStart(940);
            binder.applyExpanded(t, local);
            thread.onStatementStart(941);
            thread.onLongVariableDeclare("_t4", 14);
            final long _t4 = System.currentTimeMillis();
            thread.onVariableWrite(14, _t4);
            thread.onStatementStart(942);
            thread.onLongVariableDeclare("_dur", 16);
            // The duration counts from _t1 and so leaves out the head stage, which includes any
            // nested expand and refresh. Only the three drawing stages count toward the limit.
            final long _dur = _t4 - _t1;
            thread.onVariableWrite(16, _dur);
            thread.onStatementStart(944);
            // Over 15 ms the breakdown is logged and recorded. Example: head 2, cover 10, progress
            // 3, expanded 4 gives _dur = 17, logged as "head=2 cover=10 progress=3 expanded=4".
            if (_dur > 15) {
                thread.onStatementStart(945);
                thread.onObjectVariableDeclare("m", 18);
                final String m = "head=" + (_t1 - _t0)
                               + " cover=" + (_t2 - _t1)
                               + " progress=" + (_t3 - _t2)
                               + " expanded=" + (_t4 - _t3);
                thread.onVariableWrite(18, m);
                thread.onStatementStart(947);
                Logx.w("PERF", "barRefresh " + m);
                thread.onStatementStart(948);
                Perf.record("barRefresh", _dur, m);
            } else {
                thread.onStatementStart(950);
                // Fast runs are still recorded with their duration but no detail string.
                Perf.record("barRefresh", _dur, (String) null);
            }
            thread.onStatementStart(952);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Per-tick update. It alternates the collapsed title between "title - artist" and the current
     * lyric, fills the expanded panel's times, lyric, play icon and vinyl, and moves the progress
     * bar. Each part is skipped when its views are absent.
     */
    public static final void updateProgress(PageBarBinder binder) {
        ADRTThread thread = ADRT.onMethodEnter(185L);
        try {
            thread.onThisAvailable(binder);
            thread.onStatementStart(970);
            thread.onBoolVariableDeclare("playing", 2);
            final boolean playing = binder.pc.isPlaying();
            thread.onVariableWrite(2, playing);
            thread.onStatementStart(971);
            // The collapsed-title logic runs only while that section is VISIBLE. animateBar keeps
            // both sections visible during a transition, so this part also runs mid-animation.
            if (binder.title != null && binder.mbCollapsed != null
                    && binder.mbCollapsed.getVisibility() == View.VISIBLE) {
                thread.onStatementStart(972);
                thread.onIntVariableDeclare("posNow", 3);
                // Unprepared playback counts as position 0, keeping the lyric threshold from
                // tripping on a stale position.
                final int posNow = !binder.pc.isPrepared() ? 0 : binder.pc.getPosition();
                thread.onVariableWrite(3, posNow);
                thread.onStatementStart(973);
                // Once 5000 ms of the track have played, lyric mode turns on and stays on until
                // refresh sees a new track or collapse resets it.
                if (!binder.lyricMode && posNow >= 5000L) {
                    thread.onStatementStart(973);
                    binder.lyricMode = true;
                }
                thread.onStatementStart(974);
                thread.onObjectVariableDeclare("ct", 4);
                final Track ct = binder.pc.getCurrentTrack();
                thread.onVariableWrite(4, ct);
                thread.onStatementStart(975);
                thread.onObjectVariableDeclare("lyricLine", 5);
                final String lyricLine = !binder.lyricMode ? null : LyricApi.lineAt(posNow);
                thread.onVariableWrite(5, lyricLine);
                thread.onStatementStart(976);
                thread.onBoolVariableDeclare("showLyric", 6);
                // A lyric appears only in lyric mode, while playing, and when a non-empty line
                // exists. A pause, or a gap between lines, brings back name and artist.
                final boolean showLyric = binder.lyricMode && playing
                                        && lyricLine != null && lyricLine.length() > 0;
                thread.onVariableWrite(6, showLyric);
                thread.onStatementStart(977);
                if (!showLyric) {
                    thread.onStatementStart(980);
                    if (ct != null) {
                        thread.onStatementStart(981);
                        thread.onObjectVariableDeclare("ar", 7);
                        final String ar = (ct.artist == null || ct.artist.length() == 0) ? "" : ct.artist;
                        thread.onVariableWrite(7, ar);
                        thread.onStatementStart(982);
                        // This branch sets the title on every tick it runs, not through
                        // setTextIfChanged.
                        binder.title.setText(ar.length() <= 0 ? ct.title : (ct.title + " - " + ar));
                        thread.onStatementStart(983);
                        binder.title.setTextColor(0xFFFFFFFF);
                    }
                } else {
                    thread.onStatementStart(978);
                    // The lyric goes through setTextIfChanged, so a line that lasts many ticks is
                    // set once.
                    PageBarBinder.setTextIfChanged(binder.title, lyricLine);
                    thread.onStatementStart(979);
                    binder.title.setTextColor(0xFF31C27C);
                }
            }
            thread.onStatementStart(987);
            // The expanded panel's times, lyric, icon and vinyl update only while expanded.
            if (binder.expanded) {
                thread.onStatementStart(989);
                thread.onIntVariableDeclare("mbDur", 3);
                final int mbDur = binder.pc.getDuration();
                thread.onVariableWrite(3, mbDur);
                thread.onStatementStart(990);
                thread.onIntVariableDeclare("mbPos", 4);
                final int mbPos = binder.pc.getPosition();
                thread.onVariableWrite(4, mbPos);
                thread.onStatementStart(991);
                thread.onIntVariableDeclare("mbSafe", 5);
                // Clamps position into [0, duration]: 200000 with a duration of 180000 shows
                // 180000, and -50 shows 0. A negative duration ends up formatted by fmt as
                // "00:00".
                final int mbSafe = mbPos < 0 ? 0
                                 : (mbPos > mbDur ? mbDur : mbPos);
                thread.onVariableWrite(5, mbSafe);
                thread.onStatementStart(993);
                // While the user drags, the current-time label is left alone, so ticks do not
                // overwrite the time being dragged to.
                if (binder.mbCur != null && !binder.seekCtl.isDragging()) {
                    thread.onStatementStart(993);
                    binder.mbCur.setText(PageBarBinder.fmt(mbSafe));
                }
                thread.onStatementStart(994);
                if (binder.mbTotal != null) {
                    thread.onStatementStart(994);
                    binder.mbTotal.setText(PageBarBinder.fmt(mbDur));
                }
                thread.onStatementStart(996);
                if (binder.mbLyric != null) {
                    thread.onStatementStart(997);
                    thread.onIntVariableDeclare("lpos", 6);
                    // The panel asks LyricApi for the line at the current position whatever
                    // lyricMode is, so the expanded view can show lyrics before the 5000 ms
                    // threshold.
                    final int lpos = !binder.pc.isPrepared() ? 0 : binder.pc.getPosition();
                    thread.onVariableWrite(6, lpos);
                    thread.onStatementStart(998);
                    thread.onObjectVariableDeclare("lln", 7);
                    final String lln = LyricApi.lineAt(lpos);
                    thread.onVariableWrite(7, lln);
                    thread.onStatementStart(999);
                    // The lyric line is hidden with GONE rather than left blank when there is no
                    // line at this position.
                    if (lln != null && lln.length() > 0) {
                        thread.onStatementStart(1000);
                        binder.mbLyric.setVisibility(View.VISIBLE);
                        thread.onStatementStart(1001);
                        binder.mbLyric.setText(lln);
                    } else {
                        thread.onStatementStart(1003);
                        binder.mbLyric.setVisibility(View.GONE);
                    }
                }
                thread.onStatementStart(1006);
                if (binder.mbPlay != null) {
                    thread.onStatementStart(1007);
                    binder.mbPlay.setImageResource(binder.pc.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                }
                thread.onStatementStart(1009);
                // Same start, pause and resume rule as in applyExpanded, repeated here so the spin
                // follows playback between refreshes.
                if (binder.mbVinyl != null) {
                    thread.onStatementStart(1010);
                    if (binder.vinylSpin == null) {
                        thread.onStatementStart(1010);
                        binder.vinylSpin = new CoverSpinner(binder.mbVinyl);
                    }
                    thread.onStatementStart(1011);
                    if (!binder.pc.isPlaying()) {
                        thread.onStatementStart(1014);
                        if (binder.vinylSpin.isStarted() && !binder.vinylSpin.isPaused()) {
                            thread.onStatementStart(1015);
                            binder.vinylSpin.pause();
                        }
                    } else {
                        thread.onStatementStart(1012);
                        if (!binder.vinylSpin.isStarted()) {
                            thread.onStatementStart(1012);
                            binder.vinylSpin.start();
                        } else {
                            thread.onStatementStart(1013);
                            if (binder.vinylSpin.isPaused()) {
                                thread.onStatementStart(1013);
                                binder.vinylSpin.resume();
                            }
                        }
                    }
                }
            }
            thread.onStatementStart(1019);
            // Stops here only after the title and expanded panel are done, so a layout without a
            // progress view still gets those updates.
            if (binder.progress == null) {
                thread.onStatementStart(1019);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(1020);
            // The bar moves only when playback is prepared and its duration is positive. Every
            // other case falls through to 0.
            if (binder.pc.isPrepared()) {
                thread.onStatementStart(1021);
                thread.onIntVariableDeclare("dur", 3);
                final int dur = binder.pc.getDuration();
                thread.onVariableWrite(3, dur);
                thread.onStatementStart(1022);
                thread.onIntVariableDeclare("pos", 4);
                final int pos = binder.pc.getPosition();
                thread.onVariableWrite(4, pos);
                thread.onStatementStart(1023);
                if (dur > 0) {
                    thread.onStatementStart(1024);
                    thread.onIntVariableDeclare("safePos", 5);
                    final int safePos = pos < 0 ? 0
                                   : (pos > dur ? dur : pos);
                    thread.onVariableWrite(5, safePos);
                    thread.onStatementStart(1027);
                    // ProgressSeekController decides whether this tick may move the bar. The
                    // clamped position is converted against the duration with msToPercent and
                    // drawn against the 1000 maximum.
                    if (binder.seekCtl.onTick(safePos, dur)) {
                        thread.onStatementStart(1028);
                        binder.progress.setProgress(ProgressSeekController.msToPercent(safePos, dur));
                    }
                    thread.onStatementStart(1030);
                    thread.onMethodExit();
                    return;
                }
            }
            thread.onStatementStart(1033);
            // Unprepared playback, or a zero or negative duration, leaves the bar empty.
            binder.progress.setProgress(0);
            thread.onStatementStart(1034);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
