/*
 * Facebook session callback. Once the session is open, it shows the feed dialog with the manager's
 * stored params. If the current user has no Facebook id and a login callback is set, it also
 * fetches the profile. A failed login closes the session and clears its token; other states are
 * ignored.
 */
package de.evtetra.application;

import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
    final FacebookManager owner;

    SessionStatusCallback(FacebookManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if(session != null && session.getState() == SessionState.OPENED) {
            owner.showFeedDialog(owner.dialogParams, owner.host.getActivity());
            if(TextUtils.isEmpty(owner.currentUser.getFacebookId())) {
                if(owner.loginCallback != null) owner.fetchProfile(session, owner.loginCallback);
            }
        } else if(session != null && session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
            session.closeAndClearTokenInformation();
        }
    }
}
