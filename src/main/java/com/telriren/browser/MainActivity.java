/*
 * Hosts the browser's screens in the single frame R.id.main_frame, swapping between one
 * WebPageFragment per open tab and a TabPageFragment that lists them. The activity owns the
 * pageTabs list, which the tab screens read and extend through getPageTabs and newTab. It also
 * records the fragment last shown, so the back key can act on it.
 */
package com.telriren.browser;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.telriren.browser.Helper.DBHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {
    /**
     * Newest tab first, because newTab inserts at index 0; TabPageFragment holds this same list
     * object.
     */
    ArrayList<WebPageFragment> pageTabs = new ArrayList<WebPageFragment>();
    /**
     * Set only by changeTabFragment; onKeyDown uses its type to choose what the back key does.
     */
    private Fragment currentFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    public DBHelper myDatabase;
    WebPageFragment fragment;

    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // "0" and any unknown value open the tab list; "1" opens a fresh tab and shows it at once.
        if(sharedPref.getString("open_browser_with","0").equals("0")){
            changeTabFragment(new TabPageFragment());
        }else if(sharedPref.getString("open_browser_with","0").equals("1")){
            newTab(true);
        }else{
            changeTabFragment(new TabPageFragment());
        }

        // allow drawing the whole page, not only the visible part
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            WebView.enableSlowWholeDocumentDraw();
        }

    }


    /**
     * Replaces whatever fills main_frame with the given fragment, sliding it in. The commit is
     * asynchronous, so the new view appears after the current callback returns.
     */
    public void changeTabFragment(Fragment tab) {
        mFragmentManager = getSupportFragmentManager();

        mFragmentTransaction = mFragmentManager.beginTransaction();

        mFragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        mFragmentTransaction.replace(R.id.main_frame, tab);
        mFragmentTransaction.commit();
        currentFragment = tab;
    }


    /**
     * Only detaches the fragment from the frame; pageTabs and currentFragment are left as they
     * are.
     */
    public void removeTabFragment(Fragment tab) {
        mFragmentManager = getSupportFragmentManager();

        mFragmentTransaction = mFragmentManager.beginTransaction();

        mFragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        mFragmentTransaction.remove(tab);
        mFragmentTransaction.commit();

    }

    /**
     * With "open_new_tab_with" at "0" the tab gets a null start URL and loads nothing; any other
     * value loads the "homepage" preference, which defaults to about:blank.
     */
    public WebPageFragment newTab(boolean change) {
        if(sharedPref.getString("open_new_tab_with","0").equals("0")){
            return newTab(change, null);
        }else{
            return newTab(change, sharedPref.getString("homepage","about:blank"));
        }
    }

    public WebPageFragment newTab(boolean change, String url) {
        WebPageFragment fragment = new WebPageFragment();
        fragment.setStarturl(url);
        pageTabs.add(0, fragment);
        // "always_go_opened_tab" forces a switch even when the caller passed change as false.
        if (change||sharedPref.getBoolean("always_go_opened_tab",false)) changeTabFragment(fragment);
        return fragment;
    }

    public ArrayList<WebPageFragment> getPageTabs(){
        return pageTabs;
    }

    /**
     * An empty body removes the default back behaviour of finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }

    public SharedPreferences getSharedPref(){
        return sharedPref;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // On a page, the back key walks the WebView history and is always consumed,
                    // even when no history is left.
                    if(currentFragment instanceof  WebPageFragment) {
                        if (((WebPageFragment) currentFragment).getWebview().canGoBack()) {
                            ((WebPageFragment) currentFragment).getWebview().goBack();
                        }
                        return true;
                    }else if(currentFragment instanceof  TabPageFragment){
                        // From the tab list, back returns to the tab at the end of pageTabs, or
                        // closes the activity when no tab is open.
                        if(pageTabs.size()>0){
                            changeTabFragment(pageTabs.get(pageTabs.size()-1));
                        }else{
                            finish();
                        }

                    }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
