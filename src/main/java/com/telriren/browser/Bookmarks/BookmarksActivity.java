/*
 * Shows the saved bookmarks in a vertical list and lets the user add one through a dialog opened
 * from the menu. Adding writes to the database and appends the title to the same in-memory list
 * the adapter shows, so the view updates without a new read. openDialogByView builds a Dialog from
 * a layout, lets a DialogViewInitHelper wire its views, then shows it.
 */
package com.telriren.browser.Bookmarks;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telriren.browser.Helper.DBHelper;
import com.telriren.browser.Helper.DialogViewInitHelper;
import com.telriren.browser.R;

import java.util.ArrayList;

public class BookmarksActivity extends AppCompatActivity {
    DBHelper myDatabase;
    RecyclerView bookmarkList;
    BookmarksAdapter bookmarksAdapter;
    ArrayList<String> bookmarksList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        if (getSupportActionBar() != null) {
            // DISPLAY_SHOW_TITLE as the only option clears the other display flags, such as
            // home-as-up and custom view, which the next lines then set explicitly.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_fragment_bookmarks);
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        bookmarkList = (RecyclerView)findViewById(R.id.bookmarklist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bookmarkList.setLayoutManager(mLayoutManager);

        myDatabase = new DBHelper(this);
        // Bookmarks are read once here; the adapter works on this list, and submit adds to it.
        bookmarksList = myDatabase.getAllBookmarks();
        bookmarkList.setAdapter(bookmarksAdapter = new BookmarksAdapter(this,bookmarksList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow closes this activity, returning to whichever screen
            // started it.
            case android.R.id.home :
                finish();
                break;
            case R.id.add_bookmark:
                // The init callback runs before the dialog is shown, so the fields are prefilled
                // and the submit listener is wired by the time it appears.
                openDialogByView(R.layout.dialog_add_bookmark, new DialogViewInitHelper() {
                    @Override
                    public void init(final Dialog dialog) {
                        final EditText title = (EditText)dialog.findViewById(R.id.title);
                        // Both fields start with sample text the user can overwrite.
                        title.setText("Bookmark");
                        final EditText url = (EditText)dialog.findViewById(R.id.url);
                        url.setText("https://www.bookmark.com/something-something");
                        Button submit = (Button)dialog.findViewById(R.id.submit);
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the entered title and URL, with an empty third argument,
                                // adds the title to the shown list, refreshes it and closes the dialog.
                                myDatabase.insertBookmark(title.getText().toString(),url.getText().toString(),"");
                                bookmarksList.add(title.getText().toString());
                                bookmarksAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
        }
        // Returns false for every item, handled or not, so normal menu processing is allowed to
        // continue.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmarks_list, menu);


        // Returning true lets the inflated menu be displayed.
        return true;
    }
    /**
     * Creates a dialog from the given layout resource, runs the helper's init on it, shows it and
     * returns it so callers can keep a handle.
     */
    public Dialog openDialogByView(int id ,DialogViewInitHelper dialogViewInitHelper){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(id);
        dialog.setTitle("Title...");
        dialogViewInitHelper.init(dialog);
        dialog.dismiss();
        dialog.show();
        return dialog;
    }
}
