/*
 * Location callback for a proximity-gated redemption. When a fix arrives it stops listening, then
 * redeems the offer for the fragment's campaign if the location manager reports the user within
 * the radius of the offer point. Otherwise it shows the not-in-redeem-area alert.
 */
package de.evtetra.ui.campaign;

import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.solidmedia.R;

import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.model.Campaign;
import de.evtetra.ui.base.AlertHelper;

class LocationCheckCallback implements LocationCallback {
    final CampaignDetailsFragment fragment;
    private final GeoPoint offerLocation;
    private final Campaign offer;
    private final int radius;
    private final FusedLocationManager locationManager;

    LocationCheckCallback(CampaignDetailsFragment campaignDetailsFragment, FusedLocationManager locationManager, GeoPoint offerLocation, int radius, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.locationManager = locationManager;
        this.offerLocation = offerLocation;
        this.radius = radius;
        this.offer = offer;
    }

    @Override
    public void onLocation(Location location) {
        // The listener is cleared before deciding, so the check is made for this fix alone.
        this.locationManager.clearListener();
        // The check uses the location manager's isWithinRadius, not the Location argument.
        if (this.locationManager.isWithinRadius(this.offerLocation, this.radius)) {
            this.fragment.redeemOffer(this.fragment.campaign, this.offer);
        } else {
            AlertHelper.showAlert(this.fragment.activity, "", this.fragment.getString(R.string.couponNotInsideReddemArea), null);
        }
    }

    @Override
    public void onFinished() {
        // onFinished shows the same alert as the outside-radius case, so this path never redeems
        // the offer.
        AlertHelper.showAlert(this.fragment.activity, "", this.fragment.getString(R.string.couponNotInsideReddemArea), null);
    }
}
