/*
 * Turns the JSON bodies of the login and search calls into the app's model objects. Bodies wrapped
 * in a status envelope go first through parseJson, which returns the parsed object only when the
 * status code is 0 and throws otherwise. The public parse methods then walk the data member
 * top-down and hand each nested object to a private parse method. Those share the getInt, getFlag,
 * optStringOrNull and related helpers, which turn a missing key into a default such as 0, false or
 * null instead of throwing. Campaign, action and page ids are passed down as arguments so that
 * every product inside a page carries them, and the only shared state is the static date format,
 * which is locked while parsing.
 */
package de.evtetra.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import de.evtetra.application.ErrorStatusImpl;
import de.evtetra.base.model.UserProfile;
import de.evtetra.base.model.UserSettings;
import de.evtetra.base.result.StatusException;
import de.evtetra.utils.UiUtils;
import de.evtetra.workflow.DisplayMode;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.SortOrder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so one instance can serve any number of calls; each public method
 * builds a fresh result object per call.
 */
public class CampaignParser
{
   /**
    * Pattern for every date that getDate reads, applied after parseDate has normalised the text;
    * it uses the device's default time zone, so parsed dates are taken as local time.
    */
   private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
   /**
    * Log tag for the warning and error paths; the debug lines in the two login parsers log under
    * the full class name instead.
    */
   private static final String TAG = CampaignParser.class.getSimpleName();

   /**
    * Returns a non-null object or throws: malformed JSON or a missing status member is wrapped as
    * a StatusException, and a non-zero status code makes checkStatus throw, so callers only ever
    * read bodies whose status code was 0.
    */
   private JSONObject parseJson(final String json) throws StatusException {
      JSONObject data = null;
      try {
         data = new JSONObject(json);
         // getJSONObject throws when status is absent, so an envelope without it fails here
         // instead of passing as a success.
         final JSONObject status = data.getJSONObject("status");
         checkStatus(status);

      } catch (final JSONException e) {
         throw new StatusException(new ErrorStatusImpl(e));

      }
      return data;
   }

   // a status code of 0 means success, anything else is thrown as an error
   private void checkStatus(final JSONObject data) throws ErrorResponse {
      // code starts at -1 so that a status whose code cannot be read is still reported as a
      // failure.
      int code      = -1;
      // These defaults reach the message when a key is missing: no code gives -1 with
      // 'JsonStatusError: ', code 3 with message 'x' and userMessage 'y' gives 'x: y', and a
      // missing userMessage leaves a trailing ': '.
      String msg    = "JsonStatusError", userMessage = "";
      try {
         code        = data.getInt("code");
         // Returning before the message lookups means a successful status needs no message fields.
         if( code == 0 ) return;
         msg         = data.getString("message");
         userMessage = data.getString("userMessage");
      }
      catch (final JSONException e) { Log.e(TAG, e.getMessage(), e); throw new ErrorResponse(new JsonStatus(code, msg + ": " + userMessage)); }
      // Reached only when the code is non-zero and both message fields were read.
      throw new ErrorResponse(new JsonStatus(code, msg + ": " + userMessage));
   }

   /**
    * Null input gives null. Missing string fields become null and a missing expires_in becomes 0,
    * because the helpers catch their own errors.
    */
   private LoginResponse parseToken(final JSONObject data) {
      LoginResponse resp = null;
      if( null != data )
      {
         resp = new LoginResponse();
         resp.setAccessToken(optStringOrNull(data, "access_token"));
         resp.setTokenType(optStringOrNull(data, "token_type"));
         resp.setScope(optStringOrNull(data, "scope"));
         resp.setExpiresIn( getLong( data, "expires_in"));
      }
      return resp;
   }

   /**
    * Uses Event as the holder for a user record: name goes to the title, scopes to the place,
    * profileId to the duration with -1 when absent, and the created and lastAccess dates to the
    * start and end dates. Every helper used tolerates a null object, which then yields an Event of
    * defaults.
    */
   private Event parseUser(final JSONObject data) {
      final Event user = new Event();
      user.setDescription(optStringOrNull( data, "description"));
      user.setId(getInt(data, "id"));
      user.setTitle(optStringOrNull( data, "name"));
      user.setPlace(optStringOrNull( data, "scopes"));
      user.setDuration(getInt(data, "profileId", -1));
      user.setStartDate(getDate( data, "created"));
      user.setEndDate(getDate( data, "lastAccess"));
      return user;
   }

   /**
    * Parses a bare token body without the status envelope, so no status check is made. The result
    * exists before parsing starts, so malformed JSON or a missing field is logged and a partly
    * filled object is returned, not null: with access_token present but expires_in missing, only
    * the access token is set.
    */
   public LoginResponse parseLoginResponse(final String response)
   {
      Log.d(this.getClass().getName(), "Start parsing LoginResponse");

      LoginResponse loginResponse = null;

      try
      {
         loginResponse  = new LoginResponse();
         final JSONObject jsonResponse = new JSONObject(response);
         loginResponse.setAccessToken(jsonResponse.getString("access_token"));
         loginResponse.setExpiresIn(jsonResponse.getLong("expires_in"));
         loginResponse.setTokenType(jsonResponse.getString("token_type"));
      }
      catch (final JSONException e)
      {
         Log.w(TAG, e.getMessage(), e);
         e.printStackTrace();
      }

      Log.d(this.getClass().getName(), "finished parsing LoginResponse");

      return loginResponse;
   }

