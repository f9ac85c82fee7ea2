/*
 * Tests the city picker that the start screen opens when location is off. Typed text gets
 * suggestions from the stub server, and a tapped suggestion is geocoded and stored as the last
 * requested location. An empty field offers recent cities, while an unknown city or back returns
 * no city, and a network failure shows a dialog. openPicker sets the shared fields and every test
 * calls it first. backToTheStart then hands the picker's result to the start through the same
 * request intent, as the system would.
 */
package de.evtetra.workflow.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import de.evtetra.AppHarness;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.GeoPlace;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.LocationSearchDao;
import de.evtetra.stubs.StubServer;

/**
 * The city picker, as the start offers it when location is off ("Manueller Ort", request 1225),
 * against the replacement server's places autocomplete and geocoding.
 */
@RunWith(RobolectricTestRunner.class)
public class CityAutocompleteTest {

    /**
     * The start activity, which receives the picker's result.
     */
    private Activity splash;
    /**
     * The intent that started the picker, kept so that backToTheStart can pair the result with it.
     */
    private Intent request;
    private CityAutocompleteActivity picker;
    private AutoCompleteTextView input;

    /**
     * The device and the location-off state must be set before the start is launched, so that the
     * start shows the deactivated-location dialog whose negative button opens the picker.
     */
    private void openPicker() {
        AppHarness.device();
        AppHarness.setLocationOff();
        splash = AppHarness.launcher();
        AppHarness.awaitDialog(splash.getString(R.string.deactivated_location_service_title))
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Manueller Ort"
        request = AppHarness.nextStarted();
        picker = AppHarness.launch(request);
        input = (AutoCompleteTextView) picker.findViewById(R.id.cityAutoCompleteTV);
    }

    /** Waits for the picker to close and hands its result to the start, as the system does. */
    private void backToTheStart() {
        AppHarness.runUntil("the picker to close", () -> picker.isFinishing());
        // Pairing the request with the picker's result code and intent runs the start's result
        // handling as it would after a real finish.
        shadowOf(splash).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A tap on a row of the suggestions' drop-down. */
    private void tapSuggestion(int position) throws Exception {
        input.showDropDown();
        // mPopup is private in AutoCompleteTextView, so it is read by reflection to reach the
        // drop-down's ListView; getDeclaredField throws NoSuchFieldException if the field is
        // absent.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView rows = ((ListPopupWindow) popup.get(input)).getListView();
        // The row view comes from the adapter and not from the shown list, and the position is
        // passed both as position and as id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void aSuggestionForTheTypedTextIsGeocodedAndReturned() throws Exception {
        openPicker();
        input.setText("Mün");
        AppHarness.runUntil("the suggestions", () -> input.getAdapter().getCount() > 0);
        // A suggestion reads "city, country", yet after geocoding the stored label is only the
        // city.
        assertEquals("München, Deutschland", input.getAdapter().getItem(0));
        tapSuggestion(0);
        backToTheStart();
        GeoLocation chosen = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        assertEquals("München", chosen.getLabel());
        assertEquals(48.1372, chosen.getLatitude(), 1e-6);
        assertEquals(11.5756, chosen.getLongitude(), 1e-6);
        // The request source "manual" marks the location as chosen in the picker rather than taken
        // from a fix.
        assertEquals("manual", GettingsApp.getInstance().getPreferences().getReqSource());
    }

    @Test
    public void anEmptyFieldOffersTheRecentCitiesAndTheListTheDefaultCities() {
        openPicker();
        // as the list's location bar stores a city that was searched for
        new LocationSearchDao(DatabaseHelper.getInstance(picker)).saveLocation(new GeoPlace("Leipzig", 51.3397, 12.3731, false));
        input.setText("");
        // With an empty field the adapter offers recent cities instead of server suggestions; a
        // count of 1 means only the city just saved.
        AppHarness.runUntil("the recent cities", () -> input.getAdapter().getCount() == 1);
        assertEquals("Leipzig", input.getAdapter().getItem(0));
        // The default cities come from a separate list: ten places with Berlin first.
        ListAdapter defaults = ((ListView) picker.findViewById(R.id.citylist)).getAdapter();
        assertEquals(10, defaults.getCount());
        assertEquals("Berlin", ((GeoPlace) defaults.getItem(0)).getName());
    }

    @Test
    public void aCityThatCannotBeFoundReturnsNoCityAndTheStartSaysSo() {
        openPicker();
        input.setText("Atlantis");
        // Confirming an unknown city makes the picker finish with RESULT_FIRST_USER, which the
        // start answers with the not-found toast.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        backToTheStart();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
        assertEquals("Adresse konnte nicht gefunden werden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsNoCityAndTheStartSaysSo() {
        openPicker();
        picker.onBackPressed();
        backToTheStart();
        // Back leaves no result intent, yet the start shows the same toast as for an unknown city.
        assertNull(shadowOf(picker).getResultIntent());
        assertEquals("Adresse konnte nicht gefunden werden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkErrorShowsItsDialogAndConfirmingClosesThePicker() throws IOException {
        openPicker();
        // Starting and at once stopping the stub server makes requests fail to connect; the
        // finally block starts it again, so later tests have a server even when this one fails.
        StubServer.start().stop();
        try {
            input.setText("Mün");
            AlertDialog dialog = AppHarness.awaitDialog(picker.getString(R.string.location_autocomplete_network_error_msg));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Confirming the error dialog closes the picker.
            AppHarness.runUntil("the picker to close", () -> picker.isFinishing());
        } finally {
            StubServer.start();
        }
    }
}
