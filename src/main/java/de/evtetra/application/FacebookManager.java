/*
 * Drives the Facebook SDK session used for sharing. login opens or reopens a session with publish
 * permissions; when the session is already open, it shows a feed dialog at once and fetches the
 * profile if needed. fetchProfile requests /me, and MeRequestCallback stores the result and calls
 * fetchProfilePicture. FeedDialogListener dismisses the dialog when posting ends. The helper
 * classes read and replace the package-private fields currentUser, feedDialog and profileService,
 * so these fields are state shared across the callbacks.
 */
package de.evtetra.application;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import de.evtetra.base.model.UserProfile;
import de.evtetra.campaign.ProfileTask;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.ui.base.HostActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FacebookManager {
	
	static final String TAG = FacebookManager.class.getSimpleName();
	
	// Facebook
	public static final List<String> readPermissions = Arrays.asList("read");
	public static final List<String> publishPermissions = Arrays.asList("publish_actions", "publish_stream");
	
	LoginResultListener loginCallback;
	private SessionStatusCallback sessionCallback = new SessionStatusCallback(this);
	
	UserProfile currentUser;

	private ServiceFactory serviceFactory = ServiceFactory.getInstance(GettingsApp.getInstance());	
	ProfileTask profileService;

	Bundle dialogParams = new Bundle();

	WebDialog feedDialog = null;

	HostActivity host;

	public FacebookManager(HostActivity host, Bundle dialogParams, LoginResultListener loginCallback) {
		this.host = host;

		this.currentUser = GettingsApp.getInstance().getPreferences().getUserData();
		this.loginCallback = loginCallback;
		if (dialogParams != null) {
			this.dialogParams = new Bundle(dialogParams);
		}

		this.profileService = serviceFactory.newProfileTask();
	}
	
	@SuppressWarnings("deprecation")
	public void login(Activity activity){
		// Check for an open session; an expired one is closed
		Session session = Session.getActiveSession();
		// An expired session is cleared but the reference is kept, so its state after clearing
		// decides which branch runs below.
		if (session != null && session.getExpirationDate().before(new Date())) {
		    session.closeAndClearTokenInformation();
		}
		
		if (session == null) {
			// create session and it's state
			new Session(GettingsApp.getInstance());
			// The builder sets the debug or release app id chosen by GettingsApp.getFacebookAppId
			// before the session becomes the active one.
			session = new Session.Builder(GettingsApp.getInstance()).setApplicationId(GettingsApp.getInstance().getFacebookAppId()).build();
			Session.setActiveSession(session);
		}
		    
		// A cached token is reopened with publish permissions, requested the same way as in the
		// final fallback branch.
		if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			
			openRequest.setPermissions(publishPermissions);
			openRequest.setCallback(sessionCallback);
			session.openForPublish(openRequest);
		} else if(session.getState() == SessionState.CLOSED || session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
			// Closed or failed sessions go through openActiveSession with the login UI allowed,
			// using the same status callback.
			Session.openActiveSession(activity, true, sessionCallback);
		} else if (session.getState() == SessionState.OPENED) {
			//if publish permission already open session
			showFeedDialog(dialogParams, activity);
			// The profile is fetched only when the stored user has no Facebook id yet, so a
			// repeated share skips the /me request.
			if(TextUtils.isEmpty(currentUser.getFacebookId())) fetchProfile(session, loginCallback);

		} else {
			// new session
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			openRequest.setPermissions(publishPermissions);
			openRequest.setCallback(sessionCallback);
			session.openForPublish(openRequest);
		}
	}

	void showFeedDialog(Bundle params, Activity activity) {
		Session session = Session.getActiveSession();
		// Uses the host's activity; the activity argument is not read here.
		feedDialog = (new WebDialog.FeedDialogBuilder(this.host.getActivity(),
				session,
				params))
				.setOnCompleteListener(new FeedDialogListener(this))
				.build();
		feedDialog.show();
	}

	public void fetchProfile(Session session, LoginResultListener loginCallback){
		// Does nothing unless the given session is open; the request itself runs on the active
		// session, not on the argument.
		if (session != null && session.getState() == SessionState.OPENED) {
			new Request(
					Session.getActiveSession(),
					"/me",
					null,
					HttpMethod.GET,
					new MeRequestCallback(this, session, loginCallback)
					).executeAsync();
		}
	}

	final void fetchProfilePicture(UserProfile currentUser, Session session, LoginResultListener callback) {
		Bundle params = new Bundle();
		// redirect=false makes the Graph API return JSON that describes a 200 by 200 picture
		// instead of the image bytes.
		params.putBoolean("redirect", false);
		params.putString("height", "200");
		params.putString("type", "normal");
		params.putString("width", "200");

		/* make the API call */
		new Request(
				session,
				"/me/picture",
				params,
				HttpMethod.GET,
				new UserDataCallback(this, currentUser, callback)
				).executeAsync();
	}
}
