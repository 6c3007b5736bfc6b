/*
 * Checks how MyFirebaseMessagingService turns a Firebase message into a notification. Each test
 * builds the message as a plain Intent, delivers it by starting the service, then reads what the
 * NotificationManager shadow recorded.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /** A push message becomes a notification with its text that opens MainActivity with the message. */
    @Test
    public void messageBecomesNotificationOpeningMain() {
        // The "gcm.notification." keys make up the message's notification part; "from" names the
        // topic it came through.
        Intent message = new Intent().putExtra("from", "/topics/Ottipo_en").putExtra("gcm.notification.body", "New stickers");
        // startCommand passes the intent to the service's onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The service must post under id 111 for this lookup to find it.
        Notification posted = shadowOf(manager).getNotification(111);
        assertEquals("New stickers", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow recovers the Intent wrapped by the PendingIntent the notification opens.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("New stickers", open.getStringExtra("notimsg"));
    }

    /** A data-only message (no notification part) posts nothing and does not crash the service. */
    @Test
    public void dataOnlyMessagePostsNothing() {
        // With no "gcm.notification." key the message carries only the data entry "offer".
        Intent message = new Intent().putExtra("from", "/topics/Ottipo_en").putExtra("offer", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // size counts every posted notification, so any post fails here.
        assertEquals(0, shadowOf(manager).size());
    }
}
