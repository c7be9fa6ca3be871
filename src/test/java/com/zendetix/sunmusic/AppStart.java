/*
 * Boots the app under Robolectric as a cold start, follows its launch flow to the main screen, and
 * reports the result twice. The first report is an indented text dump of the visible view tree on
 * standard output; the second is a full-window PNG. start drives the sequence, and print walks the
 * decor view recursively, collapsing each list to one line per attached row.
 */
package com.zendetix.sunmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.ui.Launch;
import com.zendetix.sunmusic.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire's patterns leave it out; run it with
 * -Dtest=AppStart). Starts the server stand-in, launches SplashActivity as the launcher does,
 * follows it to MainActivity, prints what the screen shows and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + StandIn.server());
        Launch.newProcess();
        MainActivity main = Launch.start();
        View root = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName());
        print(root, "");
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so the window must be measured and laid out by the time Launch.start returns.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into a real bitmap relies on the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bmp));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /** Visible texts in tree order; a list prints one line per row it shows. */
    private static void print(View v, String indent) {
        // INVISIBLE and GONE views are both skipped, together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Checked before the ViewGroup branch so a list is summarised instead of recursed into.
        // The row count comes from the adapter, while the shown count and printed rows come only
        // from the child views currently attached.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            System.out.println(indent + "[list: " + rv.getAdapter().getItemCount() + " rows, " + rv.getChildCount() + " shown]");
            for (int i = 0; i < rv.getChildCount(); i++) {
                System.out.println(indent + "  " + (i + 1) + ". " + String.join(" | ", Launch.texts(rv.getChildAt(i))));
            }
            return;
        }
        // Buttons and other TextView subclasses print here too; text that is empty after trim is
        // dropped.
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) System.out.println(indent + s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children keep the same indent, so apart from list rows the output is a flat list in
            // tree order.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }
}
