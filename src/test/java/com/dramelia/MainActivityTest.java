/*
 * Robolectric tests of how MainActivity starts under each Play services state, and of its deep
 * link that is handed over only once. The install helper adds package records that the
 * GoogleApiAvailability stub reads: Play services present means success, the Play Store alone
 * means a missing but resolvable service, and neither means an unsupported device. Each test
 * builds the activity through setup, then checks the started service, dialog, toast, whether the
 * activity finishes, and the React context that MainActivity keeps in a static field.
 */
package com.dramelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dramelia.deepLink.PendingDeepLinkModule;
import com.dramelia.notifications.devicetoken.DeviceTokenModule;
import com.dramelia.notifications.devicetoken.RegistrationIntentService;
import com.dramelia.notifications.pending.PendingNotificationsModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds only a bare package record to Robolectric's package manager, which is all the
     * GoogleApiAvailability stub checks.
     */
    static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void startWithPlayServicesRegistersAndBringsUpTheReactContext() {
        install(app, "com.google.android.gms");
        Robolectric.buildActivity(MainActivity.class).setup();

        // With Play services present, start-up starts RegistrationIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        // The context must be the very object MainActivity holds, and each module is found under
        // the name it registers with.
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertNotNull(context);
        assertSame(context, MainActivity.reactContext);
        assertTrue(context.getNativeModule("PendingDeepLink") instanceof PendingDeepLinkModule);
        assertTrue(context.getNativeModule("PendingNotifications") instanceof PendingNotificationsModule);
        assertTrue(context.getNativeModule("DeviceToken") instanceof DeviceTokenModule);
    }

    @Test
    public void missingButInstallablePlayServicesShowsTheDialogAndStartsNothing() {
        // Play Store only gives SERVICE_MISSING, which counts as resolvable: a dialog shows, no
        // registration starts and the activity stays open.
        install(app, "com.android.vending");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unsupportedDeviceShowsTheToastAndFinishes() {
        // No package installed gives SERVICE_INVALID, which is not resolvable, so the exact toast
        // text is checked and the activity finishes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("This device is not supported by Google Play Services.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deepLinkIsResolvedOnceThenNull() {
        install(app, "com.google.android.gms");
        // The link arrives as the data of the launching intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dramelia://drama/42"));
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, link).setup();

        PendingDeepLinkModule module = (PendingDeepLinkModule) MainActivity.reactContext.getNativeModule("PendingDeepLink");
        CapturingPromise first = new CapturingPromise();
        // The first call hands over the link and the second gets null, so reading it uses it up.
        module.getPendingDeepLink(first);
        CapturingPromise second = new CapturingPromise();
        module.getPendingDeepLink(second);

        assertEquals("dramelia://drama/42", first.value);
        assertNull(second.value);

        // back from the background: the link was delivered already
        activity.pause().stop().restart().start().resume();
        // The activity keeps the same launching intent through the restart, so null here means the
        // link is not handed over a second time.
        CapturingPromise afterReturn = new CapturingPromise();
        module.getPendingDeepLink(afterReturn);
        assertNull(afterReturn.value);
    }
}
