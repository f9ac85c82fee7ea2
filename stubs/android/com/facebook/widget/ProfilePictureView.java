// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the profile picture view. A
// plain ImageView that keeps the profile id it is given and loads no picture.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {
	private String profileId;

	public ProfilePictureView(Context context) {
		super(context);
	}

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfilePictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** A null id clears the shown picture. */
	public final void setProfileId(String profileId) {
		this.profileId = profileId;
		if (profileId == null) {
			setImageDrawable(null);
		}
	}
}
