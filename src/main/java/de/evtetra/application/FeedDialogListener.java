package de.evtetra.application;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class FeedDialogListener implements WebDialog.OnCompleteListener {
		final FacebookManager manager;

		FeedDialogListener(FacebookManager manager) {
			this.manager = manager;

		}

		@Override
		public void onComplete(Bundle values,
				FacebookException error) {
			// No error and no post_id means the user cancelled.
			if (error == null) {
				// When the story is posted, echo the success
				// and the post Id.
				final String postId = values.getString("post_id");
				if (postId != null) {
					Log.i(FacebookManager.TAG, "Posted story id: "+postId);
				} else {
					// User clicked the Cancel button
					Log.i(FacebookManager.TAG, "Publish cancelled");
				}
			} else if (error instanceof FacebookOperationCanceledException) {
				// User clicked the "x" button
				Log.i(FacebookManager.TAG, "Publish cancelled");
			} else {
				// Generic, ex: network error
				Log.i(FacebookManager.TAG, "Error posting story");
			}
			// The dialog is dismissed for success, cancel and error alike.
			manager.feedDialog.dismiss();
			}
		}
