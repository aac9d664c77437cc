/*
 * Runs a full-screen radio player with two modes, chosen by the intent that launches it. In
 * "Regular" mode it plays BaseClass.playList at BaseClass.currentPos directly. In any other mode
 * it walks BaseClass.favouritePlayList by name, runs the ParseXML lookup for that station,
 * replaces playList with the single result and plays index 0. The static BaseClass position, mode
 * and lists are state shared by the click handlers and the RadioManager callbacks, so they must be
 * set before playback starts. RadioListener callbacks switch the spinner, the play/stop icon and
 * the state text, and a runnable posted to a Handler acts as the sleep timer.
 */
package com.ralvivio.world.fm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import co.mobiwise.library.PlayListMetaData;
import co.mobiwise.library.Utils;
import co.mobiwise.library.radio.BaseClass;
import co.mobiwise.library.radio.RadioListener;
import co.mobiwise.library.radio.RadioManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvivio.world.fm.XMLHandlers.StationSearchHandler;
import com.ralvivio.world.fm.database.JCGSQLiteHelper;
import com.ralvivio.world.fm.pojo.StationSearchRssItem;
import com.ralvivio.world.fm.utils.BaseString;
import com.ralvivio.world.fm.utils.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Registers itself with RadioManager in onCreate and unregisters in onDestroy, so player callbacks
 * reach this screen between those two points.
 */
public class RadioActivity extends Activity implements RadioListener {

    private Typeface bold;
    private Typeface book;
    private JCGSQLiteHelper db;
    /**
     * Station name sent to the search lookup in favourites mode. It is set from favouritePlayList
     * before each call to loadNextDataFromApi.
     */
    private String selectedFm;
    /**
     * Created along with the activity on the main thread, so the sleep-timer runnable posted to it
     * runs there. As a field, a pending stop outlives the dialog that scheduled it.
     */
    private Handler handler = new Handler();

    private RadioManager mRadioManager;
    private ProgressBar progressBar;

    private ImageView img_next;
    private ImageView img_previous;
    private ImageView img_playStop;
    private ImageView img_fmImage;
    private ImageView img_addToFavorite;
    private TextView tv_radioState;
    private TextView tv_fmName;
    private TextView tv_fmGenre;
    private TextView tv_sleepTimerValue;
    private ImageView img_menu;
    private ImageView img_back;
    private ImageView img_sleepy;
    private AdView mAdView;
    private Button buttonSetSleepTimer;

    private String str_fmName;
    private String str_fmGenre;
    private String str_fmLogo;
    /**
     * Written by ParseXML's background work when fetching the feed throws.
     */
    private String errorMessage = null;

    /**
     * Assigned on the background thread of each lookup and read in onPostExecute, which runs only
     * after doInBackground has returned.
     */
    private StationSearchHandler myRSSHandler;