   /**
    * parseJson may throw before anything is read. Inside data, the token, categories,
    * configs_system and user members are read with getJSONObject or getJSONArray, which throw when
    * the member is missing, so the first missing one ends parsing at the catch below and whatever
    * was set so far is returned. Without a token the result stays the empty object created here.
    */
   public LoginResponse parseLoginResponseWithData(final String response) throws StatusException {
      Log.d(this.getClass().getName(), "Start parsing LoginResponse");

      LoginResponse loginResponse = new LoginResponse();
      final JSONObject jsonResponse = parseJson(response);
      if( null != jsonResponse )
      {
         try
         {
            final JSONObject jsonData = jsonResponse.getJSONObject("data");
            if( null == jsonData ) return loginResponse;
            JSONObject jsonTokenData = jsonData.getJSONObject("token");
            // The token result replaces the empty placeholder, so categories, configs and user are
            // attached to the object that carries the token.
            if( jsonTokenData != null  )
               loginResponse = parseToken(jsonTokenData);
            final JSONArray categoryArray = jsonData.getJSONArray("categories");
            if( categoryArray != null && loginResponse != null )
            {
               final List<Category2> categories = new ArrayList<Category2>();
               // Categories keep array order; a non-object element makes getJSONObject throw and
               // abandons the configs and user sections too.
               for( int i = 0; i < categoryArray.length(); i++ )
                  categories.add(parseCategory(categoryArray.getJSONObject(i)));
               loginResponse.setCategories(categories);
            }
            final JSONArray configArray = jsonData.getJSONArray("configs_system");
            if( configArray != null && loginResponse != null )
            {
               final List<Property> configs = new ArrayList<Property>();
               for( int i = 0; i < configArray.length(); i++ )
               {
                  // Every config needs a "key" string; one without it aborts the remaining configs
                  // and the user. Keys starting with "version.android" become an Address2,
                  // exactly "Capping_time" a plain Property, and all others a SearchCriteria.
                  String configKey = configArray.getJSONObject(i).getString("key");
                  // TextUtils.isEmpty only guards the two checks; an empty key falls through to
                  // the SearchCriteria branch.
                  if( !TextUtils.isEmpty(configKey) && configKey.startsWith("version.android") )
                     configs.add(parseVersionConfig(configArray.getJSONObject(i)));
                  else if( !TextUtils.isEmpty(configKey) && configKey.equals("Capping_time") )
                     configs.add(parseConfigItem(configArray.getJSONObject(i)));
                  else
                     configs.add(parseSearchCriteria(configArray.getJSONObject(i)));
               }
               // The list mixes Address2, Property and SearchCriteria entries in array order, so
               // readers must check each entry's runtime type.
               loginResponse.setPermissions(configs);
            }
            // A missing user member throws and is caught below, after token, categories and
            // configs are already set.
            final JSONObject userObject = jsonData.getJSONObject("user");
            if( null != loginResponse && null != userObject )
               loginResponse.setProfile(parseUser(userObject));
         }
         catch (final JSONException e) { Log.e(TAG, e.getMessage(), e); }
      }

      Log.d(this.getClass().getName(), "finished parsing LoginResponse");

      return loginResponse;
   }

   /**
    * Null input gives null; a missing id or parentId becomes 0 and missing strings become null.
    */
   private Category2 parseCategory(final JSONObject jsonObject) {
      Category2 category = null;
      if( null != jsonObject )
      {
         category = new Category2();
         category.setCategoryId(getInt(jsonObject, "id"));
         category.setName(optStringOrNull( jsonObject, "name"));
         category.setDescription(optStringOrNull( jsonObject, "description"));
         category.setParentId(getInt(jsonObject, "parentId"));
         category.setImageUrl(optStringOrNull( jsonObject, "imageUrl"));
      }
      return category;
   }

   /**
    * Reads the config entry shape shared with parseVersionConfig and parseConfigItem: the entry's
    * user, key and value members go to key, value and type. When value is an object, optString
    * stores its JSON text as the type and the same object supplies the channel settings below.
    */
   private SearchCriteria parseSearchCriteria (final JSONObject criterion) {
      SearchCriteria criteria = null;
      if( null != criterion )
      {
         criteria = new SearchCriteria();
         criteria.setKey(optStringOrNull(criterion, "user"));
         criteria.setValue(optStringOrNull(criterion, "key"));
         criteria.setType(optStringOrNull(criterion, "value"));
         // A plain string value leaves every channel setting at the SearchCriteria defaults.
         final JSONObject config = criterion.optJSONObject("value");
         if( null != config )
         {
            // The drawer keys each channel by channelId and shows its label and imageUrl icon;
            // GettingsApp sorts the channels by order.
            criteria.setOrder(getInt(config, "order"));
            criteria.setImageUrl(optStringOrNull(config, "imageUrl"));
            criteria.setLabel(optStringOrNull(config, "label"));
            criteria.setChannelId(optStringOrNull(config, "channelId"));
            criteria.setDisplayMode(DisplayMode.fromValue(optStringOrNull(config, "layout")));
            criteria.setSortOrder(SortOrder.fromValue(optStringOrNull(config, "badgeContent")));
            // pageSize is the request's limit; pageSize / listingAdsPerPage is the number of rows
            // between two ads (OfferListActivity2.appendOffers).
            criteria.setPageSize(getInt(config, "pageSize"));
            criteria.setListingAdsPerPage(getInt(config.optJSONObject("listingAds"), "nrPerPage"));
            // An absent sub-object reaches getFlag and getInt as null, which then yield false or
            // 0. The list screens show the premium header when premiumAdsEnabled, the listing
            // ads when listingAdsEnabled and the category when categoryDisplayEnabled.
            criteria.setPremiumAdsEnabled(getFlag(config.optJSONObject("premiumAds"), "enabled").booleanValue());
            criteria.setListingAdsEnabled(getFlag(config.optJSONObject("listingAds"), "enabled").booleanValue());
            criteria.setLocationBarEnabled(getFlag(config.optJSONObject("locationBar"), "enabled").booleanValue());
            criteria.setCategoryFilterEnabled(getFlag(config.optJSONObject("categoryFilter"), "enabled").booleanValue());
            criteria.setSearchEnabled(getFlag(config.optJSONObject("search"), "enabled").booleanValue());
            criteria.setMapEnabled(getFlag(config.optJSONObject("map"), "enabled").booleanValue());
            criteria.setCategoryDisplayEnabled(getFlag(config.optJSONObject("categoryDisplay"), "enabled").booleanValue());
            criteria.setDistanceSliderEnabled(getFlag(config.optJSONObject("distanceSlider"), "enabled").booleanValue());
         }
      }
      return criteria;
   }

   /**
    * Keeps the user member as key and the raw value text as type, like the other config parsers.
    * The value object supplies the text, the comparison from its for member, the mandatory flag
    * and the restricted and current versions; a string value sets only key and type.
    */
   private Address2 parseVersionConfig (final JSONObject criterion) {
      Address2 config = null;
      if( null != criterion )
      {
         config = new Address2();
         config.setKey(optStringOrNull(criterion, "user"));
         config.setType(optStringOrNull(criterion, "value"));
         final JSONObject versionObj = criterion.optJSONObject("value");
         if (null != versionObj)
         {
            config.setText(optStringOrNull(versionObj, "text"));
            config.setComparison(optStringOrNull(versionObj, "for"));
            config.setMandatory(getFlag(versionObj, "mandatory").booleanValue());
            config.setRestrictedVersion(optStringOrNull(versionObj, "restrictedVersion"));
            config.setVersion(optStringOrNull(versionObj, "version"));
            // the version is also what LoginResponseHandler records as shown
            config.setValue(optStringOrNull(versionObj, "version"));
         }
      }
      return config;
   }

   /**
    * Plain entry used for the Capping_time key: user, key and value go to key, value and type,
    * matching the first three fields of the other two config parsers.
    */
   private Property parseConfigItem (final JSONObject criterion) {
      Property config = null;
      if( null != criterion )
      {
         config = new Property();
         config.setKey(optStringOrNull(criterion, "user"));
         config.setValue(optStringOrNull(criterion, "key"));
         config.setType(optStringOrNull(criterion, "value"));
      }
      return config;
   }

