package de.evtetra.ui.campaign;

import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.solidmedia.R;

import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.model.Campaign;
import de.evtetra.ui.base.AlertHelper;

/**
 * Redeems the offer only when the current position lies within radius of the given point.
 */
class LocationCheckCallback implements LocationCallback {
    final CampaignDetailsFragment fragment;
    private final GeoPoint location;
    private final Campaign offer;
    private final int radius;
    private final FusedLocationManager tracker;

    LocationCheckCallback(CampaignDetailsFragment campaignDetailsFragment, FusedLocationManager fusedLocationManager, GeoPoint geoPoint, int i, Campaign offer) {
        this.fragment = campaignDetailsFragment;
        this.tracker = fusedLocationManager;
        this.location = geoPoint;
        this.radius = i;
        this.offer = offer;
    }

    @Override
    public void onLocation(Location location) {
        // The listener is cleared on the first fix, so only one location is ever evaluated.
        this.tracker.clearListener();
        // The check uses the tracker's isWithinRadius, not the Location argument.
        if (this.tracker.isWithinRadius(this.location, this.radius)) {
            this.fragment.redeemOffer(this.fragment.campaign, this.offer);
        } else {
            AlertHelper.showAlert(this.fragment.activity, "", this.fragment.getString(R.string.couponNotInsideReddemArea), null);
        }
    }

    @Override
    public void onFinished() {
        // Finishing without a fix shows the same out-of-area alert.
        AlertHelper.showAlert(this.fragment.activity, "", this.fragment.getString(R.string.couponNotInsideReddemArea), null);
    }
}
