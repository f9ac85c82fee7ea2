/*
 * Completes a profile fetch from the picture request. It reads data.url from the raw response into
 * the profile, saves the profile in the app preferences, and only then calls onUserData. A
 * JSONException, for example from a body without data or url, is logged, and the profile is then
 * neither saved nor passed on.
 */
package de.evtetra.application;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

import de.evtetra.base.model.UserProfile;
import de.evtetra.workflow.options.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UserDataCallback implements Request.Callback {
    final FacebookManager owner;
    private final UserProfile userData;
    private final LoginResultListener callback;

    UserDataCallback(FacebookManager owner, UserProfile userProfile, LoginResultListener loginResultListener) {
        this.owner = owner;
        this.userData = userProfile;
        this.callback = loginResultListener;
    }

    @Override
    public void onCompleted(Response response) {
        try {
            JSONObject pictureData = new JSONObject(response.getRawResponse());
            pictureData = pictureData.getJSONObject("data");
            userData.setPicUrl(pictureData.getString("url"));

            GettingsApp.getInstance().getPreferences().setUserData(userData);
            callback.onUserData(userData);
        } catch (JSONException e) {
            Log.e(UserProfileActivity.class.getSimpleName(), e.getMessage(), e);
        }
    }
}
