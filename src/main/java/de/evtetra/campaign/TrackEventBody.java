/*
 * Assembles the JSON body of one tracking event. A constructor fixes the event type and the
 * objects the event refers to. toJsonString writes the common fields, then type-specific fields
 * taken from app state and preferences, and returns the object inside a one-element JSON array.
 * For View, redeem, inboxsave and trigger events, buildEntry turns each referenced object into an
 * entry of the data array, adding ids and then item fields through addItemFields or
 * addActionFields. Everything goes into one shared payload object, so a second toJsonString call
 * rewrites the same keys instead of starting from an empty object.
 */
package de.evtetra.campaign;

import android.text.TextUtils;

import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Campaign;
import de.evtetra.model.Card;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of a tracking event.
 */
public class TrackEventBody {
    /**
     * Top-level keys that addCommonFields writes for every event type.
     */
    private final String eventName = "name";
    private final String sessionId = "sessionId";
    private final String userAgent = "userAgent";
    private final String clientTimestamp = "tsClient";

    /**
     * Location keys, written only for View, redeem, inboxsave and trigger events.
     */
    private final String requestLatitude = "reqLatitude";
    private final String requestLongitude = "reqLongitude";
    private final String gpsLatitude = "gpsLatitude";
    private final String gpsLongitude = "gpsLongitude";
    private final String requestSource = "reqSource";

    /**
     * Id keys of a data entry, filled from a listing, a content item or geofence data.
     */
    private final String campaignId = "campaignId";
    private final String locationId = "locationId";
    private final String organizationId = "organizationId";
    private final String itemId = "itemId";
    private final String itemType = "itemType";
    private final String itemName = "itemName";

    /**
     * Generic key/value pair. A JSONObject keeps one value per key, so each entry or data element
     * holds at most one pair.
     */
    private final String keyName = "key";
    private final String valueName = "value";
    private final String sourceName = "source";
    private final String dataKey = "data";

    // Values for key
    private final String cappingMessage = "cappingmsg";

    /**
     * Carrier keys, written for SessionStart and for the four entry-building event types.
     */
    private final String carrierCode = "carrierCode";
    private final String carrierName = "carrierName";

    /**
     * itemType values that tell which kind of source an entry's item fields came from.
     */
    private final String adSpaceName = "AdSpace";
    private final String detailName = "Detail";
    private final String actionName = "Action";

    private final String geofenceName = "geofence";

    private final String channelName = "channel";

    private final String apiResponseId = "apiResponseId";

