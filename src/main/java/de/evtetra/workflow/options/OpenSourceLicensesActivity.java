package de.evtetra.workflow.options;

import android.os.Bundle;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.ArrayList;

/*
    This is a display-only activity to tell the user which open source frameworks and libraries we are using
*/
public class OpenSourceLicensesActivity extends NaviDrawerActivity {



    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setToolbarTitle( getString(R.string.openSourceLicenses) );


        //each entry maps a human readable library name and its project url
        //to the license file inside our assets


        ArrayList<LicenseEntry> list = new ArrayList<LicenseEntry>(  );
        // The list shows entries in the order they are added. The third argument is a path inside
        // the assets folder, and asset paths are case sensitive.
        list.add( new LicenseEntry( "Volley","https://android.googlesource.com/platform/frameworks/volley","Licenses/volley.txt" ) );
        list.add( new LicenseEntry("Cardview Support Library", "https://developer.android.com/tools/support-library/features.html#v7-cardview", "Licenses/cardview.txt") );
        list.add( new LicenseEntry("Design Support Library", "https://developer.android.com/tools/support-library/features.html#design", "Licenses/design.txt") );
        list.add( new LicenseEntry("Universal Image Loader", "https://github.com/nostra13/Android-Universal-Image-Loader", "Licenses/universal_image_loader.txt") );
        list.add( new LicenseEntry("Facebook SDK", "https://developers.facebook.com/docs/android", "Licenses/facebook.txt") );
        list.add( new LicenseEntry("Android Appcompat Support Library v7", "https://developer.android.com/tools/support-library/features.html#v7-appcompat", "Licenses/android_appcompat.txt") );
        list.add( new LicenseEntry("Google Play Services", "https://developers.google.com/android/guides/overview", "Licenses/google_play_services.txt") );
        list.add( new LicenseEntry("JazzyViewPager", "https://github.com/jfeinstein10/JazzyViewPager", "Licenses/jazzyviewpager.txt") );
        list.add( new LicenseEntry("Adjust SDK", "https://github.com/adjust/android_sdk", "Licenses/adjust.txt") );
        list.add( new LicenseEntry("Android SDK", "https://developer.android.com/sdk/terms.html", "Licenses/android_tac.txt") );

        //now we create the adapter, passing this activity and our license list
        LicenseListAdapter adapter = new LicenseListAdapter( this, list );

        //and now we apply the adapter directly to the Listview
        ListView listView= (ListView) findViewById(R.id.licenseList);

        // The adapter is given the activity and the full list once. Nothing is added after this
        // point.
        listView.setAdapter( adapter );
    }



    @Override
    protected NavDrawerState createNavConfig()
    {
        NavDrawerState navDrawerState = new NavDrawerState();
        navDrawerState.setContentLayoutId(R.layout.license_list);
        // Of the option screens shown here, this one disables the filter page.
        navDrawerState.setFilterDisabled(true);

        return navDrawerState;
    }
}
