/*
 * Keeps one manager per application context and forwards calls to the bound RadioPlayerService.
 * Listeners are kept here and also registered on the service, so listeners added before binding
 * are replayed in onServiceConnected, along with the logging flag. Play, stop and notification
 * calls made while mService is null do nothing beyond logging. So connect() must be called, and
 * binding must finish, before startRadio has any effect.
 */
package co.mobiwise.library.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's handle on the radio: binds RadioPlayerService and hands it the listeners and the
 * play, stop and notification calls. There is one per application, so one per process.
 */
public class RadioManager
{
    /**
     * Replaced by with() whenever the application context differs from the one it holds.
     */
    private static RadioManager instance = null;

    private final Context mContext;
    /**
     * Copy-on-write, so the loops in onServiceConnected can iterate while listeners are added or
     * removed, without ConcurrentModificationException.
     */
    private final List<RadioListener> mListenerList = new CopyOnWriteArrayList<>();
    private RadioPlayerService mService;
    private boolean isLogging = false;

    private RadioManager(Context context)
    {
        mContext = context;
    }

    public static RadioManager with(Context context)
    {
        Context application = context.getApplicationContext();
        // Compared by reference, so calls from any activity of one application resolve to the same
        // application context and share one manager.
        if (instance == null || instance.mContext != application)
        {
            instance = new RadioManager(application);
        }
        return instance;
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            // The cast holds only for the in-process LocalBinder that RadioPlayerService.onBind
            // returns.
            mService = ((RadioPlayerService.LocalBinder) binder).getService();
            mService.setLogging(isLogging);
            // Every listener is registered on the service before any of them hears
            // onRadioConnected. A listener that starts the radio in that callback therefore
            // already receives the loading and started callbacks.
            for (RadioListener listener : mListenerList)
            {
                mService.registerListener(listener);
            }
            log("Service connected.");
            for (RadioListener listener : mListenerList)
            {
                listener.onRadioConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            log("Service disconnected.");
            // From here the forwarding methods do nothing until a new connection arrives; the
            // local listener list is kept so it can be replayed then.
            mService = null;
        }
    };

    /**
     * Binds the radio service; the listeners get onRadioConnected once it is bound.
     */
    public void connect()
    {
        log("Requested to connect service.");
        // BIND_AUTO_CREATE creates the service if needed. The connection callback comes later on
        // the main thread, so mService is still null right after this returns.
        mContext.bindService(new Intent(mContext, RadioPlayerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isServiceConnected()
    {
        return mService != null;
    }

    public void registerListener(RadioListener listener)
    {
        // Kept even before binding so onServiceConnected can register it then. Adding the same
        // listener twice puts it in both lists twice.
        mListenerList.add(listener);
        if (mService != null)
        {
            mService.registerListener(listener);
        }
    }

    public void unregisterListener(RadioListener listener)
    {
        mListenerList.remove(listener);
        if (mService != null)
        {
            mService.unregisterListener(listener);
        }
    }

    public void setLogging(boolean logging)
    {
        isLogging = logging;
        if (mService != null)
        {
            mService.setLogging(logging);
        }
    }

    public void startRadio(String streamUrl)
    {
        log("Start radio " + streamUrl);
        // Without a bound service the request is lost, not queued.
        if (mService != null)
        {
            mService.play(streamUrl);
        }
    }

    public void stopRadio()
    {
        log("Stop radio.");
        if (mService != null)
        {
            mService.stop();
        }
    }

    public boolean isPlaying()
    {
        return mService != null && mService.isPlaying();
    }

    public void updateNotification(String name, String genre, int smallIcon, int artImage)
    {
        if (mService != null)
        {
            mService.updateNotification(name, genre, smallIcon, artImage);
        }
    }

    /**
     * Stops the radio and takes its notification away.
     */
    public void stopFromNotification()
    {
        // Listeners hear onRadioStopped before the notification is removed.
        stopRadio();
        if (mService != null)
        {
            mService.cancelNotification();
        }
    }

    private void log(String message)
    {
        if (isLogging)
        {
            Log.d("RadioManager", message);
        }
    }
}
