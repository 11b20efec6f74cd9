/*
 * Feeds a RecyclerView one row per string of the given list, in list order. onCreateViewHolder
 * inflates bookmark_list_item, whose root must be a TextView because it is cast to one.
 * onBindViewHolder writes the string at the row's position into that view. The list reference is
 * kept as given, so whoever changes it must call a RecyclerView notify method for the rows to
 * follow.
 */
package com.telriren.browser.Bookmarks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriren.browser.R;

import java.util.ArrayList;

/**
 * One row with a TextView for each string of the list.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    private ArrayList<String> bookmarks;

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public BookmarkViewHolder(TextView view) {
            super(view);
            titleView = view;
        }
    }

    public BookmarksAdapter(Context context, ArrayList<String> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, and the
        // RecyclerView attaches the row itself.
        return new BookmarkViewHolder((TextView) LayoutInflater.from(context)
                .inflate(R.layout.bookmark_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        // position is a 0-based index into bookmarks, and getItemCount keeps it below the list
        // size.
        holder.titleView.setText(bookmarks.get(position));
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
