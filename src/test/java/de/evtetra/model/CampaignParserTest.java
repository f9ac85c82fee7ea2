/*
 * Feeds CampaignParser JSON shaped like backend responses for a campaign list, a login and a
 * product search, then checks the model objects the screens read. The campaign fixture spreads one
 * campaign across ad spaces, a detail page, actions, a dynamic block, a location and an
 * organization, and the assertions follow each part to its getter. The listing is also serialized
 * and read back. Further tests cover how the login's system configs split into channels, an update
 * rule and a plain property, and how a non-zero status code becomes a StatusException.
 */
package de.evtetra.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.evtetra.base.result.StatusException;
import de.evtetra.workflow.DisplayMode;
import de.evtetra.workflow.SearchCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parses responses shaped as the backend sends them and checks what the screens read from the
 * model.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignParserTest {

	/**
	 * One campaign, 42, whose ad spaces are read by name: List-Entry supplies the list text and
	 * image, and GeoFence supplies the fence radius, cappings and notification text.
	 */
	private static final String CAMPAIGN_LIST = "{\"status\":{\"code\":0,\"timestamp\":\"2017-05-04T10:00:00+02:00\",\"responseId\":\"resp-1\"},"
			+ "\"data\":{\"campaigns\":[{\"id\":42,\"name\":\"Sommerfest\",\"headline\":\"\",\"priority\":5,"
			+ "\"reportCategory\":{\"id\":5,\"parent\":{\"name\":\"Mode\"}},"
			+ "\"campaignImage\":{\"id\":1,\"label\":\"Campaign-Image\",\"imageUrl\":\"http://img.example/c42.jpg\"},"
			+ "\"categories\":[3,7],"
			+ "\"schedules\":[{\"id\":1,\"startDate\":\"2017-05-01 00:00:00\",\"endDate\":\"2017-06-01 00:00:00\",\"scheduleType\":\"ADVERTISING\"},"
			+ "{\"id\":2,\"startDate\":\"2017-05-02 00:00:00\",\"endDate\":\"2017-05-20 00:00:00\",\"scheduleType\":\"VALIDITY\",\"monday\":true}],"
			+ "\"targeting\":{\"channelChoices\":[\"LUXURY\"]},"
			+ "\"adSpaces\":[{\"id\":9,\"name\":\"List-Entry\",\"contentItems\":[{\"id\":2,\"label\":\"Headline\",\"text\":\"20% auf alles\"},"
			+ "{\"id\":3,\"label\":\"List-Image\",\"imageUrl\":\"http://img.example/l42.jpg\"}]},"
			+ "{\"id\":10,\"name\":\"GeoFence\",\"radius\":150,\"startTime\":\"08:00\",\"endTime\":\"20:00\",\"userCappingCampaign\":3,"
			+ "\"userCappingDay\":1,\"userCappingWeek\":2,\"contentItems\":[{\"id\":4,\"label\":\"Notification\",\"text\":\"Gleich um die Ecke\"}]}],"
			+ "\"detail\":{\"id\":11,\"name\":\"Webpage\",\"userId\":true,\"urlParameters\":[\"cid\",\"lid\"],"
			+ "\"contentItems\":[{\"id\":5,\"label\":\"Headline\",\"text\":\"Sommer\"},{\"id\":6,\"label\":\"Mobile URL\",\"text\":\"http://shop.example/42\"}],"
			+ "\"offerCode\":\"SUMMER\",\"offerCodeLabel\":\"Code\"},"
			+ "\"actions\":[{\"id\":3,\"name\":\"Coupon\",\"userLimit\":2,\"totalLimit\":100,\"codes\":[\"ABC\"],"
			+ "\"contentItems\":[{\"id\":7,\"label\":\"Coupon-Image\",\"imageUrl\":\"http://img.example/coupon.jpg\"}]}],"
			+ "\"dynamic\":{\"distance\":350,\"end\":\"2017-05-20 00:00:00\",\"campaignsOnSameLocation\":2,"
			+ "\"actions\":[{\"id\":3,\"name\":\"Coupon\",\"userRedemptions\":1,\"totalRedemptions\":40}]},"
			+ "\"location\":{\"id\":7,\"locationname\":\"Laden Mitte\",\"zipCode\":\"10117\",\"city\":\"Berlin\",\"latitude\":52.52,"
			+ "\"longitude\":13.4,\"extId\":\"X7\",\"locationBusinessHours\":[{\"day\":0,\"periods\":[\"08:00\",\"12:00\",\"14:00\",\"18:00\"]}]},"
			+ "\"organization\":{\"id\":3,\"name\":\"Muster\",\"operationLevel\":\"local\",\"logo\":{\"id\":1,\"filePath\":\"http://img.example/logo.png\"}}}]}}";

	/**
	 * The channel.national and channel.local entries become channels, version.android.update
	 * becomes the update rule and Capping_time a plain property, as the loop in the login test
	 * sorts them.
	 */
	private static final String LOGIN = "{\"status\":{\"code\":0},\"data\":{"
			+ "\"token\":{\"access_token\":\"tok-1\",\"token_type\":\"bearer\",\"scope\":\"app\",\"expires_in\":3600},"
			+ "\"categories\":[{\"id\":3,\"name\":\"Mode\",\"parentId\":0,\"imageUrl\":\"http://img.example/mode.png\"},{\"id\":7,\"name\":\"Essen\"}],"
			+ "\"configs_system\":["
			+ "{\"key\":\"channel.national\",\"user\":\"national\",\"value\":{\"order\":2,\"imageUrl\":\"nav_national\",\"label\":\"Deutschland\","
			+ "\"channelId\":\"national\",\"layout\":\"list\",\"badgeContent\":\"distance\",\"pageSize\":10,\"premiumAds\":{\"enabled\":true}}},"
			+ "{\"key\":\"channel.local\",\"user\":\"local\",\"value\":{\"order\":1,\"imageUrl\":\"nav_local\",\"label\":\"In der Naehe\","
			+ "\"channelId\":\"local\",\"layout\":\"catalog\",\"badgeContent\":\"distance\",\"pageSize\":10,\"map\":{\"enabled\":true}}},"
			+ "{\"key\":\"Capping_time\",\"value\":\"30\"},"
			+ "{\"key\":\"version.android.update\",\"value\":{\"text\":\"Bitte aktualisieren\",\"for\":\"smaller.equals\",\"mandatory\":true,"
			+ "\"restrictedVersion\":\"41\",\"version\":\"42\"}}],"
			+ "\"user\":{\"id\":1,\"name\":\"app\",\"profileId\":17,\"created\":\"2017-01-01 10:00:00\"}}}";

	/**
	 * An empty campaigns array with one search hit of typ P, whose product fields and surrounding
	 * campaign, distance and location ids end up on a single item.
	 */
	private static final String SEARCH = "{\"status\":{\"code\":0,\"timestamp\":\"2017-05-04T10:00:00+02:00\",\"responseId\":\"resp-2\"},"
			+ "\"data\":{\"campaigns\":[],\"searchResults\":[{\"typ\":\"P\",\"campaignId\":42,\"distance\":350,\"locationId\":7,"
			+ "\"product\":{\"id\":5,\"headline\":\"Jacke\",\"description\":\"warm\",\"terms\":\"solange Vorrat\",\"price\":49.99,"
			+ "\"otherPrice\":79.99,\"discount\":37,\"organisationName\":\"Muster\",\"image\":{\"id\":8,\"imageUrl\":\"http://img.example/p5.jpg\"}}}]}}";

	@Test
	public void campaignListFillsWhatListAndDetailScreensRead() throws Exception {
		SearchResponse response = new CampaignParser().parseSearchResponse(CAMPAIGN_LIST, true);
		Listing listing = (Listing) response.getListings().get(0);

		assertEquals(42, listing.getId());
		// Each listing keeps the responseId of the status that delivered it.
		assertEquals("resp-1", listing.getApiResponseId());
		assertEquals("20% auf alles", listing.getListEntryText());
		assertEquals("http://img.example/l42.jpg", listing.getListEntryImage());
		// Luxury follows from the LUXURY entry in targeting.channelChoices.
		assertTrue(listing.isLuxury());
		// the response timestamp lies inside the validity period
		assertNotNull(listing.getCurrentValidity());
		// The tariff name comes from the report category's parent, "Mode".
		assertEquals("Mode", listing.getTariff().getName());

		Advertisement detail = listing.getAdvertisement();
		assertTrue(detail.isWebPage());
		assertEquals("Sommer", detail.getHeadline());
		// The notes are the detail's offerCode.
		assertEquals("SUMMER", detail.getNotes());
		assertTrue(detail.hasBackendTracking());

		Validity validity = listing.getValidity();
		assertEquals(350, validity.getDistance());
		// The count is campaignsOnSameLocation; the usage comes from the dynamic actions, where
		// the coupon shows 40 redemptions in total.
		assertEquals(2, validity.getCount());
		assertEquals(40, validity.getUsage().getTotalRedemptions());

		Campaign coupon = listing.getPromotions().get(0);
		assertTrue(coupon.isCoupon());
		assertEquals("http://img.example/coupon.jpg", coupon.getCouponImage());
		// The first of the action's codes; the user limit comes from the action itself, not from
		// the dynamic redemptions.
		assertEquals("ABC", coupon.getFirstCode());
		assertEquals(2, coupon.getUserLimit());

		// Attributes are looked up by ad space name.
		Card fence = listing.findAttribute("GeoFence");
		assertEquals(150, fence.getRadius());
		assertEquals(3, fence.getCampaignCapping());
		assertEquals(1, fence.getDayCapping());
		assertEquals(2, fence.getWeekCapping());
		assertEquals("Gleich um die Ecke", fence.getNotificationText());

		assertEquals(7, listing.getPlace().getId());
		assertEquals("Laden Mitte", listing.getPlace().getName());
		assertEquals("X7", listing.getPlace().getExternalReference());
		// Four period strings for the single day give two entries, each an opening and a closing
		// time: 08:00 to 12:00 and 14:00 to 18:00.
		assertEquals(2, listing.getPlace().getBusinessHours().getDays().get(0).getEntries().size());
		// Rating info comes from the organization, with its operationLevel as the type and its
		// logo's filePath as the URL.
		assertEquals("local", listing.getRatingInfo().getType());
		assertEquals("http://img.example/logo.png", listing.getRatingInfo().getLogoUrl());

		// a listing travels in Intents, so it must survive serialization
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(listing);
		Listing copy = (Listing) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Checks a nested object after the round trip, so the advertisement has to survive
		// serialization too, not only the listing.
		assertEquals("Sommer", copy.getAdvertisement().getHeadline());
	}

	@Test
	public void loginFillsTokenCategoriesChannelsAndUpdateRule() throws Exception {
		LoginResponse login = new CampaignParser().parseLoginResponseWithData(LOGIN);

		assertEquals("tok-1", login.getAccessToken());
		assertEquals(2, login.getCategories().size());
		assertEquals("Essen", login.getCategories().get(1).getName());
		// The profile id comes from the user block's profileId, 17, not its id 1.
		assertEquals(17, login.getProfile().getProfileId());

		ArrayList<SearchCriteria> channels = new ArrayList<SearchCriteria>();
		Address2 update = null;
		Property capping = null;
		// Each permission lands in one bucket; anything that is neither a channel nor an update
		// rule ends up in capping, and if there were several, the last one wins.
		for (Property p: login.getPermissions()) {
			if (p instanceof SearchCriteria) channels.add((SearchCriteria) p);
			else if (p instanceof Address2) update = (Address2) p;
			else capping = p;
		}
		// the drawer lists the channels in their configured order
		Collections.sort(channels);
		// Sorting follows each channel's order, so local (1) comes before national (2) although
		// the response lists national first.
		assertEquals("local", channels.get(0).getChannelId());
		assertEquals("In der Naehe", channels.get(0).getLabel());
		assertEquals("nav_local", channels.get(0).getImageUrl());
		// The catalog layout maps to DisplayMode.CATALOG.
		assertEquals(DisplayMode.CATALOG, channels.get(0).getDisplayMode());
		assertTrue(channels.get(0).isMapEnabled());
		assertEquals("national", channels.get(1).getChannelId());
		assertTrue(channels.get(1).isPremiumAdsEnabled());

		// A plain property keeps the config key in its value and the setting "30" in its type, as
		// these two getters show.
		assertEquals("Capping_time", capping.getValue());
		assertEquals("30", capping.getType());

		assertTrue(update.isMandatory());
		assertEquals("smaller.equals", update.getComparison());
		assertEquals("41", update.getRestrictedVersion());
		assertEquals("42", update.getVersion());
		// For the update rule, the value is the version itself.
		assertEquals("42", update.getValue());
	}

	@Test
	public void searchProductHitBecomesContentItem() throws Exception {
		SearchResponse response = new CampaignParser().parseSearchResponse(SEARCH, true);
		assertEquals(1, response.getListings().size());
		// A product hit is parsed into a ContentItem rather than a Listing.
		ContentItem product = (ContentItem) response.getListings().get(0);

		assertEquals(5, product.getId());
		assertEquals("Jacke", product.getHeadline());
		assertEquals("warm", product.getText());
		assertEquals("solange Vorrat", product.getTerms());
		assertEquals(49.99, product.getPrice(), 0.001);
		assertEquals(79.99, product.getOtherPrice(), 0.001);
		assertEquals(37, product.getDiscountPercent());
		// Campaign id, distance and place id come from the hit around the product, not from the
		// product.
		assertEquals(42, product.getCampaignId());
		assertEquals(350, product.getDistance());
		assertEquals(7, product.getPlaceId());
		assertEquals("http://img.example/p5.jpg", product.getComponent().getUrl());
		assertEquals("Muster", product.getOrganisationName());
		// Like a listing, the item keeps the responseId of its response.
		assertEquals("resp-2", product.getApiResponseId());
	}

	@Test
	public void failingStatusIsThrownWithServerMessage() {
		try {
			// There is no data block; the non-zero status code 5 alone makes the parser throw.
			new CampaignParser().parseSearchResponse("{\"status\":{\"code\":5,\"message\":\"Bad\",\"userMessage\":\"nope\"}}", true);
			fail("no StatusException");
		} catch (StatusException e) {
			assertEquals(5, e.getStatus().getStatusCode());
			// The message joins message and userMessage with ": ".
			assertEquals("Bad: nope", e.getStatus().getMessage());
			// A status read from a server answer is not flagged as a network error.
			assertFalse(e.getStatus().isNetworkError());
		}
	}
}
