/*
 * Lists radio stations for a language passed in the intent, taking them from the local database
 * when its stored date for that language equals today's yyyy-MM-dd string, and otherwise fetching
 * and parsing a feed in the background. The fetch runs in ParseXML, whose onPostExecute calls
 * onTaskCompleted on this activity; that method copies the parsed items into rssItems, passes each
 * to db.createBook and binds or updates the adapter. The search box filters through the adapter
 * once it exists. Both paths post the interstitial ad runnable after 1500 ms, and onDestroy
 * removes it.
 */
package com.ralvivio.world.fm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvivio.world.fm.Adapters.StationSearchListAdapter;
import com.ralvivio.world.fm.Interfaces.OnTaskCompleted;
import com.ralvivio.world.fm.XMLHandlers.StationSearchHandler;
import com.ralvivio.world.fm.database.JCGSQLiteHelper;
import com.ralvivio.world.fm.pojo.StationSearchRssItem;
import com.ralvivio.world.fm.utils.BaseString;
import com.ralvivio.world.fm.utils.NetworkUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityStationSearchList extends AppCompatActivity implements OnTaskCompleted {

    private RecyclerView recyclerView;
    private StationSearchListAdapter adapter;
    /**
     * Replaced on each background run and read afterwards by onTaskCompleted.
     */
    private StationSearchHandler myRSSHandler;
    /**
     * The adapter is built from this list, and later fetches append to it before notifying the
     * adapter.
     */
    private ArrayList<StationSearchRssItem> rssItems = new ArrayList<>();
    /**
     * Null means success; doInBackground sets it on failure and nothing in this class resets it to
     * null.
     */
    private String errorMessage = null;
    private ProgressDialog progress;
    /**
     * Today's date as yyyy-MM-dd text, compared with the database date to decide whether the
     * stored list is current.
     */
    private String currentDate;
    public ProgressBar progressBar;
    private String selectedLanguage = null;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Created on the main thread, so the ad runnable posted to it runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Shows an interstitial ad behind a progress dialog, and only when a network is available. It
     * is posted 1500 ms after the list is filled, and dropped if the screen is destroyed first.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The network is checked when the runnable fires, not when it is posted.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

                progress.setMessage("Loading Ads...");
                // The dialog stays up until the ad loads or fails to load; onAdClosed does nothing
                // further.
                progress.show();
                mInterstitialAd = new InterstitialAd(getApplicationContext());
                mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Any exception from dismissing the dialog or showing the ad is ignored,
                        // leaving the list screen as it is.
                        try {
                            progress.dismiss();
                            mInterstitialAd.show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        progress.dismiss();
                        Log.w("DashBoard", "onAdFailedToLoad:" + errorCode);
                    }
                });
            }
        }
    };
    private JCGSQLiteHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search_list);

        Intent intent = getIntent();
        selectedLanguage = intent.getStringExtra("Language");
        // Defaults to the current static value, so an absent extra leaves the page unchanged;
        // ParseXML reads it to pick the URL.
        BaseString.currentPage = intent.getIntExtra("currentPage", BaseString.currentPage);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(selectedLanguage);
        progress = new ProgressDialog(this, 0);

        db = new JCGSQLiteHelper(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        currentDate = dateFormat.format(date);
        String dbDate = db.checkDateForSelectedLanguage(selectedLanguage);

        // A null date means nothing is stored for this language; any date other than today's,
        // compared as exact text, also leads to a fresh fetch.
        if (dbDate != null && dbDate.equals(currentDate)) {
            List<StationSearchRssItem> stationSearchRssItems = db.getAllradioFm(selectedLanguage);
            rssItems.clear();
            // The adapter field is still null during onCreate, so this block always runs here.
            if (adapter == null) {
                // Precondition: a stored date implies at least one stored row, since get(0) throws
                // on an empty list. The first row's base is handed to the adapter for the whole
                // list.
                String baseUrl = stationSearchRssItems.get(0).getBase();
                for (StationSearchRssItem rssItem : stationSearchRssItems) {
                    rssItems.add(rssItem);
                }
                adapter = new StationSearchListAdapter(getApplicationContext(), rssItems, baseUrl);
                recyclerView.setAdapter(adapter);
            }
            // The stored-list path posts the ad here because onTaskCompleted does not run for it.
            handler.postDelayed(runnable, 1500);
        } else {
            // Runs before the fetch, ahead of the createBook calls made in onTaskCompleted.
            db.deleteBook(selectedLanguage);
            loadNextDataFromApi();
        }
        mAdView = (AdView) findViewById(R.id.adView);
        // The banner is requested only with a network; without one, or when loading fails, it is
        // set to GONE so it takes no space.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Returning true keeps the menu shown.
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void reset() {
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering goes through the adapter, which is assigned only once data has loaded;
                // before that, or after a failed load, there is nothing to filter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                return true;
            }
        });
    }


    /***
     * Background Stuff Here
     */
    public class ParseXML extends AsyncTask<Object, Void, String> {

        /**
         * Receives the result in onPostExecute, so it must be non-null.
         */
        public OnTaskCompleted listener = null;
        String url = null;
        private ProgressDialog pDialog;
        Context context;

        public ParseXML(Context context, OnTaskCompleted listener) {

            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

            // Page 0 uses the genre search URL and pages 1 and 2 the station search URL; any other
            // page leaves url null.
            if (BaseString.currentPage == 0) {
                url = BaseString.formGenreSearchUrl(selectedLanguage);
            } else if (BaseString.currentPage == 1) {
                url = BaseString.formStationSearchUrl(selectedLanguage);
            } else if (BaseString.currentPage == 2) {
                url = BaseString.formStationSearchUrl(selectedLanguage);
            }
        }

        @Override
        protected String doInBackground(Object... params) {

            // Locks only this task instance, so separate ParseXML tasks are not serialized against
            // each other.
            synchronized (this) {
                try {
                    // Building a URL checks the string's syntax before it is turned back into text
                    // for the handler.
                    URL rssUrl = new URL(url);
                    myRSSHandler = new StationSearchHandler(rssUrl.toString());
                    myRSSHandler.processFeed();
                } catch (UnknownHostException e) {
                    errorMessage = "UnknownHostException";
                } catch (MalformedURLException e) {
                    errorMessage = "MalformedURLException";
                    e.printStackTrace();
                } catch (IOException e) {
                    errorMessage = "IOException";
                    e.printStackTrace();
                }
                // Null here signals success to onTaskCompleted, unless an earlier run on this
                // screen left a message.
                return errorMessage;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the callback does too.
            listener.onTaskCompleted(result);
        }
    }

    public void loadNextDataFromApi() {
        ParseXML backGroundTask = new ParseXML(this, this);
        backGroundTask.execute();
    }

    @Override
    public void onTaskCompleted(final String response) {
        // Already on the UI thread here, so runOnUiThread runs the block at once rather than
        // queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (response == null) {
                    if (adapter == null) {
                        // Item 0 comes from the stationlist tag and holds the tunein base rather
                        // than a station, so the loop skips count 0 and copies that base onto
                        // every stored item; the stored-list path in onCreate can then read the
                        // base from its first row. Precondition: the handler produced at least one
                        // item.
                        String baseUrl = myRSSHandler.getRssItems().get(0).getBase();
                        int count = 0;
                        for (StationSearchRssItem rssItem : myRSSHandler.getRssItems()) {
                            if (count != 0) {
                                rssItem.setBase(baseUrl);
                                rssItem.setSelectedLanguage(selectedLanguage);
                                rssItems.add(rssItem);
                                db.createBook(rssItem);
                            }
                            count++;
                        }
                        adapter = new StationSearchListAdapter(getApplicationContext(), rssItems, baseUrl);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // The item count before appending, which is where the inserted range
                        // starts.
                        final int currentPosition = adapter.getItemCount();
                        int count = 0;
                        for (StationSearchRssItem rssItem : myRSSHandler.getRssItems()) {
                            if (count != 0) {
                                rssItem.setSelectedLanguage(selectedLanguage);
                                rssItems.add(rssItem);
                                db.createBook(rssItem);
                            }
                            count++;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(currentPosition, rssItems.size() - 1);
                            }
                        });
                    }
                } else {
                    // The toast shows the short exception name set in doInBackground, such as
                    // UnknownHostException.
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Posted after success and failure alike.
        handler.postDelayed(runnable, 1500);
    }

    @Override
    protected void onDestroy() {
        // The ad dialog is not to be shown once the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