   /**
    * Serialises and re-parses the object so that the status check in parseJson applies to both
    * overloads.
    */
   public SearchResponse parseSearchResponse(final JSONObject response, boolean extendedResponse) throws StatusException {
      return parseSearchResponse(response.toString(), extendedResponse);
   }

   /**
    * After the status check nothing is read unless extendedResponse is true; otherwise an empty
    * SearchResponse is returned. Every section of data is optional, but a JSONException inside
    * one, such as a searchResults entry without typ, is caught at the end, so later sections are
    * skipped and what was set so far is returned.
    */
   public SearchResponse parseSearchResponse(final String response, boolean extendedResponse) throws StatusException {
      JSONObject jsonResponse = parseJson(response);
      SearchResponse searchResponse = new SearchResponse();

      try {
         if( jsonResponse != null && extendedResponse ) {
            // parseJson has already read status from this object, so this lookup succeeds.
            final JSONObject status = jsonResponse.getJSONObject("status");
            searchResponse.parseTimestamp(optStringOrNull(status, "timestamp"));
            searchResponse.setResponseId(optStringOrNull(status, "responseId"));
            // This list is shared by the campaigns, campaign and searchResults blocks below, which
            // can replace or extend it.
            ArrayList<Entity> listings = new ArrayList<Entity>();
            // Meta, timestamp and response id are set before any campaign is parsed, because every
            // campaign is built with them.
            final JSONObject params = jsonResponse.optJSONObject("params");
            if( null != params )
               searchResponse.setMeta(parseMeta(params));

            final JSONObject dataSet = jsonResponse.optJSONObject("data");
            if( null != dataSet )
            {
               final JSONArray entries = dataSet.optJSONArray("campaigns");
               if( null != entries )
               {
                  for( int i = 0; i < entries.length(); i++ )
                     listings.add(parseCampaign(entries.getJSONObject(i), searchResponse.getMeta(), searchResponse.getTimestamp(), searchResponse.getResponseId()));
                  searchResponse.setListings(listings);
               }

               final JSONArray locations = dataSet.optJSONArray("locations");
               if( null != locations )
               {
                  final ArrayList<Place> places = new ArrayList<Place>();
                  for( int i = 0; i < locations.length(); i++ )
                     places.add(parseLocation(locations.getJSONObject(i)));
                  searchResponse.setPlaces(places);
               }

               final JSONObject single = dataSet.optJSONObject("campaign");
               if( null != single )
               {
                  // A single campaign starts a new list, dropping any campaigns array from the
                  // response. searchResults are then appended to whichever list is current: 2
                  // campaigns, a single campaign and 3 results give 4 listings, while without the
                  // single campaign they give 5.
                  listings = new ArrayList<Entity>();
                  listings.add(parseCampaign(single, searchResponse.getMeta(), searchResponse.getTimestamp(), searchResponse.getResponseId()));
                  searchResponse.setListings(listings);
               }

               final JSONArray items = dataSet.optJSONArray("searchResults");
               if( null != items )
               {
                  for( int i = 0; i < items.length(); i++ ) {
                     final String typ = items.getJSONObject(i).getString("typ");
                     // The typ check is case-sensitive: only an exact 'C' wraps a campaign, and
                     // any other value, 'c' included, is read as a wrapper that must contain a
                     // product object.
                     if( typ.equals("C") ) listings.add(parseCampaign(items.getJSONObject(i).getJSONObject("campaign"), searchResponse.getMeta(), searchResponse.getTimestamp(), searchResponse.getResponseId()));
                     else
                     {
                        final JSONObject item = items.getJSONObject(i);
                        // A non-campaign hit becomes a ContentItem with its wrapper's campaignId as
                        // campaign id, -1 as section index and 0 as action id. The wrapper's
                        // locationId is set after parseProduct, so it replaces the one read from
                        // the product itself.
                        ContentItem result = parseProduct(item.getJSONObject("product"), getInt(items.getJSONObject(i), "campaignId"), -1, 0, searchResponse.getResponseId());
                        // distance is taken from the wrapper and defaults to 0 when absent.
                        result.setDistance(getInt(item, "distance"));
                        result.setLocationId(getInt(item, "locationId"));
                        listings.add(result);
                     }
                  }
                  // Setting the same list again also covers responses that had neither campaigns
                  // nor campaign.
                  searchResponse.setListings(listings);
               }

               final JSONObject profile = dataSet.optJSONObject("profile");
               if( null != profile )
               {
                  // Without optIns the profile's settings are left unset; with it they are built
                  // from the object's JSON text.
                  final UserProfile demoProfile = parseProfile(profile);
                  final JSONObject settings = profile.optJSONObject("optIns");
                  if( null != settings )
                     demoProfile.setSettings(new UserSettings(settings.toString()));
                  searchResponse.setProfile(demoProfile);
               }

               // Token data is handled after profile; the profile goes to the search response, the
               // token and user to the login response.
               final JSONObject tokenObject = dataSet.optJSONObject("token");
               if( null != tokenObject )
               {
                  // tokenObject is non-null, so parseToken returns an object here; the user member
                  // is only read when a token is present.
                  final LoginResponse tokenResponse = parseToken(tokenObject);
                  final JSONObject profileInfo = dataSet.optJSONObject("user");
                  if (null != profileInfo)
                     tokenResponse.setProfile(parseUser(profileInfo));
                  searchResponse.setLoginResponse(tokenResponse);
               }
            }
         }
      }
      catch (final JSONException e) { Log.e(TAG, e.getMessage(), e); }
      return searchResponse;
   }

   /**
    * Request parameters echoed by the server: latitude and longitude default to 0 and details to
    * an empty list.
    */
   private FullscreenListener parseMeta(final JSONObject data) {
      final FullscreenListener result = new FullscreenListener();
      result.setLatitude(getDouble(data, "latitude"));
      result.setLongitude(getDouble(data, "longitude"));
      result.setDetails(parseStringList(data, "details"));
      return result;
   }

   /**
    * Always returns a list: a missing key or a non-array value gives an empty one, and elements
    * are read with optString, so numbers become their text.
    */
   private ArrayList<String> parseStringList( final JSONObject data, final String key)
   {
      final ArrayList<String> elements = new ArrayList<String>();
      if( data.has(key) && data.optJSONArray(key) != null )
      {
         final JSONArray options = data.optJSONArray(key);
         for( int i = 0; i < options.length(); i++ )
            elements.add(options.optString(i));
      }
      return elements;
   }

