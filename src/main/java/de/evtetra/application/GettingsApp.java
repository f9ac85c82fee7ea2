/*
 * Holds process-wide state as the Application subclass: login data, categories, the channel list,
 * preferences, device and network identifiers, map offers and paging values. onCreate builds these
 * in order. First come preferences and the backend config, then the singletons for requests,
 * categories and the database, and a background AdvertisingIdFetcher. AppBootstrap.initialize runs
 * before initNetworkInfo, because the user agent reads AppBootstrap's static fields; the image
 * loader and the Bluetooth check come last. setAppData replaces the login data and rebuilds the
 * channel list that getCurrentChannel and getChannelById search.
 */
package de.evtetra.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solidmedia.R;

import de.evtetra.backend.BackendConfig;
import de.evtetra.backend.BackendEnvironment;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.tracking.Tracker;
import de.evtetra.base.tracking.TrackingManager;
import de.evtetra.campaign.RequestManager;
import de.evtetra.campaign.TrackEventBody;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.model.Category2;
import de.evtetra.model.LoginResponse;
import de.evtetra.model.Property;
import de.evtetra.utils.CrashLogManager;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.offers.map.CampaignCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GettingsApp extends Application {

	static final String TAG = GettingsApp.class.getSimpleName();
	
	private static GettingsApp instance;

	public BackendConfig backendSettings;
	
	private LoginResponse appData;
	private List<Category2> categories;
	
	private SearchCriteria currentChannel;
	private Tracker trackingManager;
	AppPreferences preferences;
	private ArrayList<SearchCriteria> channelList = new ArrayList<SearchCriteria>();

	private String installId;
	private String clientKey;
	private String userAgent;
	private String networkOperatorCode;
	private String networkOperatorName;
	private HashMap<String, Object> attributes;
	private HashMap<String, CampaignCluster> mapOffers;
	/**
	 * Set only in onCreate on API 18 and later; stays false on older devices.
	 */
	private boolean bluetoothEnabled = false;
	private boolean hasBluetoothLe = false;

	/**
	 * These static flags are set once by initScreenSize, and at most one of them is true.
	 */
	public static boolean isLargeScreen;
	public static boolean isMediumScreen;
	public static boolean isSmallScreen;
	
	private int listOffset = 0;
	/**
	 * Default of 99 items per page; resetPaging restores it together with an offset of 0.
	 */
	private int pageSize = 99;	//the number of items per page
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Assigned before anything else, so a getInstance call made while the other members are
		// built returns this object instead of creating a new one.
		instance = this;
		Log.i(TAG, "onCreate()");
		
		preferences = new AppPreferences(this);
		backendSettings = new BackendConfig();

		appData = new LoginResponse();
		categories = new ArrayList<Category2>();
		trackingManager = new TrackingManager();
		attributes = new HashMap<String, Object>();

		this.initScreenSize();

		mapOffers = new HashMap<String, CampaignCluster>();
		

		RequestManager.getInstance(getApplicationContext());
		// Creates the category manager singleton with this app; the no-argument
		// CategoryManagerImpl.getInstance throws until this call has run.
		CategoryManagerImpl.getInstance(this);

		DatabaseHelper.getInstance(this).open();

		(new Thread(new AdvertisingIdFetcher(this))).start();
		AppBootstrap.initialize(this);
		initNetworkInfo();
		AppBootstrap.configureImageLoader(this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bluetoothEnabled = this.detectBluetoothEnabled();
		}
	}
	
	public String getFacebookAppId() {
		// A debuggable build uses the test app id, and any other build uses the production id.
		if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			return this.getResources().getString(R.string.facebook_test_app_id);
		} else {
			return this.getResources().getString(R.string.facebook_prod_app_id);
		}
	}
	
	/**
	 * Normally returns the instance set in onCreate. If called before that, it creates a bare
	 * object whose onCreate never ran, so its fields stay null.
	 */
	public static synchronized GettingsApp getInstance() {
		if (instance == null) {
			instance = new GettingsApp();
		}
		
		return instance;
	}

	public void initInstallId() {
		// The stored username also serves as the install id. On first run a random UUID is
		// generated and saved under both username fields, so later runs reuse it.
		String existingUsername = this.preferences.getUsername();
		if(TextUtils.isEmpty(existingUsername)){
			String newUsername = UiUtils.randomUuid();
			
			this.preferences.setUsername(newUsername);
			this.preferences.setGeneratedUsername(newUsername);
			this.installId = newUsername;
		} else {
			this.installId = existingUsername;
		}
	}
	
	public void initBaseUtils() {
		CrashLogManager.register(this.getApplicationContext());
	}
	
	@SuppressLint("NewApi")
	private void initNetworkInfo() {
		this.initInstallId();
		this.clientKey = TrackEventBody.createSessionId();
		
		BackendEnvironment env = backendSettings.getEnvironment();
		
		// Stays "??" if the package lookup fails.
		String version = "??";
		
        try {
            PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = p.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
		
		String appName = "Gettings";
		
		// Dev and test backends, with or without SSL, add a suffix to the app name; other
		// environments keep the plain name.
		if (env == BackendEnvironment.Dev2014BackendV3 || env == BackendEnvironment.Dev2014BackendV3_SSL) {
			appName += "-DEV";
		} else if (env == BackendEnvironment.Test2014BackendV3 || env == BackendEnvironment.Test2014BackendV3_SSL) {
			appName += "-TEST";
		}
			
		
		// Format: Name/version (Android release; device name; device code; WIDTHxHEIGHT; ABI
		// list;).
		this.userAgent = appName+"/" + version
				+ " ("
				+ "Android " + android.os.Build.VERSION.RELEASE //full name of OS version
				+ "; " + getDeviceName() //manufacturer and model
				+ "; " + android.os.Build.DEVICE
				+ "; " + AppBootstrap.screenInfo.toString()
				+ "; " + AppBootstrap.cpuAbi
				+ ";)";
		
		TelephonyManager telman = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		this.networkOperatorCode = telman.getNetworkOperator();
		this.networkOperatorName = telman.getNetworkOperatorName();
	}
	
    private String getDeviceName() {
    	String manufacturer = Build.MANUFACTURER;
    	String model = Build.MODEL;
    	
    	// A model that already begins with the manufacturer is used alone, so the maker's name
    	// does not appear twice. For example, manufacturer "lge" with model "Nexus 5" gives "Lge
    	// Nexus 5". The prefix check is case-sensitive.
    	if (model.startsWith(manufacturer))
    		return capitalize(model);
    	
    	return capitalize(manufacturer) + " " + model;
    }

    private String capitalize(String s) {
    	if (s == null || s.length() == 0) return "";
    	
    	char first = s.charAt(0);
    	// Only the first character changes: "samsung" becomes "Samsung", and null or empty input
    	// gives an empty string.
    	if (Character.isUpperCase(first)){
    		return s;
    	} else {
    		return Character.toUpperCase(first) + s.substring(1);
    	}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@SuppressLint("NewApi")
	private boolean detectBluetoothEnabled() {
    	// Without BLE support, hasBluetoothLe stays false and the result is false even if classic
    	// Bluetooth is on.
    	if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
    	}
    	
		hasBluetoothLe = true;
		BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        // True only when a BLE-capable device has an adapter that is switched on at this moment;
        // later toggles are not tracked.
        if (bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled()) {
        	return true;
        } else {
        	return false;
        }
	}

	@Override
    public void onLowMemory() {
    	super.onLowMemory();
    	Log.i(TAG, "onLowMemory()");
    }
	
	@Override
    public void onTerminate() {
    	// Android calls onTerminate only in emulated process environments, never on a production
    	// device, so this cleanup does not run there.
    	DatabaseHelper.getInstance(this).close();
    	FusedLocationManager.getInstance(GettingsApp.this).disableBackground();
    	FusedLocationManager.getInstance(GettingsApp.this).disconnect();
    	Log.i(TAG, "onTerminate()");
    	super.onTerminate();
    }
	
	public void setAppData(LoginResponse appData){
		this.appData = appData;
		// Rebuilt on every replacement. The list is empty when the new data has no permissions.
		this.channelList = buildChannelList();
	}
	
	public SearchCriteria getCurrentChannel(){
		if(this.currentChannel == null){
			// Looks up the channel id last stored in preferences. If the channel list lacks it,
			// the result is null and the lookup is retried on the next call.
			String category = preferences.getLastChannel();
			this.currentChannel = getChannelById(category);
		}
		return this.currentChannel;
	}
	
	public void setCurrentChannel(SearchCriteria channel){
		this.currentChannel = channel;
		// Persists the id so that getCurrentChannel can restore the channel after a restart.
		preferences.setLastChannel(channel.getChannelId());
	}
	
	public List<Category2> getCategories(){
		return this.categories;
	}
	
	public String getAccessToken(){
		return this.appData.getAccessToken();
	}
	
	/**
	 * Keeps only SearchCriteria entries that have a label, sorted by their natural order.
	 */
	public ArrayList<SearchCriteria> buildChannelList(){
		ArrayList<Property> perms = (ArrayList<Property>) this.appData.getPermissions();
		if(perms != null){
			ArrayList<SearchCriteria> channellist = new ArrayList<SearchCriteria>();
			for(Property p : perms){
				if(p instanceof SearchCriteria && ((SearchCriteria)p).getLabel() != null){
					channellist.add((SearchCriteria)p);
				}
			}
			Collections.sort(channellist);
			return channellist;
		}
		return new ArrayList<SearchCriteria>();
	}

	/** returns the profile's user id, or -1 if no profile is available */
	public int getCurrentChannelId(){
		return this.appData != null && this.appData.getProfile() != null ? this.appData.getProfile().getUserId() : -1;
	}
	
	public AppPreferences getPreferences(){
		return preferences;
	}
	
	public String getInstallId() {
		return installId;
	}
	
	public String getClientKey() {
		return this.clientKey;
	}
	
	public String getUserAgent() {
		return this.userAgent;
	}
	
	public String getNetworkOperator() {
		return this.networkOperatorCode;
	}
	
	public String getNetworkOperatorName() {
		return this.networkOperatorName;
	}

	public Tracker getTrackingManager(){
		return this.trackingManager;
	}
	
	public LoginResponse getAppData(){
		return appData;
	}

	public void putAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}
	
	public Object getAttribute(String key) {
		return this.attributes.get(key);
	}
	
	public void removeAttribute(String key) {
		this.attributes.remove(key);
	}
	
	public void putMapOffer(String id, CampaignCluster cluster) {
		this.mapOffers.put(id, cluster);
	}
	
	public void removeMapOffer(String id) {
		this.mapOffers.remove(id);
	}

	public void clearMapOffers() {
		this.mapOffers.clear();
	}

	public CampaignCluster getMapOffer(String id) {
		return this.mapOffers.get(id);
	}
	
	public ArrayList<CampaignCluster> getMapOffers() {
		// Returns a new list on each call, so callers can change it without touching the map.
		return new ArrayList<CampaignCluster>(this.mapOffers.values());
	}
	
	public boolean isBluetoothEnabled() {
		return this.bluetoothEnabled;
	}
	
	private void initScreenSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		
		int width = metrics.widthPixels;
		
		// Classifies by pixel width: 1080 and up is large, 720 to 1079 medium, 331 to 719 small,
		// and 330 or less none of the three. For example, a width of 800 gives medium.
		if(width >= 1080) {
			isLargeScreen = true;
			isMediumScreen = false;
			isSmallScreen = false;
		} else if (width >= 720) {
			isLargeScreen = false;
			isMediumScreen = true;
			isSmallScreen = false;
		} 
		else if (width > 330) {
			isLargeScreen = false;
			isMediumScreen = false;
			isSmallScreen = true;
		}  else {
			isLargeScreen = false;
			isMediumScreen = false;
			isSmallScreen =  false;
		} 
	}
	
	public int getListOffset() {
		return listOffset;
	}
	
	public void setListOffset(int listOffset) {
		this.listOffset = listOffset;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void resetPaging() {
		this.pageSize = 99;
		this.listOffset = 0;
	}
	
    public ArrayList<SearchCriteria> getChannelList() {
	    return channelList;
    }
    
	public SearchCriteria getChannelById(String channelId) {
		
		// Linear search; a null argument matches nothing, so the method logs and returns null.
		for (SearchCriteria c : channelList){
			
			if (c.getChannelId().equals(channelId)){
				return c;
			}
		}
		Log.e(TAG, "No channel item for id " +channelId +" | channelList: " +channelList.size());
		return null;
	}

}
