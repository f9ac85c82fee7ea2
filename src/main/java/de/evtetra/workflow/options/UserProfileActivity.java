/*
 * Profile screen for Facebook login. onCreate wires the login button to a SessionStateCallback and
 * makes sure an active session exists. When that session is already open, it shows the stored
 * profile, or fetches it if no Facebook ID is stored. The profile lives in profileData, which the
 * callbacks in this package share, and it is saved to preferences on each pause. relogin starts a
 * login task whose result goes to ProfileSessionListener.
 */
package de.evtetra.workflow.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ProfilePictureView;
import com.solidmedia.R;

import de.evtetra.application.FacebookManager;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.model.UserProfile;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.OAuthLoginParams;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.Arrays;

public class UserProfileActivity extends OptInBaseActivity {
	FacebookManager profileLoader;
	ProfilePictureView			profilePicture;
	TextView 					nameView;
	TextView subtextView;
	GettingsApp					app;
	/**
	 * Also passed as the callback when a loaded token is opened, so both login paths report
	 * through the same object.
	 */
	Session.StatusCallback sessionCallback;
	/**
	 * Null after logout; onPause stores whatever value it holds.
	 */
	UserProfile profileData;
	private LoginButton loginButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getString(R.string.profile_login));

		profilePicture = (ProfilePictureView) findViewById(R.id.fbUserProfileIV);
		nameView = (TextView) findViewById(R.id.fbUserProfileNameTV);
		subtextView = (TextView) findViewById(R.id.subtextTV);

		this.app = GettingsApp.getInstance();
		// Loaded before the session check because its Facebook ID decides between showing and
		// fetching the profile.
		profileData = app.getPreferences().getUserData();
		profileLoader = new FacebookManager(this, null, null);

		sessionCallback = new SessionStateCallback(this) ;
		loginButton = (LoginButton) findViewById(R.id.authButton);
		loginButton.setReadPermissions(Arrays.asList("public_profile"));
		loginButton.setSessionStatusCallback(sessionCallback);

		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(GettingsApp.getInstance());
			session = new Session.Builder(app).setApplicationId(app.getFacebookAppId()).build();
			Session.setActiveSession(session);
		}
		if (session != null && session.isOpened()) {
			subtextView.setText(getString(R.string.fb_login_state_text));
			if (TextUtils.isEmpty(profileData.getFacebookId())){
				profileLoader.fetchProfile(session, new ProfileLoadCallback(this));
			}else{
				showProfile(profileData.getFacebookId(), profileData.getName());
			}
		}
	}

	public void relogin(){
		getServiceFactory().newLoginTask().login(new OAuthLoginParams(), new ProfileSessionListener(this));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing the menu leaves this screen with no option items.
		menu.clear();
		return true;
	}

	@Override
	protected TrackingPage getTrackingPage() {
		return null;
	}

	@Override
	public void onPause(){
		super.onPause();
		app.getPreferences().setUserData(profileData);
	}

	@Override
	protected NavDrawerState createNavConfig(){
		NavDrawerState state = new NavDrawerState();
		// This screen's layout is the content layout, and the filter page is disabled.
		state.setContentLayoutId(R.layout.user_profile_layout);
		state.setFilterDisabled(true);
		return state;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		// The session needs the login activity's result to finish its state change. A session that
		// ends up closed then clears the shown and stored profile.
		session.onActivityResult(this, requestCode, resultCode, data);
		if (session.isClosed()) {
			nameView.setText("");
			profilePicture.setVisibility(View.INVISIBLE);
			session.closeAndClearTokenInformation();
			profileData = null;
			app.getPreferences().clearUserData();
			resetProfileItem();
		}
	}

	/**
	 * Shows the name and, through the picture view, the picture for the given Facebook ID. The
	 * view is made visible again because a logout hides it.
	 */
	final void showProfile(String id, String name){
		nameView.setText(name);
		profilePicture.setProfileId(id);
		profilePicture.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with RESULT_OK and an empty intent, so the caller sees success
		// whether or not the login changed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
