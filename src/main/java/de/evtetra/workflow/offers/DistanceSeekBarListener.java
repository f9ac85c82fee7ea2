/*
 * Lets the user pick the offer search radius on a ten-step seek bar. While the user drags,
 * onProgressChanged updates both distance labels and remembers the matching OfferDistance; on
 * release, onStopTrackingTouch writes that distance in metres to the activity's settings and asks
 * for a refresh. The step table here must match the one OfferLocationActivity.onCreate uses to
 * place the thumb from the stored radius, or the thumb and the saved value disagree.
 */
package de.evtetra.workflow.offers;

import android.widget.SeekBar;

import com.solidmedia.R;

class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OfferLocationActivity activity;
    /**
     * Last distance picked by a user drag; null until the first such change, and kept unchanged
     * when a later drag lands on a progress value with no case.
     */
    private OfferDistance selectedDistance;


    DistanceSeekBarListener(OfferLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is stored or refreshed until a user drag has picked a distance.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(selectedDistance != null){

            // Each case stores the metres of the same constant it matches, e.g. DISTANCE_50 stores
            // 50000; a constant added without a case here stores nothing, yet the refresh below
            // still runs.
            switch(selectedDistance){
                case DEFAULT:
                    activity.settings.setOfferListRadius(OfferDistance.DEFAULT.getDistanceMeters());
                    break;
                case DISTANCE_1:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_1.getDistanceMeters());
                    break;
                case DISTANCE_2:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_2.getDistanceMeters());
                    break;
                case DISTANCE_5:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_5.getDistanceMeters());
                    break;
                case DISTANCE_10:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_10.getDistanceMeters());
                    break;
                case DISTANCE_50:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_50.getDistanceMeters());
                    break;
                case DISTANCE_100:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_100.getDistanceMeters());
                    break;
                case DISTANCE_200:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_200.getDistanceMeters());
                    break;
                case DISTANCE_300:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_300.getDistanceMeters());
                    break;
                case DISTANCE_500:
                    activity.settings.setOfferListRadius(OfferDistance.DISTANCE_500.getDistanceMeters());
                    break;
            }

            // Runs after the radius is written, and on every later release too, since
            // selectedDistance stays set even when the value did not change.
            activity.onRefreshRequested();

        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags change the labels and the choice; the setProgress call in the activity's
        // onCreate arrives with fromUser false and is ignored here.
        if(fromUser == true) {

            // Steps 0 to 9 map to 1, 2, 5, 10, 20, 50, 100, 200, 300 and 500, each the radius in
            // metres divided by 1000; e.g. progress 3 shows "10" in both labels and picks
            // DISTANCE_10. Progress outside 0 to 9 matches no case and changes nothing.
            switch(progress) {


                case 0:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 1 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 1 + ""));
                    selectedDistance = OfferDistance.DISTANCE_1;
                    break;

                case 1:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 2 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 2 + ""));
                    selectedDistance = OfferDistance.DISTANCE_2;
                    break;

                case 2:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 5 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 5 + ""));
                    selectedDistance = OfferDistance.DISTANCE_5;
                    break;

                case 3:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 10 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 10 + ""));
                    selectedDistance = OfferDistance.DISTANCE_10;
                    break;

                // Step 4 maps to DEFAULT rather than a DISTANCE_20 constant; DEFAULT holds 20000
                // metres, so the labels show 20.
                case 4:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 20 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 20 + ""));
                    selectedDistance = OfferDistance.DEFAULT;
                    break;
                case 5:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 50 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 50 + ""));
                    selectedDistance = OfferDistance.DISTANCE_50;
                    break;
                case 6:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 100 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 100 + ""));
                    selectedDistance = OfferDistance.DISTANCE_100;
                    break;
                case 7:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 200 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 200 + ""));
                    selectedDistance = OfferDistance.DISTANCE_200;
                    break;
                case 8:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 300 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 300 + ""));
                    selectedDistance = OfferDistance.DISTANCE_300;
                    break;
                case 9:
                    activity.offerDistanceSeekbarText.setText(String.format(activity.getString(R.string.offer_list_distance_seekbar), 500 + ""));
                    activity.offerDistanceText.setText(String.format(activity.getString(R.string.offer_list_distance_bottom_text), 500 + ""));
                    selectedDistance = OfferDistance.DISTANCE_500;
                    break;
            }
        }
    }
}
