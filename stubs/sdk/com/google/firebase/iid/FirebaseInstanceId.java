// Stand-in for Firebase's instance id (Firebase's servers can't be had here): the token is made
// once per install, at random, and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    static Context context;

    /**
     * Makes a new object on each call here, unlike Firebase, which returns one shared instance.
     */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    /** The install's token. */
    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
