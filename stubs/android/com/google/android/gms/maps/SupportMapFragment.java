// Stand-in for Google's map renderer's SupportMapFragment (Google Play services' maps can't be had
// here): a support-library Fragment whose view is a plain empty FrameLayout. getMap() answers the
// fragment's one GoogleMap once the view exists, and null before.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is an empty FrameLayout that shows no map tiles, unlike the real fragment's map
		// view.
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		if (getView() == null) {
			return null;
		}
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}
}
