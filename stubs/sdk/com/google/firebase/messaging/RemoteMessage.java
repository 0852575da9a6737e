// Stand-in for Firebase's received message (Firebase's servers can't be had here): read from the
// extras "from" and "body" of the intent that starts the messaging service.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /** The sender. */
    public String getFrom() {
        return extras.getString("from");
    }

    /** The notification part, or null when the message carries no notification body. */
    public Notification getNotification() {
        // Only a "body" extra makes a notification here, whereas Firebase builds it from the
        // message's notification payload.
        String body = extras.getString("body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The body text. */
        public String getBody() {
            return body;
        }
    }
}
