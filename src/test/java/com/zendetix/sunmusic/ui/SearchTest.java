/*
 * Searches from MainActivity's search box. A keyword of only spaces is refused with a toast. "sun"
 * loads a first page of 20 rows, and scrolling to the end loads more, up to 40 rows in all. The
 * status line's text is checked at each stage.
 */
package com.zendetix.sunmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the search box, more rows at the end of the list, an empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void searchesPagesOnAtTheEndAndRefusesAnEmptyKeyword() throws Exception {
        MainActivity main = Launch.start();
        EditText box = main.findViewById(R.id.et_keyword);
        TextView status = main.findViewById(R.id.tv_status);
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // A keyword of only spaces counts as empty, so the keyword is trimmed before the check.
        box.setText("   ");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        box.setText("sun");
        main.findViewById(R.id.btn_search).performClick();
        // The status line reports the keyword and 20 results once the first page arrives, and a
        // known title must then be among the rows.
        Launch.await(() -> status.getText().toString().equals("「sun」共 20 条结果"));
        Launch.await(() -> Launch.rows(list).contains("Sunday Morning Tram"));
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling down to the end asks for the next page.
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // The list first jumps to position 15 and waits until that row is the last visible one, so
        // the later scroll starts from a laid-out list.
        list.scrollToPosition(15);
        Launch.await(() -> lm.findLastVisibleItemPosition() == 15);
        // A 10000 px scroll goes past the end, which triggers the request for the next page.
        list.scrollBy(0, 10_000);
        Launch.await(() -> list.getAdapter().getItemCount() > 20);
        Launch.await(() -> status.getText().toString().startsWith("「sun」已加载 "));
        // Only one more page may load, adding at most 20 rows, so the total is between 21 and 40.
        assertTrue(status.getText().toString(), list.getAdapter().getItemCount() <= 40);
    }
}
