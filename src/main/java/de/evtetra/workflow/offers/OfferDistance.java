/*
 * Search radius choices in metres, each DISTANCE_n holding n times 1000; DEFAULT holds 20000, the
 * value that seek bar step 4 selects.
 */
package de.evtetra.workflow.offers;

public enum OfferDistance {
    DEFAULT(20000),
    DISTANCE_1(1000),
    DISTANCE_2(2000),
    DISTANCE_5(5000),
    DISTANCE_10(10000),
    DISTANCE_50(50000),
    DISTANCE_100(100000),
    DISTANCE_200(200000),
    DISTANCE_300(300000),
    DISTANCE_500(500000);

    private int distanceMeters = 20000;

    OfferDistance(int distanceMeters) {
        this.distanceMeters = distanceMeters;

    }

    public int getDistanceMeters() {
        return distanceMeters;
    }
}
