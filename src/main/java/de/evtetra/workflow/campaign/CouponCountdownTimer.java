/*
 * Counts down a coupon's remaining validity on CouponActivity. Each tick stores the remaining
 * milliseconds on the activity and writes hours, minutes and seconds into its text views. When the
 * time runs out, the coupon switches to its expired look.
 */
package de.evtetra.workflow.campaign;

import android.os.CountDownTimer;
import android.view.View;

/**
 * CountDownTimer for coupon/prospect validity. Displays remaining validity
 * time and sets the expired overlay image when the validity has expired.
 */
class CouponCountdownTimer extends CountDownTimer {

    final CouponActivity activity;

    CouponCountdownTimer(CouponActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        activity.remainingMillis = millisUntilFinished;

        // Only hoursText is null-checked, so the minute and second views must exist whenever it
        // does.
        if (activity.hoursText != null) {
            long hours = activity.getHoursPart(millisUntilFinished);

            activity.hoursText.setText(String.valueOf(hours));

            long minutes = activity.getMinutesPart(millisUntilFinished);

            // Minutes and seconds are padded to two digits, so 7 shows "07" and 42 shows "42";
            // hours are not padded.
            activity.minutesText.setText(String.valueOf(minutes < 10 ? "0" + minutes : minutes));

            long seconds = activity.getSecondsPart(millisUntilFinished);

            activity.secondsText.setText(String.valueOf(seconds < 10 ? "0" + seconds : seconds));
        }
    }

    @Override
    public void onFinish() {

        if (activity.secondsText != null)
            activity.secondsText.setText("00");

        // Stops the flipping, resets the flipped state and shows the overlay without a click
        // handler, with the expired icon in place of the code.
        activity.flippingCoupon.setInfiniteFlipping(false);
        activity.flippingCoupon.setFlipped(false);
        activity.overlayFrame.setVisibility(View.VISIBLE);
        activity.overlayFrame.setOnClickListener(null);

        activity.overlayExpiredIcon.setVisibility(View.VISIBLE);
        activity.couponCodeText.setVisibility(View.INVISIBLE);
    }
}
