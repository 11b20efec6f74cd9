/*
 * Groups the web page fragments that share one domain name under that name; the fragment list
 * starts empty and getFragments returns that same list for callers to fill and change.
 */
package com.telriren.browser.Adapters;

import com.telriren.browser.WebPageFragment;

import java.util.ArrayList;

public class DomainSeperator {
    private ArrayList<WebPageFragment> fragments;
    private String domainname;

    public DomainSeperator(String domainname) {
        this.domainname = domainname;
        fragments = new ArrayList<>();
    }

    public ArrayList<WebPageFragment> getFragments() {
        return fragments;
    }

    public String getDomainname() {
        return domainname;
    }
}
