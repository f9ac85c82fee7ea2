/*
 * Supplies one view pager fragment per entity of a list held by reference. Content items become
 * product detail pages. A listing whose advertisement has a direct URL or a phone becomes a web
 * browser page; any other listing becomes a campaign detail page. The browser URL is either the
 * listing's reference with a downlink parameter, or a mobile URL found in the promotions or
 * advertisement addresses and expanded by ParamsRequest. The search term is read when each page is
 * created, so pages made before setSearchTerm get a null title.
 */
package de.evtetra.workflow.offers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.evtetra.params.ParamsRequest;
import de.evtetra.model.Media;
import de.evtetra.model.Campaign;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.campaign.CampaignDetailsFragment;
import de.evtetra.ui.campaign.ProductDetailFragment;
import de.evtetra.ui.campaign.WebBrowseFragment;
import de.evtetra.utils.NetworkUtils;

import java.util.ArrayList;

public class OfferPagerAdapter extends FragmentStatePagerAdapter {

  private String               searchTerm;
  private Context              context;
  private ArrayList<Entity>    items   = null;
  /**
   * Passed to both browser and detail pages as setOffersEnabled.
   */
  private boolean              compact = true;

  public OfferPagerAdapter(Context c, FragmentManager fm, ArrayList<Entity> list, boolean compact) {
    super(fm);
    context = c;
    items = list;
    this.compact = compact;
  }

  public void setSearchTerm(String searchTerm) {
    this.searchTerm = searchTerm;
  }

  /**
   * @return The number of pages to be displayed.
   */
  @Override
  public int getCount() {
    // The page count tracks the live list, so the list must be non-null.
    return items.size();
  }

  /**
   * @param position
   *          The page position to be displayed.
   * @return Returns the page to be displayed at the given page position.
   */
  @Override
  public Fragment getItem(int position) {

    Entity entity = items.get(position);

    // Entities that are neither ContentItem nor Listing reach the final return and yield null.
    if (entity instanceof ContentItem) {

      ProductDetailFragment p = new ProductDetailFragment();
      p.setProduct((ContentItem) entity);
      p.setTitle(searchTerm);
      p.setCampaignId(p.getProduct().getCampaignId());
      return p;

    } else if (entity instanceof Listing) {

      Listing ad = (Listing) entity;

      // Web and phone listings are shown in the browser fragment
      boolean isWeb = ad.getAdvertisement().hasDirectUrl();

      // Example: a listing with no direct URL but with a phone still gets the browser page, with
      // its URL taken from buildMobileUrl.
      if (isWeb || ad.getAdvertisement().hasPhone()) {

        String productUrl = ad.getReference();
        WebBrowseFragment wbf = new WebBrowseFragment();
        wbf.setCampaign(ad);
        wbf.setOffersEnabled(compact);
        wbf.setTitle(searchTerm);
        // The reference is used only when it is present and the ad is a web ad; a phone-only ad,
        // or a web ad with a null reference, falls back to buildMobileUrl.
        if (productUrl != null && isWeb) {
          productUrl = NetworkUtils.appendDownlinkParam(context, productUrl);
          wbf.setUrl(productUrl);
        } else {
          productUrl = buildMobileUrl(ad);
          wbf.setUrl(productUrl);
        }
        return wbf;

      } else {

        CampaignDetailsFragment df = new CampaignDetailsFragment();
        df.setTitle(searchTerm);
        df.setCampaign(ad);
        df.setPagerItems(items);
        df.setOffersEnabled(compact);
        return df;
      }

    }

    return null;
  }

  /**
   * Looks in the first promotion that is a prospect or webpage for a component subtitled "Mobile
   * URL" and takes its caption. If none is found, it scans the advertisement's addresses the same
   * way. The matched promotion's link parameters, or else the advertisement's, go to ParamsRequest
   * with the ad, the promotion (possibly null) and the search term.
   */
  private String buildMobileUrl(Listing ad) {
    Campaign prospect = null;
    String mobileUrl = null;
    if (ad.getPromotions() != null && !ad.getPromotions().isEmpty()) {
      for (Campaign p : ad.getPromotions()) {
        if (p.isProspect() || p.isWebpage()) {
          for (Media a : p.getComponents()) {
            if (a.getSubtitle().equals("Mobile URL")) {
              mobileUrl = a.getCaption();
              prospect = p;
              break;
            }
          }
          // only the first prospect or webpage promotion is considered
          break;
        }
      }
    }

    // prospect is set only together with mobileUrl, so reaching this fallback also means the
    // advertisement's link parameters are used below.
    if (mobileUrl == null) {
      // Ad components
      for (Media a : ad.getAdvertisement().getAddresses()) {
        if (a.getSubtitle().equals("Mobile URL")) {
          mobileUrl = a.getCaption();
          break;
        }
      }
    }

    ParamsRequest r = null;
    if (prospect != null)
      r = new ParamsRequest(context, mobileUrl, prospect.getLinkParameters(), ad, prospect, searchTerm);
    else
      r = new ParamsRequest(context, mobileUrl, ad.getAdvertisement().getLinkParameters(), ad, prospect, searchTerm);
    String url = r.getUrl();

    if (!url.startsWith("http")) {
      url = "http://" + url;
    }
    return url;
  }

}
