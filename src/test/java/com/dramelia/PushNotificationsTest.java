/*
 * Robolectric tests of push handling from broadcast to tray, toast and tap. Before each test
 * MainActivity starts with Play services present; push() then sends the receive broadcast that the
 * receiver stub passes to the stored handler, and runs the main looper so it is handled before the
 * asserts. A push while the activity is visible becomes a toast, while pushes after pause and stop
 * go to the tray, grouped under a summary unless they go to the birthdays channel. The last test
 * sends a tray notification's content intent and follows the tap through NotificationActionService
 * to shared preferences, the activity start, the JavaScript event and PendingNotificationsModule.
 */
package com.dramelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dramelia.notifications.NotificationActionService;
import com.dramelia.notifications.pending.PendingNotificationsModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its Robolectric shadow lists every posted notification, by id or all together.
     */
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ActivityController<MainActivity> activity;

    @Before
    public void startApp() {
        MainActivityTest.install(app, "com.google.android.gms");
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A push as the hub's receiver gets it; extras given as key, value pairs. */
    private void push(String... extras) throws InterruptedException {
        // Every push carries priority 1; extras come as key, value pairs in turn, so an odd count
        // reads past the end of the array and throws.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("priority", "1");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Robolectric delivers the broadcast on the main looper, so idling it runs the handler
        // before push returns.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2); // ids come from the millisecond clock: the next push gets its own
    }

    /**
     * Looks up by title because notification ids follow the clock; no match fails the test instead
     * of giving null.
     */
    private Notification trayNotification(String title) {
        for (Notification n : shadowOf(notificationManager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    @Test
    public void pushWhileVisibleShowsAToastOncePerTitle() throws Exception {
        push("gcm.notification.title", "T1", "gcm.notification.body", "B1");
        assertEquals("T1: B1", ShadowToast.getTextOfLatestToast());

        // Same title with a new body: the toast count stays at 1, and nothing reaches the tray
        // while the app is visible.
        push("gcm.notification.title", "T1", "gcm.notification.body", "B2");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void pushesInTheBackgroundGoToTheTrayUnderAGroupSummary() throws Exception {
        // Pausing and stopping the activity puts the app in the background before the pushes
        // arrive.
        activity.pause().stop();
        push("gcm.notification.title", "T1", "gcm.notification.body", "B1");
        push("gcm.notification.title", "T2", "gcm.notification.body", "B2");

        // Three entries: one per push plus the group summary, which sits under id 1 and counts the
        // pushes in its title, here "2 " and then push_group_header.
        assertEquals(3, shadowOf(notificationManager).size());
        assertEquals("dramelia", trayNotification("T1").getChannelId());
        assertEquals("dramelia", trayNotification("T2").getChannelId());
        Notification summary = shadowOf(notificationManager).getNotification(1);
        assertEquals("2 " + app.getString(R.string.push_group_header), summary.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void birthdayPushGoesAloneToItsChannel() throws Exception {
        activity.pause().stop();
        // notificationType 6 sends the push to the birthdays channel with no group summary, so id
        // 1 stays empty.
        push("gcm.notification.title", "Happy birthday", "gcm.notification.body", "B", "notificationType", "6");

        assertEquals(1, shadowOf(notificationManager).size());
        assertEquals("birthdays", trayNotification("Happy birthday").getChannelId());
        assertNull(shadowOf(notificationManager).getNotification(1));
    }

    @Test
    public void tapDeliversThatNotificationsOwnDataToTheAppAndJavaScript() throws Exception {
        activity.pause().stop();
        // Each push carries its own messageId and channelId, so the tap on T1 must yield m1 and c1
        // and nothing from T2.
        push("gcm.notification.title", "T1", "gcm.notification.body", "B1", "messageId", "m1", "channelId", "c1");
        push("gcm.notification.title", "T2", "gcm.notification.body", "B2", "messageId", "m2", "channelId", "c2");

        // Cleared so the next started service is the one the tap starts, not the registration
        // service started during setup.
        shadowOf(app).clearStartedServices();
        // The content intent starts a service; the IntentService is then built and run by hand so
        // the tap is handled before the asserts.
        trayNotification("T1").contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(NotificationActionService.class, tap).create().handleIntent();

        // notificationType is "0" when the push had none, and mediaId and memberId, absent from
        // the push, are written as null.
        String json = "{\"notificationType\": \"0\", \"channelId\": \"c1\", \"messageId\": \"m1\", \"mediaId\": null, \"memberId\": null}";
        assertEquals(json, PreferenceManager.getDefaultSharedPreferences(app).getString("PendingNotification", null));

        // The tap brings up MainActivity with NEW_TASK, CLEAR_TOP and SINGLE_TOP, so a running
        // instance on top gets the intent instead of a new one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());

        // The ReactContext stub records each JavaScript call: index 1 holds the event name and
        // index 2 its payload, which leaves out the null fields.
        List<List<Object>> jsCalls = MainActivity.reactContext.jsCalls;
        assertEquals(1, jsCalls.size());
        assertEquals("pushNotificationReceived", jsCalls.get(0).get(1));
        assertEquals(Map.of("notificationType", "0", "channelId", "c1", "messageId", "m1"), jsCalls.get(0).get(2));

        // PendingNotificationsModule hands the same JSON to JavaScript once; a second ask gets
        // null.
        PendingNotificationsModule module = (PendingNotificationsModule) MainActivity.reactContext.getNativeModule("PendingNotifications");
        CapturingPromise first = new CapturingPromise();
        module.getPendingNotification(first);
        CapturingPromise second = new CapturingPromise();
        module.getPendingNotification(second);
        assertEquals(json, first.value);
        assertNull(second.value);
    }
}
