/*
 * Logs each refreshed Firebase instance ID token to logcat and to standard output; this code only
 * prints the token and does not store or send it.
 */
package com.nortarel.mehandidesign;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        System.out.println("Refreshed token: " + refreshedToken);
    }
}