   /**
    * date and reference come from the response status and are stamped on the listing, and
    * reference is also passed down into actions, pages and products. Missing sub-objects leave
    * their fields unset; priority defaults to 10 when absent and other numbers to 0.
    */
   private Listing parseCampaign(final JSONObject campaign, final FullscreenListener meta, final Date date, final String reference) {
      Listing listing = null;
      if( null != campaign )
      {
         listing = new Listing();
         listing.setId(getInt(campaign, "id"));
         listing.setDate(date);
         listing.setTitle(optStringOrNull(campaign, "name" ) );
         listing.setSponsored(getFlag(campaign,"prelive").booleanValue());
         listing.setTariff(parseReportCategory(campaign.optJSONObject("reportCategory")));
         listing.setMinAge(getInt(campaign, "minAge"));
         listing.setScore(getInt(campaign, "priority", 10));
         listing.setApiResponseId(reference);
         listing.setDescription(optStringOrNull(campaign,"headline"));
         listing.setContact(parseMediaItem(campaign.optJSONObject("campaignImage")));

         final JSONArray ids = campaign.optJSONArray("categories");
         if( null != ids )
            listing.setCategoryIds(parseIntArray(ids));

         final JSONArray schedules = campaign.optJSONArray("schedules");
         if( null != schedules )
         listing.setPeriods(parseSchedules(schedules));

         final JSONObject targeting = campaign.optJSONObject("targeting");
         if( null != targeting )
            listing.setTypes(parseChannelChoices(targeting));

         final JSONArray slots = campaign.optJSONArray("adSpaces");
         if( null != slots )
            listing.setAttributes(parseCards(slots));

         final JSONObject detail = campaign.optJSONObject("detail");
         if( null != detail )
            listing.setAdvertisement(parseAdvertisement(detail));

         final JSONArray actions = campaign.optJSONArray("actions");
         // getId is read after setId, so actions receive the campaign's id, or 0 when the campaign
         // had none.
         if( null != actions )
            listing.setPromotions(parseCampaigns(actions, listing.getId(), reference));

         // "dynamic" becomes the validity; parseValidity never returns null.
         final JSONObject dynamic = campaign.optJSONObject("dynamic");
         if( null != dynamic )
         {
            DynamicAction validity = parseValidity(dynamic, listing.getId(), reference);
            if( null != validity )
                  listing.setValidity(validity);
         }

         final JSONObject location = campaign.optJSONObject("location");
         if( null != location && null != listing )
         {
            final Place place = parseLocation(location);
            if( null != place )
               listing.setPlace(place);
         }

         final JSONObject organization = campaign.optJSONObject("organization");
         if( null != organization && null != listing )
         {
            final Organization info = parseOrganization(organization);
            if( null != info )
               listing.setRatingInfo(info);
         }
      }

      return listing;
   }

   /**
    * Always returns an object. Nested actions receive the campaign id.
    */
   private DynamicAction parseValidity(final JSONObject dynamic, final int campaignId, final String reference) {
      DynamicAction validity = new DynamicAction();
      // Missing numbers become 0 and missing dates null.
      validity.setDistance(getInt(dynamic, "distance"));
      validity.setStartDate(getDate(dynamic, "start"));
      validity.setEndDate(getDate(dynamic, "end"));
      validity.setLocations(getInt(dynamic, "locations"));
      validity.setCampaignsOnSameLocation(getInt(dynamic, "campaignsOnSameLocation"));
      final JSONArray options = dynamic.optJSONArray("actions");
      if( null != options )
         validity.setActions(parseCampaigns( options, campaignId, reference));
      return validity;
   }

   /**
    * Matches ignoring case: ['luxury', 'gold', 'Standard'] yields [Luxury, Standard]; unknown
    * values are dropped and duplicates kept.
    */
   private ArrayList<Tier> parseChannelChoices(final JSONObject targeting) {
      ArrayList<Tier> tiers = new ArrayList<Tier>();
      final JSONArray values = targeting.optJSONArray("channelChoices");
      if( null != values )
      {
      for( int i = 0; i < values.length(); i++ )
      {
         String choice = values.optString(i);
         if( null != choice )
         {
            if( choice.equalsIgnoreCase("LUXURY"))
               tiers.add(Tier.Luxury);
            else if( choice.equalsIgnoreCase("STANDARD"))
               tiers.add(Tier.Standard);
         }
      }
      }
      return tiers;
   }

   /**
    * Keeps array positions: a non-object element becomes a null entry, since parseCampaignItem
    * returns null for it.
    */
   private ArrayList<Campaign> parseCampaigns(final JSONArray items, final int campaignId, final String reference) {
      final ArrayList<Campaign> choices = new ArrayList<Campaign>();

      for( int i = 0; i < items.length(); i++ )
         choices.add(parseCampaignItem(items.optJSONObject(i), campaignId, reference));

      return choices;
   }

   /**
    * Several JSON members land in setters with unrelated names, so the key passed to each setter
    * is what decides the mapping. The action id is set first because the pages at the end are
    * parsed with it.
    */
   private Campaign parseCampaignItem(final JSONObject action, final int campaignId, final String reference) {
      Campaign result = null;
      if( null != action )
      {
         result = new Campaign();
         result.setIndex(getInt(action, "id"));
         result.setType(optStringOrNull(action,"name"));
         result.setLink(optStringOrNull(action,"codePrefix" ) );
         // getFlag logs a non-boolean value before falling back to false, while the optFlag calls
         // below fall back silently.
         result.setFeatured(getFlag(action,"useCode").booleanValue());
         result.setCountdown(getFlag(action,"couponTimerEnabled").booleanValue());
         result.setTimestamp(getLong(action, "couponTimer"));
         result.setImageBox(optStringOrNull(action,"imageBox"));
         result.setLocked(getFlag(action,"cover").booleanValue());
         String auxText = optStringOrNull(action,"browserTarget");
         // Only a browserTarget of "blank", in any case, sets synced (open outside the app). A
         // missing or other value clears it.
         if( null != auxText && auxText.equalsIgnoreCase("blank"))
            result.setSynced(true);
         else
            result.setSynced(false);
         result.setHidden(getFlag(action,"coverPopUp").booleanValue());
         result.setSharingText(optStringOrNull(action,"coverPopUpText"));
         result.setPosition(getInt(action, "minimumDistance"));
         result.setUserLimit(getInt(action, "userLimit"));
         result.setUserRedemptions(getInt(action, "userRedemptions"));
         result.setTotalLimit(getInt(action, "totalLimit"));
         result.setTotalRedemptions(getInt(action, "totalRedemptions"));
         result.setUrlParameters(parseStringList(action, "urlParameters"));
         // userId and externalLocationId are read as boolean flags; a missing or non-boolean value
         // gives false.
         result.setAppendUserId(optFlag(action, "userId").booleanValue());
         result.setAppendExternalLocationId(optFlag(action, "externalLocationId").booleanValue());
         final JSONArray tags = action.optJSONArray("codes");
         if( null != tags )
            result.setCodes(parseStringArray(tags));
         final JSONArray cards = action.optJSONArray("contentItems");
         if( null != cards )
            result.setComponents(parseContentItems(cards));
         final JSONArray images = action.optJSONArray("galleryItems");
         if( null != images )
            result.setAttachments(parseGalleryItems(images));
         result.setStartDate(getDate(action, "startDate"));
         result.setEndDate(getDate(action, "endDate"));
         // parseIntList always returns a list, empty when locationIds is missing.
         result.setLocationIds(parseIntList(action, "locationIds" ));
         final JSONArray pages = action.optJSONArray("pages");
         if( null != pages )
            result.setSections(parsePages(pages, campaignId, result.getIndex(), reference));
      }

      return result;
   }

