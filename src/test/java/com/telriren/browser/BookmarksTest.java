/*
 * Drives the bookmark screen end to end. It is opened from MainActivity's menu, and two bookmarks
 * are added through its dialog. They must then appear in order, both in that screen and in a newly
 * built BookmarksActivity that has to load them itself. The home button must close the screen.
 */
package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telriren.browser.Bookmarks.BookmarksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static void add(BookmarksActivity bookmarks, String title) {
        shadowOf(bookmarks).clickMenuItem(R.id.add_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        ((EditText) dialog.findViewById(R.id.url)).setText("https://" + title + ".org/");
        dialog.findViewById(R.id.submit).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
    }

    private static String row(BookmarksActivity bookmarks, int position) {
        RecyclerView list = bookmarks.findViewById(R.id.bookmarklist);
        // The child index equals the adapter position only while every row is on screen and
        // unscrolled, as it is with two rows here.
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void bookmarksAddedThroughTheDialogAreListedAndStored() {
        // "1" makes the launch open a single tab instead of the empty tab list.
        App.prefs().edit().putString("open_browser_with", "1").commit();
        BookmarksActivity bookmarks = App.open(App.launch(), R.id.bookmarks, BookmarksActivity.class);
        add(bookmarks, "first");
        add(bookmarks, "second");
        assertEquals("first", row(bookmarks, 0));
        assertEquals("second", row(bookmarks, 1));

        // This is a separate activity instance, so its two rows must come from the stored
        // bookmarks and not from the first screen's adapter.
        BookmarksActivity again = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        App.idle();
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.bookmarklist)).getChildCount());
        assertEquals("first", row(again, 0));
        assertEquals("second", row(again, 1));

        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }
}
