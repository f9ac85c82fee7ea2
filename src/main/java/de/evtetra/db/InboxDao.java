/*
 * Reads and writes rows of the inbox table, one per campaign, keyed by campaignID as text. Two add
 * methods turn a listing or a geofence into the same row shape and skip a campaign already stored.
 * The read methods map rows back to ListingEntry objects by column position. Updates and deletes
 * run in transactions and log SQL errors instead of throwing. Each call fetches its handle from
 * DatabaseHelper.getDatabase.
 */
package de.evtetra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.model.Campaign;
import de.evtetra.model.Listing;
import de.evtetra.model.ListingEntry;
import de.evtetra.model.Logo;
import de.evtetra.model.Organization;
import de.evtetra.model.Schedule;
import de.evtetra.model.Validity;
import de.evtetra.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InboxDao {

  private static final String TAG = "InboxDAO";

  /**
   * Source of the database handle; methods ask it for the handle on each call and do not keep one.
   */
  private DatabaseHelper dbHelper;

  public InboxDao(DatabaseHelper dbHelper) {
    super();
    this.dbHelper = dbHelper;
  }

  /**
   * Returns true when at least one inbox row has this campaignID; the cursor is closed even if
   * counting throws.
   */
  public boolean exists(String campaignId) {
    String selection = "campaignID=?";
    String[] parms = new String[] { campaignId };

    SQLiteDatabase db = dbHelper.getDatabase();
    Cursor cursor = db.query("inbox", new String[] { "campaignID" }, selection, parms, null, null, null);

    try {
      return cursor.getCount() > 0;
    } finally {
      cursor.close();
    }
  }

  /**
   * Matches the int id against campaignID in its text form and returns null when no row matches.
   * Columns are read by position, so this mapping depends on the table's column order staying as
   * it is.
   */
  public ListingEntry getItem(int id) {
    String selection = "campaignID=?";
    String[] parms = new String[] { String.valueOf(id) };

    SQLiteDatabase db = dbHelper.getDatabase();

    Cursor cursor = db.query("inbox", null, selection, parms, null, null, null);

    Listing listing = new Listing();
    ListingEntry item = null;

    try {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        item = new ListingEntry();

        // Column 0 is parsed as the listing id, so it must hold a decimal int; "4711" gives 4711.
        String campaignId = cursor.getString(0); // id (0)
        listing.setId(Integer.parseInt(campaignId));
        listing.setTitle(cursor.getString(2)); // headline (2)

        Organization organization = new Organization();
        organization.setName(cursor.getString(3)); // advertName (3)

        Logo logo = new Logo();
        logo.setFilePath(cursor.getString(5)); // iconURL (5)
        organization.setLogo(logo);
        listing.setRatingInfo(organization);
        Validity validity = new Validity();
        // expireDate is stored in milliseconds, as getTime gives it in addCampaign, so Date takes
        // it unchanged.
        validity.setEndDate(new Date(cursor.getLong(6))); // expireDate (6)
        listing.setValidity(validity);
        String timeStampsStr = cursor.getString(8); // schedulesTS (8)
        // The schedules column holds end times in epoch milliseconds joined by ';'. For example,
        // "1000;2000" gives two schedules ending 1000 ms and 2000 ms after the epoch.
        String[] timeStamps = timeStampsStr.split(";");
        ArrayList<Schedule> periods = new ArrayList<Schedule>();

        for (int i = 0; i < timeStamps.length; i++) {
          long time = Long.valueOf(timeStamps[i]);

          Schedule period = new Schedule();
          period.setEndDate(new Date(time));
          periods.add(period);
        }

        listing.setPeriods(periods);
        // The listing date is set to the current time on each read; it is not stored in the row.
        listing.setDate(new Date());

        item.setListing(listing);

        item.setCouponId(cursor.getString(7));

        // Ended listings always get coupon status 1, whatever couponStatus is stored.
        if (listing.isEnded()) {
          item.setCouponStatus(1);
        } else {
          item.setCouponStatus(cursor.getInt(9)); // couponStatus (9)
        }
        // Both flags are stored as integers, and only 1 reads as true.
        item.setGeofence(cursor.getInt(10) == 1);
        item.setViewed(cursor.getInt(11) == 1);
      }
    } finally {
      cursor.close();
    }

    return item;
  }

  /**
   * Builds an inbox row from a listing and inserts it unless the campaign is already stored. It
   * returns true only when a new row was written, so a duplicate gives false.
   */
  public boolean addCampaign(Listing listing, Integer actionId) {
    boolean result = false;

    String campaignId = Integer.toString(listing.getId());
    String locationId = "0";
    // Without a place, the location id stays "0".
    if (listing.getPlace() != null) {
      locationId = Integer.toString(listing.getPlace().getId());
    }
    String headline = listing.getListEntryText();
    String advertName = listing.getRatingInfo().getName();
    // Expiry prefers the end date of the latest validity and otherwise falls back to the listing's
    // validity, in milliseconds either way.
    long expireDate = listing.getLatestValidity() != null ? listing.getLatestValidity().getEndDate().getTime() : listing.getValidity().getEndDate()
        .getTime();
    String iconURL = null;
    // With an action id, the icon is the logo of the promotion whose index matches. If several
    // match, the last one wins; if none matches, the icon stays null.
    if (actionId != null) {
      for (Campaign campaign : listing.getPromotions()) {
        if (campaign.getIndex() == actionId.intValue()) {
          iconURL = campaign.getLogoImage();
        }
      }
    } else {
      iconURL = listing.getListEntryImage();
    }
    // Half the screen width is appended only to a non-empty icon URL; a 1080-pixel-wide screen
    // gives ?width=540 through integer division.
    if (!TextUtils.isEmpty(iconURL)) {
      iconURL += "?width=" + AppBootstrap.screenInfo.getWidth() / 2;
    }

    if (dbHelper.getDatabase() == null) {
      Log.e(TAG, "Database is null!!!");
    }
    if (campaignId == null || campaignId.length() == 0) {
      Log.e(TAG, "CampaignID is null or == 0!!!");
    } else if (!exists(campaignId)) {
      // A listing row has no teaser text, and the validity key from UiUtils.buildValidityKey fills
      // schedulesTS, which the read methods split on ';'.
      result = insertItem(campaignId, locationId, headline, advertName, "", iconURL, expireDate, actionId, UiUtils.buildValidityKey(listing), false);
    }
    return result;
  }

  /**
   * Stores a geofence as an inbox row. The geofence schedule is stored unchanged as schedulesTS, so
   * it must already be in the ';'-separated timestamp form that getItem and getAll parse. The
   * width parameter is always appended here, even to an empty icon URL.
   */
  public boolean addLocationCampaign(GeofenceData geofence) {
    boolean result = false;

    String campaignId = Integer.toString(geofence.getCampaignId());
    String locationId = Integer.toString(geofence.getLocationId());
    String headline = geofence.getHeadline();
    String advertName = geofence.getAdvertiserName();
    String iconURL = geofence.getIconUrl() + "?width=" + AppBootstrap.screenInfo.getWidth() / 2;
    long expireDate = geofence.getCampaignExpireDate();

    String schedulesTS = geofence.getSchedule();

    if (dbHelper.getDatabase() == null) {
      Log.e(TAG, "Database is null!!!");
    }
    if (campaignId == null || campaignId.length() == 0) {
      Log.e(TAG, "CampaignID is null or == 0!!!");
    } else if (!exists(campaignId)) {
      // A geofence row has no coupon id and sets the geofence flag, which makes insertItem store
      // it as unviewed.
      result = insertItem(campaignId, locationId, headline, advertName, "", iconURL, expireDate, null, schedulesTS, true);
    }
    return result;
  }

  /**
   * Writes one row inside a transaction. It returns true when insertOrThrow gives a positive row
   * id; an SQLException such as a constraint violation is logged and gives false.
   */
  private boolean insertItem(String campaignId, String locationId, String headline, String advertName, String teaserText, String iconUrl,
      long expireDate, Integer actionID, String schedulesTS, boolean geofence) {

    ContentValues values = new ContentValues();
    values.put("campaignID", campaignId);
    values.put("locationID", locationId);
    values.put("headline", headline);
    values.put("advertiserName", advertName);
    values.put("teasertext", teaserText);
    values.put("iconURL", iconUrl);
    values.put("expireDate", expireDate);
    values.put("couponID", actionID);
    values.put("schedulesTS", schedulesTS);
    values.put("couponStatus", 0);
    // A geofence row starts unviewed so countUnviewed includes it; a listing row starts as viewed.
    values.put("isGeofence", geofence ? 1 : 0);
    values.put("wasViewed", geofence ? 0 : 1);
    // created is in seconds, unlike expireDate in milliseconds; getAll orders rows by it.
    values.put("created", System.currentTimeMillis() / 1000);

    SQLiteDatabase db = null;
    long returnVal = -1L;

    try {
      db = dbHelper.getDatabase();
      db.beginTransaction();
      returnVal = db.insertOrThrow("inbox", null, values);
      db.setTransactionSuccessful();

    } catch (SQLException e) {
      Log.e(TAG, "Database error when trying to add inbox item " + campaignId + " " + e.getMessage());
      e.printStackTrace();
    } finally {
      // The transaction ends on every path once a handle exists, and it commits only if
      // setTransactionSuccessful was reached.
      if (db != null)
        db.endTransaction();
    }
    return (returnVal > 0);
  }

  /**
   * Returns every inbox row, newest created first. Rows are mapped by position as in getItem,
   * including the coupon status override for ended listings. An empty table gives an empty list.
   */
  public List<ListingEntry> getAll() {
    List<ListingEntry> result = new ArrayList<ListingEntry>();
    SQLiteDatabase db = dbHelper.getDatabase();

    Cursor cursor = db.query("inbox", null, null, null, null, null, "created DESC");

    Listing listing;
    ListingEntry item = null;
    try {
      if (cursor.getCount() > 0) {
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
          item = new ListingEntry();

          listing = new Listing();
          String id = cursor.getString(0); // id (0)
          listing.setId(Integer.parseInt(id));
          listing.setTitle(cursor.getString(2)); // headline (2)

          Organization organization = new Organization();
          organization.setName(cursor.getString(3)); // advertName (3)

          Logo logo = new Logo();
          logo.setFilePath(cursor.getString(5)); // iconURL (5)
          organization.setLogo(logo);
          listing.setRatingInfo(organization);

          Validity validity = new Validity();
          validity.setEndDate(new Date(cursor.getLong(6))); // expireDate (6)
          listing.setValidity(validity);

          String timeStampsStr = cursor.getString(8); // schedulesTS (8)
          String[] timeStamps = timeStampsStr.split(";");

          ArrayList<Schedule> periods = new ArrayList<Schedule>();

          for (int i = 0; i < timeStamps.length; i++) {
            long time = Long.valueOf(timeStamps[i]);

            Schedule period = new Schedule();
            period.setEndDate(new Date(time));
            periods.add(period);
          }

          listing.setPeriods(periods);

          listing.setDate(new Date());

          item.setListing(listing);

          item.setCouponId(cursor.getString(7));

          if (listing.isEnded()) {
            item.setCouponStatus(1);
          } else {
            item.setCouponStatus(cursor.getInt(9)); // couponStatus (9)
          }
          item.setGeofence(cursor.getInt(10) == 1);
          item.setViewed(cursor.getInt(11) == 1);
          result.add(item);
        }
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  /**
   * Removes each row with this campaignID inside a transaction; a campaign that is not stored
   * deletes nothing and is not reported.
   */
  public void deleteCampaign(String campaignId) {
    try {
      dbHelper.getDatabase().beginTransaction();
      dbHelper.getDatabase().delete("inbox", "campaignID= ?", new String[] { campaignId });
      dbHelper.getDatabase().setTransactionSuccessful();
    } catch (SQLException e) {
      Log.e(TAG, "Database error when trying to delete campaign " + campaignId + ": " + e.getMessage());
      e.getStackTrace();
    } finally {
      dbHelper.getDatabase().endTransaction();
    }
  }

  /**
   * Sets couponStatus on this campaign's rows and writes campaignID back unchanged; an unknown
   * campaign changes nothing and is not inserted. The read methods still report 1 for ended
   * listings, whatever is stored.
   */
  public void updateCoupon(String campaignId, int status) {
    ContentValues values = new ContentValues();
    values.put("campaignID", campaignId);
    values.put("couponStatus", status);
    try {
      dbHelper.getDatabase().beginTransaction();
      dbHelper.getDatabase().update("inbox", values, "campaignID= ? ", new String[] { campaignId });
      dbHelper.getDatabase().setTransactionSuccessful();
    } catch (SQLException e) {
      Log.e(TAG, "Database error when trying to update inbox selection " + campaignId + e.getMessage());
    } finally {
      dbHelper.getDatabase().endTransaction();
    }
  }

  /**
   * Sets wasViewed to 1 for this campaign, so countUnviewed no longer counts it.
   */
  public void markViewed(String campaignId) {
    ContentValues values = new ContentValues();
    values.put("campaignID", campaignId);
    values.put("wasViewed", 1);
    try {
      dbHelper.getDatabase().beginTransaction();
      dbHelper.getDatabase().update("inbox", values, "campaignID= ? ", new String[] { campaignId });
      dbHelper.getDatabase().setTransactionSuccessful();
    } catch (SQLException e) {
      Log.e(TAG, "Database error when trying to update inbox selection " + campaignId + e.getMessage());
    } finally {
      dbHelper.getDatabase().endTransaction();
    }
  }

  /**
   * Counts rows whose wasViewed is 0; rows inserted from geofences start there until markViewed
   * runs.
   */
  public int countUnviewed() {

    String selection = "wasViewed=?";
    String[] parms = new String[] { String.valueOf(0) };

    SQLiteDatabase db = dbHelper.getDatabase();

    int count = 0;
    Cursor cursor = db.query("inbox", null, selection, parms, null, null, null);
    try {
      count = cursor.getCount();
    } finally {
      cursor.close();
    }

    return count;
  }

}
