/*
 * Handles the Graph API /me response for FacebookManager. It turns the raw JSON into the manager's
 * currentUser, saves it and starts the picture request. It then checks the locally stored list of
 * linked Facebook users. A known user is passed to the listener; a new one is loaded from the
 * backend, by profile id when the app data has one and otherwise by Facebook profile, and is added
 * to the linked list.
 */
package de.evtetra.application;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;
import de.evtetra.campaign.FacebookProfileRequest;
import de.evtetra.campaign.ProfileByIdRequest;

import java.util.ArrayList;

class MeRequestCallback implements Request.Callback{

	final FacebookManager manager;
	private final LoginResultListener callback;
	private final Session session;

	MeRequestCallback(FacebookManager manager, Session session, LoginResultListener callback) {
		this.manager = manager;
		this.session = session;			
		this.callback = callback;
	}

	@Override
	public void onCompleted(Response response) {
		// Renames the "id" key in the raw JSON, e.g. {"id":"42"} becomes {"facebook_id":"42"}, so
		// UserProfile reads it as the Facebook id.
		manager.currentUser = new UserProfile(response.getRawResponse().replaceAll("\"id\"", "\"facebook_id\""));

		GettingsApp.getInstance().getPreferences().setUserData(this.manager.currentUser);

		this.manager.fetchProfilePicture(this.manager.currentUser, session,callback);

		ArrayList<FacebookUser> data = GettingsApp.getInstance().getPreferences().getLinkedUserData();
		FacebookUser linkedUser = null;
		for(FacebookUser f : data){
			// Users are matched by Facebook id, and the first match wins.
			if(this.manager.currentUser.getFacebookId().equals(f.getFbid())){
				linkedUser = f;
				break;
			}
		}
		if (linkedUser == null) {

			// A profile id of -1 means the login data has no profile, so the Facebook profile
			// request is used instead.
			if (GettingsApp.getInstance().getAppData().getProfile().getProfileId() != -1) {
				ProfileByIdRequest request = new ProfileByIdRequest(GettingsApp.getInstance().getAppData().getProfile().getProfileId());
				this.manager.profileService.loadProfileById(request, new UserSaveCallback(this));
			} else {
				FacebookProfileRequest request = new FacebookProfileRequest();
				this.manager.profileService.loadFacebookProfile(request, this.manager.currentUser, new UserPictureCallback(this));
			}

			// The link is stored right after the backend request starts, without waiting for its
			// result.
			data.add(new FacebookUser(String.valueOf(GettingsApp.getInstance().getInstallId()), this.manager.currentUser.getFacebookId()));
			GettingsApp.getInstance().getPreferences().setLinkedUserData(data);
		} else {
			if(this.callback != null){
				this.callback.onLinkedUserData(linkedUser);
			}
		}
	}
}
