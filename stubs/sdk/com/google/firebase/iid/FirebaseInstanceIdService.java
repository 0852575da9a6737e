// Stand-in for Firebase's token-refresh service (no served release still has it, and Firebase's
// servers can't be had here): each start command tells the subclass, through onTokenRefresh(), that
// the token was refreshed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token is refreshed. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.context = getApplicationContext();
        // Runs on every start in this stub, unlike Firebase, which calls it only when the token
        // changes.
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
