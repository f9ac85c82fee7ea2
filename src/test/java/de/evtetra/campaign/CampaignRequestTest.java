/*
 * Checks the URL that a campaign detail request builds: campaign id 42 goes into the path, and the
 * query holds exactly four parameters, among them lid taken from the last argument, scope=full and
 * the latitude.
 */
package de.evtetra.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignRequestTest {

    @Test
    public void detailRequestBuildsPathAndQuery() {
        String url = new CampaignDetailRequest(52.5, 13.4, 42, 7).getUrl();
        assertTrue(url, url.startsWith("campaign/42?"));
        assertTrue(url, url.contains("lid=7"));
        assertTrue(url, url.contains("scope=full"));
        assertTrue(url, url.contains("latitude=52.5"));
        assertEquals(4, url.substring(url.indexOf('?') + 1).split("&").length);
    }
}
