/*
 * Receives the results of the Facebook login started by shareOnFacebook. User data is saved to the
 * app preferences and shown in the drawer's profile entry with name and picture; linked user data
 * is ignored.
 */
package de.evtetra.ui.navi;

import de.evtetra.application.GettingsApp;
import de.evtetra.application.LoginResultListener;
import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;

class FacebookShareListener implements LoginResultListener {

    final BaseItemSliderActivity activity;

    FacebookShareListener(BaseItemSliderActivity baseItemSliderActivity) {
        activity = baseItemSliderActivity;
    }

    @Override
    public void onUserData(UserProfile userProfile) {
        GettingsApp.getInstance().getPreferences().setUserData(userProfile);
        activity.replaceProfileItem(userProfile.getName(),userProfile.getPicUrl());

    }

    @Override
    public void onLinkedUserData(FacebookUser facebookUser) {

    }
}
