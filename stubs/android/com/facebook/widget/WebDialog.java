// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the feed dialog. A plain Dialog
// that shows the post built from its parameters; once shown it completes on the main looper with
// the id of the new post, or with an error when the session is not open.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	private static final String[] SHOWN_PARAMETERS = {"name", "caption", "description", "link"};

	private static int postCount;

	private final Session session;
	private final OnCompleteListener onCompleteListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean completed;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, Session session, Bundle parameters, OnCompleteListener onCompleteListener) {
		super(context);
		this.session = session;
		this.onCompleteListener = onCompleteListener;

		StringBuilder post = new StringBuilder();
		for (String key : SHOWN_PARAMETERS) {
			String value = parameters != null ? parameters.getString(key) : null;
			if (!TextUtils.isEmpty(value)) {
				post.append(post.length() > 0 ? "\n" : "").append(value);
			}
		}
		TextView postView = new TextView(context);
		postView.setText(post);
		setContentView(postView);
	}

	@Override
	public void show() {
		super.show();
		if (completed) {
			return;
		}
		completed = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onCompleteListener == null) {
					return;
				}
				if (session == null || !session.isOpened()) {
					onCompleteListener.onComplete(new Bundle(), new FacebookException("The feed needs an open session"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("post_id", String.valueOf(++postCount));
				onCompleteListener.onComplete(values, null);
			}
		});
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener onCompleteListener;

		/**
		 * A null or unopened session is accepted here and only reported to the listener after
		 * show(), whereas the SDK's builder throws a FacebookException at once.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.onCompleteListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, parameters, onCompleteListener);
		}
	}
}
