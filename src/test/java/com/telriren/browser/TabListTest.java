/*
 * Checks the tab list screen. Tabs are grouped into sections by domain, each section holding a
 * nested list of its tabs, and tapping, closing and the back button must behave. It also checks
 * SyncedScrollListener, which copies a list's scroll offset onto another view. Each test builds
 * its state through MainActivity's own methods and reads the views after the main looper has run.
 */
package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabListTest {

    /** Three tabs in two domains, shown through the tab list that MainActivity starts with. */
    private MainActivity activity;
    /**
     * Set by openList. a1 and a2 share the domain a.com, and b is alone in b.org.
     */
    private WebPageFragment a1, b, a2;

    /**
     * The three tabs are opened without being shown, and a fresh TabPageFragment is then shown so
     * that its sections are built from them. The outer list of sections uses the id tabslist.
     */
    private RecyclerView openList() {
        activity = App.launch();
        a1 = tab("https://www.a.com/1");
        b = tab("https://b.org/");
        a2 = tab("a.com/2");
        activity.changeTabFragment(new TabPageFragment());
        App.idle();
        return activity.findViewById(R.id.tabslist);
    }

    private WebPageFragment tab(String url) {
        WebPageFragment tab = activity.newTab(false, url);
        // No page loads in these tests, so onPageFinished never sets the domain and it is set here
        // by hand.
        tab.setDomainFromUrl(url);
        return tab;
    }

    private static RecyclerView tabsOf(RecyclerView sections, int section) {
        // Each section row holds its own RecyclerView listing that section's tabs.
        return sections.getChildAt(section).findViewById(R.id.tabslist);
    }

    @Test
    public void tabsAreGroupedByDomainAndTappingOneShowsIt() {
        RecyclerView sections = openList();
        // There are two sections, a.com then b.org, for three tabs.
        assertEquals(2, sections.getChildCount());
        View first = sections.getChildAt(0);
        assertEquals("a.com", ((TextView) first.findViewById(R.id.domainname)).getText().toString());
        assertEquals("b.org", ((TextView) sections.getChildAt(1).findViewById(R.id.domainname)).getText().toString());
        RecyclerView aTabs = tabsOf(sections, 0);
        // The a.com section lists a2 and then a1, newest first. a2 has no page title, so it shows
        // "Empty Tab".
        assertEquals(2, aTabs.getChildCount());
        assertEquals("Empty Tab", ((TextView) aTabs.getChildAt(0).findViewById(R.id.tabtitle)).getText().toString());
        assertTrue(aTabs.getChildAt(0).findViewById(R.id.background).getBackground() != null);
        // With tabs present, the empty indicator is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.notabindicator).getVisibility());

        // Child 1 of the a.com section is a1, so tapping it must show a1.
        aTabs.getChildAt(1).performClick();
        App.idle();
        assertSame(a1, App.shown(activity));
    }

    @Test
    public void closingTabsDropsThemAndTheirSectionsUntilNoTabsShow() {
        RecyclerView sections = openList();
        // Closing b, the only tab in section 1, drops that whole section and removes b from
        // getPageTabs.
        tabsOf(sections, 1).getChildAt(0).findViewById(R.id.closetab).performClick();
        App.idle();
        assertEquals(1, sections.getChildCount());
        assertEquals(2, activity.getPageTabs().size());
        assertTrue(!activity.getPageTabs().contains(b));

        // Closing child 0 of a.com, which is a2, leaves a1 as the only tab, and its section stays.
        tabsOf(sections, 0).getChildAt(0).findViewById(R.id.closetab).performClick();
        App.idle();
        assertEquals(Collections.singletonList(a1), activity.getPageTabs());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.notabindicator).getVisibility());

        // Closing the last tab empties the sections and makes the indicator visible again.
        tabsOf(sections, 0).getChildAt(0).findViewById(R.id.closetab).performClick();
        App.idle();
        assertEquals(0, sections.getChildCount());
        assertTrue(activity.getPageTabs().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notabindicator).getVisibility());
    }

    @Test
    public void backButtonShowsTheOldestTab() {
        openList();
        // The bar's back button shows the oldest tab, a1.
        App.bar(activity, R.id.backbutton).performClick();
        App.idle();
        assertSame(a1, App.shown(activity));
    }

    @Test
    public void syncedScrollListenerFollowsTheListAndRefusesNoView() {
        activity = App.launch();
        TabPageFragment tabs = (TabPageFragment) App.shown(activity);
        try {
            // A null view is rejected with IllegalArgumentException when the listener is
            // constructed.
            tabs.new SyncedScrollListener(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        ListView list = new ListView(activity);
        // There are 20 rows of exactly 100px in a list 300px tall, so every scroll offset can be
        // worked out.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(20, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(activity);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        View synced = new View(activity);
        list.setOnScrollListener(tabs.new SyncedScrollListener(synced));
        activity.addContentView(list, new ViewGroup.LayoutParams(320, 300));
        App.idle();
        // Scrolling by 150 makes row 1 the first visible row with its top at -50, so scrolled
        // gives 1*100+50=150, and the synced view's scrollY must equal that.
        list.scrollListBy(150);
        App.idle();
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(scrolled(list), synced.getScrollY());
        // Going back 100 makes row 0 the first row with its top at -50, so the offset is 50.
        list.scrollListBy(-100);
        App.idle();
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(scrolled(list), synced.getScrollY());
    }

    /** The pixels that a list of 100px rows has scrolled. */
    private static int scrolled(ListView list) {
        // The row index times 100, minus the first row's top, which is negative once that row is
        // partly scrolled off.
        return list.getFirstVisiblePosition() * 100 - list.getChildAt(0).getTop();
    }
}
