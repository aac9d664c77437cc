/*
 * Reads all favourites from JCGSQLiteHelper in onCreate, hands them to FavouriteFmAdapter and
 * shows them in a RecyclerView. The toolbar's search item passes every change of the query text to
 * the adapter's filter, so the list narrows as the user types. A submit adds nothing. This class
 * reads the database only in onCreate.
 */
package com.ralvivio.world.fm;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import co.mobiwise.library.FavoriteFm;

import com.ralvivio.world.fm.Adapters.FavouriteFmAdapter;
import com.ralvivio.world.fm.database.JCGSQLiteHelper;

import java.util.ArrayList;

/**
 * Lists the favourite stations from the database; the toolbar's search filters them by name.
 */
public class ActivityFavouriteFmList extends AppCompatActivity {

    /**
     * A field because the search listener built in onCreateOptionsMenu filters through it.
     * onCreate runs before the menu is built, so it is set by then.
     */
    private FavouriteFmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_fm_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.favourites);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        JCGSQLiteHelper db = new JCGSQLiteHelper(this);
        // Copied into a new ArrayList so the adapter owns a list of its own, apart from the one
        // the helper returned.
        adapter = new FavouriteFmAdapter(this, new ArrayList<FavoriteFm>(db.getAllFavoriteFm()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // false leaves the submit to the SearchView's default handling; filtering already
                // happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filter works asynchronously, so the row count changes only after the main looper
                // delivers the result.
                adapter.getFilter().filter(s);
                return true;
            }
        });
        return true;
    }
}
