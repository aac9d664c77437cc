/*
 * Opens the dashboard on every broadcast delivered here, whatever the intent carries.
 */
package com.ralvivio.world.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, ActivityDashboard.class);
        // A receiver's context is not an activity, so starting one needs this flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }
}
