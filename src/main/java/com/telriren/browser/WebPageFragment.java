/*
 * Shows one browser tab. Its WebView is created once and kept in rootview, so the page and its
 * history last as long as the fragment instance, even while MainActivity swaps it out and back in.
 * Each onCreate installs a page action bar holding the URL field, loading image and tabs button,
 * and setListeners wires them to the WebView. CustomWebViewClient and CustomWebChromeClient
 * receive this fragment and can reach its state through the getters and setters. The tab list
 * reads title, domain, favicon and the background snapshot to draw this tab.
 */
package com.telriren.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telriren.browser.Bookmarks.BookmarksActivity;
import com.telriren.browser.Settings.SettingsActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class WebPageFragment extends Fragment {

    private MainActivity mainactivity;
    private EditText page_url;
    private ImageView loadingbar;
    private ImageButton tabsbutton;
    private ImageButton menubutton;
    private WebView webview;


    private View rootview;

    /**
     * Defaults kept until something calls the setters.
     */
    private String title = "Empty Tab";
    private String domain = "about:blank";
    private Drawable favicon = null;
    /**
     * A square snapshot of the page, taken by the tabs button just before the tab list is shown;
     * null until then.
     */
    private Bitmap background;

    private SwipeRefreshLayout swipeLayout;

    private CustomWebViewClient customWebViewClient;
    private CustomWebChromeClient customWebChromeClient;


    public void setStarturl(String starturl) {
        this.starturl = starturl;
    }

    /**
     * Read only when the WebView is first built; setting it later does not load anything.
     */
    String starturl=null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be MainActivity; other hosts make this cast throw.
        mainactivity = (MainActivity) getActivity();

        if(mainactivity.getSupportActionBar()!=null) {
            mainactivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        mainactivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        mainactivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mainactivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setCustomView inflates a new view on every onCreate, so page_url, loadingbar and
        // tabsbutton point at new widgets each time and need their listeners set again.
        mainactivity.getSupportActionBar().setCustomView(R.layout.action_bar_page);
        ((Toolbar) mainactivity.getSupportActionBar().getCustomView().getParent()).setContentInsetsRelative(0, 0);
        View view = mainactivity.getSupportActionBar().getCustomView();
        loadingbar = (ImageView) view.findViewById(R.id.progressbar);
        page_url = (EditText) view.findViewById(R.id.page_url);
        tabsbutton = (ImageButton) view.findViewById(R.id.tabsbutton);
        page_url.setSelectAllOnFocus(true);

        // Both clients are built before onCreateView, which attaches them to the WebView the first
        // time it is created.
        customWebViewClient=new CustomWebViewClient(this);
        customWebChromeClient=new CustomWebChromeClient(this);

        setListeners();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootview survives as long as the fragment instance, so only the first call builds the
        // WebView; later calls reuse it and keep its page instead of reloading.
        if(rootview==null){
            rootview=inflater.inflate(R.layout.fragment_web_page, container, false);
            webview = (WebView) rootview.findViewById(R.id.webview);
            webview.setWebViewClient(customWebViewClient);
            webview.setWebChromeClient(customWebChromeClient);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setJavaScriptEnabled(mainactivity.getSharedPref().getBoolean("enable_javascript", true));
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(mainactivity.getSharedPref().getBoolean("javascript_can_open_tabs", true));
            // With multiple windows enabled, requests for a new window go to the WebChromeClient
            // instead of loading in this WebView.
            webview.getSettings().setSupportMultipleWindows(true);
            webview.getSettings().setBlockNetworkImage(!mainactivity.getSharedPref().getBoolean("disable_images", true));
            webview.setLongClickable(true);


            webview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // getExtra gives the link or image URL under the finger, or null for plain
                    // content; with null, the new tab has no start URL and stays blank.
                    final WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                    mainactivity.newTab(true,hitTestResult.getExtra());
                    // Returning false lets the WebView's own long-press handling run as well.
                    return false;
                }
            });

            // A null start URL leaves the WebView unloaded, as newTab does when
            // "open_new_tab_with" is "0".
            if(starturl!=null) webview.loadUrl(formatUrl(starturl));

            page_url.setText(webview.getUrl());
            formatEdittext();

        }else{
            // On reuse, the preferences are read again, so changes made in settings since the tab
            // was last shown reach this WebView.
            webview.getSettings().setJavaScriptEnabled(mainactivity.getSharedPref().getBoolean("enable_javascript", true));
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(mainactivity.getSharedPref().getBoolean("javascript_can_open_tabs", true));
            webview.getSettings().setSupportMultipleWindows(true);
            webview.getSettings().setBlockNetworkImage(!mainactivity.getSharedPref().getBoolean("disable_images", true));

            page_url.setText(webview.getUrl());
            formatEdittext();

            // The action bar widgets may have been re-inflated in onCreate, so their listeners are
            // attached again.
            setListeners();

        }
        swipeLayout = (SwipeRefreshLayout)rootview.findViewById(R.id.swipeContainer);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webview.reload();
                webview.getSettings().setJavaScriptEnabled(mainactivity.getSharedPref().getBoolean("enable_javascript", true));
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(mainactivity.getSharedPref().getBoolean("javascript_can_open_tabs", true));
                webview.getSettings().setSupportMultipleWindows(true);
            }
        });


        return rootview;
    }

    /**
     * Called from onCreate and again when an existing view is reused; each call replaces the
     * listeners on the current action bar widgets.
     */
    public void setListeners(){
        page_url.setSelectAllOnFocus(true);
        page_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isfocused) {

                if (isfocused) {
                    page_url.setSelection(0, page_url.getText().length());
                }
            }
        });
        page_url.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean value = false;
                // Enter loads the text after passing it through formatUrl and restyles the field;
                // returning true keeps the key from also reaching the EditText.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    webview.loadUrl(formatUrl(page_url.getText().toString()));
                    formatEdittext();
                    value = true;
                }
                return value;
            }
        });

        tabsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap b=null;
                // The bitmap is a square whose side is the WebView's shorter side, for example
                // 1080 for a 1080x1920 view, so the drawing keeps only the top-left square.
                // Bitmap.createBitmap rejects a side of 0, so the WebView must already be laid
                // out.
                if(webview.getWidth()>webview.getHeight()){
                    b = Bitmap.createBitmap(webview.getHeight(), webview.getHeight(),Bitmap.Config.ARGB_8888);
                }else{
                    b = Bitmap.createBitmap(webview.getWidth(), webview.getWidth(),Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(b);
                rootview.draw(canvas);
                setBackground(b);
                // A new tab list instance is used each time, so it regroups tabs from the current
                // pageTabs.
                mainactivity.changeTabFragment(new TabPageFragment());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void setDomainFromUrl(String urlString){
        try {
            if(!urlString.startsWith("http")&&!urlString.startsWith("https")) {
                urlString = "http://" + urlString;
            }
            URL url = new URL(urlString);
            String host = url.getHost();
            if(host.startsWith("www") && host.length() > "www".length())
                host = host.substring("www".length() + 1);
            domain=host;
        } catch (MalformedURLException e) {
            domain="about:blank";
        }
    }


    @Override
    public void onDestroyView() {
        // The kept rootview still sits in the old container. A view with a parent cannot be added
        // again, so it is removed here to let the next onCreateView return it into a new
        // container.
        if (rootview.getParent() != null) {
            ((ViewGroup)rootview.getParent()).removeView(rootview);
        }
        super.onDestroyView();
    }

    public String formatUrl(String raw_url) {
        String test_str = raw_url == null ? "about:blank" : raw_url;
        if(raw_url==null){
            test_str="about:blank";
        }else if(test_str.toLowerCase().startsWith("http://")) {
            test_str = "https://" + test_str.substring("http://".length());
        }else if(!test_str.toLowerCase().startsWith("http://")&&!test_str.toLowerCase().startsWith("https://")){
            test_str="http://"+raw_url;
        }
        return test_str;
    }


    /**
     * Rewrites the URL field in its formatUrl form in light grey, with the host in bold white when
     * a slash follows it.
     */
    public void formatEdittext(){
        String spantext =formatUrl(page_url.getText().toString());
        SpannableStringBuilder styledText = new SpannableStringBuilder(spantext);
            if(spantext.length()>0) {
                styledText.setSpan(new ForegroundColorSpan(Color.rgb(200, 200, 200)), 0, spantext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // highlight the host part
                if (spantext.indexOf("://") != -1 && spantext.indexOf("/", 8) != -1 && spantext.indexOf("/", 8) > spantext.indexOf("://")) {
                    styledText.setSpan(new StyleSpan(Typeface.BOLD), spantext.indexOf("://") + 3, spantext.indexOf("/", 8), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), spantext.indexOf("://") + 3, spantext.indexOf("/", 8), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        page_url.setText(styledText);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu , MenuInflater inflater){
        inflater.inflate(R.menu.menu_web_page,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Settings and bookmarks report the event as handled; new_tab opens and shows a tab yet
        // returns false.
        boolean value = false;
        switch(menuItem.getItemId()) {
            case R.id.new_tab:
                mainactivity.newTab(true);
                break;
            case R.id.settings:
                startActivity(new Intent(mainactivity.getApplicationContext(), SettingsActivity.class));
                value = true;
                break;
            case R.id.bookmarks:
                startActivity(new Intent(mainactivity.getApplicationContext(), BookmarksActivity.class));
                value = true;
                break;
        }
        return value;
    }

    public ImageView getLoadingbar() {
        return loadingbar;
    }

    public EditText getPage_url() {
        return page_url;
    }

    public MainActivity getMainactivity() {
        return mainactivity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Drawable getFavicon() {
        return favicon;
    }

    public void setFavicon(Drawable favicon) {
        this.favicon = favicon;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * Null until the first onCreateView; MainActivity's back-key handling calls it on the page
     * currently shown.
     */
    public WebView getWebview() {
        return webview;
    }
}
