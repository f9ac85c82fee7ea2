/*
 * Handles an incoming deep-link URI once the splash phase ends. A "rate_app" host opens the store
 * page. Any other host is parsed for a campaign id, an optional index, and the "lid" and "source"
 * query values, and the campaign is loaded either at once or after login, through a
 * StartupCallback. The loader's CampaignResponseHandler and the StartupCallback are each given
 * this activity. The non-private methods below open the campaign's location or run one of its
 * actions (calendar, website, link, video, call, route), and most of those actions send a "View"
 * tracking event once started.
 */
package de.evtetra.workflow.campaign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.TrackEndpoint;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.campaign.TrackRequest;
import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginProgressTracker;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.params.ParamsRequest;
import de.evtetra.utils.NetworkUtils;
import de.evtetra.workflow.SplashBaseActivity;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

import java.util.ArrayList;

public class CampaignDetailsStartActivity extends SplashBaseActivity
{
    /**
     * Query-parameter names that onSplashFinished reads from the deep-link URI.
     */
    private final String lidKey = "lid";
    private final String sourceKey = "source";

    /**
     * Set to true only when the host is "campaign-filiale". It is never reset here, and
     * openCampaignLocation reads it to choose the screen.
     */
    private boolean filialeMode = false;

    @Override
    protected TrackingPage getTrackingPage()
    {
        return null;
    }

    @Override
    protected void onSplashFinished()
    {
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Defaults when parts are absent: index -1 means there was no third path segment, and lid
        // 0 makes loadCampaign use the shorter request constructor.
        int index = -1;
        int lid = 0;
        int cid = 0;

        String scanSource = null;

        String host  = data.getHost();
        if(host.equals("rate_app"))
        {
            openMarket();
        }
        else
        {
            try
            {
                // For a path such as /42/x/3, the segments are [42, x, 3], giving cid 42 and index
                // 3. With only two segments, index stays -1.
                if (data.getPathSegments().size() == 3)
                {
                    String sindex = data.getPathSegments().get(2);
                    index = Integer.parseInt(sindex);
                }

                if (host.equals("campaign-filiale"))
                {
                    filialeMode = true;
                }

                String cidStr = data.getPathSegments().get(0);
                cid = Integer.parseInt(cidStr);

                String lidStr = data.getQueryParameter(lidKey);
                if (lidStr != null)
                {
                    lid = Integer.parseInt(lidStr);
                }

                scanSource = data.getQueryParameter(sourceKey);
            }
            catch (Exception e)
            {
                // A parse failure shows the exception text. Values parsed before the failure are
                // kept, and loading below still runs.
                showMessage(e.getMessage());
            }

            if (isLoggedIn())
            {
                loadCampaign(cid, lid, scanSource, index);
            }
            else
            {
                // Without a login, the parsed values are handed on so the load can happen through
                // the login tracker's callback.
                loadCampaignAfterLogin(cid, lid, scanSource, index);
            }
        }
    }

    private void loadCampaignAfterLogin(int cid, int lid, String scanSource, int index)
    {
        LoginProgressTracker loginTracker = new LoginProgressTracker(this);
        StartupCallback callback = new StartupCallback(this, cid, lid, scanSource, index);
        loginTracker.start(callback);
    }