   /**
    * Non-numeric elements become 0 through optInt.
    */
   private ArrayList<Integer> parseIntList( final JSONObject criterion, final String key)
   {
      final JSONArray values = criterion.optJSONArray(key);
      final ArrayList<Integer> ids = new ArrayList<Integer>();
      if( null != values )
      {
         for( int i = 0; i < values.length(); i++ )
            ids.add(values.optInt(i));
      }
      return ids;
   }

   private ArrayList<String> parseStringArray(final JSONArray values) {
       final ArrayList<String> titles = new ArrayList<String>();
       for( int i = 0; i < values.length(); i++ )
          titles.add(values.optString(i));
       return titles;
    }

   /**
    * Each item is parsed in its own try, so an item lacking fullImage or previewImage is logged
    * and left out while the rest are kept; the result can be shorter than the array.
    */
   private ArrayList<GalleryItem> parseGalleryItems(final JSONArray options) {
      ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
      for( int i = 0; i < options.length(); i++ ) {
         try { items.add(parseGalleryItem(options.getJSONObject(i))); } catch (final JSONException e) { Log.w(TAG, e.getMessage(), e); e.printStackTrace(); }
      }
      return items;
   }

   /**
    * fullImage and previewImage, each with imageUrl and id, are required; any missing one throws
    * to parseGalleryItems.
    */
   private GalleryItem parseGalleryItem(final JSONObject option) throws JSONException {
      final GalleryItem galleryItem = new GalleryItem();
      galleryItem.setMediaId(getInt(option, "id"));
      galleryItem.setDescription(optStringOrNull( option, "description"));
      galleryItem.setName(optStringOrNull( option, "headline"));
      galleryItem.setUrl(option.getJSONObject("fullImage").getString("imageUrl" ) );
      galleryItem.setImageId(option.getJSONObject("fullImage").getInt("id"));
      galleryItem.setThumbnail(option.getJSONObject("previewImage").getString("imageUrl" ) );
      galleryItem.setThumbnailId(option.getJSONObject("previewImage").getInt("id"));
      return galleryItem;
   }


   /**
    * parseCampaignItem passes the campaign id and the action id, and parsePage adds its own page
    * id. A product under campaign 7, action 3 and page 12 therefore ends with campaignId 7,
    * sectionIndex 12 and actionId 3.
    */
   private ArrayList<Section> parsePages(final JSONArray pages, final int campaignId, final int actionId, final String reference) {
      final ArrayList<Section> sections = new ArrayList<Section>();
      for( int i = 0; i < pages.length(); i++ )
         sections.add(parsePage(pages.optJSONObject(i), campaignId, actionId, reference));
      return sections;
   }

   /**
    * Null input gives null. The page id is set first so that getIndex hands it to parseProducts as
    * the section index.
    */
   private Section parsePage(final JSONObject object, final int campaignId, final int actionId, final String reference) {
      Section result = null;
      if( null != object )
      {
         result = new Section();
         result.setIndex(getInt(object, "id"));
         result.setCount(getInt(object, "pageNumber"));
         result.setComponent(parseMediaItem(object.optJSONObject("image")));
         result.setItems(parseProducts(object.optJSONArray("products"), campaignId, result.getIndex(), actionId, reference));
      }
      return result;
   }

   /**
    * No null check here; parseCampaign only calls it with a present detail object. offerCode and
    * offerCodeLabel end up as notes and extra info.
    */
   private Advertisement parseAdvertisement(final JSONObject detail) {
      Advertisement advertisement = new Advertisement();
      advertisement.setId( getInt(detail, "id" ) );
      advertisement.setType(optStringOrNull(detail, "name"));
      advertisement.setAppendUserId(optFlag(detail, "userId").booleanValue());
      advertisement.setAppendExternalLocationId(optFlag(detail, "externalLocationId").booleanValue());
      advertisement.setUrlParameters(parseStringList(detail, "urlParameters"));
      final JSONArray items = detail.optJSONArray("contentItems");
      if( null != items )
         advertisement.setContents(parseContentItems(items));
      advertisement.setNotes(optStringOrNull(detail, "offerCode"));
      advertisement.setExtraInfo(optStringOrNull(detail, "offerCodeLabel"));
      return advertisement;
   }

   /**
    * A null array yields an empty list, which parseCard relies on since it passes optJSONArray
    * straight in; non-object elements become null entries.
    */
   private ArrayList<Media> parseContentItems(final JSONArray items) {
      final ArrayList<Media> images = new ArrayList<Media>();
      if( null != items )
      {
         for( int i = 0; i < items.length(); i++ )
            images.add(parseMediaItem(items.optJSONObject(i)));
      }
      return images;
   }

   /**
    * Keeps array positions; non-object elements become null entries.
    */
   private ArrayList<ContentItem> parseProducts(final JSONArray products, final int campaignId, final int pageId, final int actionId, final String reference) {
      final ArrayList<ContentItem> items = new ArrayList<ContentItem>();
      for( int i = 0; i < products.length(); i++ )
         items.add(parseProduct(products.optJSONObject(i), campaignId, pageId, actionId, reference));
      return items;
   }

   /**
    * Uses the opt getters directly, so absent fields become empty strings, 0 or false instead of
    * the nulls the other parsers produce.
    */
   private UserProfile parseProfile(final JSONObject userObject) {
      UserProfile user = new UserProfile();
      user.setId( userObject.optInt("id") );
      user.setFirstName( userObject.optString("firstname") );
      user.setLastName(userObject.optString("lastname"));
      user.setName(userObject.optString("name"));
      user.setFacebookId(userObject.optString("facebookId"));
      user.setLink(userObject.optString("facebookLink"));
      user.setGender(userObject.optString("gender"));
      user.setLocale(userObject.optString("locale"));
      user.setVerified(userObject.optBoolean("verified"));
      user.setTimezone(userObject.optInt("timezone"));
      return user;
   }

