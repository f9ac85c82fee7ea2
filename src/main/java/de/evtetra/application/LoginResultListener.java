/*
 * Receives login user data; UserDataCallback calls onUserData after saving the profile with its
 * picture URL.
 */
package de.evtetra.application;

import de.evtetra.base.model.FacebookUser;
import de.evtetra.base.model.UserProfile;

public interface LoginResultListener {
    public void onLinkedUserData(FacebookUser me);
    public void onUserData(UserProfile me);
}