    /**
     * The Z pattern letter writes the zone offset as a sign and four digits, such as +0100,
     * without a colon.
     */
    private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.GERMANY);

    private String eventType;
    private String source;

    /**
     * Campaign behind the event. When set, addItemFields takes item fields from it before any
     * other source, and addActionFields uses nothing else.
     */
    private Campaign action;
    private ContentItem product;
    /**
     * Listing used for ids when an entry itself is not a listing, and as an item source in
     * addItemFields.
     */
    private Listing detail;
    private GeofenceData geofence;
    /**
     * When non-null, each entity becomes its own data entry, and detail, product and geofence no
     * longer decide which entries exist.
     */
    private ArrayList<Entity> entries;

    private String productItemType;
    private String adSpace;

    /**
     * Shared output object, filled by toJsonString and never reset.
     */
    private JSONObject payload = new JSONObject();

    public TrackEventBody(String eventType) {
        this.eventType = eventType;
    }

    public TrackEventBody(String eventType, GeofenceData geofence) {
        this.eventType = eventType;
        this.geofence = geofence;
    }

    /**
     * List event constructor: every entity becomes one data entry, and adSpace selects item fields
     * through findAdSpace.
     */
    public TrackEventBody(String eventType, ArrayList<Entity> entities, String adSpace, String source) {
        this.eventType = eventType;
        this.entries = entities;
        this.adSpace = adSpace;
        this.source = source;
    }

    public TrackEventBody(String eventType, Campaign campaign, Listing listing, String source) {
        this.eventType = eventType;
        this.action = campaign;
        this.detail = listing;
        this.source = source;
    }

    public TrackEventBody(String eventType, Campaign campaign, ContentItem product, String source) {
        this.eventType = eventType;
        this.action = campaign;
        this.product = product;
        this.source = source;
    }

    public TrackEventBody(String eventType, Listing listing, String adSpace, String source) {
        this.eventType = eventType;
        this.detail = listing;
        this.adSpace = adSpace;
        this.source = source;
    }

    /**
     * This constructor leaves adSpace null, so addItemFields writes productItemType as the item
     * type.
     */
    public TrackEventBody(String eventType, ContentItem product, String productItemType, String source) {
        this.eventType = eventType;
        this.product = product;
        this.productItemType = productItemType;
        this.source = source;
    }

    /**
     * A UUID string is 36 characters in 8-4-4-4-12 hex groups. Keeping the first 32 keeps all four
     * hyphens and drops the last four hex digits, leaving 28. addCommonFields does not use this
     * and sends the client key instead.
     */
    public static String createSessionId() {
        return UUID.randomUUID().toString().substring(0,32);
    }

    public String toJsonString() {
        // Common fields go in first. A JSONException in a later step is only printed, and whatever
        // was put before it is still returned.
        addCommonFields();

        try {
            // eventType is compared case-sensitively and must not be null. Types other than the
            // five named here get only the common fields.
            if (eventType.equals("SessionStart")) {
                final AppPreferences prefs = GettingsApp.getInstance().getPreferences();

                payload.put(carrierCode, GettingsApp.getInstance().getNetworkOperator());
                payload.put(carrierName, GettingsApp.getInstance().getNetworkOperatorName());

                // Each setting becomes a key/value object in the data array.
                JSONArray array = new JSONArray();

                JSONObject geofence = new JSONObject();
                geofence.put(keyName, "optInGeofence");
                // The stored flags are opt-outs, so they are negated to report opt-in.
                geofence.put(valueName, !prefs.isGeofenceOptOut());
                array.put(geofence);

                JSONObject beacon = new JSONObject();
                beacon.put(keyName, "optInBeacon");
                beacon.put(valueName, !prefs.isBleOptOut());
                array.put(beacon);

                JSONObject push = new JSONObject();
                push.put(keyName, "optInPush");
                push.put(valueName, !prefs.isPushOptOut());
                array.put(push);

                JSONObject wifi = new JSONObject();
                wifi.put(keyName, "wifiConnection");
                wifi.put(valueName, NetworkUtils.isWifiConnected());
                array.put(wifi);

                JSONObject cappingtime = new JSONObject();
                cappingtime.put(keyName, "cappingtime");
                // A user value of -1 falls back to the system value: user -1 with system 30 sends
                // 30, and user 5 sends 5.
                int cappingInt = prefs.getUserNotificationCappingTime() == -1
                        ? prefs.getSystemNotificationCappingTime() :
                        prefs.getUserNotificationCappingTime();
                cappingtime.put(valueName, cappingInt);
                array.put(cappingtime);

                final boolean isLocationOptedIn = FusedLocationManager.getInstance(
                                GettingsApp.getInstance().getApplicationContext()).isLocationEnabled(
                                        GettingsApp.getInstance().getApplicationContext(), null);
                JSONObject locationEnabled = new JSONObject();
                locationEnabled.put(keyName, "locationServiceEnabled");
                locationEnabled.put(valueName, isLocationOptedIn);
                array.put(locationEnabled);

                final boolean bleEnabled = GettingsApp.getInstance().isBluetoothEnabled();
                JSONObject bluetoothEnabled = new JSONObject();
                bluetoothEnabled.put(keyName, "bluetoothEnabled");
                bluetoothEnabled.put(valueName, bleEnabled);
                array.put(bluetoothEnabled);

                // Attribution entries follow, each added only when its preference is non-empty.
                // TextUtils.isEmpty treats null and an empty string alike.
                if (!TextUtils.isEmpty(prefs.getAdjustName())) {
                    JSONObject trackerName = new JSONObject();
                    trackerName.put(keyName, "trackername");
                    trackerName.put(valueName, prefs.getAdjustName());
                    array.put(trackerName);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustNetwork())) {
                    JSONObject adjustNetwork = new JSONObject();
                    adjustNetwork.put(keyName, "network");
                    adjustNetwork.put(valueName, prefs.getAdjustNetwork());
                    array.put(adjustNetwork);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustCampaign())) {
                    JSONObject adjustCampaign = new JSONObject();
                    adjustCampaign.put(keyName, "campaign");
                    adjustCampaign.put(valueName, prefs.getAdjustCampaign());
                    array.put(adjustCampaign);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustAdgroup())) {
                    JSONObject adjustAdgroup = new JSONObject();
                    adjustAdgroup.put(keyName, "adgroup");
                    adjustAdgroup.put(valueName, prefs.getAdjustAdgroup());
                    array.put(adjustAdgroup);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustCreative())) {
                    JSONObject adjustCreative = new JSONObject();
                    adjustCreative.put(keyName, "creative");
                    adjustCreative.put(valueName, prefs.getAdjustCreative());
                    array.put(adjustCreative);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustClickable())) {
                    JSONObject adjustClickable = new JSONObject();
                    adjustClickable.put(keyName, "clicklabel");
                    adjustClickable.put(valueName, prefs.getAdjustClickable());
                    array.put(adjustClickable);
                }
                if (!TextUtils.isEmpty(prefs.getAdjustToken())) {
                    JSONObject adjustToken = new JSONObject();
                    adjustToken.put(keyName, "trackertoken");
                    adjustToken.put(valueName, prefs.getAdjustToken());
                    array.put(adjustToken);

                    // Runs only while the tracked flag is unset. This body gets the source key,
                    // the flag is set, and the attribution data is cleared only after the entries
                    // above were read into this array. Building a SessionStart body therefore
                    // changes preferences.
                    if (!prefs.isAdjustTracked()) {
                        payload.put(sourceName, "PLAJ");
                        prefs.setAdjustTracked(true);
                        prefs.clearAdjustData();
                    }
                }
                if (!TextUtils.isEmpty(prefs.getAdvertiserId())) {
                    JSONObject deviceId = new JSONObject();
                    deviceId.put(keyName, "advertising_id");
                    deviceId.put(valueName, prefs.getAdvertiserId());
                    array.put(deviceId);
                }

                payload.put(dataKey, array);
            } else if (eventType.equals("View") || eventType.equals("redeem") || eventType.equals("inboxsave") || eventType.equals("trigger")) {

                // source comes from the constructor and stays null for the two constructors
                // without it; org.json removes a key put with null.
                payload.put(sourceName, source);
                payload.put(carrierCode, GettingsApp.getInstance().getNetworkOperator());
                payload.put(carrierName, GettingsApp.getInstance().getNetworkOperatorName());

                // The gps keys take the last known device location, and the req keys take the last
                // requested location and its source, both from preferences.
                GeoLocation location = GettingsApp.getInstance().getPreferences().getLastKnownLocation();
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                payload.put(gpsLatitude, lat);
                payload.put(gpsLongitude, lon);

                GeoLocation requestLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
                double reqLat = requestLocation.getLatitude();
                double reqLon = requestLocation.getLongitude();
                payload.put(requestLatitude, reqLat);
                payload.put(requestLongitude, reqLon);
                payload.put(requestSource, GettingsApp.getInstance().getPreferences().getReqSource());

                // A list of entities wins. Otherwise only the first non-null of detail, product
                // and geofence yields one entry, and with none set, data is an empty array.
                if (entries != null) {
                    final JSONArray jsonArray = new JSONArray();
                    for (Entity entry : entries) {
                        jsonArray.put(buildEntry(entry));
                    }
                    payload.put(dataKey, jsonArray);
                } else {
                    final JSONArray jsonArray = new JSONArray();

                    if (detail != null) {
                        jsonArray.put(buildEntry(detail));
                    } else if (product != null) {
                        jsonArray.put(buildEntry(product));
                    } else if (geofence != null) {
                        // Passing null means buildEntry writes no ids itself; for View, inboxsave
                        // and trigger, addItemFields then takes every field from the geofence
                        // data.
                        jsonArray.put(buildEntry(null));
                    }
                    payload.put(dataKey, jsonArray);
                }

                // Only View events carry the channel, and only while the app has a current
                // channel.
                if (eventType.equals("View")) {
                    if (GettingsApp.getInstance().getCurrentChannel() != null) {
                        payload.put(channelName, GettingsApp.getInstance().getCurrentChannel().getChannelId());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Concatenation wraps the object into a one-element JSON array, so the body always starts
        // with [{ and ends with }].
        return "[" + payload.toString() + "]";
    }

    /**
     * Ids come from the entity when it is a listing, else from the detail field. A content item
     * entity is stored as product instead. Item fields are then chosen by event type. Any
     * JSONException from the id puts propagates to toJsonString.
     */
    private JSONObject buildEntry(Entity entity) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        if (entity != null && entity instanceof Listing) {
            Listing listing = (Listing) entity;
            jsonObject.put(campaignId, listing.getId());
            // A missing place or a place id of 0 leaves locationId out of the entry.
            jsonObject.put(locationId, (listing.getPlace() == null || listing.getPlace().getId() == 0) ? null : listing.getPlace().getId());
            jsonObject.put(organizationId, listing.getRatingInfo().getId());

        } else if (detail != null) {
            jsonObject.put(campaignId, detail.getId());
            jsonObject.put(locationId, detail.getPlace().getId() == 0 ? null : detail.getPlace().getId());
            jsonObject.put(organizationId, detail.getRatingInfo().getId());
        } else if (entity instanceof ContentItem) {
            // Stored in product so that addItemFields reports this item through its product
            // branch, unless action or detail is set.
            product = (ContentItem) entity;
        }

        // redeem gets campaign action fields; the three other entry-building types get item
        // fields.
        if (eventType.equals("View") || eventType.equals("inboxsave") || eventType.equals("trigger")) {
            addItemFields(jsonObject, entity);
        } else if (eventType.equals("redeem")) {
            addActionFields(jsonObject);
        }

        return jsonObject;
    }

    /**
     * Writes item id, name, type and the custom code pair from the campaign. With no campaign, the
     * entry keeps only what buildEntry already put.
     */
    private JSONObject addActionFields(JSONObject jsonObject) {
        try {
            if (action != null) {
                jsonObject.put(itemId, action.getIndex());
                jsonObject.put(itemName, action.getName());
                jsonObject.put(itemType, actionName);
                // The custom code travels as a key/value pair holding the campaign's first code.
                jsonObject.put(keyName, "customCode");
                jsonObject.put(valueName, action.getFirstCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Takes item fields from the first available source, in this order: campaign, ad space card of
     * a listing entry, detail, product, content item entry, geofence. At most one branch runs.
     */
    private JSONObject addItemFields(JSONObject jsonObject, Entity entry) {
        try {
            if (action != null) {
                jsonObject.put(itemId, action.getIndex());
                // Prospect campaigns are reported under the item name Catalog instead of their own
                // name.
                jsonObject.put(itemName, action.isProspect() ? "Catalog" : action.getName());
                jsonObject.put(itemType, actionName);
                if (entry != null) {
                    jsonObject.put(apiResponseId, entry.getApiResponseId());
                }
            } else if (adSpace != null && entry instanceof Listing) {
                // Get the Scheme ID from the entry and not from the hint of the ad space
                final Card scheme = findAdSpace(adSpace, (Listing) entry);
                // If no card is titled adSpace, no item fields are written, but apiResponseId
                // still is.
                if (scheme != null) {
                    jsonObject.put(itemId, scheme.getId());
                    jsonObject.put(itemName, scheme.getTitle());
                    jsonObject.put(itemType, adSpaceName);
                }
                jsonObject.put(apiResponseId, entry.getApiResponseId());
            } else if (detail != null) {
                jsonObject.put(itemId, detail.getAdvertisement().getId());
                // Catalog advertisements are named Catalog, others by their own name.
                jsonObject.put(itemName, detail.getAdvertisement().isCatalog() ? "Catalog" : detail.getAdvertisement().getName());
                jsonObject.put(itemType, detailName);
                jsonObject.put(apiResponseId, entry.getApiResponseId());
            } else if (product != null) {
                jsonObject.put(itemId, product.getActionId());
                jsonObject.put(itemName, "Product");

                // List-Entry matches in any letter case, for example list-entry, and turns the
                // item type into AdSpace.
                if (adSpace != null && adSpace.equalsIgnoreCase("List-Entry")) {
                    jsonObject.put(itemType, adSpaceName);
                } else {
                    jsonObject.put(itemType, productItemType);
                }

                jsonObject.put(campaignId, product.getCampaignId());
                // Zero place id or organization id becomes null, which omits the key.
                jsonObject.put(locationId, product.getPlaceId() == 0 ? null : product.getPlaceId());
                jsonObject.put(organizationId, product.getOrganizationId() == 0 ? null : product.getOrganizationId());

                jsonObject.put(keyName, "productId");
                jsonObject.put(valueName, product.getLabel());
                jsonObject.put(apiResponseId, product.getApiResponseId());
            } else if (entry instanceof ContentItem) {
                final ContentItem contentItem = (ContentItem) entry;

                jsonObject.put(itemId, contentItem.getActionId());
                jsonObject.put(itemName, "Product");
                jsonObject.put(itemType, "List-Entry");

                jsonObject.put(campaignId, contentItem.getCampaignId());
                jsonObject.put(locationId, contentItem.getPlaceId() == 0 ? null : contentItem.getPlaceId());
                jsonObject.put(organizationId, contentItem.getOrganizationId() == 0 ? null : contentItem.getOrganizationId());

                jsonObject.put(keyName, "productId");
                jsonObject.put(valueName, contentItem.getLabel());
                jsonObject.put(apiResponseId, contentItem.getApiResponseId());
            } else if (geofence != null) {
                // Ids and names come from the geofence data. The location and organization ids are
                // put as given, with no zero-to-null step.
                jsonObject.put(itemId, geofence.getRequestId());
                jsonObject.put(itemName, "geofence");
                jsonObject.put(itemType, adSpaceName);
                jsonObject.put(campaignId, geofence.getCampaignId());
                jsonObject.put(locationId, geofence.getLocationId());
                jsonObject.put(organizationId, geofence.getOrganizationId());

                // Only trigger events carry the capping message pair, and only when the geofence
                // has a limit type.
                if (eventType.equals("trigger")) {
                    if (geofence.getLimitType() != null) {
                        jsonObject.put(keyName, cappingMessage);
                        jsonObject.put(valueName, geofence.getLimitType().getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Linear scan that returns the first attribute card whose title equals adSpace exactly,
     * case-sensitive unlike the List-Entry check, or null when none matches.
     */
    private Card findAdSpace(String adSpace, Listing entry) {
        for (Card card : entry.getAttributes()) {
            if (card.getTitle().equals(adSpace)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The timestamp is taken when toJsonString runs, not when the body is constructed, and
     * sessionId carries the app's client key.
     */
    private void addCommonFields() {
        try {
            payload.put(eventName, eventType);
            payload.put(sessionId, GettingsApp.getInstance().getClientKey());
            payload.put(userAgent, GettingsApp.getInstance().getUserAgent());
            payload.put(clientTimestamp, timestampFormat.format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