   /**
    * campaignId, pageId, stored as the section index, and actionId come from the caller rather
    * than the product. locationId is read from the product, and a caller may overwrite it
    * afterwards, as parseSearchResponse does.
    */
   private ContentItem parseProduct(final JSONObject offer, final int campaignId, final int pageId, final int actionId, final String reference) {
      ContentItem product = null;
      if( null != offer )
      {
         product = new ContentItem();
         product.setId(getInt(offer, "id"));
         product.setBrowserVisualOpts(optStringOrNull(offer,"browserVisualOpts"));
         product.setDescription(optStringOrNull(offer,"description"));
         product.setDiscount(getInt(offer, "discount"));
         product.setHeadline(optStringOrNull(offer,"headline"));
         product.setSubtitle(optStringOrNull(offer,"subtitle"));
         product.setOtherPrice(getDouble(offer, "otherPrice"));
         product.setPrice(getDouble(offer, "price"));
         product.setTerms(optStringOrNull(offer,"terms"));

         product.setTags(parseStringList(offer, "tags"));
         product.setArea(parseBounds(offer.optJSONObject( "area")));
         product.setImage(parseMediaItem(offer.optJSONObject("image")));
         product.setCampaignId(campaignId);
         product.setOrganisationName(optStringOrNull(offer,"organisationName" ) );
         product.setActionId(actionId);
         product.setLocationId(getInt(offer, "locationId"));
         product.setSectionIndex(pageId);
         product.setApiResponseId(reference);
      }
      return product;
   }

   /**
    * The label comes from the nested parent object's name, not from the category itself; without
    * parent it is null because optStringOrNull accepts a null object.
    */
   private RankedLabel parseReportCategory(final JSONObject category) {
      RankedLabel value = null;
      if( null != category )
      {
         value = new RankedLabel();
         value.setId(getInt(category, "id"));
         JSONObject parent = category.optJSONObject("parent");
         value.setLabel(optStringOrNull(parent,"name"));
      }
      return value;
   }

   /**
    * Null input gives null; missing edges and sizes become 0.
    */
   private Link parseBounds(final JSONObject area) {
      Link link = null;
      if( null != area )
      {
         link = new Link();
         link.setTop(getInt(area, "top"));
         link.setLeft(getInt(area, "left"));
         link.setHeight(getInt(area, "height"));
         link.setWidth(getInt(area, "width"));
      }
      return link;
   }

   /**
    * Keeps array positions; non-object elements become null entries.
    */
   private ArrayList<Card> parseCards(final JSONArray cards) {
      final ArrayList<Card> options = new ArrayList<Card>();
      for (int i = 0; i < cards.length(); i++)
      {
         options.add(parseCard(cards.optJSONObject(i)));
      }
      return options;
   }

   /**
    * scheduleType is matched ignoring case and any other value leaves the type unset. Each weekday
    * flag and valid goes to its own setter with false as default, and the weekday start and end
    * times are parsed by UiUtils.parseTime.
    */
   private Schedule parseSchedule(final JSONObject timer) {
      Schedule schedule = null;
      if( null != timer )
      {
         schedule = new Schedule();
         schedule.setId(getInt(timer, "id"));
         schedule.setStartDate(getDate(timer, "startDate"));
         schedule.setEndDate(getDate(timer, "endDate"));
         final String type = optStringOrNull(timer, "scheduleType");
         if( null != type && type.equalsIgnoreCase("ADVERTISING"))
            schedule.setType(PromotionType.ADVERTISING);
         else if( null != type && type.equalsIgnoreCase("VALIDITY"))
            schedule.setType(PromotionType.VALIDITY);
         schedule.setNotify(getFlag(timer, "monday").booleanValue());
         schedule.setArchived(getFlag(timer, "tuesday").booleanValue());
         schedule.setRepeating(getFlag(timer, "wednesday").booleanValue());
         schedule.setPinned(getFlag(timer, "thursday").booleanValue());
         schedule.setHighlighted(getFlag(timer, "friday").booleanValue());
         schedule.setAllDay(getFlag(timer, "saturday").booleanValue());
         schedule.setVisible(getFlag(timer, "sunday").booleanValue());
         schedule.setRecurring(getFlag(timer, "valid").booleanValue());
         schedule.setPublishDate(getTime(timer, "weekdayStartTime" ));
         schedule.setReminderDate(getTime(timer, "weekdayEndTime" ));
      }
      return schedule;
   }

   /**
    * The card's name, compared ignoring case, selects which extra fields are read; other names get
    * only id, name and content items.
    */
   private Card parseCard(final JSONObject data) {
      Card card = null;
      if( null != data )
      {
         card = new Card();
         card.setId(getInt(data, "id"));
         card.setTitle(optStringOrNull(data, "name"));
         if( card.getTitle().equalsIgnoreCase("GeoFence"))
         {
            card.setEndDate(getTime(data, "endTime" ) );
            card.setStartDate(getTime(data, "startTime" ) );
            // GeoFence numbers use optInt, so a wrong type falls back to 0 without logging.
            card.setRadius(optInt(data, "radius"));
            card.setCampaignCapping(optInt(data, "userCappingCampaign"));
            card.setDayCapping(optInt(data, "userCappingDay"));
            card.setWeekCapping(optInt(data, "userCappingWeek"));
         }
         else if( card.getTitle().equalsIgnoreCase("CubeAd"))
         {
            final String dir = optStringOrNull(data, "direction");
            // direction drives two flags: left sets only sticky, up only expanded, down both, and
            // right or a missing value neither.
            card.setSticky(null != dir && (dir.equalsIgnoreCase("left") || dir.equalsIgnoreCase("down")));
            card.setExpanded(null != dir && (dir.equalsIgnoreCase("up") || dir.equalsIgnoreCase("down")));
            card.setSpeed(getInt(data, "speed"));
            card.setDuration(getInt(data, "duration"));
         }
         else if( card.getTitle().equalsIgnoreCase("Listing-Ad") ||  card.getTitle().equalsIgnoreCase("Premium-List") ||  card.getTitle().equalsIgnoreCase("Fullsize") )
         {
            card.setPinned(getFlag(data, "belowImage").booleanValue());
            card.setArchived(getFlag(data, "showLocationAddress").booleanValue());
            card.setTextColor(optStringOrNull(data, "fontColor"));
            card.setFontStyle(parseFontStyle(data, "fontSetting"));
            // The vertical alignment goes into the text container gravity and the horizontal one
            // into the text gravity. Each is -1 when missing or unknown.
            card.setTextContainerGravity(parseAlignment(data, "verticalAlignment", true));
            card.setTextGravity(parseAlignment( data, "horizontalAlignment", false));
            // The explicit false matches the two-argument getFlag default.
            card.setAnimated(getFlag(data, "animatedContent", false).booleanValue());
            card.setAnimationUrl(optStringOrNull(data, "animationUrl" ) );
         }
         // Content items are read for every card type; a missing array becomes an empty list.
         card.setComponents(parseContentItems(data.optJSONArray("contentItems")));
      }
      return card;
   }

