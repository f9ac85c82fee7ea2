/*
 * Replacement for the app's backend (the selfbooking API v3 under api.service.example,
 * test.api.service.example and dev.api.service.example) and for Google's geocoding and places
 * autocomplete web services (maps.googleapis.com), which cannot be had here. One in-process server
 * for the tests and the start command: HTTPS on 127.0.0.1:443 with the key store named by the
 * system property stub.keystore (password changeit) and HTTP on 127.0.0.1:80; stubs/hosts maps the
 * host names to 127.0.0.1. Every answer is computed from the request and the data in
 * stubs/data.json (system property stub.data); placeholder images are drawn on request.
 */
package de.evtetra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class StubServer implements HttpHandler {

  private static final String API = "/selfbooking/api/v3/";
  // Robolectric loads this class once per sandbox; the running listeners and the tracked events
  // are kept JVM-wide in the system properties so that every sandbox shares them.
  private static final String RUNNING = StubServer.class.getName() + ".running";
  private static final String EVENTS = StubServer.class.getName() + ".events";
  private static StubServer started;

  private final Map<String, Object> data;
  private final Map<String, String> tokens = new HashMap<>();              // access token -> install id
  private final Map<String, Map<String, Object>> users = new HashMap<>();  // install id -> user
  private final Map<Long, Map<String, Object>> profiles = new HashMap<>();
  private final Map<String, Integer> redeemed = new HashMap<>();           // "actionId", "install/actionId" -> count

  private StubServer() throws IOException {
    byte[] b = Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data.json")));
    data = (Map<String, Object>) Json.parse(new String(b, StandardCharsets.UTF_8));
  }

  /** Starts both listeners once per JVM; later calls return the running server. */
  public static StubServer start() throws IOException {
    Properties jvm = System.getProperties();
    synchronized (jvm) {
      if (!jvm.containsKey(RUNNING)) {
        started = new StubServer();
        jvm.put(RUNNING, started.listen());
      } else if (started == null) {
        started = new StubServer(); // the listeners were started from another class loader
      }
      return started;
    }
  }

  public void stop() {
    Properties jvm = System.getProperties();
    synchronized (jvm) {
      List<HttpServer> running = (List<HttpServer>) jvm.remove(RUNNING);
      if (running != null) for (HttpServer s : running) s.stop(0);
      started = null;
    }
  }

  /** The JSON text of every event object received by PUT track/client, oldest first. */
  public static List<String> trackedEvents() {
    Properties jvm = System.getProperties();
    synchronized (jvm) {
      if (!jvm.containsKey(EVENTS)) jvm.put(EVENTS, Collections.synchronizedList(new ArrayList<String>()));
      return (List<String>) jvm.get(EVENTS);
    }
  }

  /** For manual tries: java -Dstub.http.port=8080 -Dstub.https.port=8443 ... de.evtetra.stubs.StubServer */
  public static void main(String[] args) throws IOException {
    start();
    System.out.println("stub server on 127.0.0.1, http " + Integer.getInteger("stub.http.port", 80)
        + (System.getProperty("stub.keystore") != null ? ", https " + Integer.getInteger("stub.https.port", 443) : ""));
  }

  private List<HttpServer> listen() throws IOException {
    List<HttpServer> list = new ArrayList<>();
    String keystore = System.getProperty("stub.keystore");
    if (keystore != null) {
      HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https.port", 443)), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(ssl(keystore)));
      list.add(https);
    }
    list.add(HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http.port", 80)), 0));
    for (HttpServer s : list) {
      s.createContext("/", this);
      s.start();
    }
    return list;
  }

  private static SSLContext ssl(String keystore) throws IOException {
    char[] password = "changeit".toCharArray();
    try (InputStream in = new FileInputStream(keystore)) {
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(in, password);
      // the JDK's own provider, whatever providers a sandbox has put first
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
      kmf.init(ks, password);
      SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
      ctx.init(kmf.getKeyManagers(), null, null);
      return ctx;
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  @Override
  public synchronized void handle(HttpExchange x) throws IOException {
    try {
      String path = x.getRequestURI().getRawPath();
      Map<String, String> q = form(x.getRequestURI().getRawQuery());
      String body = read(x.getRequestBody());
      if (path.startsWith("/img/")) image(x, path, q);
      else if (path.startsWith(API)) api(x, path.substring(API.length()), q, body);
      else if (path.equals("/maps/api/geocode/json")) send(x, 200, geocode(q));
      else if (path.equals("/maps/api/place/autocomplete/json")) send(x, 200, autocomplete(q));
      else send(x, 404, error(404, "Not Found"));
    } catch (RuntimeException e) {
      send(x, 400, error(400, "Bad Request: " + e));
    } finally {
      x.close();
    }
  }

  // ---------------------------------------------------------------- backend API

  private void api(HttpExchange x, String path, Map<String, String> q, String body) throws IOException {
    String method = x.getRequestMethod();
    String auth = x.getRequestHeaders().getFirst("Authorization");
    String install = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
    String[] p = path.split("/");
    Object reply;
    if (path.equals("auth/login")) { // GET (as LoginTask sends it) or POST
      // Test switch (a system property, JVM-wide like the listeners): stub.login.fail "drop"
      // closes the connection unanswered, a number answers with that HTTP status.
      String fail = System.getProperty("stub.login.fail");
      if ("drop".equals(fail)) return;
      if (fail != null) {
        send(x, Integer.parseInt(fail), error(Integer.parseInt(fail), "Login failed"));
        return;
      }
      reply = login(merge(q, body));
    } else if (path.equals("auth/token")) { // the bare token for username=<install id> or a known token
      String who = merge(q, body).get("username");
      reply = who != null && !who.isEmpty() ? token(who) : install != null ? token(install) : null;
    } else if (install == null) {
      reply = null;
    } else if (method.equals("GET") && path.equals("campaign/list")) {
      reply = list(q, install);
    } else if (method.equals("GET") && path.equals("campaign/search")) {
      reply = search(q, install);
    } else if (method.equals("GET") && p.length == 2 && p[0].equals("campaign")) {
      reply = detail(p[1], q, install);
    } else if (method.equals("GET") && p.length == 3 && p[0].equals("campaign") && p[2].equals("locations")) {
      reply = locations(p[1], q);
    } else if (method.equals("GET") && p.length == 5 && p[0].equals("campaign") && p[2].equals("location") && p[4].equals("same")) {
      reply = same(p[1], p[3], q, install);
    } else if (method.equals("PUT") && path.equals("track/client")) {
      reply = track(body, install);
    } else if (method.equals("GET") && p.length == 2 && p[0].equals("profile")) {
      Map<String, Object> profile = profiles.get(num(p[1], -1).longValue());
      reply = profile != null ? envelope(obj("profile", profile)) : error(404, "Profile not found");
    } else if (method.equals("POST") && path.equals("profile/facebook")) {
      reply = facebook((Map<String, Object>) Json.parse(body), install);
    } else if (method.equals("POST") && p.length == 3 && p[0].equals("profile") && p[2].equals("optins")) {
      reply = optins(p[1], (Map<String, Object>) Json.parse(body));
    } else {
      send(x, 404, error(404, "Not Found"));
      return;
    }
    if (reply == null) send(x, 401, error(401, "Unauthorized"));
    else send(x, 200, reply);
  }

  /** Issues a token for the install id sent as username and answers with categories, channel configs and user. */
  private Map<String, Object> login(Map<String, String> in) {
    String install = in.get("username");
    if (install == null || install.isEmpty()) return error(400, "username missing");
    // Test switch: stub.login.configs, a JSON array of configs (such as a version rule) added to the answer.
    List<Object> configs = new ArrayList<>(listOf(data.get("configs")));
    if (System.getProperty("stub.login.configs") != null) configs.addAll(listOf(Json.parse(System.getProperty("stub.login.configs"))));
    return envelope(obj("token", token(install), "categories", data.get("categories"),
        "configs_system", configs, "user", user(install)));
  }

  private Map<String, Object> token(String install) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, install);
    // Tokens never expire here: expires_in reports 3600 seconds, but the token stays in the map
    // and is accepted for as long as the server runs.
    return obj("access_token", token, "token_type", "bearer", "scope", "app", "expires_in", 3600);
  }

  private Map<String, Object> user(String install) {
    Map<String, Object> user = users.get(install);
    if (user == null) {
      user = obj("id", users.size() + 1, "name", install, "description", "app install", "scopes", "app",
          "profileId", -1, "created", now("yyyy-MM-dd HH:mm:ss"));
      users.put(install, user);
    }
    user.put("lastAccess", now("yyyy-MM-dd HH:mm:ss"));
    return user;
  }

  /** Creates or updates the profile of this Facebook id (or of the user) and links it to the user. */
  private Map<String, Object> facebook(Map<String, Object> in, String install) {
    Map<String, Object> user = user(install);
    Map<String, Object> profile = profiles.get(num(user.get("profileId"), -1).longValue());
    for (Map<String, Object> other : profiles.values())
      if (in.get("facebookId") != null && in.get("facebookId").equals(other.get("facebookId"))) profile = other;
    if (profile == null) {
      long id = profiles.size() + 1;
      profile = obj("id", id, "optIns", obj("gpsEnabled", true, "pushEnabled", true, "beaconsEnabled", true, "agbVersionAccepted", ""));
      profiles.put(id, profile);
    }
    in.remove("id");
    in.remove("optIns");
    profile.putAll(in);
    user.put("profileId", profile.get("id"));
    return envelope(obj("profile", profile, "token", token(install), "user", user));
  }

  private Map<String, Object> optins(String id, Map<String, Object> in) {
    Map<String, Object> profile = profiles.get(num(id, -1).longValue());
    if (profile == null) return error(404, "Profile not found");
    ((Map<String, Object>) profile.get("optIns")).putAll(in);
    return envelope(obj("profile", profile));
  }

  /** Keeps every event; a redeem counts against the limits of the actions it names. */
  private Map<String, Object> track(String body, String install) {
    for (Object event : (List<Object>) Json.parse(body)) {
      trackedEvents().add(Json.write(event));
      Map<String, Object> e = (Map<String, Object>) event;
      if ("redeem".equals(e.get("name")) && e.get("data") instanceof List)
        for (Object item : (List<Object>) e.get("data"))
          if ("Action".equals(((Map<String, Object>) item).get("itemType"))) {
            String action = String.valueOf(((Map<String, Object>) item).get("itemId"));
            redeemed.put(action, count(action) + 1);
            redeemed.put(install + "/" + action, count(install + "/" + action) + 1);
          }
    }
    return envelope(null);
  }

  private int count(String key) {
    return redeemed.containsKey(key) ? redeemed.get(key) : 0;
  }

  /** campaign/list: filters, then one entry per campaign at its nearest location, ordered and paged. */
  private Map<String, Object> list(Map<String, String> q, String install) {
    List<Map<String, Object>> hits = new ArrayList<>();
    Double km = dbl(q.get("radius"));
    for (Map<String, Object> c : objects("campaigns")) {
      boolean national = "National".equalsIgnoreCase((String) organization(c).get("operationLevel"));
      Map<String, Object> place = matches(c, q) ? nearest(c, q, national || km == null ? null : km * 1000) : null;
      if (place != null) hits.add(entry(c, place, q, install));
    }
    String key = q.get("orderKey");
    if ("RANDOM".equalsIgnoreCase(key)) {
      Collections.shuffle(hits);
    } else {
      Comparator<Map<String, Object>> order = "PRIORITY".equalsIgnoreCase(key)
          ? Comparator.comparingDouble((Map<String, Object> e) -> -num(e.get("priority"), 10))
          : Comparator.comparingDouble((Map<String, Object> e) -> num(((Map<String, Object>) e.get("dynamic")).get("distance"), 0));
      Collections.sort(hits, "desc".equalsIgnoreCase(q.get("orderDir")) ? order.reversed() : order);
    }
    return envelope(obj("campaigns", page(hits, q)));
  }

  /** campaign/search: campaigns and prospect products whose text holds the search words, within the radius (metres). */
  private Map<String, Object> search(Map<String, String> q, String install) {
    String text = q.get("search") == null ? "" : q.get("search").trim().toLowerCase(Locale.GERMANY);
    List<Map<String, Object>> hits = new ArrayList<>();
    for (Map<String, Object> c : objects("campaigns")) {
      Map<String, Object> place = matches(c, q) ? nearest(c, q, dbl(q.get("radius"))) : null;
      if (place == null) continue;
      Map<String, Object> e = entry(c, place, q, install);
      Object distance = ((Map<String, Object>) e.get("location")).get("distance");
      if (holds(text, c.get("name"), c.get("headline"), organization(c).get("name"), place.get("city")))
        hits.add(obj("typ", "C", "campaign", e, "campaignId", c.get("id"), "distance", distance, "locationId", place.get("id")));
      for (Map<String, Object> action : (List<Map<String, Object>>) c.get("actions"))
        for (Map<String, Object> pg : StubServer.<Map<String, Object>>listOf(action.get("pages")))
          for (Map<String, Object> product : StubServer.<Map<String, Object>>listOf(pg.get("products")))
            if (holds(text, product.get("headline"), product.get("subtitle"), product.get("description")))
              hits.add(obj("typ", "P", "product", product, "campaignId", c.get("id"), "distance", distance, "locationId", place.get("id")));
    }
    Collections.sort(hits, Comparator.comparingDouble((Map<String, Object> h) -> num(h.get("distance"), 0)));
    return envelope(obj("campaigns", new ArrayList<>(), "searchResults", page(hits, q)));
  }

  /** campaign/{id}: the full campaign at the location lid, or at its location nearest to the user. */
  private Map<String, Object> detail(String id, Map<String, String> q, String install) {
    Map<String, Object> c = byId("campaigns", id);
    if (c == null) return error(404, "Campaign not found");
    Map<String, Object> place = byId("locations", q.get("lid"));
    if (place == null || !ids(c).contains(String.valueOf(place.get("id")))) place = nearest(c, q, null);
    return envelope(obj("campaigns", new ArrayList<>(), "campaign", entry(c, place, q, install)));
  }

  /** campaign/{id}/locations: all locations of the campaign, nearest first. */
  private Map<String, Object> locations(String id, Map<String, String> q) {
    Map<String, Object> c = byId("campaigns", id);
    if (c == null) return error(404, "Campaign not found");
    List<Map<String, Object>> places = new ArrayList<>();
    for (String lid : ids(c)) places.add(located(byId("locations", lid), q));
    Collections.sort(places, Comparator.comparingDouble((Map<String, Object> l) -> num(l.get("distance"), 0)));
    return envelope(obj("campaigns", new ArrayList<>(), "locations", places));
  }

  /** campaign/{id}/location/{lid}/same: every campaign at that location that passes the filters. */
  private Map<String, Object> same(String id, String lid, Map<String, String> q, String install) {
    Map<String, Object> place = byId("locations", lid);
    if (byId("campaigns", id) == null || place == null) return error(404, "Campaign not found");
    List<Map<String, Object>> hits = new ArrayList<>();
    for (Map<String, Object> c : objects("campaigns"))
      if (ids(c).contains(lid) && matches(c, q)) hits.add(entry(c, place, q, install));
    return envelope(obj("campaigns", hits));
  }

  /** The filters adspace, channel, category, action and operation; each a comma list, empty = any. */
  private boolean matches(Map<String, Object> c, Map<String, String> q) {
    return any(q.get("adspace"), values(c.get("adSpaces"), "name"))
        && any(q.get("channel"), listOf(c.get("channels")))
        && any(q.get("category"), listOf(c.get("categories")))
        && any(q.get("action"), values(c.get("actions"), "name"))
        && any(q.get("operation"), Collections.singletonList(organization(c).get("operationLevel")));
  }

  /** The campaign's nearest location inside the map's box (width/height) or else the radius in metres. */
  private Map<String, Object> nearest(Map<String, Object> c, Map<String, String> q, Double radius) {
    Double lat = dbl(q.get("latitude")), lon = dbl(q.get("longitude"));
    Double width = dbl(q.get("width")), height = dbl(q.get("height"));
    Map<String, Object> best = null;
    for (String lid : ids(c)) {
      Map<String, Object> l = located(byId("locations", lid), q);
      if (width != null && height != null && lat != null && lon != null) {
        if (Math.abs(num(l.get("latitude"), 0) - lat) > height / 2 || Math.abs(num(l.get("longitude"), 0) - lon) > width / 2) continue;
      } else if (radius != null && num(l.get("distance"), 0) > radius) {
        continue;
      }
      if (best == null || num(l.get("distance"), 0) < num(best.get("distance"), 0)) best = l;
    }
    return best;
  }

  /** One campaign as answered: its location, organisation, redemption counts and the computed dynamic part. */
  private Map<String, Object> entry(Map<String, Object> c, Map<String, Object> place, Map<String, String> q, String install) {
    Map<String, Object> e = new LinkedHashMap<>(c);
    Map<String, Object> located = located(place, q);
    List<Object> actions = new ArrayList<>();
    for (Map<String, Object> a : (List<Map<String, Object>>) c.get("actions")) {
      Map<String, Object> action = new LinkedHashMap<>(a);
      action.put("userRedemptions", count(install + "/" + a.get("id")));
      action.put("totalRedemptions", num(a.get("totalRedemptions"), 0).intValue() + count(String.valueOf(a.get("id"))));
      actions.add(action);
    }
    int onSameLocation = 0;
    for (Map<String, Object> other : objects("campaigns"))
      if (ids(other).contains(String.valueOf(place.get("id")))) onSameLocation++;
    Map<String, Object> dynamic = obj("distance", located.get("distance"), "locations", ids(c).size(),
        "campaignsOnSameLocation", onSameLocation, "actions", actions);
    for (Map<String, Object> s : (List<Map<String, Object>>) c.get("schedules"))
      if ("ADVERTISING".equals(s.get("scheduleType"))) {
        dynamic.put("start", s.get("startDate"));
        dynamic.put("end", s.get("endDate"));
      }
    e.put("actions", actions);
    e.put("dynamic", dynamic);
    e.put("location", located);
    e.put("organization", organization(c));
    return e;
  }

  private Map<String, Object> organization(Map<String, Object> c) {
    return byId("organizations", c.get("organizationId"));
  }

  /** A copy of the location with its distance in metres from the request's latitude/longitude. */
  private static Map<String, Object> located(Map<String, Object> place, Map<String, String> q) {
    Map<String, Object> l = new LinkedHashMap<>(place);
    Double lat = dbl(q.get("latitude")), lon = dbl(q.get("longitude"));
    l.put("distance", lat == null || lon == null ? 0 : Math.round(metres(lat, lon, num(place.get("latitude"), 0), num(place.get("longitude"), 0))));
    return l;
  }

  private static double metres(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  private static List<Object> page(List<?> all, Map<String, String> q) {
    int from = Math.min(all.size(), Math.max(0, num(q.get("offset"), 0).intValue()));
    int to = Math.min(all.size(), from + Math.max(0, num(q.get("limit"), 15).intValue()));
    return new ArrayList<Object>(all.subList(from, to));
  }

  // ---------------------------------------------------------------- Google web services

  /** Forward (address=) and reverse (latlng=) geocoding against the gazetteer of German cities. */
  private Map<String, Object> geocode(Map<String, String> q) {
    // Only address and latlng are read; the key, language and other parameters that Google's
    // service takes are ignored, so a request without a key still gets an answer.
    Map<String, Object> city = null;
    if (q.get("address") != null) {
      String address = q.get("address").toLowerCase(Locale.GERMANY);
      // The city whose name or alias is the longest one found in the address wins: if names of
      // length 5 and 9 both occur, the one of length 9 is chosen, and on a tie the city listed
      // first stays because the check is strictly greater.
      int longest = 0;
      for (Map<String, Object> c : objects("cities"))
        for (Object name : names(c))
          if (address.contains(name.toString().toLowerCase(Locale.GERMANY)) && name.toString().length() > longest) {
            city = c;
            longest = name.toString().length();
          }
    } else if (q.get("latlng") != null) {
      // Reverse lookup gives only the one nearest gazetteer city within 100 km, never a street
      // address; text without a comma or with a non-number throws, and handle answers HTTP 400
      // instead of a status inside the JSON.
      String[] ll = q.get("latlng").split(",");
      double best = 100000; // nothing farther than 100 km from a gazetteer city
      for (Map<String, Object> c : objects("cities")) {
        double d = metres(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), num(c.get("lat"), 0), num(c.get("lon"), 0));
        if (d < best) {
          city = c;
          best = d;
        }
      }
    } else {
      return obj("status", "INVALID_REQUEST", "results", new ArrayList<>());
    }
    if (city == null) return obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
    String name = (String) city.get("name");
    // Every result is a locality in Germany with these three components; unlike Google's answers
    // there is no street, postal code or viewport and no other country.
    List<Object> components = Arrays.<Object>asList(
        obj("long_name", name, "short_name", name, "types", Arrays.asList("locality", "political")),
        obj("long_name", city.get("state"), "short_name", city.get("state"), "types", Arrays.asList("administrative_area_level_1", "political")),
        obj("long_name", "Deutschland", "short_name", "DE", "types", Arrays.asList("country", "political")));
    return obj("status", "OK", "results", Collections.singletonList(obj("address_components", components,
        "formatted_address", name + ", Deutschland", "geometry", obj("location", obj("lat", city.get("lat"), "lng", city.get("lon")), "location_type", "APPROXIMATE"),
        "place_id", placeId(city), "types", Arrays.asList("locality", "political"))));
  }

  /** Places autocomplete: the gazetteer cities one of whose names starts with the input. */
  private Map<String, Object> autocomplete(Map<String, String> q) {
    // Empty or missing input gives ZERO_RESULTS, because the isEmpty check below lets no city
    // through.
    String input = q.get("input") == null ? "" : q.get("input").trim().toLowerCase(Locale.GERMANY);
    List<Object> predictions = new ArrayList<>();
    for (Map<String, Object> c : objects("cities"))
      for (Object name : names(c))
        if (!input.isEmpty() && name.toString().toLowerCase(Locale.GERMANY).startsWith(input) && predictions.size() < 5) {
          predictions.add(obj("description", c.get("name") + ", Deutschland", "reference", placeId(c), "place_id", placeId(c),
              "types", Arrays.asList("locality", "political", "geocode")));
          break;
        }
    return obj("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
  }

  private static List<Object> names(Map<String, Object> city) {
    List<Object> names = new ArrayList<>(listOf(city.get("names")));
    names.add(0, city.get("name"));
    return names;
  }

  /**
   * Built from the name, so a city named "Bad X" gives "de-bad-x", while Google's place ids are
   * opaque; no path here takes the id back, so a place-details request gets 404.
   */
  private static String placeId(Map<String, Object> city) {
    return "de-" + city.get("name").toString().toLowerCase(Locale.GERMANY).replace(' ', '-');
  }

  // ---------------------------------------------------------------- images

  /** /img/NAME.png: a solid picture whose colour follows the name, in the requested width and height. */
  private static void image(HttpExchange x, String path, Map<String, String> q) throws IOException {
    // Sizes are held to 1..1024 pixels: no parameters give 64 by 64, width=2000 alone gives 1024
    // by 1024, since the height defaults to the width.
    int w = Math.max(1, Math.min(1024, num(q.get("width"), 64).intValue()));
    int h = Math.max(1, Math.min(1024, num(q.get("height"), w).intValue()));
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    // Only the low 8 bits of the path's hash pick the hue, and saturation and brightness are
    // fixed, so two names whose hashes share those bits get the same colour.
    int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
    for (int y = 0; y < h; y++)
      for (int i = 0; i < w; i++) img.setRGB(i, y, rgb);
    String format = "jpg".equalsIgnoreCase(q.get("format")) ? "jpeg" : "png";
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, format, out);
    send(x, 200, "image/" + format, out.toByteArray());
  }

  // ---------------------------------------------------------------- helpers

  private static Map<String, Object> envelope(Map<String, Object> data) {
    Map<String, Object> reply = obj("status", obj("code", 0, "message", "OK", "timestamp", now("yyyy-MM-dd'T'HH:mm:ssZ"),
        "responseId", UUID.randomUUID().toString()));
    if (data != null) reply.put("data", data);
    return reply;
  }

  private static Map<String, Object> error(int code, String message) {
    return obj("status", obj("code", code, "message", message, "userMessage", message, "timestamp", now("yyyy-MM-dd'T'HH:mm:ssZ")));
  }

  private static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return m;
  }

  private List<Map<String, Object>> objects(String key) {
    return (List<Map<String, Object>>) data.get(key);
  }

  private Map<String, Object> byId(String key, Object id) {
    for (Map<String, Object> m : objects(key))
      if (String.valueOf(m.get("id")).equals(String.valueOf(id))) return m;
    return null;
  }

  private static List<String> ids(Map<String, Object> campaign) {
    List<String> ids = new ArrayList<>();
    for (Object id : listOf(campaign.get("locationIds"))) ids.add(String.valueOf(id));
    return ids;
  }

  private static <T> List<T> listOf(Object list) {
    return list instanceof List ? (List<T>) list : new ArrayList<T>();
  }

  private static List<Object> values(Object list, String key) {
    List<Object> values = new ArrayList<>();
    for (Object m : listOf(list)) values.add(((Map<String, Object>) m).get(key));
    return values;
  }

  /** True when wanted (a comma list) is empty or names one of have, ignoring case. */
  private static boolean any(String wanted, List<Object> have) {
    if (wanted == null || wanted.trim().isEmpty()) return true;
    for (String w : wanted.split(","))
      for (Object h : have)
        if (w.trim().equalsIgnoreCase(String.valueOf(h))) return true;
    return false;
  }

  private static boolean holds(String text, Object... fields) {
    for (Object f : fields)
      if (f != null && f.toString().toLowerCase(Locale.GERMANY).contains(text)) return true;
    return false;
  }

  private static Double dbl(String s) {
    try {
      return s == null || s.isEmpty() ? null : Double.valueOf(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static Double num(Object v, double fallback) {
    if (v instanceof Number) return ((Number) v).doubleValue();
    Double d = v == null ? null : dbl(v.toString());
    return d != null ? d : fallback;
  }

  private static String now(String pattern) {
    return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
  }

  /** Query or body parameters: a JSON object's top-level values, or application/x-www-form-urlencoded pairs. */
  private static Map<String, String> merge(Map<String, String> q, String body) {
    Map<String, String> all = new HashMap<>(q);
    if (body.trim().startsWith("{")) {
      for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(body)).entrySet())
        all.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
    } else {
      all.putAll(form(body));
    }
    return all;
  }

  private static Map<String, String> form(String raw) {
    Map<String, String> m = new HashMap<>();
    if (raw == null || raw.isEmpty()) return m;
    try {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return m;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange x, int code, Object json) throws IOException {
    send(x, code, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, body.length);
    x.getResponseBody().write(body);
  }
}
