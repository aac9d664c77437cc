/*
 * Owns at most one MediaPlayer and turns a play request into a sequence. It releases the old
 * player, notifies loading and resolves the playlist in an AsyncTask, then prepares the first
 * stream asynchronously and starts it once prepared. mRadioUrl ties each background result to the
 * request that made it, so a stop or a newer play makes older results drop out. Failures all go
 * through error(), which clears mRadioUrl and the player before notifying onError. The
 * notification methods stand apart and use one fixed id, so each update replaces the last.
 */
package co.mobiwise.library.radio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralvivio.world.fm.GetStreamingUrl;
import com.ralvivio.world.fm.MyBroadcast;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one station at a time with MediaPlayer. A station url is a tune-in playlist, which
 * MediaPlayer cannot play, so it is first resolved off the main thread and its first stream url
 * is played. RadioManager binds this service and forwards its listeners.
 */
public class RadioPlayerService extends Service
{
    private static final int NOTIFICATION_ID = 1001;

    private final IBinder mLocalBinder = new LocalBinder();
    /**
     * Copy-on-write because callbacks iterate it while RadioManager adds or removes listeners.
     */
    private final List<RadioListener> mListenerList = new CopyOnWriteArrayList<>();

    private MediaPlayer mMediaPlayer;
    /**
     * The playlist url being loaded or played, null when stopped. A resolved playlist that is no
     * longer this url is dropped.
     */
    private String mRadioUrl;
    /**
     * Set only in onPrepared and cleared by every release, so it stays false while a stream is
     * still resolving or preparing.
     */
    private boolean isPlaying = false;
    private boolean isLogging = false;

    /**
     * In-process binder: RadioManager casts to it and calls the service directly, so only clients
     * in the same process can use it.
     */
    public class LocalBinder extends Binder
    {
        public RadioPlayerService getService()
        {
            return RadioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mLocalBinder;
    }

    @Override
    public void onDestroy()
    {
        // Frees the player and removes the ongoing notification before the service goes.
        releasePlayer();
        cancelNotification();
        super.onDestroy();
    }

    public void registerListener(RadioListener listener)
    {
        mListenerList.add(listener);
    }

    public void unregisterListener(RadioListener listener)
    {
        mListenerList.remove(listener);
    }

    public void setLogging(boolean logging)
    {
        isLogging = logging;
    }

    public boolean isPlaying()
    {
        return isPlaying;
    }

    /**
     * Stops what plays, tells the listeners it is loading, resolves the playlist and prepares its
     * first stream; the listeners hear onRadioStarted once it plays, or onError.
     */
    public void play(final String radioUrl)
    {
        // Releasing first means a second play during loading or playback replaces the first
        // instead of overlapping it.
        releasePlayer();
        // Set before the task starts so the task's result can be checked against the latest
        // request.
        mRadioUrl = radioUrl;
        log("Loading " + radioUrl);
        for (RadioListener listener : mListenerList)
        {
            listener.onRadioLoading();
        }
        new AsyncTask<Void, Void, LinkedList<String>>()
        {
            @Override
            protected LinkedList<String> doInBackground(Void... params)
            {
                // Runs on a background thread because the download blocks. GetStreamingUrl catches
                // IOException, so a failed download yields an empty or partial list rather than a
                // thrown exception.
                return new GetStreamingUrl(RadioPlayerService.this).getStreamingUrl(radioUrl);
            }

            @Override
            protected void onPostExecute(LinkedList<String> streamingUrls)
            {
                // Example: play(A), then play(B) before A resolves. A's result arrives while
                // mRadioUrl is B and is dropped. After stop() or error(), mRadioUrl is null, so
                // every pending result is dropped.
                if (!radioUrl.equals(mRadioUrl))
                {
                    return;
                }
                if (streamingUrls.isEmpty())
                {
                    error("No stream in " + radioUrl);
                } else
                {
                    // Only the first listed stream is tried; an error on it ends in onError, not
                    // in a try of the next entry.
                    prepare(streamingUrls.getFirst());
                }
            }
        }.execute();
    }

    private void prepare(String streamingUrl)
    {
        log("Preparing " + streamingUrl);
        // Stored in the field before setDataSource so that a setup failure lets error() release
        // it.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                // isPlaying becomes true only here, once prepareAsync has completed.
                mediaPlayer.start();
                isPlaying = true;
                log("Playing");
                for (RadioListener listener : mListenerList)
                {
                    listener.onRadioStarted();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
            {
                error("MediaPlayer error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                return true;
            }
        });
        try
        {
            mMediaPlayer.setDataSource(streamingUrl);
            // Returns at once. onPrepared or onError arrives later on the looper of the thread
            // that created the player, here the main thread via onPostExecute.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e)
        {
            error(e.toString());
        }
    }

    public void stop()
    {
        // Cleared first so a playlist still resolving is dropped when its result returns.
        mRadioUrl = null;
        releasePlayer();
        log("Stopped");
        for (RadioListener listener : mListenerList)
        {
            listener.onRadioStopped();
        }
    }

    private void error(String message)
    {
        Log.e("RadioPlayerService", message);
        // As in stop, a late result for this url must not restart playback.
        mRadioUrl = null;
        releasePlayer();
        for (RadioListener listener : mListenerList)
        {
            listener.onError();
        }
    }

    private void releasePlayer()
    {
        // Cleared even when no player exists, so a stop during loading still leaves isPlaying
        // false.
        isPlaying = false;
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            // Nulled so a repeated release, as when stop follows error, does nothing.
            mMediaPlayer = null;
        }
    }

    /**
     * Shows the station and its genre; a tap sends the broadcast that MyBroadcast receives.
     * artImage 0 shows no large icon.
     */
    public void updateNotification(String name, String genre, int smallIcon, int artImage)
    {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every update.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, MyBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // An ongoing notification cannot be swiped away; cancelNotification removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(name)
                .setContentText(genre)
                .setContentIntent(contentIntent)
                .setOngoing(true);
        // Resource ids are never 0, so 0 can mark that there is no art.
        if (artImage != 0)
        {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), artImage));
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification()
    {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    private void log(String message)
    {
        if (isLogging)
        {
            Log.d("RadioPlayerService", message);
        }
    }
}
