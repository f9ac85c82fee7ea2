/*
 * Runs the request tasks from ServiceFactory against StubServer and waits for their callbacks.
 * Each test logs in first when it needs a token, then starts a load whose callback fills an
 * AtomicReference. await pumps the main looper until that reference is set or 15 seconds pass.
 * Failure callbacks throw AssertionError, which surfaces in the test when idle runs them.
 */
package de.evtetra.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.stubs.StubServer;

/**
 * The request tasks against the replacement server. The loaders hand parsed data to onSuccess and
 * errors to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private GettingsApp app;
    private ServiceFactory factory;

    @Before
    public void setUp() throws Exception {
        // Started before every test, so the loads below have a server to answer them.
        StubServer.start();
        app = GettingsApp.getInstance();
        // the shared factory would keep the application of an earlier test
        factory = new ServiceFactory(app);
    }

    @Test
    public void listLoadReturnsTheCampaignsWithTheAskedAdSpace() {
        login();
        CampaignResult2 result = loadList();
        Set<Integer> ids = new HashSet<>();
        for (Entity e : result.getCampaigns()) {
            ids.add(e.getId());
        }
        // only 42 and 44 carry a GeoFence ad space
        assertEquals(new HashSet<>(Arrays.asList(42, 44)), ids);
    }

    @Test
    public void detailLoadReturnsTheCampaignAtItsNearestLocation() {
        login();
        final AtomicReference<CampaignResult> data = new AtomicReference<>();
        // Asks for campaign 43 near the given coordinates; the answer must carry the campaign's
        // place that is closest to them.
        factory.newCampaignLoader().load(new CampaignDetailRequest(52.52, 13.405, 43),
                new CampaignLoadCallback() {
                    @Override
                    public void onFailure(CampaignResult result) {
                        throw new AssertionError(String.valueOf(result.getStatus()));
                    }

                    @Override
                    public void onSuccess(CampaignResult result) {
                        data.set(result);
                    }
                });
        Listing listing = (Listing) await(data).getOffers().get(0);
        assertEquals(43, listing.getId());
        assertEquals(401, listing.getPlace().getPlaceId()); // Berlin, not Frankfurt or Munich
    }

    @Test
    public void anHttpErrorOtherThan401Or503ReachesTheCallbackAsAFailure() {
        login();
        final AtomicReference<CampaignResult> failed = new AtomicReference<>();
        // a path that the server doesn't serve: 404
        factory.newCampaignLoader().load(new CampaignRequest("campaign/43/gallery"), new CampaignLoadCallback() {
            @Override
            public void onFailure(CampaignResult result) {
                failed.set(result);
            }

            @Override
            public void onSuccess(CampaignResult result) {
                throw new AssertionError("loaded");
            }
        });
        assertNotNull(await(failed).getStatus());
    }

    @Test
    public void refusedTokenIsRefreshedAndTheLoadSentAgain() {
        // There is no login here, so the stale token alone goes with the request; the list still
        // arriving with both campaigns shows that a new token was fetched and the load retried.
        app.getAppData().setAccessToken("expired");
        CampaignResult2 result = loadList();
        assertEquals(2, result.getCampaigns().size());
        assertNotEquals("expired", app.getAccessToken());
    }

    @Test
    public void trackingEventIsPutToTheServer() throws Exception {
        login();
        List<String> events = StubServer.trackedEvents();
        // The loop re-reads the size of this same list, so it relies on trackedEvents returning a
        // list that grows as events arrive.
        int before = events.size();
        factory.newTrackRequest().send(new TrackEndpoint(), new TrackEventBody("SessionStart"));
        // Same 15-second deadline as await, written out because the wait is on the list size
        // rather than on a reference.
        long end = System.currentTimeMillis() + 15000;
        while (events.size() == before && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("no event received", events.size() > before);
        JSONObject event = new JSONObject(events.get(events.size() - 1));
        assertEquals("SessionStart", event.getString("name"));
        // The session id sent must be the app's client key.
        assertEquals(app.getClientKey(), event.getString("sessionId"));
    }

    private CampaignResult2 loadList() {
        final AtomicReference<CampaignResult2> data = new AtomicReference<>();
        // Sent through the JSON track request task, whose callback receives CampaignResult2
        // instead of CampaignResult.
        factory.newJsonTrackRequest().send(new NearbyCampaignRequest(52.52, 13.405, 99),
                new CampaignListCallback() {
                    @Override
                    public void onFailure(CampaignResult2 result) {
                        throw new AssertionError(String.valueOf(result.getStatus()));
                    }

                    @Override
                    public void onSuccess(CampaignResult2 result) {
                        data.set(result);
                    }
                });
        return await(data);
    }

    /** Logs the install in as the app does at start and keeps the answer as app data. */
    private void login() {
        final AtomicReference<LoginResult> done = new AtomicReference<>();
        factory.newLoginTask().login(new OAuthLoginParams(), new LoginCallback() {
            @Override
            public void onComplete(LoginResult result) {
                done.set(result);
            }

            @Override
            public void onError(LoginResult result, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // The login answer's value becomes the app data, from which the token checked on the next
        // line is read.
        app.setAppData(await(done).getValue());
        assertNotNull(app.getAccessToken());
    }

    /**
     * Returns as soon as a callback has stored a value; a callback that never fires ends in an
     * assertion failure after 15 seconds instead of a hang.
     */
    private static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertNotNull("no answer in time", ref.get());
        return ref.get();
    }

    /** Volley delivers on the main looper, which the test thread runs. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The sleep gives the network threads time to answer between rounds; an interrupt is
            // set again rather than lost, so the caller can still see it.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
