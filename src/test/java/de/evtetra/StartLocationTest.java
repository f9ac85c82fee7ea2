/*
 * Robolectric tests of a start with the location providers off. The setup launches the splash and
 * waits for its dialog about the deactivated location service; each test takes one of the dialog's
 * two ways out and checks that the splash then starts FullscreenAdSlidingActivity. Robolectric
 * does not deliver activity results by itself, so the tests take the started intent and hand its
 * result back to the splash with receiveResult.
 */
package de.evtetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.solidmedia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import de.evtetra.application.GettingsApp;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.location.CityAutocompleteActivity;

/** A start with location off: the splash asks for it, and goes on once there is a place. */
@RunWith(RobolectricTestRunner.class)
public class StartLocationTest {

    private Activity splash;
    private AlertDialog dialog;

    @Before
    public void startWithLocationOff() {
        AppHarness.device();
        // Runs after device, which switched both providers on, so the splash starts with them off.
        AppHarness.setLocationOff();
        splash = AppHarness.launcher();
        dialog = AppHarness.awaitDialog(splash.getString(R.string.deactivated_location_service_title));
    }

    @Test
    public void settingsTurnLocationOnAndTheFirstFixLetsTheStartGoOn() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Einstellungen"
        // The intent comes from the application's queue of started activities, the request code
        // from the splash's own record of activities started for a result.
        Intent settings = AppHarness.nextStarted();
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Pins the request code that the splash uses to start the settings; receiveResult below
        // matches the result to this request through the intent.
        assertEquals(1224, asked.requestCode);

        // the user turns location on and comes back; the first fix arrives
        AppHarness.setLocation(AppHarness.LATITUDE, AppHarness.LONGITUDE);
        // Setting the location on both sides of the result gives a fix both to a check made on
        // return and to a listener registered then.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHarness.setLocation(AppHarness.LATITUDE, AppHarness.LONGITUDE);

        assertTrue(AppHarness.launch(AppHarness.nextStarted()) instanceof FullscreenAdSlidingActivity);
    }

    @Test
    public void aCityChosenByHandLetsTheStartGoOn() {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Manueller Ort"
        Intent pick = AppHarness.nextStarted();
        assertEquals(1225, shadowOf(splash).getNextStartedActivityForResult().requestCode);

        final CityAutocompleteActivity picker = AppHarness.launch(pick);
        AutoCompleteTextView city = (AutoCompleteTextView) picker.findViewById(R.id.cityAutoCompleteTV);
        city.setText("Hamburg");
        // Done on the field runs the picker's own editor action, as the keyboard key would.
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.runUntil("the city picker to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        // The result code and data recorded by the picker go back to the splash, as the system
        // would deliver them.
        shadowOf(splash).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(AppHarness.launch(AppHarness.nextStarted()) instanceof FullscreenAdSlidingActivity);
        // The chosen city must be stored as the last requested location, with its label.
        assertEquals("Hamburg", GettingsApp.getInstance().getPreferences().getLastRequestedLocation().getLabel());
    }
}
