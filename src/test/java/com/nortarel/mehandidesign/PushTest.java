package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    ShadowNotificationManager receive(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void messageWithABodyNotifiesAndOpensTheApp() {
        ShadowNotificationManager notifications = receive(new Intent().putExtra("from", "sender").putExtra("body", "New designs"));
        Notification notification = notifications.getNotification(0);
        assertEquals("Mahendi Photos", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New designs", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutABodyNotifiesNothing() {
        assertEquals(0, receive(new Intent().putExtra("from", "sender")).size());
    }

    @Test
    public void tokenRefreshLogsTheInstallsToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 2);
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            logged.add(item.msg);
        }
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).matches("Refreshed token: \\S+"));
        assertEquals(logged.get(0), logged.get(1));
    }
}
