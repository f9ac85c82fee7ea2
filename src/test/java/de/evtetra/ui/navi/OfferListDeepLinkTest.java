package de.evtetra.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import de.evtetra.AppHarness;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.application.GettingsApp;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.offers.OfferListStarterActivity;
import de.evtetra.workflow.offers.map.MapActivity;

/** The link gettings://offers/&lt;channel&gt; from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class OfferListDeepLinkTest {

    /** The category manager outlives the test with the link's categories: the next app makes its own. */
    @After
    public void forgetTheCategoryManager() throws ReflectiveOperationException {
        Field instance = CategoryManagerImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void channelLinkLogsInFirstAndOpensTheChannelsMap() {
        AppHarness.device();
        // device() leaves no token, so a token after the start shows that the starter itself
        // logged in before starting the map.
        assertNull(GettingsApp.getInstance().getAccessToken()); // not logged in yet
        Robolectric.buildActivity(OfferListStarterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://offers/national?view=map&category=3"))).setup();
        Intent next = AppHarness.nextStarted();
        assertNotNull(GettingsApp.getInstance().getAccessToken());
        // view=map selects MapActivity. The channel from the path goes both into the started
        // intent and into the app's current channel.
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("national", ((SearchCriteria) next.getSerializableExtra("selected_channel")).getChannelId());
        assertEquals("national", GettingsApp.getInstance().getCurrentChannel().getChannelId());
        // The category query value becomes the manager's filter, kept as the string "3".
        assertEquals("3", CategoryManagerImpl.getInstance().getFilter());
    }
}
