/*
 * Lists the tabs of one domain group as cards showing title, favicon and background snapshot, with
 * default drawables when either image is null. Tapping a card asks the hosting MainActivity to
 * switch to that tab. Tapping its close button removes the tab from the activity, then from the
 * parent's root list, then from the group. When the group ends up empty, the parent adapter drops
 * the whole group. The context given to the constructor is cast to MainActivity for the close
 * action, so it needs to be that activity.
 */
package com.telriren.browser.Adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriren.browser.MainActivity;
import com.telriren.browser.R;
import com.telriren.browser.WebPageFragment;

public class TabViewAdapter extends RecyclerView.Adapter<TabViewAdapter.TabsViewHolder> {

    public Context context;
    public ImageView notabindicator;
    DomainViewAdapter parentAdapter;
    public void setEmptyView(ImageView imageView) {
        notabindicator = imageView;
    }
    DomainSeperator domainSeperator;
    public class TabsViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleView;
        public ImageView faviconView;
        public LinearLayout backgroundView;
        public TabsViewHolder(View view) {
            super(view);
            this.view = view;
            faviconView = (ImageView)view.findViewById(R.id.favicon);
            titleView = (TextView) view.findViewById(R.id.tabtitle);
            backgroundView = (LinearLayout)view.findViewById(R.id.background);
        }
    }

    public TabViewAdapter(Context context, DomainViewAdapter parentAdapter, DomainSeperator domainSeperator) {
        this.context = context;
        this.domainSeperator = domainSeperator;
        this.parentAdapter = parentAdapter;
    }

    @Override
    public TabViewAdapter.TabsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_list_item, parent, false);

        TabsViewHolder holder = new TabsViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final TabsViewHolder holder, final int position) {
        // Position indexes straight into the group's fragment list, whose size getItemCount
        // reports, so both stay in step.
        WebPageFragment fragment = domainSeperator.getFragments().get(position);
        holder.titleView.setText(fragment.getTitle());
        if (fragment.getFavicon() != null){
            holder.faviconView.setImageDrawable(fragment.getFavicon());
        }else {
            // Resetting to the default favicon keeps a recycled holder from showing an earlier
            // tab's icon.
            holder.faviconView.setImageDrawable(ContextCompat.getDrawable(holder.view.getContext(),R.drawable.default_favicon));
        }
        if (fragment.getBackground() != null){
            // setBackground exists from API 16 (JELLY_BEAN); older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.backgroundView.setBackground(new BitmapDrawable(holder.view.getResources(),fragment.getBackground()));
            }
            else
            {
                holder.backgroundView.setBackgroundDrawable(new BitmapDrawable(holder.view.getResources(),fragment.getBackground()));
            }
        }else {
            // With no snapshot, the about-blank drawable is set so a recycled card does not keep
            // another tab's background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.backgroundView.setBackground(ContextCompat.getDrawable(holder.view.getContext(),R.drawable.aboutblank));
            }
            else
            {
                holder.backgroundView.setBackgroundDrawable(ContextCompat.getDrawable(holder.view.getContext(),R.drawable.aboutblank));
            }
        }
        ImageButton closetab = (ImageButton) holder.view.findViewById(R.id.closetab);
        // The listener captures position at bind time; notifyDataSetChanged after the removal
        // rebinds every card so the captured positions match the list again.
        closetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).removeTabFragment(domainSeperator.getFragments().get(position));
                // The fragment is read here before the remove on the next line, since after it the
                // same position points at the following tab.
                parentAdapter.removeTabFromRoot(domainSeperator.getFragments().get(position));
                domainSeperator.getFragments().remove(position);
                notifyDataSetChanged();
                // An empty group is handed back to the parent, which removes it and, if it was the
                // last, shows the empty indicator.
                if (domainSeperator.getFragments().size() == 0){
                    parentAdapter.removeDomainSeperator(domainSeperator);
                }
            }
        });
        // Unlike the close button, this tap casts the card view's own context to MainActivity.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)v.getContext()).changeTabFragment(domainSeperator.getFragments().get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return domainSeperator.getFragments().size();
    }
}
