/*
 * Exercises the coupon of campaign 42, reached through its push link. open runs the start
 * activity, then moves the listing's date to a chosen weekday before the coupon activity is built
 * from the intent, so that weekday decides validity. The first test saves and swipes to redeem,
 * then checks the countdown, the result handed back to the caller, the landscape image after a
 * rebuild, and the reached limit on a second opening. The second test shows that on an invalid
 * weekday the cover stays after a swipe. The inbox state is read from the database through
 * InboxDao, and events from StubServer, sliced from a mark.
 */
package de.evtetra.workflow.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.evtetra.AppHarness;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.model.Listing;
import de.evtetra.stubs.StubServer;

/** The coupon of campaign 42 (one per user, 10 minutes after redeeming), opened by its push link. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void swipeRedeemsTheSavedCouponAndAfterwardsItsLimitIsReached() {
        ActivityController<CouponActivity> controller = open(Calendar.TUESDAY);
        final CouponActivity coupon = controller.get();
        // The swipe drags across the cover's measured width, so it waits until swipeThreshold is
        // positive, which happens once the layout has run.
        AppHarness.runUntil("the laid out coupon", () -> coupon.swipeThreshold > 0);
        // One coupon is left before redeeming. The second opening below must then report the
        // limit.
        assertEquals("Noch 1 Coupons verfügbar", text(coupon, R.id.couponLimitTV));
        // One second of main-looper time lets delayed start-up work run before the save button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        coupon.findViewById(R.id.saveActionButtonContainer).performClick();
        AppHarness.awaitDialog("Coupon gespeichert");

        final int sent = StubServer.trackedEvents().size();
        swipe(coupon);
        AppHarness.runUntil("the redeem event", () -> {
            // Copied first, so the slice works on a fixed size even if more events arrive
            // meanwhile.
            List<String> events = new ArrayList<>(StubServer.trackedEvents());
            return events.subList(sent, events.size()).toString().contains("\"name\":\"redeem\"");
        });
        // Three more seconds let the cover's hiding finish before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, coupon.overlayView.getVisibility());
        // the user's one coupon is used up by this redemption, and its code shows
        assertEquals("WEB-7Q2K", text(coupon, R.id.couponCodeTV));
        assertEquals("Einzulösen innerhalb", text(coupon, R.id.validTitleTV));
        // Hours, minutes and seconds joined with spaces. Ten minutes after redeeming, this reads
        // for example "0 09 58".
        String left = remaining(coupon);
        assertTrue(left, left.matches("0 09 [0-5]\\d"));
        assertTrue(coupon.findViewById(R.id.validTextSecondsTV).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // same widths: the text orders as the time left does
        assertTrue(remaining(coupon).compareTo(left) < 0);
        // Status 2 after redeeming, compared with 3 after the second opening below.
        assertEquals(2, inboxState(coupon));
        // the details screen that opened the coupon learns of the redemption
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
        assertTrue(shadowOf(coupon).getResultIntent().getBooleanExtra("couponWasRedeemed", false));

        // the full-screen image: the coupon turns to landscape, where it shows only its image
        coupon.findViewById(R.id.showFullscreenCouponIV).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, coupon.getRequestedOrientation());
        Bundle state = new Bundle();
        // Saves state and tears down the portrait activity, as a rotation would.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The "+land" qualifier makes the rebuilt activity load its landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        // Rebuilt from the same intent and saved state, as after a rotation, so the landscape
        // screen knows which coupon to show.
        final ImageView image = (ImageView) Robolectric.buildActivity(CouponActivity.class, coupon.getIntent())
                .setup(state).get().findViewById(R.id.couponFullscreenImageIV);
        AppHarness.runUntil("the coupon image", () -> image.getDrawable() != null);
        // Back to portrait, so the next open starts from the portrait layout again.
        RuntimeEnvironment.setQualifiers("+port");

        // A second opening on the same Tuesday, after the one allowed redemption.
        CouponActivity again = open(Calendar.TUESDAY).get();
        assertEquals("Dein Limit ist erreicht", again.couponCodeText.getText().toString());
        assertEquals(3, inboxState(again));
    }

    @Test
    public void onAWeekdayOutsideItsValidityTheCouponStaysCovered() {
        final CouponActivity coupon = open(Calendar.SUNDAY).get();
        // On Sunday the dialog appears as soon as the coupon opens.
        AppHarness.awaitDialog("Dieser Coupon ist heute nicht gültig.");
        AppHarness.runUntil("the laid out coupon", () -> coupon.swipeThreshold > 0);
        swipe(coupon);
        assertEquals(View.VISIBLE, coupon.overlayView.getVisibility());
        // The swipe neither removed the cover nor redeemed the coupon.
        assertNotEquals(CouponStatus.WAS_REDEEMED, coupon.status);
    }

    /** Follows the push link to the coupon; the server's date is moved to the given weekday. */
    private static ActivityController<CouponActivity> open(int weekday) {
        // Each call sets the app up again and follows the same link, so every coupon comes from a
        // fresh start.
        AppHarness.device();
        Robolectric.buildActivity(CampaignDetailsStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gettings://campaign/42/x/4210"))).setup();
        Intent intent = AppHarness.nextStarted();
        assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());
        Listing listing = (Listing) intent.getSerializableExtra("redeem.campaign.key");
        Calendar day = Calendar.getInstance();
        day.setTime(listing.getDate());
        // Setting DAY_OF_WEEK keeps the week and moves within it, so a Thursday date set to
        // TUESDAY becomes that week's Tuesday. Only the weekday of the server's date changes.
        day.set(Calendar.DAY_OF_WEEK, weekday);
        listing.setDate(day.getTime());
        // Written back, so the activity built from this intent receives the shifted date.
        intent.putExtra("redeem.campaign.key", listing);
        // Built but not yet set up, so the orientation below is in place before onCreate runs.
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class, intent);
        // Robolectric does not apply the manifest's screenOrientation="portrait"
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return controller.setup();
    }

    /** A finger drags the cover from its right edge to the left edge. */
    private static void swipe(CouponActivity coupon) {
        int width = coupon.overlayView.getWidth();
        long now = SystemClock.uptimeMillis();
        // The finger goes down one pixel inside the right edge, at y = 10.
        coupon.overlayView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width - 1, 10, 0));
        // 100 ms later the move reaches x = 0, a drag of width - 1 pixels, for example 1079 on a
        // cover 1080 wide. No ACTION_UP is sent.
        coupon.overlayView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 0, 10, 0));
    }

    private static String remaining(CouponActivity coupon) {
        return text(coupon, R.id.validTextHoursTV) + " " + text(coupon, R.id.validTextMinutesTV) + " "
                + text(coupon, R.id.validTextSecondsTV);
    }

    private static int inboxState(CouponActivity coupon) {
        // The inbox entry is looked up by campaign id 42. It must exist, so a coupon that was
        // never saved fails here.
        return new InboxDao(DatabaseHelper.getInstance(coupon)).getItem(42).getCouponStatus();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
