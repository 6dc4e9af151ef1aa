/*
 * The station backend stand-in: a small HTTP server that answers every backend URL the app calls
 * (Config's http://radioapp.example/... URLs, http://ip-api.com/json and the stream host) in the
 * formats the app's parsing code reads. Runs reach it through the JVM's HTTP proxy setting, so the
 * requests arrive with absolute URIs and are dispatched on host and path.
 */
package station;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The station backend stand-in. The catalogue (shows, RJs, artists, gallery, ads, ad intervals,
 * playlist with lyrics) is read from stubs/server/catalogue.json (relative to the working
 * directory, or the system property station.catalogue); users, tokens, phone numbers, favourites,
 * chat rooms, ad views, ISP records and play/stop times live in memory.
 *
 * For tests: {@link #get()} starts it once and points the HTTP proxy at it, {@link #addUser}
 * registers a user, {@link #advanceClock} moves the now-playing clock, {@link #nowPlaying()} tells
 * the current song, {@link #endAd} takes an ad off or puts it back. Read-only copies of the state: {@link #adViews()} (kind "display", "bottom" or
 * "report", adid, email, isclicked, adfragment), {@link #deviceToken(String)} by email, {@link #ispRecords()} (user_id, isp, ip, city,
 * country), {@link #playTimes()} (user_id, type, time), {@link #favourites(String)} by email,
 * {@link #chatMessages(String, String)} by user id and RJ id (message, generated_time,
 * sender_name), {@link #phoneNumber(String)} by email.
 */
public class StationServer extends NanoHTTPD {
    private static final String BASE = "http://radioapp.example/application-content/";
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static StationServer instance;

    private final JSONObject catalogue;
    private final long epoch = System.currentTimeMillis();
    private long clockOffset;

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> dataTokens = new HashMap<>();
    private final Map<String, List<JSONObject>> favourites = new HashMap<>();
    private final List<Room> rooms = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<JSONObject> adViews = new ArrayList<>();
    private final List<String> endedAds = new ArrayList<>();
    private final List<JSONObject> ispRecords = new ArrayList<>();
    private final List<JSONObject> playTimes = new ArrayList<>();

    private static class User {
        String id, name, email, password, gender, token, phone = "", birthday = "";
    }

    private static class Room {
        String id, userId, rjId;
        final List<JSONObject> messages = new ArrayList<>();
    }

    private StationServer() throws IOException, JSONException {
        super("127.0.0.1", 0);
        String path = System.getProperty("station.catalogue", "stubs/server/catalogue.json");
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Starts the server once (daemon threads, free loopback port) and points the HTTP proxy at it. */
    public static synchronized StationServer get() {
        if (instance == null) {
            try {
                StationServer server = new StationServer();
                server.start(SOCKET_READ_TIMEOUT, true);
                instance = server;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("station stand-in did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
        System.clearProperty("http.nonProxyHosts");
        return instance;
    }

    public int getPort() {
        return getListeningPort();
    }

    /**
     * Registers a user as the register endpoint does and returns {id, token}. An email that is
     * already registered keeps its id and token and takes the new name, password and gender.
     */
    public synchronized String[] addUser(String name, String email, String password, String gender) {
        User user = userByEmail(email);
        if (user == null) {
            user = register(name, email, password, gender);
        } else {
            user.name = name;
            user.password = password;
            user.gender = gender;
        }
        return new String[]{user.id, user.token};
    }

    /** Moves the now-playing clock forward by the given time. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** {title, artist} of the song the feed reports as current now. */
    public synchronized String[] nowPlaying() {
        JSONObject current = songs()[1];
        return new String[]{current.optString("title"), current.optString("artist")};
    }

    /** Takes the ad with this id off every ad list (ended) or puts it back. */
    public synchronized void endAd(String id, boolean ended) {
        endedAds.remove(id);
        if (ended) {
            endedAds.add(id);
        }
    }

    public synchronized List<JSONObject> adViews() {
        return copy(adViews);
    }

    public synchronized String deviceToken(String email) {
        return devices.get(key(email));
    }

    public synchronized List<JSONObject> ispRecords() {
        return copy(ispRecords);
    }

    public synchronized List<JSONObject> playTimes() {
        return copy(playTimes);
    }

    public synchronized List<JSONObject> favourites(String email) {
        return copy(favourites.getOrDefault(key(email), new ArrayList<>()));
    }

    public synchronized List<JSONObject> chatMessages(String userId, String rjId) {
        for (Room room : rooms) {
            if (room.userId.equals(userId) && room.rjId.equals(rjId)) {
                return copy(room.messages);
            }
        }
        return new ArrayList<>();
    }

    /** The phone number stored for the email, or null. */
    public synchronized String phoneNumber(String email) {
        User user = userByEmail(email);
        return user == null || user.phone.isEmpty() ? null : user.phone;
    }

    // ---- dispatch

    /** One request: host, path without surrounding slashes, headers, form/query parameters, JSON body. */
    private static class Call {
        String host, path, remote;
        Map<String, String> headers, parms;
        JSONObject json = new JSONObject();

        String param(String name) {
            return json.has(name) ? json.optString(name) : parms.getOrDefault(name, "");
        }

        String header(String name) {
            return headers.getOrDefault(name, "");
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        Call call = new Call();
        call.headers = session.getHeaders();
        call.remote = session.getRemoteIpAddress();
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
            String body = files.getOrDefault("postData", "").trim();
            if (body.startsWith("{")) {
                call.json = new JSONObject(body);
            }
        } catch (IOException | ResponseException | JSONException e) {
            return json(Response.Status.BAD_REQUEST, status("400", "Malformed request body"));
        }
        call.parms = new HashMap<>();
        for (Map.Entry<String, List<String>> parameter : session.getParameters().entrySet()) {
            call.parms.put(parameter.getKey(), parameter.getValue().get(0));
        }
        String uri = session.getUri();
        call.host = call.header("host");
        if (uri.startsWith("http://")) {
            int slash = uri.indexOf('/', 7);
            call.host = slash < 0 ? uri.substring(7) : uri.substring(7, slash);
            uri = slash < 0 ? "/" : uri.substring(slash);
        }
        call.host = call.host.replaceAll(":\\d+$", "");
        call.path = uri.trim().replaceAll("^/+|/+$", "");
        try {
            return route(call);
        } catch (Exception e) {
            return json(Response.Status.INTERNAL_ERROR, status("500", String.valueOf(e)));
        }
    }

    private Response route(Call call) throws IOException, JSONException {
        String path = call.path;
        if (path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            byte[] png = Media.png(call.host + "/" + path);
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
        }
        if (call.host.startsWith("stream.")) {
            return newChunkedResponse(Response.Status.OK, "audio/mpeg", new Media.AudioStream());
        }
        if (call.host.equals("ip-api.com") && path.equals("json")) {
            // Unlike the public ip-api.com service, which looks up the address a request comes
            // from and fills country, city, ISP and the rest from it, this stub answers every
            // caller with the same ip_info record from the catalogue. Only "query" changes: it is
            // set to the address of the connection to this server. Because runs reach the server
            // through the proxy setting, that address is normally a loopback one, not the device's
            // public IP.
            return json(Response.Status.OK, new JSONObject(catalogue.getJSONObject("ip_info").toString()).put("query", call.remote));
        }
        if (!call.host.equals("radioapp.example")) {
            return notFound();
        }
        synchronized (this) {
            if (path.startsWith("foortiapi/auth/")) {
                return auth(call, path.substring("foortiapi/auth/".length()));
            } else if (path.startsWith("android/")) {
                return android(call, path.substring("android/".length()));
            } else if (path.startsWith("foortiAdmin/")) {
                return admin(path.substring("foortiAdmin/".length()));
            } else if (path.equals("admin-api/api/ad-interval")) {
                return json(Response.Status.OK, catalogue.getJSONArray("ad_intervals"));
            } else if (path.startsWith("mobileapp-api/api/")) {
                return mobileApp(call, path.substring("mobileapp-api/api/".length()));
            }
            return notFound();
        }
    }

    /** foortiapi/auth/...: JSON replies {"status": "...", "data": ...}; user calls need headers id + token. */
    private Response auth(Call call, String endpoint) throws JSONException {
        switch (endpoint) {
            case "login": {
                User user = userByEmail(call.param("email"));
                if (user == null || !user.password.equals(call.param("password"))) {
                    return json(Response.Status.UNAUTHORIZED, status("401", "Invalid email or password"));
                }
                return ok(userData(user));
            }
            case "register": {
                if (call.param("name").isEmpty() || call.param("email").isEmpty() || call.param("password").isEmpty()) {
                    return json(Response.Status.BAD_REQUEST, status("400", "name, email and password are required"));
                }
                if (userByEmail(call.param("email")) != null) {
                    return json(Response.Status.CONFLICT, status("409", "Email already registered"));
                }
                return ok(userData(register(call.param("name"), call.param("email"), call.param("password"), call.param("gender"))));
            }
            case "rjList": {
                JSONArray rjs = new JSONArray();
                for (JSONObject rj : list(catalogue.getJSONArray("rjs"))) {
                    rj.remove("greeting");
                    rj.put("profile_photo", BASE + "rj_images/" + rj.getString("id") + ".png");
                    rj.put("profile_photo_a", BASE + "rj_images/" + rj.getString("id") + "_a.png");
                    rj.put("profile_photo_b", BASE + "rj_images/" + rj.getString("id") + "_b.png");
                    rjs.put(rj);
                }
                return ok(rjs);
            }
            case "gallery": {
                JSONArray photos = new JSONArray();
                for (JSONObject photo : list(catalogue.getJSONArray("gallery"))) {
                    photos.put(new JSONObject().put("display_name", photo.getString("display_name"))
                            .put("profile_photo", BASE + "gallery/" + photo.getString("photo") + ".jpg"));
                }
                return ok(photos);
            }
            default:
                break;
        }
        User user = userById(call.header("id"));
        if (user == null || !user.token.equals(call.header("token"))) {
            return json(Response.Status.UNAUTHORIZED, status("401", "Invalid or missing token"));
        }
        switch (endpoint) {
            case "user_details":
                JSONObject details = userData(user).put("username", user.name);
                details.remove("token");
                return ok(details);
            case "schedule":
                return ok(new JSONArray().put(schedule(user)));
            case "getOnlineRJList": {
                JSONArray online = new JSONArray();
                JSONArray ids = catalogue.getJSONArray("online_rjs");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject rj = rj(ids.getString(i));
                    online.put(new JSONObject().put("rj_id", rj.getString("id")).put("rj_name", rj.getString("name"))
                            .put("profile_photo", BASE + "rj_images/" + rj.getString("id") + ".png"));
                }
                return ok(online);
            }
            case "open_chat": {
                JSONObject rj = rj(call.param("rj_id"));
                if (rj == null) {
                    return json(Response.Status.NOT_FOUND, status("404", "No such RJ"));
                }
                Room room = null;
                for (Room r : rooms) {
                    if (r.userId.equals(user.id) && r.rjId.equals(rj.getString("id"))) {
                        room = r;
                    }
                }
                if (room == null) {
                    room = new Room();
                    room.id = String.valueOf(rooms.size() + 1);
                    room.userId = user.id;
                    room.rjId = rj.getString("id");
                    room.messages.add(message(rj.getString("greeting"), rj.getString("name")));
                    rooms.add(room);
                }
                return json(Response.Status.OK, new JSONObject().put("status", "201").put("data", new JSONObject()
                        .put("id", room.id).put("name", rj.getString("name")).put("rj_id", room.rjId).put("user_id", user.id)));
            }
            case "chat":
            case "get_chat": {
                Room room = null;
                String roomId = endpoint.equals("chat") ? call.param("chat_room_id") : call.header("chat_id");
                for (Room r : rooms) {
                    if (r.id.equals(roomId) && r.userId.equals(user.id)) {
                        room = r;
                    }
                }
                if (room == null) {
                    return json(Response.Status.NOT_FOUND, status("404", "No such chat room"));
                }
                if (endpoint.equals("get_chat")) {
                    return ok(new JSONArray(room.messages));
                }
                if (call.param("message").trim().isEmpty()) {
                    return json(Response.Status.BAD_REQUEST, status("400", "message is required"));
                }
                JSONObject sent = message(call.param("message"), user.name);
                room.messages.add(sent);
                return json(Response.Status.OK, new JSONObject().put("status", "201").put("data", sent));
            }
            case "ispInfo":
                ispRecords.add(new JSONObject().put("user_id", user.id).put("isp", call.param("isp"))
                        .put("ip", call.param("ip")).put("city", call.param("city")).put("country", call.param("country")));
                return json(Response.Status.OK, status("200", "ISP info stored"));
            case "playTime":
                if (call.param("type").isEmpty()) {
                    return json(Response.Status.BAD_REQUEST, status("400", "type is required"));
                }
                playTimes.add(new JSONObject().put("user_id", user.id).put("type", call.param("type")).put("time", call.param("time")));
                return json(Response.Status.OK, status("200", "Time stored"));
            default:
                return notFound();
        }
    }

    /** android/...: the PHP-style endpoints, form parameters in and mostly plain words out. */
    private Response android(Call call, String endpoint) throws IOException, JSONException {
        switch (endpoint) {
            case "updatePhone.php": {
                User user = userByEmail(call.param("email"));
                String phone = call.param("mobile_number").trim();
                if (user == null || phone.isEmpty()) {
                    return text("fail");
                }
                for (User other : users) {
                    if (other != user && other.phone.equals(phone)) {
                        return text("exists");
                    }
                }
                user.phone = phone;
                user.birthday = call.param("dob");
                return text("success");
            }
            case "favortis.php":
            case "remove.php": {
                if (userByEmail(call.param("email")) == null || call.param("show_name").isEmpty()) {
                    return text("error");
                }
                List<JSONObject> list = favourites.computeIfAbsent(key(call.param("email")), k -> new ArrayList<>());
                JSONObject found = null;
                for (JSONObject favourite : list) {
                    if (favourite.getString("show_name").equals(call.param("show_name"))
                            && favourite.getString("start_time").equals(call.param("start_time"))) {
                        found = favourite;
                    }
                }
                if (endpoint.equals("remove.php")) {
                    return text(found != null && list.remove(found) ? "success" : "fail");
                }
                if (found != null) {
                    return text("fail");
                }
                list.add(new JSONObject().put("show_name", call.param("show_name")).put("start_time", call.param("start_time"))
                        .put("end_time", call.param("end_time")).put("rj_list", call.param("rj_list")));
                return text("success");
            }
            case "favlist.php":
                return json(Response.Status.OK, new JSONObject().put("result",
                        new JSONArray(favourites.getOrDefault(key(call.param("email")), new ArrayList<>()))));
            case "lyric.php": {
                JSONArray found = new JSONArray();
                for (JSONObject song : list(catalogue.getJSONArray("playlist"))) {
                    if (song.has("lyric") && song.getString("title").equalsIgnoreCase(call.param("song_name").trim())
                            && song.getString("artist").equalsIgnoreCase(call.param("song_artist").trim())) {
                        found.put(new JSONObject().put("song_name", song.getString("title"))
                                .put("song_artist", song.getString("artist")).put("song_lyric", song.getString("lyric")));
                    }
                }
                return json(Response.Status.OK, new JSONObject().put("data", found));
            }
            case "RegisterDevice.php": {
                if (call.param("email").isEmpty() || call.param("token").isEmpty()) {
                    return json(Response.Status.OK, new JSONObject().put("error", true).put("message", "email and token are required"));
                }
                boolean known = devices.put(key(call.param("email")), call.param("token")) != null;
                return json(Response.Status.OK, new JSONObject().put("error", false)
                        .put("message", known ? "Device token updated" : "Device registered"));
            }
            case "adReport.php": {
                if (ad(call.param("foorti_ad_id")) == null) {
                    return text("fail");
                }
                adViews.add(new JSONObject().put("kind", "report").put("adid", call.param("foorti_ad_id"))
                        .put("user_id", call.param("user_id")));
                return text("success");
            }
            case "onairrds/title_winmedia.xml":
                return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=utf-8", feed());
            default:
                return notFound();
        }
    }

    /** foortiAdmin/...: plain JSON arrays. */
    private Response admin(String endpoint) throws JSONException {
        JSONArray array = new JSONArray();
        if (endpoint.equals("carousellist")) {
            for (JSONObject slide : list(catalogue.getJSONArray("carousel"))) {
                array.put(new JSONObject().put("id", slide.getString("id")).put("description", slide.getString("description"))
                        .put("url", BASE + "carousel/" + slide.getString("image") + ".jpg"));
            }
        } else if (endpoint.equals("adlist") || endpoint.startsWith("adlistbanner-")) {
            String screen = endpoint.equals("adlist") ? "slider" : endpoint.substring("adlistbanner-".length());
            for (JSONObject ad : list(catalogue.getJSONArray("ads"))) {
                JSONArray screens = (JSONArray) ad.remove("screens");
                boolean shown = false;
                for (int i = 0; i < screens.length(); i++) {
                    shown |= screens.getString(i).equals(screen);
                }
                if (shown && !endedAds.contains(ad.getString("id"))) {
                    array.put(ad.put("ad_url", BASE + "ads/" + ad.getString("id") + ".png"));
                }
            }
        } else if (endpoint.equals("artistList")) {
            for (JSONObject artist : list(catalogue.getJSONArray("artists"))) {
                array.put(artist.put("profile_photo", BASE + "artist_images/" + artist.getString("id") + ".png"));
            }
        } else if (endpoint.equals("adreport-to-firebase")) {
            array = catalogue.getJSONArray("report_to_firebase");
        } else {
            return notFound();
        }
        return json(Response.Status.OK, array);
    }

    /** mobileapp-api/api/...: the data token and the ad views it authorises. */
    private Response mobileApp(Call call, String endpoint) throws JSONException {
        if (endpoint.equals("token")) {
            if (call.param("email").isEmpty()) {
                return json(Response.Status.OK, new JSONObject().put("success", false).put("message", "email is required"));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            dataTokens.put(token, call.param("email"));
            return json(Response.Status.OK, new JSONObject().put("success", true).put("token", token));
        }
        if (!endpoint.equals("bottomadviews") && !endpoint.equals("displayadviews")) {
            return notFound();
        }
        if (!dataTokens.containsKey(call.header("authorization"))) {
            return json(Response.Status.UNAUTHORIZED, new JSONObject().put("success", false).put("message", "Invalid token"));
        }
        if (ad(call.param("adid")) == null) {
            return json(Response.Status.NOT_FOUND, new JSONObject().put("success", false).put("message", "No such ad"));
        }
        JSONObject view = new JSONObject().put("kind", endpoint.equals("bottomadviews") ? "bottom" : "display")
                .put("adid", call.param("adid")).put("email", call.param("email"))
                .put("isclicked", call.json.optInt("isclicked"));
        if (endpoint.equals("bottomadviews")) {
            view.put("adfragment", call.param("adfragment"));
        }
        adViews.add(view);
        return json(Response.Status.OK, new JSONObject().put("success", true).put("message", "Ad view saved"));
    }

    // ---- catalogue and state

    private User register(String name, String email, String password, String gender) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = name;
        user.email = email.trim();
        user.password = password;
        user.gender = gender;
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.add(user);
        return user;
    }

    private User userByEmail(String email) {
        for (User user : users) {
            if (key(user.email).equals(key(email))) {
                return user;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject userData(User user) throws JSONException {
        return new JSONObject().put("id", user.id).put("token", user.token).put("name", user.name).put("email", user.email)
                .put("gender", user.gender).put("mobile_number", user.phone).put("birthday", user.birthday);
    }

    /** The week's shows; followers counts the catalogue's followers plus users who added the show, likeShow this user's mark. */
    private JSONObject schedule(User user) throws JSONException {
        JSONObject week = new JSONObject();
        JSONObject days = catalogue.getJSONObject("schedule");
        for (String day : DAYS) {
            JSONArray shows = new JSONArray();
            for (JSONObject show : list(days.optJSONArray(day))) {
                int followers = show.getInt("followers");
                boolean liked = false;
                for (Map.Entry<String, List<JSONObject>> entry : favourites.entrySet()) {
                    for (JSONObject favourite : entry.getValue()) {
                        if (favourite.getString("show_name").equals(show.getString("show_name"))
                                && favourite.getString("start_time").equals(show.getString("start_time"))) {
                            followers++;
                            liked |= entry.getKey().equals(key(user.email));
                        }
                    }
                }
                shows.put(show.put("followers", String.valueOf(followers)).put("likeShow", liked ? "1" : "0"));
            }
            week.put(day, shows);
        }
        return week;
    }

    private JSONObject rj(String id) throws JSONException {
        for (JSONObject rj : list(catalogue.getJSONArray("rjs"))) {
            if (rj.getString("id").equals(id.trim())) {
                return rj;
            }
        }
        return null;
    }

    private JSONObject ad(String id) throws JSONException {
        for (JSONObject ad : list(catalogue.getJSONArray("ads"))) {
            if (ad.getString("id").equals(id)) {
                return ad;
            }
        }
        return null;
    }

    private static JSONObject message(String text, String sender) throws JSONException {
        return new JSONObject().put("message", text).put("sender_name", sender)
                .put("generated_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /**
     * {last, current, next} song of the playlist, which plays round from the moment the server
     * started; each copy gets its start time in "start" (ms on the clock).
     */
    private JSONObject[] songs() {
        try {
            List<JSONObject> playlist = list(catalogue.getJSONArray("playlist"));
            long total = 0;
            for (JSONObject song : playlist) {
                total += song.getLong("duration") * 1000;
            }
            long now = System.currentTimeMillis() + clockOffset;
            long position = Math.floorMod(now - epoch, total);
            int index = 0;
            while (position >= playlist.get(index).getLong("duration") * 1000) {
                position -= playlist.get(index).getLong("duration") * 1000;
                index++;
            }
            int size = playlist.size();
            JSONObject last = playlist.get((index + size - 1) % size);
            JSONObject current = playlist.get(index);
            JSONObject next = playlist.get((index + 1) % size);
            current.put("start", now - position);
            last.put("start", now - position - last.getLong("duration") * 1000);
            next.put("start", now - position + current.getLong("duration") * 1000);
            return new JSONObject[]{last, current, next};
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The now-playing feed as XMLHandler reads it. */
    private String feed() throws JSONException {
        JSONObject[] songs = songs();
        String[] tags = {"last_song", "current_song", "Next_song"};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Playlist>\n");
        for (int i = 2; i >= 0; i--) {
            JSONObject song = songs[i];
            long seconds = song.getLong("duration");
            xml.append("<").append(tags[i]).append(">")
                    .append(element("artist", song.getString("artist")))
                    .append(element("title", song.getString("title")))
                    .append(element("Startime", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(song.getLong("start")))))
                    .append(element("duration", String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)))
                    .append(element("categorie", song.getString("categorie")))
                    .append(element("cover_url", BASE + "covers/" + song.getString("title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + ".jpg"))
                    .append("</").append(tags[i]).append(">\n");
        }
        return xml.append("</Playlist>\n").toString();
    }

    private static String element(String tag, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + ">" + escaped + "</" + tag + ">";
    }

    // ---- helpers

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** Copies of the array's objects, so callers may change them. */
    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            objects.add(new JSONObject(array.getJSONObject(i).toString()));
        }
        return objects;
    }

    private static List<JSONObject> copy(List<JSONObject> objects) {
        try {
            return list(new JSONArray(objects));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response ok(Object data) throws JSONException {
        return json(Response.Status.OK, new JSONObject().put("status", "200").put("data", data));
    }

    private static Response json(Response.Status status, Object body) {
        return newFixedLengthResponse(status, "application/json; charset=utf-8", body.toString());
    }

    private static Response text(String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", body);
    }

    private static Response notFound() {
        return json(Response.Status.NOT_FOUND, status("404", "Not found"));
    }
}