    private void openMarket()
    {
        final String appPackageName = getPackageName();
        // Points the store app at this app's own package name. If no activity can handle the
        // market scheme, a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void trackView(Listing listing, Campaign campaign, String scanSource)
    {

        // Builds a "View" event from the campaign, listing and source, and sends it on a fresh
        // request from the service factory.
        TrackRequest trackRequest = getServiceFactory().newTrackRequest();
        TrackEventBody trackData = new TrackEventBody("View", campaign, listing, scanSource);
        TrackEndpoint eventHandler = new TrackEndpoint();

        trackRequest.send(eventHandler, trackData);
    }

    final void loadCampaign(int cid, int lid, String source, int index)
    {
        // Without a service factory nothing can load. A null-message error is shown, but only if a
        // dialog manager exists.
        if(getServiceFactory() == null)
        {
            if(getDialogManager() != null)
                getDialogManager().showError((String)null);
        }
        else
        {
            CampaignLoader campaignLoader = getServiceFactory().newCampaignLoader();
            // The last requested location from preferences supplies the request's coordinates.
            GeoLocation loc = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();

            // For example, lid 7 builds (lat, lon, cid, 7), while lid 0 builds (lat, lon, cid)
            // with no listing id.
            CampaignDetailRequest campaignRequest = lid != 0 ? new CampaignDetailRequest(latitude, longitude, cid, lid) : new CampaignDetailRequest(latitude, longitude, cid);
            // The handler receives this activity, the index and the source. The cid and lid travel
            // only inside the request.
            CampaignResponseHandler campaignHandler = new CampaignResponseHandler(this, index, source);
            campaignLoader.load(campaignRequest, campaignHandler);
        }
    }

    /**
     * Linear search for the first promotion whose getIndex equals index. It returns null if the
     * listing, its promotion list or any match is missing.
     */
    protected Campaign findCampaignItem(Listing location, int index)
    {
        Campaign foundItem = null;
        if(location != null)
        {
            ArrayList<Campaign> items = location.getPromotions();
            if(items != null)
            {
                for(Campaign item : items)
                {
                    if(item.getIndex() == index)
                    {
                        foundItem = item;
                        break;
                    }
                }
            }
        }

        return foundItem;
    }

    final void openCampaignLocation(Listing listing, String scanSource)
    {
        if(filialeMode)
        {
            // Filiale mode shows the listing in LocationDetailsActivity under the "campaign"
            // extra, instead of going through CampaignLauncher.
            Intent filialeIntent = newIntent(LocationDetailsActivity.class);
            filialeIntent.putExtra("campaign", listing);
            startActivity(filialeIntent);
        }
        else
        {
            CampaignLauncher.launchCampaign(this, listing, scanSource, true, true);
        }
    }

    protected void addToCalendar(Listing listing, Campaign campaign, String scanSource)
    {
        // A calendar headline is required. Begin and end times are added only when the dates
        // exist, as millisecond values from getTime.
        if(campaign.getCalendarHeadline() != null)
        {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("title", campaign.getCalendarHeadline());
            intent.putExtra("description", campaign.getCalendarText());
            intent.putExtra("eventLocation", campaign.getPlace());
            if(campaign.getStartDate() != null)
                intent.putExtra("beginTime", campaign.getStartDate().getTime());
            if(campaign.getEndDate() != null)
                intent.putExtra("endTime", campaign.getEndDate().getTime());
            startActivity(intent);

            trackView(listing, campaign, scanSource);
        }
        else
        {
            getDialogManager().showError(R.string.error_common);
        }
    }

    protected void openWebsite(Listing listing, Campaign campaign, String source)
    {
        String url = campaign.getFullsizeImage();
        if(url != null)
        {
            if(!url.startsWith("http"))
                url = "http://" + url;
            Intent intent = newIntent(WebBrowseDetailsActivity.class);
            intent.putExtra("web.browse.url", url);
            intent.putExtra("source", source);
            intent.putExtra("campaign", listing);
            startActivity(intent);

            trackView(listing, campaign, source);
        }
        else
        {
            getDialogManager().showInfo(R.string.noWebsite);
        }
    }

    protected void openLink(Listing listing, Campaign campaign, String source)
    {
        String url = campaign.getMobileUrl();
        if(url != null)
        {
            // The URL becomes whatever ParamsRequest returns for the mobile URL, link parameters,
            // listing, campaign and source. Scheme prefixing and the prospect downlink parameter
            // are applied afterwards, in that order.
            ParamsRequest paramsRequest = new ParamsRequest(this, url, campaign.getLinkParameters(), listing, campaign, source);
            url = paramsRequest.getUrl();

            if (!url.startsWith("http"))
                url = "http://" + url;

            if(campaign.isProspect())
                url = NetworkUtils.appendDownlinkParam(this, url);

            // Synced campaigns open in an external viewer through ACTION_VIEW. All others open in
            // WebBrowseDetailsActivity with the same extras that openWebsite uses.
            if(campaign.isSynced())
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
            else
            {
                Intent webIntent = newIntent(WebBrowseDetailsActivity.class);
                webIntent.putExtra("web.browse.url", url);
                webIntent.putExtra("source", source);
                webIntent.putExtra("campaign", listing);
                startActivity(webIntent);
            }

            trackView(listing, campaign, source);
        }
        else
        {
            getDialogManager().showInfo(R.string.noWebsite);
        }
    }

    protected void playVideo(Listing listing, Campaign campaign, String scanSource)
    {
        // When no video file is set, the method returns without any message or tracking.
        if(campaign.getVideoFile() != null)
        {
            String videoUrl = campaign.getVideoFile();
            if(videoUrl != null)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("video/mp4");
                // Hands the URI to whichever app plays video/mp4. Tracking and afterVideoPlayed
                // run right after the launch call returns.
                intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                startActivity(intent);

                trackView(listing, campaign, scanSource);
                afterVideoPlayed(campaign);
            }
        }
    }

    private void afterVideoPlayed(Campaign campaign)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The loading layout stays visible while the splash phase and the campaign request run.
        setContentView(R.layout.loading_layout);
    }

    protected void callPhone(Listing listing, Campaign campaign, String scanSource)
    {
        String number = campaign.getPhoneNumber();
        // The number must be non-empty and not the "DEFAULT" marker, compared ignoring case.
        // ACTION_DIAL only opens the dialer with the number filled in.
        if(number.length() > 0 && !number.equalsIgnoreCase("DEFAULT"))
        {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);

            trackView(listing, campaign, scanSource);
        }
        else
        {
            getDialogManager().showError(R.string.cannot_call);
        }
    }

    protected void openRoute(Listing listing, Campaign campaign, String scanSource)
    {
        // Route handling is delegated entirely to CampaignLauncher, and the view is always tracked
        // afterwards.
        CampaignLauncher.launchAction(this, listing, campaign, scanSource, true);
        trackView(listing, campaign, scanSource);
    }
}
