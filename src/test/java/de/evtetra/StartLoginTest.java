/*
 * Robolectric tests of the splash's login step, steered through system properties: stub.login.fail
 * makes the login fail in a given way, and stub.login.configs sets the configs of its answer. Each
 * test starts the app, waits for the dialog the splash shows, presses a button and checks where
 * the start goes: to FullscreenAdSlidingActivity, to the store, or to a closed splash. The @After
 * method clears both properties, so no failure carries into the next test.
 */
package de.evtetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.solidmedia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;

/** The login of the start: its failures and the update rules that its answer carries. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /** An update rule as the backend sends it among the login's configs. */
    private static String rule(boolean mandatory, String text) {
        // Only mandatory and the text vary; the versions and the comparison are fixed. The text is
        // inserted without JSON escaping, so it must not contain quotes.
        return "[{\"key\": \"version.android\", \"user\": \"app\", \"value\": {\"text\": \"" + text
                + "\", \"for\": \"smaller.equals\", \"mandatory\": " + mandatory
                + ", \"restrictedVersion\": \"1\", \"version\": \"2\"}}]";
    }

    private static Activity launch() {
        // device comes first, so each test has the stub server, the permissions and a location
        // before the splash starts.
        AppHarness.device();
        return AppHarness.launcher();
    }

    private static void awaitFinishing(final Activity splash) {
        AppHarness.runUntil("the splash to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
    }

    @After
    public void serverAnswersAgain() {
        // Cleared after every test, because system properties outlive a test in the same JVM.
        System.clearProperty("stub.login.fail");
        System.clearProperty("stub.login.configs");
    }

    @Test
    public void aLostConnectionOffersARetryThatGoesOn() {
        System.setProperty("stub.login.fail", "drop");
        Activity splash = launch();
        AlertDialog retry = AppHarness.awaitDialog(splash.getString(R.string.service_may_retry));
        // Cleared before retry is pressed, so the second login gets a normal answer.
        System.clearProperty("stub.login.fail");
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.launch(AppHarness.nextStarted()) instanceof FullscreenAdSlidingActivity);
    }

    @Test
    public void aServerErrorShowsTheErrorAndClosesTheSplash() {
        System.setProperty("stub.login.fail", "500");
        Activity splash = launch();
        // The positive button of the error dialog is pressed; the test then waits until the splash
        // finishes.
        AppHarness.awaitDialog(splash.getString(R.string.error_common))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitFinishing(splash);
    }

    @Test
    public void aMandatoryUpdateSendsToTheStoreAndEndsTheStart() {
        System.setProperty("stub.login.configs", rule(true, "Bitte aktualisieren"));
        Activity splash = launch();
        AlertDialog update = AppHarness.awaitDialog("Bitte aktualisieren");
        // The title tells a mandatory rule from an optional one; the text is used only to find the
        // dialog.
        assertEquals(splash.getString(R.string.mandatory_update_title), shadowOf(update).getTitle());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = AppHarness.nextStarted();
        // The store intent names this app's package in its data.
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        // After sending the user to the store, the splash finishes instead of starting the next
        // screen.
        awaitFinishing(splash);
    }

    @Test
    public void anOptionalUpdateCanBeDeclined() {
        System.setProperty("stub.login.configs", rule(false, "Neue Version"));
        Activity splash = launch();
        AlertDialog update = AppHarness.awaitDialog("Neue Version");
        assertEquals(splash.getString(R.string.optional_update_title), shadowOf(update).getTitle());
        // Declining with the negative button lets the start go on as it would without a rule.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHarness.launch(AppHarness.nextStarted()) instanceof FullscreenAdSlidingActivity);
    }
}
