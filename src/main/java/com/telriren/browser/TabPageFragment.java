/*
 * Shows the open tabs grouped by domain in a RecyclerView and puts a back button and an add-tab
 * button into the activity's action bar. It reads the pageTabs list owned by MainActivity and
 * builds one DomainSeperator per distinct domain. It hands both to DomainViewAdapter, together
 * with an image for when no tab exists. The buttons and menu lead back out through
 * MainActivity.changeTabFragment and newTab. SyncedScrollListener separately scrolls another view
 * in step with an AbsListView.
 */
package com.telriren.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telriren.browser.Adapters.DomainSeperator;
import com.telriren.browser.Adapters.DomainViewAdapter;
import com.telriren.browser.Settings.SettingsActivity;

import java.util.ArrayList;

public class TabPageFragment extends Fragment {

    /**
     * A shared reference to MainActivity's list, not a copy.
     */
    ArrayList<WebPageFragment> pageTabs;
    MainActivity mainactivity;
    RecyclerView tabslist;
    DomainViewAdapter  domainViewAdapter;
    private ArrayList<DomainSeperator> domains;
    ImageButton backbutton;
    ImageButton addtabbutton;
    ImageView notabindicator;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //pull the page tabs, will update the tabs, can be used by updating object.
        setHasOptionsMenu(true);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        pageTabs = ((MainActivity) getActivity()).getPageTabs();
        mainactivity = (MainActivity) getActivity();

        //show the custom tab list action bar
        mainactivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mainactivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view is installed here, so the buttons found below exist before onCreateView
        // wires their listeners.
        mainactivity.getSupportActionBar().setCustomView(R.layout.action_bar_tabs);
        ((Toolbar) mainactivity.getSupportActionBar().getCustomView().getParent()).setContentInsetsRelative(0, 0);
        View view = mainactivity.getSupportActionBar().getCustomView();
        backbutton = (ImageButton) view.findViewById(R.id.backbutton);
        addtabbutton = (ImageButton) view.findViewById(R.id.addtabbutton);

        domains = new ArrayList<DomainSeperator>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tabs, container, false);
        //build domainSeperators
        for(WebPageFragment fragment:pageTabs) {
            DomainSeperator currentsection = null;
            for(DomainSeperator seperator:domains){
                // Concatenating with "" makes a null domain compare as the text "null" instead of
                // throwing.
                if(seperator.getDomainname().equals(""+fragment.getDomain())){
                    currentsection=seperator;
                    break;
                }
            }
            if(currentsection==null){
                currentsection=new DomainSeperator(fragment.getDomain());
                domains.add(currentsection);
            }
            currentsection.getFragments().add(fragment);
        }

        tabslist = (RecyclerView) v.findViewById(R.id.tabslist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext(),LinearLayoutManager.VERTICAL,false);
        tabslist.setLayoutManager(mLayoutManager);
        tabslist.setItemAnimator(new SlideUpItemAnimator());
        tabslist.setAdapter(domainViewAdapter = new DomainViewAdapter(getContext(),pageTabs,domains));

        notabindicator=(ImageView) v.findViewById(R.id.notabindicator);
        domainViewAdapter.setEmptyView(notabindicator);

        //if pagetabs is empty show the no tabs yet bitmap.
        if(pageTabs.isEmpty()){
            notabindicator.setVisibility(View.VISIBLE);
        }

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tabs, the button does nothing.
                if(pageTabs.size()>0) {
                    mainactivity.changeTabFragment(pageTabs.get(pageTabs.size() - 1));
                }
            }
        });
        addtabbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the new tab at once through changeTabFragment; the empty-state image is
                // hidden because a tab now exists.
                mainactivity.newTab(true);
                notabindicator.setVisibility(View.INVISIBLE);
            }
        });

        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu , MenuInflater inflater){
        inflater.inflate(R.menu.menu_tab_list,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the settings item reports the event as handled; new_tab opens and shows a tab yet
        // returns false.
        boolean value = false;
        switch(menuItem.getItemId()) {
            case R.id.new_tab:
                mainactivity.newTab(true);
                break;
            case R.id.settings:
                Intent settingsintent = new Intent(mainactivity.getApplicationContext(), SettingsActivity.class);
                startActivity(settingsintent);
                value = true;
                break;
        }
        return value;
    }



    /**
     * Scrolls mSyncedView to the list's pixel scroll position. That position is the summed height
     * of rows scrolled past, plus how far the first visible row sits above the list's top.
     */
    public  class SyncedScrollListener implements AbsListView.OnScrollListener {
        private View mSyncedView;
        /**
         * -1 makes the first onScroll count as moving forward, which adds the initial
         * currentHeight of 0 to offset.
         */
        int oldVisibleItem = -1;
        /**
         * The summed height of rows above the first visible one; each change of firstVisibleItem
         * adds or subtracts one row height.
         */
        int offset;
        int prevHeight;
        int currentHeight;



        public SyncedScrollListener(View syncedView)
        {
            if (syncedView == null)
                throw new IllegalArgumentException("syncedView is null");
            mSyncedView = syncedView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount)  {
            int[] location=new int[2];
            // There is nothing to measure without a visible child, and getChildAt(0) would be
            // null.
            if (visibleItemCount == 0)
                return;

            if (oldVisibleItem != firstVisibleItem) {

                // Moving forward, the row that was first, whose height is kept in currentHeight,
                // has left the top. Its height joins offset, and the new first row's height is
                // stored.
                if (oldVisibleItem < firstVisibleItem) {
                    prevHeight = currentHeight;
                    currentHeight = (view.getChildAt(0)).getHeight();
                    offset += prevHeight;
                }
                else {
                    currentHeight = (view.getChildAt(0)).getHeight();
                    View prevView=view.getChildAt(firstVisibleItem - 1 );
                    if(prevView!=null){
                        prevHeight = prevView.getHeight();
                    }else{
                        prevHeight=0;
                    }
                    // Moving backward, the newly first row is back above the old one, so its
                    // height leaves offset.
                    offset -= currentHeight;
                }
                oldVisibleItem = firstVisibleItem;
            }

            view.getLocationOnScreen(location);
            int listContainerPosition = location[1];
            (view.getChildAt(0)).getLocationOnScreen(location);
            int currentLocation = location[1];
            // Example: with the list top at y=100, the first row top at y=60 and offset 300, the
            // view scrolls to 100-60+300 = 340.
            mSyncedView.scrollTo(0,listContainerPosition - currentLocation+offset);
        }
    }



}