    /**
     * Holds only the one station entry kept from the latest lookup.
     */
    private ArrayList<StationSearchRssItem> rssItems = new ArrayList<StationSearchRssItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_radio);

        db = new JCGSQLiteHelper(this);

        Intent in = getIntent();
        // The position defaults to 0 when the extra is absent. The mode is compared with "Regular"
        // here and in most handlers, and any other value means favourites mode.
        BaseClass.currentPos = in.getIntExtra(BaseClass.EXTRA_INDEX, 0);
        BaseClass.mode = in.getStringExtra(BaseClass.EXTRA_MODE);

        bold = Typeface.createFromAsset(getAssets(), BaseString.METAPRO_BOLD);
        book = Typeface.createFromAsset(getAssets(), BaseString.METAPRO_BOOK);

        // The listener is registered before any start call, so the loading, started and error
        // callbacks triggered from onResume or a lookup reach this screen.
        mRadioManager = RadioManager.with(getApplicationContext());
        mRadioManager.registerListener(this);
        mRadioManager.setLogging(true);

        // Views must be bound before updateMetaData or the lookup writes to them.
        initializeUI();

        if (BaseClass.mode.equals("Regular")) {
            updateMetaData();
        } else {
            // In favourites mode nothing is shown until the lookup for this name finishes and
            // fills playList.
            selectedFm = BaseClass.favouritePlayList.get(BaseClass.currentPos).getFm_name();
            loadNextDataFromApi();
        }

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.adView);

        // Without a network the ad slot is hidden at once instead of waiting for a load to fail.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                    // A failed load frees the ad's space on screen.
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


    /**
     * The name and genre fields are still unset when onCreate calls this, so the text shown comes
     * later from updateMetaData or the lookup.
     */
    public void initializeUI() {
        img_next = (ImageView) findViewById(R.id.img_next);
        img_previous = (ImageView) findViewById(R.id.img_previous);
        img_playStop = (ImageView) findViewById(R.id.img_playStop);
        img_fmImage = (ImageView) findViewById(R.id.img_fmImage);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_sleepy = (ImageView) findViewById(R.id.img_sleepy);
        img_addToFavorite = (ImageView) findViewById(R.id.img_addToFavorite);
        tv_radioState = (TextView) findViewById(R.id.tv_radioState);
        tv_radioState.setTypeface(book);

        tv_fmName = (TextView) findViewById(R.id.tv_fmName);
        tv_fmName.setTypeface(bold);
        tv_fmName.setText(str_fmName);

        tv_fmGenre = (TextView) findViewById(R.id.tv_fmGenre);
        tv_fmGenre.setTypeface(book);
        tv_fmGenre.setText(str_fmGenre);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        img_playStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRadioManager.isPlaying()) {
                    // In favourites mode playList holds only the looked-up station, so index 0 is
                    // played whatever currentPos is.
                    mRadioManager.startRadio(BaseClass.playList.get(BaseClass.mode.equals("Regular") ? BaseClass.currentPos : 0).getStreamingUrl());
                    // Utils.isManuallyStopped records whether the last action here was a user
                    // stop. It is false after starting, and true is set before stopRadio is
                    // called.
                    Utils.isManuallyStopped = false;
                } else {
                    Utils.isManuallyStopped = true;
                    mRadioManager.stopRadio();
                }
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position advances first and wraps to 0 past the end. For example, with 3
                // stations, currentPos 2 becomes 3, fails the size check and resets to 0.
                BaseClass.currentPos = BaseClass.currentPos + 1;

                if (BaseClass.mode.equals("Regular")) {
                    if (BaseClass.currentPos < BaseClass.playList.size()) {
                        if (!mRadioManager.isPlaying()) {
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        } else {
                            // A playing stream is stopped before the new URL is started; a stopped
                            // one is just started.
                            mRadioManager.stopRadio();
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        }
                        // The notification gets the new station's name and genre right away,
                        // before onRadioStarted also updates it.
                        mRadioManager.updateNotification(BaseClass.playList.get(BaseClass.currentPos).getName(),
                                BaseClass.playList.get(BaseClass.currentPos).getGenre(), R.mipmap.ic_launcher, 0);
                    } else {
                        BaseClass.currentPos = 0;
                        if (!mRadioManager.isPlaying()) {
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        } else {
                            mRadioManager.stopRadio();
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        }
                        mRadioManager.updateNotification(BaseClass.playList.get(BaseClass.currentPos).getName(),
                                BaseClass.playList.get(BaseClass.currentPos).getGenre(), R.mipmap.ic_launcher, 0);
                    }
                    updateMetaData();
                } else {

                    // Favourites mode wraps the same way over favouritePlayList but only starts a
                    // lookup; playback begins in ParseXML.onPostExecute.
                    if (BaseClass.currentPos < BaseClass.favouritePlayList.size()) {
                        selectedFm = BaseClass.favouritePlayList.get(BaseClass.currentPos).getFm_name();
                        loadNextDataFromApi();
                    } else {
                        BaseClass.currentPos = 0;
                        selectedFm = BaseClass.favouritePlayList.get(BaseClass.currentPos).getFm_name();
                        loadNextDataFromApi();
                    }
                }
            }
        });
        img_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous does not wrap: at position 0 the click does nothing.
                if (BaseClass.currentPos > 0) {
                    BaseClass.currentPos = BaseClass.currentPos - 1;
                    if (BaseClass.mode.equals("Regular")) {
                        if (!mRadioManager.isPlaying()) {
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        } else {
                            mRadioManager.stopRadio();
                            mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                        }

                        mRadioManager.updateNotification(BaseClass.playList.get(BaseClass.currentPos).getName(),
                                BaseClass.playList.get(BaseClass.currentPos).getGenre(), R.mipmap.ic_launcher, 0);

                        updateMetaData();
                    } else {
                        selectedFm = BaseClass.favouritePlayList.get(BaseClass.currentPos).getFm_name();
                        loadNextDataFromApi();
                    }
                }
            }
        });

        img_sleepy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeekDialog();
            }
        });

        img_addToFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling uses the same index choice as play: currentPos in Regular mode, 0
                // otherwise.
                String currentFm = BaseClass.playList.get(BaseClass.mode.equals("Regular") ? BaseClass.currentPos : 0).getName();
                String currentFmLogo = BaseClass.playList.get(BaseClass.mode.equals("Regular") ? BaseClass.currentPos : 0).getLogo();
                String val = db.checkWhetherFavoriteAdded(currentFm);
                // A non-null, non-zero stored value counts as already a favourite and is removed;
                // null or 0 adds it with the value 1.
                if (val != null && Integer.parseInt(val) != 0) {
                    db.deleteFavorite(currentFm);
                    img_addToFavorite.setImageResource(R.drawable.ic_favorite_unselected);
                } else {
                    db.addFavoriteFm(currentFm, currentFmLogo, 1);
                    img_addToFavorite.setImageResource(R.drawable.ic_favorite_selected1);
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioActivity.this.finish();
            }
        });

        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(RadioActivity.this, ActivityDashboard.class);
                // CLEAR_TOP removes activities above an existing dashboard, and finishing this one
                // takes the player off the back stack.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Refreshes the favourite icon, logo, name and genre from playList at currentPos. It is called
     * only in Regular mode, where playList is the full station list.
     */
    private void updateMetaData() {
        String currentFm = BaseClass.playList.get(BaseClass.currentPos).getName();
        String val = db.checkWhetherFavoriteAdded(currentFm);
        try {
            // A stored value of 1 selects the icon, and null or 0 clears it. Any other non-zero
            // value leaves the icon as it was. A non-numeric value throws inside parseInt, is
            // caught, and also leaves the icon unchanged.
            if (val != null && Integer.parseInt(val) != 0) {
                if (Integer.parseInt(val) == 1) {
                    img_addToFavorite.setImageResource(R.drawable.ic_favorite_selected1);
                }
            } else {
                img_addToFavorite.setImageResource(R.drawable.ic_favorite_unselected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        str_fmName = BaseClass.playList.get(BaseClass.currentPos).getName();
        str_fmGenre = BaseClass.playList.get(BaseClass.currentPos).getGenre();
        str_fmLogo = BaseClass.playList.get(BaseClass.currentPos).getLogo();

        // Picasso shows the placeholder until the logo loads and scales the logo to 500 by 500
        // pixels.
        Picasso.with(RadioActivity.this)
                .load(str_fmLogo)
                .placeholder(R.drawable.ic_fm_radio_white)
                .resize(500, 500)
                .into(img_fmImage);

        tv_fmName.setText(str_fmName);
        tv_fmGenre.setText(str_fmGenre);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In Regular mode the current station starts on every resume: directly if the service is
        // bound, otherwise after connect triggers onRadioConnected. Favourites mode leaves the
        // start to the lookup instead.
        if (BaseClass.mode.equals("Regular")) {

            if (mRadioManager.isServiceConnected()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                    }
                });
            } else {
                mRadioManager.connect();
            }
        }
    }

    @Override
    public void onRadioLoading() {
        // Each callback posts its view changes through runOnUiThread, so they run on the main
        // thread whichever thread RadioManager calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                // While loading, the spinner takes the place of the play/stop button so it cannot
                // be tapped again.
                img_playStop.setVisibility(View.GONE);
                tv_radioState.setText("RADIO STATE : LOADING...");
            }
        });
    }

    @Override
    public void onRadioConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the service connects, the stream chosen by mode starts: currentPos in
                // Regular mode, or index 0, the looked-up station, otherwise.
                if (BaseClass.mode.equals("Regular")) {
                    mRadioManager.startRadio(BaseClass.playList.get(BaseClass.currentPos).getStreamingUrl());
                } else {
                    mRadioManager.startRadio(BaseClass.playList.get(0).getStreamingUrl());
                }
            }
        });
    }

    @Override
    public void onRadioStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_playStop.setVisibility(View.VISIBLE);
                // The started state shows the stop icon, so the next tap on the button takes the
                // stop branch.
                img_playStop.setImageResource(R.drawable.ic_media_stop);
                if (BaseClass.mode.equals("Regular")) {
                    mRadioManager.updateNotification(BaseClass.playList.get(BaseClass.currentPos).getName(),
                            BaseClass.playList.get(BaseClass.currentPos).getGenre(), R.mipmap.ic_launcher, 0);
                } else {
                    mRadioManager.updateNotification(BaseClass.playList.get(0).getName(),
                            BaseClass.playList.get(0).getGenre(), R.mipmap.ic_launcher, 0);
                }
                tv_radioState.setText("RADIO STATE : PLAYING...");
            }
        });
    }

    @Override
    public void onRadioStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_playStop.setVisibility(View.VISIBLE);
                // The stopped and error states both restore the play icon.
                img_playStop.setImageResource(R.drawable.ic_media_play);
                tv_radioState.setText("RADIO STATE : STOPPED.");
            }
        });
    }

    @Override
    public void onMetaDataReceived(final String metaData1, final String metaData2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Metadata is only logged; nothing on screen changes.
                    Log.e("Meta Data 1 ", metaData1);
                    Log.e("Meta Data 2 ", metaData2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_playStop.setVisibility(View.VISIBLE);
                img_playStop.setImageResource(R.drawable.ic_media_play);
                tv_radioState.setText("RADIO STATE : ERROR");
                // Besides the error state text, a short toast asks the user to try again.
                Toast.makeText(getApplicationContext(), "Something went Wrong!\nPlease Try Again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering runs on a new background thread, so the call does not hold up onDestroy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRadioManager.unregisterListener(RadioActivity.this);
            }
        }).start();
    }

    /**
     * Builds the sleep timer dialog with a seek bar from 0 to 100 minutes. The stop is scheduled
     * when the thumb is released; the buttons only close the dialog or cancel.
     */
    public void showSeekDialog() {
        final AlertDialog popDialog = new AlertDialog.Builder(RadioActivity.this).create();
        View v = this.getLayoutInflater().inflate(R.layout.dialogue_sleep_timer, null);

        tv_sleepTimerValue = (TextView) v.findViewById(R.id.tv_sleepValue);
        buttonSetSleepTimer = (Button) v.findViewById(R.id.but_setSleepTime);
        final Button but_cancelSleepTime = (Button) v.findViewById(R.id.but_cancelSleepTime);
        final SeekBar seek = (SeekBar) v.findViewById(R.id.seek_bar);
        seek.setMax(100);

        popDialog.setView(v);

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb: 0 reads "Sleep Now" and 45 reads "Sleep After 45
                // Mins".
                tv_sleepTimerValue.setText("" + progress);
                if (progress == 0) {
                    buttonSetSleepTimer.setText("Sleep Now");
                } else {
                    buttonSetSleepTimer.setText("Sleep After " + progress + " Mins");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // The progress value is in minutes and the delay is in milliseconds. For example,
                // 30 gives 30 * 60 * 1000 = 1,800,000 ms, and 0 runs the stop as soon as the
                // handler gets to it. The maximum of 100 gives 6,000,000 ms, which fits in an int.
                // A new release replaces the stop that an earlier one scheduled.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, (progress) * 60 * 1000);
            }
        });

        //Shows the alert dialog
        popDialog.show();
        // Set schedules nothing itself, because onStopTrackingTouch has already posted the stop,
        // so it only closes the dialog. If the bar was never moved, no stop is scheduled.
        buttonSetSleepTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialog.dismiss();
            }
        });

        but_cancelSleepTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeCallbacks drops the pending post of this runnable on the handler, so the
                // scheduled sleep stop is cancelled.
                handler.removeCallbacks(runnable);
                popDialog.dismiss();
            }
        });
    }

    // Sleep timer action: stops playback.
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The same instance is both posted and removed, because removeCallbacks matches this
            // exact Runnable object; stopFromNotification ends playback through the manager.
            mRadioManager.stopFromNotification();
        }
    };

    /**
     * Each call creates a new task, since an AsyncTask instance can be executed only once.
     * selectedFm must be set before calling.
     */
    public void loadNextDataFromApi() {
        ParseXML backGroundTask = new ParseXML(this);
        backGroundTask.execute();
    }

    /**
     * Looks up selectedFm on a background thread. On success it turns the result into the single
     * playList entry and starts that stream.
     */
    public class ParseXML extends AsyncTask<Object, Void, String> {
        Context context;
        String url = null;
        private ProgressDialog pDialog;

        public ParseXML(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tv_radioState.setText("RADIO STATE : Loading Data...");
            img_playStop.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The URL is built on the main thread from selectedFm as it stands when the task
            // starts, so a later change does not affect this lookup.
            url = BaseString.formStationSearchUrl(selectedFm);
        }

        @Override
        protected String doInBackground(Object... params) {
            // Each lookup uses a new task, so this lock only guards against another call on the
            // same instance.
            synchronized (this) {
                try {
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
                // onPostExecute does not read the returned string; it decides by the handler's
                // item count instead.
                return errorMessage;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // A failed lookup, or a search that no longer finds the station, leaves the play list
            // and the station on screen as they were; play stays hidden, and next or previous
            // looks up again.
            if (myRSSHandler.getRssItems().size() < 2) {
                tv_radioState.setText("RADIO STATE : ERROR");
                return;
            }

            // playList is cleared so it holds only this station, which is why code in favourites
            // mode reads index 0.
            BaseClass.playList.clear();
            rssItems.clear();

            // Item 0 of the feed supplies the base path and item 1 is the station entry, so the
            // base is copied onto item 1 before it is kept.
            String baseUrl = myRSSHandler.getRssItems().get(0).getBase();
            ArrayList<StationSearchRssItem> localRss = myRSSHandler.getRssItems();
            localRss.get(1).setBase(baseUrl);
            localRss.get(1).setSelectedLanguage(selectedFm);
            rssItems.add(localRss.get(1));

            String str_name = rssItems.get(0).getName();
            String str_logo = rssItems.get(0).getLogo();
            String str_id = rssItems.get(0).getId();
            String str_genre = rssItems.get(0).getGenre();

            // For example, with base "b" and id "42" the stream URL is API_STREAM_ROOT_URL
            // followed by "b?id=42". This local url hides the task's lookup url field.
            String url = BaseString.API_STREAM_ROOT_URL + baseUrl + "?id=" + str_id;

            final PlayListMetaData playListMetaData = new PlayListMetaData();
            playListMetaData.setStreamingUrl(url);
            playListMetaData.setName(str_name);
            playListMetaData.setGenre(str_genre);
            playListMetaData.setLogo(str_logo);
            BaseClass.playList.add(playListMetaData);

            String currentFm = BaseClass.playList.get(0).getName();
            // Same favourite-icon rule as in updateMetaData, applied to the new entry.
            String val = db.checkWhetherFavoriteAdded(currentFm);
            try {
                if (val != null && Integer.parseInt(val) != 0) {
                    if (Integer.parseInt(val) == 1) {
                        img_addToFavorite.setImageResource(R.drawable.ic_favorite_selected1);
                    }
                } else {
                    img_addToFavorite.setImageResource(R.drawable.ic_favorite_unselected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These fields now mirror the looked-up station, the same way updateMetaData fills
            // them in Regular mode.
            str_fmName = BaseClass.playList.get(0).getName();
            str_fmGenre = BaseClass.playList.get(0).getGenre();
            str_fmLogo = BaseClass.playList.get(0).getLogo();

            Picasso.with(RadioActivity.this)
                    .load(str_fmLogo)
                    .placeholder(R.drawable.ic_fm_radio_white)
                    .resize(500, 500)
                    .into(img_fmImage);

            tv_fmName.setText(str_fmName);
            tv_fmGenre.setText(str_fmGenre);

            // onPostExecute already runs on the main thread, so runOnUiThread starts playback at
            // once. If the service is not bound, connect leads to onRadioConnected, which starts
            // index 0 in this mode.
            if (mRadioManager.isServiceConnected()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRadioManager.startRadio(BaseClass.playList.get(0).getStreamingUrl());
                    }
                });
            } else {
                mRadioManager.connect();
            }
        }
    }
}
