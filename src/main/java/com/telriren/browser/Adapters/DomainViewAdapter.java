/*
 * Shows one row per domain group, each row holding the domain title and its own horizontal list of
 * that group's tabs. Binding a row creates a fresh TabViewAdapter for it and keeps the most recent
 * one in a field, so notifyDataSetChangedChieldAdapter refreshes only the last row bound. Child
 * adapters call back into removeTabFromRoot and removeDomainSeperator when a tab is closed. Both
 * lists are held by reference, so removals also change the lists the caller passed in.
 * setEmptyView needs to be called before the last group can be removed, because the indicator it
 * sets is made visible then.
 */
package com.telriren.browser.Adapters;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriren.browser.R;
import com.telriren.browser.WebPageFragment;

import java.util.ArrayList;

public class DomainViewAdapter extends RecyclerView.Adapter<DomainViewAdapter.DomainViewHolder> {

    public Context context;
    public ImageView notabindicator;
    public void setEmptyView(ImageView imageView) {
        notabindicator = imageView;
    }
    private ArrayList<DomainSeperator> domainSeperators;
    private ArrayList<WebPageFragment> rootTab;
    public class DomainViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleView;
        public RecyclerView tabView;

        public DomainViewHolder(View view) {
            super(view);
            this.view = view;
            titleView = (TextView)view.findViewById(R.id.domainname);
            tabView = (RecyclerView)view.findViewById(R.id.tabslist);
        }
    }
    /**
     * Holds only the adapter created by the latest bind, not one per row.
     */
    TabViewAdapter tabViewAdapter;
    public DomainViewAdapter(Context context,ArrayList<WebPageFragment> rootTab , ArrayList<DomainSeperator> domainSeperators) {
        this.context = context;
        this.domainSeperators = domainSeperators;
        this.rootTab = rootTab;
    }

    @Override
    public DomainViewAdapter.DomainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_section_item, parent, false);

        DomainViewHolder holder = new DomainViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final DomainViewHolder holder, final int position) {
        final DomainSeperator domainSeperator = domainSeperators.get(position);
        holder.titleView.setText(domainSeperator.getDomainname());
        // Each bind sets a new horizontal layout manager and adapter on the row's inner list, so a
        // recycled row shows the group now at this position rather than the one it showed before.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(holder.view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.tabView.setLayoutManager(mLayoutManager);
        holder.tabView.setItemAnimator(new DefaultItemAnimator());
        holder.tabView.setAdapter(tabViewAdapter = new TabViewAdapter(holder.view.getContext(),this,domainSeperators.get(position)));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Removes the group and redraws every row; when no groups remain, the empty-view indicator is
     * shown.
     */
    public void removeDomainSeperator (DomainSeperator domainSeperator){
        domainSeperators.remove(domainSeperator);
        notifyDataSetChanged();
        if (domainSeperators.size() == 0){
            notabindicator.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Removes the fragment from the root tab list only; no row is redrawn here.
     */
    public void removeTabFromRoot(WebPageFragment  fragment){
        rootTab.remove(fragment);
    }
    public void notifyDataSetChangedChieldAdapter(){
        tabViewAdapter.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return domainSeperators.size();
    }
}
