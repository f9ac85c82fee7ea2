/*
 * Runs app startup behind an animated splash screen, then hands over to the ad or offer screens.
 * onCreate settles the storage permission, then startApp checks Play services and starts
 * LoginProgressTracker, whose StartupCallback reports to onStartupReady or onStartupError.
 * onStartupReady needs location enabled or a usable saved location before loadPromotions sends the
 * fullscreen ad request; AdRouteCallback then opens the next activity and finishes this one. The
 * locating flag, set and cleared by onStartupReady, onLocation and onActivityResult, keeps that
 * request from going out twice.
 */
package de.evtetra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginProgressTracker;
import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.CampaignResult2;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.ui.base.AlertHelper;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.workflow.OfferLoader;

/**
 * Splash screen shown on app start.
 * 
 * <br/>
 * The startup manager ({@link LoginProgressTracker}) is used for orchestration of app startup tasks.
 */
public class SplashActivity extends BaseActivity
                            implements ActivityCompat.OnRequestPermissionsResultCallback {
	protected static final String logTag = SplashActivity.class.getSimpleName();
	
	private LoginProgressTracker startupManager;
	/**
	 * True once a promotion load has started or while a fix is awaited after location was enabled;
	 * onStartupReady only loads when it is false.
	 */
	private boolean locating;
	Handler handler = new Handler();
	/**
	 * Created anew for each location-enabled result; its pending HideLocationRunnable is cancelled
	 * once a location arrives.
	 */
	Handler hideLocationHandler;
    ProgressBar locationProgress;
    TextView locationText;
    /**
     * Last location-disabled dialog; stays null until onStartupReady first shows one, so the
     * re-show branches in onActivityResult only act after that.
     */
    private AlertDialog settingsDialog;
	
	
	/** 
	 * The pulsating splash screen animation.
	 */
	public static void startSplashAnimation(View v) {
        // The pivot is half the screen size in pixels, integer-divided: 1080x1920 gives 540,960.
        int width = AppBootstrap.screenInfo.getWidth();
        int height = AppBootstrap.screenInfo.getHeight();

        
        // SCALE ANIMATION
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                // from X
                0.0f,
                // to X
                4.0f,
                // from Y
                0.0f,
                // to Y
                4.0f,
                // pivot X
                width/2,
                // pivot Y
                height/2);
        // Grows from nothing to four times its size over 1.5 s, restarting forever.
        scaleAnimation.setDuration(1500);
        scaleAnimation.setFillBefore(false);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        // ALPHA ANIMATION
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 2.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // ANIMATION SETS
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(alphaAnimation);

        // START ANIMATION
        if (v != null) {
            v.startAnimation(mAnimationSet);
        }
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setTheme(R.style.Gettings_NoActionBar);
        setContentView(R.layout.splash);
		
		// A launch carrying CLOSE_APP=true just finishes, before any permission, tracking or
		// animation work.
		if(getIntent() != null && getIntent().getBooleanExtra("CLOSE_APP", false)) {
			finish();
			return;
		}
        // Without storage permission startApp is deferred: the rationale dialog's
        // PermissionCallback or onRequestPermissionsResult calls it later.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user asynchronously
                DialogManager.getInstance(this).showConfirm(
                    getString(R.string.write_external_storage_request_title),
                    getString(R.string.write_external_storage_request),
                    new PermissionCallback(this)
                );

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            // Base utilities are initialised only once storage permission is held, and before
            // startApp.
            GettingsApp.getInstance().initBaseUtils();
            startApp();
        }

        // Tracking and the animation run on every launch that does not close, even while the
        // permission prompt is still open.
        final boolean firstAppStart = GettingsApp.getInstance().getPreferences().getFirstPing();
        GettingsApp.getInstance().getTrackingManager().appStart(firstAppStart);
        startSplashAnimation(findViewById(R.id.splasher));
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is this class's storage request: base utilities start only on a grant, but
        // startApp runs either way, so a denial still starts the app.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    GettingsApp.getInstance().initBaseUtils();

                }
                startApp();
                return;
            }
        }
        // Other codes, such as the location request, are handled by BaseActivity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	public boolean checkPlayServices() {
		// Returns true only on SUCCESS; otherwise the Play services error dialog, when one is
		// returned, is shown, and false is returned.
		boolean result = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d(logTag, "Google Play services is available.");
			result = true;
		} else {
			// Google Play services was not available for some reason.
			// resultCode holds the error code.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
			if (errorDialog != null) {
				errorDialog.setOnKeyListener(new BackKeyListener(this));
				ErrorDialogFragment fragment = new ErrorDialogFragment();
				fragment.setDialog(errorDialog);
				fragment.show(getSupportFragmentManager(), logTag);
			}
		}
		return result;
	}


	final void startApp() {
		// A new tracker is made on each call; it is started only when Play services are available,
		// so otherwise startup halts at the error dialog.
		startupManager = new LoginProgressTracker(this);
        if (checkPlayServices()) {
	        startupManager.start(new StartupCallback(this));
        }
	}
	
    
    
    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }
    
    /**
     * Reached from StartupCallback and again from onLocation and onActivityResult; synchronized so
     * the check and set of locating happen as one step.
     */
    protected synchronized void onStartupReady() {
        Log.i(logTag, "onStartupReady()");

        FusedLocationManager.getInstance(this).enableBackground();

        // Continues if location is enabled, or if a last requested location exists with a label
        // and a non-zero latitude.
        if (FusedLocationManager.getInstance(this).isLocationEnabled(this, null)
            || ((settings.getLastRequestedLocation() != null && settings.getLastRequestedLocation().getLabel() != null) && settings.getLastRequestedLocation().getLatitude() != 0)) {
            if (!locating) {
                locating = true;
            	loadPromotions();
                sendSessionStart();
            }
        }
        else {
            if (!isFinishing()) {
				// Not cancelable, so the user must act on it; skipped while the activity is
				// finishing.
				settingsDialog = createLocationDisabledDialog().setCancelable(false).show();
            }
        }
    }

    protected synchronized void onStartupError() {
        // Uses the dialog manager when there is one, otherwise a plain alert; both paths finish
        // the activity once acknowledged.
        if (dialogManager != null) {
            dialogManager.showError(R.string.error_common, new DismissCallback(this));
        } else {
            AlertHelper.showAlert(this, null, getString(R.string.error_common), new ExitCallback(this));
        }
    }

    private void loadPromotions() {
        ServiceFactory factory = getServiceFactory();
		// Without a service factory no request is sent, so no navigation starts from here.
		if(factory != null) {
	        // The request is built from the stored search criteria; its reply arrives in
	        // AdRouteCallback.
	        factory.newJsonTrackRequest().send(OfferLoader.buildFullscreenRequest(GettingsApp.getInstance().getPreferences().getSearchCriteria()), new AdRouteCallback(this));
	    }
    }

    void showAdResult(CampaignResult2 res) {
        // The base class gets the first chance to handle the error; the default error dialog shows
        // only if it did not and a dialog manager exists.
        if(!super.handleServiceError(res) && dialogManager != null) {
            dialogManager.showDefaultError(res);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        // Deliberately empty: no state is saved and super is not called.
    }

    @Override
    public void onLocation(Location location) {
        super.onLocation(location);
        if(hideLocationHandler != null) {
            hideLocationHandler.removeCallbacksAndMessages(null);
        }
        // Clearing locating lets onStartupReady load promotions right away, so each fix delivered
        // here can send another ad request.
        locating = false;
        onStartupReady();

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1224:
            // Request code 1224: if location is now enabled, show progress and wait for a fix;
            // otherwise show the disabled dialog again.
            if (FusedLocationManager.getInstance(this).isLocationEnabled(this, null)) {

                hideLocationHandler = new Handler();
                hideLocationHandler.postDelayed(new HideLocationRunnable(this), REQUEST_LOCATION_TIMEOUT);

                locationProgress = (ProgressBar) findViewById(R.id.locationPB);
                locationText = (TextView) findViewById(R.id.locationTV);
                locationProgress.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);

                // Setting locating keeps onStartupReady from loading until onLocation clears it.
                locating = true;
            }
            else {
                if(settingsDialog != null && !settingsDialog.isShowing()) { //so it will not be shown twice
	               if(!isFinishing()) {
						settingsDialog = createLocationDisabledDialog().setCancelable(false).show();
	               }
                }
            }
            break;
        case 1225:
            // Request code 1225: a cancelled result clears locating and retries onStartupReady;
            // any other result shows the disabled dialog again.
            if (resultCode == Activity.RESULT_CANCELED) {
                locating = false;
                onStartupReady();
            }
            else {
                if(settingsDialog != null && !settingsDialog.isShowing()) { //so it will not be shown twice
                    if(!isFinishing()) {
						settingsDialog = createLocationDisabledDialog().setCancelable(false).show();
	                }
	            }
	        }
	        break;
	    }
	}

}