	/**
	 * Null input gives null. ratioHeight and ratioWidth go to height and width, label to the name
	 * and text to the caption.
	 */
	private Media parseMediaItem(final JSONObject src) {
		Media result = null;
		if (null != src) {
			result = new Media();
			result.setMediaId(getInt(src, "id"));
			result.setName(optStringOrNull(src, "label"));
			result.setFileType(optStringOrNull(src, "fileType"));
			result.setFilePath(optStringOrNull(src, "filePath"));
			result.setFileName(optStringOrNull(src, "fileName"));
         result.setHeight(getInt(src, "ratioHeight"));
         result.setWidth(getInt(src, "ratioWidth"));
			result.setCaption(optStringOrNull(src, "text"));
			result.setTextLength(getInt(src, "textLength"));
			result.setUrl(optStringOrNull(src, "imageUrl"));
			result.setVideoUrl(optStringOrNull(src, "videoUrl"));
			result.setType(optStringOrNull(src,  "type"));
		}

		return result;
	}

   /**
    * Keeps array positions; non-object elements become null entries.
    */
   private ArrayList<Schedule> parseSchedules(final JSONArray items) {
      final ArrayList<Schedule> choices = new ArrayList<Schedule>();

      for( int i = 0; i < items.length(); i++ )
         choices.add(parseSchedule(items.optJSONObject(i)));

      return choices;
   }

   /**
    * Returns null unless locationBusinessHours is present; the title uses optString, so a missing
    * comment gives an empty string rather than null.
    */
   private Gallery parseBusinessHours(final JSONObject data) {
      Gallery businessHours = null;
      if( null != data && data.has( "locationBusinessHours" ) )
      {
         businessHours = new Gallery();
         businessHours.setTitle( data.optString( "businesshourcomment" ) );
         businessHours.setDays(parseDaySchedules(data.optJSONArray("locationBusinessHours")));
      }

      return businessHours;
   }

   private ArrayList<Bundle2> parseDaySchedules(final JSONArray data) {
      final ArrayList<Bundle2> intervals = new ArrayList<Bundle2>();
      if( null != data )
      {
      for( int i = 0; i < data.length(); i++ )
         intervals.add(parseDaySchedule(data.optJSONObject(i)));
      }
      return intervals;
   }

   private Bundle2 parseDaySchedule(final JSONObject data) {
      Bundle2 schedule = null;
      if( null != data )
      {
         schedule = new Bundle2();
         // optInt reads a missing day as 0, which takes the first label; numbers outside 0 to 6
         // leave the name unset.
         switch( data.optInt("day"))
         {
         case 0: schedule.setName("Mo.:"); break;
         case 1: schedule.setName("Di.:"); break;
         case 2: schedule.setName("Mi.:"); break;
         case 3: schedule.setName("Do.:"); break;
         case 4: schedule.setName("Fr.:"); break;
         case 5: schedule.setName("Sa.:"); break;
         case 6: schedule.setName("So.:"); break;
         }
         // periods alternate between opening (even index) and closing (odd index) times
         final JSONArray options = data.optJSONArray("periods");
         if( null != options )
         {
            KeyValue item = null;
            // Example: ['08:00','12:00','13:00','18:00'] gives two entries, 08:00 to 12:00 and
            // 13:00 to 18:00. Empty strings are skipped, but pairing still follows the array
            // position, not the count of non-empty entries.
            for( int i = 0; i < options.length(); i++ )
            {
               if( !TextUtils.isEmpty(options.optString(i)))
               {
                  if( i % 2 == 0 ) { item = new KeyValue(); item.setKey(options.optString(i)); }
                  else { item.setValue(options.optString(i)); schedule.addEntry(item); }
               }
            }
         }
      }
      return schedule;
   }

	/**
	 * Non-numeric elements become 0 through optInt.
	 */
	private ArrayList<Integer> parseIntArray(final JSONArray categories) {
		final ArrayList<Integer> results = new ArrayList<Integer>();

		for (int i = 0; i < categories.length(); i++)
			results.add(categories.optInt(i));

		return results;
	}

	/**
	 * Expects a non-null object; every caller passes one. Two keys feed extId: the later extId
	 * read replaces externallocation, storing null when extId is absent. zipCode fills both the
	 * post code and the district, and distance is stored as the order.
	 */
	private Place parseLocation(final JSONObject location) {
		final Place place = new Place();

		place.setPlaceId(getInt(location, "id"));
		place.setAdditionalInfo(optStringOrNull(location, "additionalinfo"));
		place.setOpeningHours(optStringOrNull(location, "businesshour"));
      place.setBusinessHours(parseBusinessHours(location));
      place.setRating(getInt( location, "capturezone" ) );
		place.setCenter(optStringOrNull( location, "center"));
		place.setDescription(optStringOrNull(location, "description"));
		place.setEmail(optStringOrNull( location, "email"));
		place.setExtId(optStringOrNull(location, "externallocation"));
		place.setFax(optStringOrNull( location, "fax"));
      place.setName(optStringOrNull(location, "locationname"));
		place.setPhoneNumber(optStringOrNull(location, "phonenumber"));
		place.setWebsite(optStringOrNull(location, "webaddress"));
		place.setCity(optStringOrNull(location, "city"));
		place.setCountry(optStringOrNull(location, "country"));
		place.setStreet(optStringOrNull(location, "street"));
		place.setRegion(optStringOrNull(location, "streetAddition"));
		place.setPostCode(optStringOrNull(location, "zipCode"));
		place.setDistrict(optStringOrNull(location, "zipCode")); // the screens show it as "district city"
      place.setLatitude(getDouble(location, "latitude"));
      place.setLongitude(getDouble(location, "longitude"));
      place.setImageUrl(optStringOrNull(location, "imageUrl"));
		place.setOrder(getInt(location, "distance"));
		place.setExtId(optStringOrNull( location, "extId"));

		return place;
	}

   /**
    * Expects a non-null object; parseCampaign checks before calling. The logo is only parsed when
    * present.
    */
   private Organization parseOrganization(final JSONObject info) {
      final Organization organizationInfo = new Organization();

      organizationInfo.setId(getInt(info, "id"));
      organizationInfo.setName(optStringOrNull(info, "name"));
      organizationInfo.setImageUrl(optStringOrNull(info, "imageUrl"));
      organizationInfo.setLegalName(optStringOrNull(info, "legalName"));
      organizationInfo.setOperationalLevel(optStringOrNull(info,"operationLevel"));
      organizationInfo.setExternalReference(optStringOrNull(info,"externalreference"));
      organizationInfo.setStatus(optStringOrNull(info,"status"));
      organizationInfo.setBranch(optStringOrNull(info,"branch"));

      JSONObject logoInfo = info.optJSONObject("logo");
      if( null != logoInfo )
         organizationInfo.setLogo(parseLogo(logoInfo));

      return organizationInfo;
   }

