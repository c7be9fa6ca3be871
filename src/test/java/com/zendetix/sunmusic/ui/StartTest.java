/*
 * Robolectric test of the app's first screen. Launch.newProcess runs before each test and
 * Launch.close after it. The test reads the status line, the recycler view's adapter and its row
 * texts to check that the home tab shows a fifteen-song top list headed by "Harbour Lights".
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, then the home tab with the stand-in's top list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void onlyThisTestsActivities() throws Exception {
        Launch.forgetOtherActivities();
    }

    @Before
    public void newProcess() throws Exception {
        Launch.newProcess();
    }

    @After
    public void leave() {
        Launch.close();
    }

    @Test
    public void homeTabShowsTheTopListFromTheServer() throws Exception {
        MainActivity main = Launch.start();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals("SunTune 热歌榜 · TOP 15", ((TextView) main.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> rows = Launch.rows(list);
        assertEquals("Harbour Lights", rows.get(0));
        // isShown is true only when the page and all its ancestors are visible, so this fails
        // while another page covers home.
        assertTrue(main.findViewById(R.id.page_home).isShown());
    }
}
