// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the login button. A plain
// Button: a click opens the active session for read (making a new one when there is none or it
// is closed), or closes an open one; the session status callback hears of the change.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
	private List<String> readPermissions = Collections.emptyList();
	private Session.StatusCallback sessionStatusCallback;

	private final Session.StatusCallback labelCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateLabel();
			if (sessionStatusCallback != null) {
				sessionStatusCallback.call(session, state, exception);
			}
		}
	};

	public LoginButton(Context context) {
		super(context);
		init();
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setReadPermissions(List<String> permissions) {
		this.readPermissions = permissions;
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		this.sessionStatusCallback = callback;
	}

	private void init() {
		updateLabel();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					session.addCallback(labelCallback);
					// This logs out at once, whereas the SDK's button by default first asks the
					// user to confirm.
					session.closeAndClearTokenInformation();
					return;
				}
				if (session == null || session.isClosed()) {
					session = new Session(getContext());
					Session.setActiveSession(session);
				}
				session.openForRead(new Session.OpenRequest(activity())
						.setPermissions(readPermissions)
						.setCallback(labelCallback));
			}
		});
	}

	/** A button taken off the screen stops following the session. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(labelCallback);
		}
	}

	private void updateLabel() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : "Log in");
	}

	private Activity activity() {
		Context context = getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}
}