   private Logo parseLogo(final JSONObject info) {
      Logo logoInfo = new Logo();

      logoInfo.setLogoId(getInt(info, "id"));
      logoInfo.setType(optStringOrNull(info,"type"));
      logoInfo.setFileType(optStringOrNull(info,"fileType"));
      logoInfo.setFilePath(optStringOrNull(info, "filePath"));
      logoInfo.setFileName(optStringOrNull(info, "fileName"));
      logoInfo.setRatioHeight(getInt(info, "ratioHeight"));
      logoInfo.setRatioWidth(getInt(info, "ratioWidth"));

      return logoInfo;
   }

   /**
    * Null object, missing key or JSON null give null; any other value comes back as text, so 5
    * becomes '5'.
    */
   private String optStringOrNull(final JSONObject data, final String key)
	{
		return null != data && !data.isNull(key) ? data.optString(key) : null;
	}

   /**
    * Compares ignoring case and maps to android.view.Gravity constants. Only center depends on
    * isVertical; left, right, top and bottom map the same on either axis.
    */
   private int parseAlignment(final JSONObject data, final String key, boolean isVertical)
   {
      if( null != data && !data.isNull(key) )
      {
         final String align = data.optString(key);
         if( !TextUtils.isEmpty(align))
         {
            if( align.equalsIgnoreCase("left"))
               return Gravity.LEFT;
            else if( align.equalsIgnoreCase("center"))
               return isVertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
            else if( align.equalsIgnoreCase("right"))
               return Gravity.RIGHT;
            else if( align.equalsIgnoreCase("top"))
               return Gravity.TOP;
            else if( align.equalsIgnoreCase("bottom"))
               return Gravity.BOTTOM;
         }
      }
      return -1;
   }

   /**
    * Three outcomes: a missing key or JSON null gives null, a value matching a FontStyle's font
    * name ignoring case gives that style, and an empty or unmatched value gives STANDARD.
    */
   private FontStyle parseFontStyle(final JSONObject data, final String key)
   {
      if( null != data && !data.isNull(key) )
      {
         final String fontName = data.optString(key);
         if( !TextUtils.isEmpty(fontName) )
         {
            if (fontName.equalsIgnoreCase(FontStyle.STANDARD.getFontName()))
               return FontStyle.STANDARD;
            else if (fontName.equalsIgnoreCase(FontStyle.MONOSPACE.getFontName()))
               return FontStyle.MONOSPACE;
            else if (fontName.equalsIgnoreCase(FontStyle.SANS.getFontName()))
               return FontStyle.SANS;
            else if (fontName.equalsIgnoreCase(FontStyle.SERIF.getFontName()))
               return FontStyle.SERIF;
            else if (fontName.equalsIgnoreCase(FontStyle.HELVETICA.getFontName()))
               return FontStyle.HELVETICA;
         }
         return FontStyle.STANDARD;
      }
      return null;
   }

   private Boolean getFlag(final JSONObject data, final String key) {
      return getFlag(data, key, false);
   }

   private Boolean optFlag(final JSONObject data, final String key)
      {
         return optFlag(data, key, false);
      }

   /**
    * optBoolean returns defValue for a value it cannot read as boolean without logging; getFlag
    * logs that same case.
    */
   private Boolean optFlag(final JSONObject data, final String key, final boolean defValue)
      {
         return null != data && !data.isNull(key) ? data.optBoolean(key, defValue) : defValue;
      }

   /**
    * A null object, missing key or JSON null gives defValue silently; a value getBoolean rejects
    * is logged as an error and also gives defValue.
    */
   private Boolean getFlag(final JSONObject data, final String key, final boolean defValue)
   {
      Boolean result = defValue;
      if (null != data && !data.isNull(key)) {
         try {
            result = data.getBoolean(key);
         } catch (final JSONException e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
      return result;
   }

	private int getInt(final JSONObject data, final String key) {
		return getInt( data, key, 0);
	}

	/**
	 * Same pattern as getFlag: defValue for absent values, and a logged error plus defValue when
	 * getInt cannot convert the value.
	 */
	private int getInt(final JSONObject data, final String key, final int defValue) {
		int result = defValue;
      if (null != data && !data.isNull(key)) {
         try {
            result = data.getInt(key);
         } catch (final JSONException e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
		return result;
	}

   private int optInt(final JSONObject data, final String key) {
      return optInt( data, key, 0);
   }

   /**
    * Quiet variant: optInt returns defValue for an unconvertible value without logging.
    */
   private int optInt(final JSONObject data, final String key, final int defValue)
      {
         return null != data && !data.isNull(key) ? data.optInt(key, defValue) : defValue;
      }

   /**
    * Gives 0 for absent or unconvertible values, logging the latter.
    */
   private long getLong(final JSONObject data, final String key) {
      long result = 0;
      if (null != data && !data.isNull(key)) {
         try {
            result = data.getLong(key);
         } catch (final JSONException e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
      return result;
   }

	/**
	 * Gives 0 for absent or unconvertible values, logging the latter.
	 */
	private double getDouble(final JSONObject data, final String key) {
		double result = 0d;
      if (null != data && !data.isNull(key)) {
         try {
            result = data.getDouble(key);
         } catch (final JSONException e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
		return result;
	}

	/**
	 * Null when the key is absent or JSON null, or when parseDate cannot parse the text.
	 */
	private Date getDate(final JSONObject data, final String key) {
		Date result = null;
      if (null != data && !data.isNull(key)) {
         try {
            result = parseDate(data.getString(key));
         } catch (final JSONException e) {
            Log.e(TAG, e.getMessage(), e);
         }
      }
		return result;
	}

   /**
    * Time fields go through UiUtils.parseTime instead of DATE_FORMAT; absent or JSON null values
    * give null.
    */
   private Date getTime(final JSONObject data, final String key) {
      return  null != data && !data.isNull(key) ? UiUtils.parseTime(data.optString(key)) : null;
   }

   /**
    * Normalises before parsing: 'yyyy-MM-ddTHH:mm:ss.SSS' becomes 'yyyy-MM-dd HH:mm:ss'.
    * DateFormat.parse reads from the start and ignores text after a complete match, so a trailing
    * zone suffix is dropped as well. Null or blank input gives null.
    */
   private static Date parseDate(final String date)
	{
		Date result = null;
		if (null != date && date.trim().length() > 0)
		{
			// drop fractional seconds and the ISO 'T' separator
			final String guess = date.split("\\.")[0].replace("T", " ");

			// SimpleDateFormat is not thread-safe, so the shared static formatter is locked to
			// keep concurrent callers from corrupting its internal calendar.
			synchronized (DATE_FORMAT)
			{
				try { result = DATE_FORMAT.parse(guess); } catch (final ParseException e) { // unparseable dates yield null
				}
			}
		}

		return result;
	}
}
