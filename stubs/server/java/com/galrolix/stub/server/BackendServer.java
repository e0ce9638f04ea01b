// Backend stand-in: a small HTTP/JSON server answering the Galrolix framework's calls from in-memory seed data.
package com.galrolix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * POST /api/{route} with a JSON body (+ "token"); "private/{route}" is the same call but needs a
 * session. Paging: startIndex / nbResult (0 = all). Errors: status >= 400 with {"error"}.
 * <pre>
 * guest                     creates a guest account -> {token, profile}
 * login {email,password}    -> {token, profile}
 * login/network {network,networkUserId,displayName}  Facebook/Twitter account (created if new; none if blank)
 * signup {email,password,firstName,lastName}         -> {token, profile}
 * profile {id | key}        -> {profile} with the caller's subscription status, counts, friends...
 * profile/update {fields}   own profile -> {profile}
 * list {key}                profiles of a named list (SKILLS, LINKS, RSS_LIST, BANNERS_HOME...)
 * following / followers {profileId,status,type,parentId,sections,sort,paging}  subscription lists
 * suggested {type}          suggested profiles of a type, sponsored first, not yet followed
 * events {type,profileId,mode,paging}  EVENT_MODE_ALL/AFTER/BEFORE around now, of a parent or a follower
 * search {text,type|hiddenTypes,parentKey,allZones,lat,lng,paging}  -> {search:true, elements with distance}
 * owned {profileId}         pages owned or administered
 * facebook/friends          the caller's Facebook friends who use the app
 * friendship {profileId,status,allowNotif}; friendships {changes:[{profileId,status}]}
 * notifications {profileId?,paging} (marks read); notifications/unread -> {count}
 * feed {profileId? | listKey? (authors in a list) | authorType?, postType?, paging}
 * post/create {targetId,text,postType,placeId,link,pictures,facebook (kept as the Facebook wall stand-in's copy)}
 * post/like {postId,like} -> {likeCount}; comments {postId}; comment/create {postId,text}
 * talkbook; talk {profileId} (marks read); talk/send {profileId,text}; talk/unread -> {count}
 * media/upload {data(base64),profileId?} -> {url}; function/save {id?,title,description}
 * owner/request {profileId | name, message} -> {status}; share {type,profileId} -> {title,text,url}
 * gcm/register {registrationId}
 * GET /img/{name}.png       a generated solid-colour PNG, or an uploaded image
 * </pre>
 */
public class BackendServer {

    /**
     * The JDK server this instance owns; stop() shuts it down and getPort() reads the port it
     * actually bound.
     */
    private final HttpServer http;
    /**
     * State shared by all requests; every read or change made by a handler holds its monitor,
     * since up to four handler threads run at once.
     */
    private final Db db;

    private BackendServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
    }

    /**
     * Port 0 lets the system pick a free port, which getPort() then reports. The seed comes from
     * /seed.json on the classpath, or else from that path relative to the working directory; a
     * missing file makes startup throw.
     */
    public static BackendServer start(int port) throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        byte[] seed = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/server/data/seed.json"));
        // Binds to the loopback address only, so only this machine can connect.
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer s = new BackendServer(h, new Db(new JSONObject(new String(seed, StandardCharsets.UTF_8))));
        // One handler for every path; serve() does the routing itself.
        h.createContext("/", s::serve);
        h.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        h.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The push registration id kept for a profile (where its pushes would go), or null. */
    public String pushId(long profileId) {
        // Locked because handler threads may change the profile while this reads it.
        synchronized (db) {
            return db.profile(profileId).optString("pushId", null);
        }
    }

    public static void main(String[] args) throws Exception {
        // The first argument is the port; 8080 when none is given.
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.getPort());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at end of stream, then closes the stream the caller passed
        // in.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    /**
     * Sends /img/ paths to image() and /api/ paths to call(); any other path gets a 404. Every
     * failure is turned into a JSON error body, so a response is always written.
     */
    private void serve(HttpExchange x) throws java.io.IOException {
        String path = x.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                // Drops "/img/" and the last four characters, taken to be ".png": "/img/cover.png"
                // gives "cover". A path shorter than nine characters makes substring throw, which
                // ends as a 400.
                out = image(path.substring(5, path.length() - 4));
                type = "image/png";
            } else if (path.startsWith("/api/")) {
                String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
                // A blank body counts as an empty object, so routes needing no arguments accept an
                // empty request.
                JSONObject b = new JSONObject(body.trim().isEmpty() ? "{}" : body);
                // Absolute URLs in replies are built from the Host header the client sent, so they
                // point back at the address it used.
                String base = "http://" + x.getRequestHeaders().getFirst("Host");
                // The whole route runs under the lock, so one API call never sees another half
                // done; image generation stays outside it.
                synchronized (db) {
                    out = call(path.substring(5), b, base).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                throw new Db.Fail(404, "no route " + path);
            }
        } catch (Db.Fail f) {
            status = f.status;
            out = error(f.getMessage());
        } catch (Exception e) {
            status = 400;
            out = error(String.valueOf(e));
        }
        // Errors on /img/ paths still go out as JSON, because the type switches to PNG only after
        // image() returns.
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    /**
     * JSONObject.quote escapes the message so the body stays valid JSON.
     */
    private static byte[] error(String message) {
        return ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Uploaded bytes are served first; otherwise a one-colour PNG is built by hand. Names starting
     * with "c" give a 320x120 image, others 96x96, and the colour comes from the name's hash, so
     * one name always gives the same picture.
     */
    private byte[] image(String name) throws Exception {
        synchronized (db) {
            if (db.uploads.containsKey(name)) return db.uploads.get(name);
        }
        boolean cover = name.startsWith("c");
        // ORing with 0x404040 sets one bit in each of the three low bytes, so each colour byte is
        // at least 0x40.
        int w = cover ? 320 : 96, h = cover ? 120 : 96, rgb = name.hashCode() | 0x404040;
        // Each row is one filter byte plus three bytes per pixel: for w = 96 a row is 289 bytes
        // and the image 96 * 289 = 27744.
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            // Row position 0 is filter type 0 (none); positions 1, 2, 3 take the red, green and
            // blue bytes by shifting 16, 8 and 0 bits, repeating across the row.
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        // Closing the DeflaterOutputStream finishes the zlib stream; z is read only after that.
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // IHDR holds width and height big-endian (ByteBuffer's default), bit depth 8 and colour
        // type 2 (RGB); the last three bytes stay zero, meaning default compression and filtering
        // and no interlace.
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(b, "IDAT", z.toByteArray());
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    /** One PNG chunk: length, type, data, CRC of type and data. */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        // The length counts only the data, not the type or CRC, written big-endian as PNG
        // requires.
        ByteBuffer head = ByteBuffer.allocate(8).putInt(data.length).put(t);
        out.write(head.array(), 0, 8);
        out.write(data, 0, data.length);
        // getValue returns the CRC in a long; the int cast keeps its low 32 bits, which hold the
        // whole value.
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /**
     * Runs one API route with the caller's id looked up from the body's token and returns the JSON
     * reply; failures are thrown as Db.Fail with an HTTP status. It is only called while holding
     * the db lock.
     */
    private JSONObject call(String route, JSONObject b, String base) throws Exception {
        // me is the profile id stored for the body's token by session(), or null when there is
        // none; routes use it with or without the private/ prefix.
        Long me = db.tokens.get(b.optString("token"));
        // The prefix only adds the session check: "private/feed" then runs exactly as "feed".
        // Routes that write call user(me) anyway, so they need a session either way.
        if (route.startsWith("private/")) {
            if (me == null) throw new Db.Fail(401, "session required");
            route = route.substring(8);
        }
        switch (route) {
            // A guest profile has no email or password, so it can browse, but user() refuses it
            // for anything that writes.
            case "guest": {
                long id = db.nextId();
                db.profiles.put(id, new JSONObject().put("id", id).put("type", "USER").put("displayName", "Guest " + id)
                        .put("guest", true).put("updated", System.currentTimeMillis()));
                return session(id, base);
            }
            case "login":
                // Email compares case-insensitively, password exactly; profiles without a password
                // never match, since the null default equals no string. The first match in map
                // iteration order wins.
                for (JSONObject p : db.profiles.values()) {
                    if (b.optString("email").equalsIgnoreCase(p.optString("email")) && b.optString("password").equals(p.optString("password", null))) {
                        return session(p.getLong("id"), base);
                    }
                }
                throw new Db.Fail(401, "wrong email or password");
            case "login/network": {
                // A blank network id is refused before any lookup.
                if (b.optString("networkUserId").trim().isEmpty()) throw new Db.Fail(400, "no network account");
                // Any network other than "FACEBOOK" is treated as Twitter.
                String field = "FACEBOOK".equals(b.getString("network")) ? "facebookId" : "twitterId";
                for (JSONObject p : db.profiles.values()) {
                    if (b.getString("networkUserId").equals(p.optString(field, null))) return session(p.getLong("id"), base);
                }
                // An unknown network account gets a new user, named after displayName or, if that
                // key is absent, the network id, which is stored so the next login finds it.
                return session(newUser(b.optString("displayName", b.getString("networkUserId"))).put(field, b.getString("networkUserId")).getLong("id"), base);
            }
            case "signup": {
                String email = b.optString("email").trim();
                // The trimmed email must contain "@" and the password be at least four characters;
                // an email already in use, compared case-insensitively, gives 409.
                if (!email.contains("@") || b.optString("password").length() < 4) throw new Db.Fail(400, "invalid email or password");
                for (JSONObject p : db.profiles.values()) if (email.equalsIgnoreCase(p.optString("email"))) throw new Db.Fail(409, "email already used");
                // Names are joined and trimmed: "Ann" with no last name gives "Ann". A null from
                // b.opt makes put drop the key instead of storing it.
                JSONObject p = newUser((b.optString("firstName") + " " + b.optString("lastName")).trim());
                p.put("email", email).put("password", b.getString("password")).put("firstName", b.opt("firstName")).put("lastName", b.opt("lastName"));
                return session(p.getLong("id"), base);
            }
            case "profile":
                // "key" takes precedence over "id" when both are present.
                return new JSONObject().put("profile", db.full(b.has("key") ? db.byKey(b.getString("key")) : db.profile(b.getLong("id")), me, base));
            case "profile/update": {
                JSONObject p = db.profile(user(me)), f = b.getJSONObject("fields");
                for (java.util.Iterator<String> k = f.keys(); k.hasNext(); ) {
                    String key = k.next();
                    // parentId is kept as a number and every other field as a string;
                    // String.matches needs the whole key to match, so "type" is refused but
                    // "typeName" is accepted.
                    if (key.equals("parentId")) p.put(key, f.getLong(key));
                    else if (!key.matches("id|type|guest|password|ownerId|admins")) p.put(key, f.getString(key));
                }
                // Any update, even one with no fields, refreshes the updated time.
                p.put("updated", System.currentTimeMillis());
                return new JSONObject().put("profile", db.full(p, me, base));
            }
            case "list": {
                // An unknown list key gives an empty list, not an error.
                JSONArray ids = db.seed.getJSONObject("lists").optJSONArray(b.getString("key"));
                List<JSONObject> l = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) l.add(db.profile(ids.getLong(i)));
                return db.list(l, b, false, me, base);
            }
            case "following":
            case "followers": {
                // Without profileId this lists the caller's own links, which needs a non-guest
                // session; status defaults to "YES".
                long id = b.has("profileId") ? b.getLong("profileId") : user(me);
                String type = b.optString("type", null);
                JSONArray listed = type == null ? null : db.seed.getJSONObject("lists").optJSONArray(type);
                List<JSONObject> l = new ArrayList<>();
                for (long f : db.links(id, route.equals("following"), b.optString("status", "YES"))) {
                    JSONObject p = db.profile(f);
                    // The \b boundaries stop partial id matches in the list's JSON text: with
                    // [12,40], id 12 matches but id 4 does not, since the 4 in "40" has no
                    // boundary after it.
                    boolean inList = listed == null || listed.toString().matches(".*\\b" + f + "\\b.*");
                    // Parsed as (type == null || listed != null) ? inList : type match, so a type
                    // naming a seed list filters by membership, any other type by the profile's
                    // type field, and no type keeps all.
                    if ((type == null || listed != null ? inList : type.equals(p.optString("type")))
                            && (!b.has("parentId") || db.under(p, b.getLong("parentId")))) l.add(p);
                }
                // DATE puts the latest startDate first; SUBSCRIBERS puts the most YES links first,
                // counted with the same lookup the followers route uses; otherwise the order is by
                // name.
                Comparator<JSONObject> sort = "DATE".equals(b.optString("sort")) ? Comparator.comparing((JSONObject p) -> -p.optLong("startDate"))
                        : "SUBSCRIBERS".equals(b.optString("sort")) ? Comparator.comparing((JSONObject p) -> -db.links(p.optLong("id"), false, "YES").size())
                        : Db.byName();
                boolean sections = b.optBoolean("sections");
                // With sections the list is grouped by type, each group keeping the chosen order,
                // and the flag is passed on to db.list.
                if (sections) sort = Comparator.comparing((JSONObject p) -> p.optString("type")).thenComparing(sort);
                l.sort(sort);
                return db.list(l, b, sections, me, base);
            }
            case "suggested": {
                // Only profiles with a suggestion field; for a signed-in caller, those already
                // followed with status YES are left out, while NO or no link keeps them.
                List<JSONObject> l = db.where(p -> p.optString("type").equals(b.optString("type")) && p.has("suggestion")
                        && (me == null || db.sub(me, p.optLong("id")) == null || !"YES".equals(db.sub(me, p.optLong("id")).optString("status"))));
                // false sorts before true, so ADVERTISED suggestions come first, then the rest,
                // each part by name.
                l.sort(Comparator.comparing((JSONObject p) -> !"ADVERTISED".equals(p.optString("suggestion"))).thenComparing(Db.byName()));
                return db.list(l, b, false, me, base);
            }
            case "events": {
                long now = System.currentTimeMillis();
                String mode = b.optString("mode", "EVENT_MODE_ALL");
                // A profileId keeps events whose parentId it is or that it follows with YES.
                Long id = b.has("profileId") ? b.getLong("profileId") : null;
                List<JSONObject> l = db.where(p -> "EVENT".equals(p.optString("type"))
                        && (id == null || p.optLong("parentId") == id || db.links(id, true, "YES").contains(p.optLong("id")))
                        && (mode.equals("EVENT_MODE_ALL") || (p.optLong("endDate") >= now) == mode.equals("EVENT_MODE_AFTER")));
                // BEFORE sorts by startDate descending, so the latest past event comes first; the
                // other modes sort ascending, soonest first.
                l.sort(Comparator.comparing((JSONObject p) -> (mode.equals("EVENT_MODE_BEFORE") ? -1 : 1) * p.optLong("startDate")));
                return db.list(l, b, false, me, base);
            }
            case "search": {
                // An empty text is contained in every string, so it matches all non-guest
                // profiles; missing fields count as empty.
                String text = b.optString("text").toLowerCase().trim();
                Long parent = b.has("parentKey") ? db.byKey(b.getString("parentKey")).getLong("id") : null;
                // Signed-in callers are limited to their own zone unless allZones is set; a caller
                // without a zone, or a profile without one, passes.
                Long zone = b.optBoolean("allZones") || me == null ? null : db.zone(db.profile(me));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : db.where(p -> !p.optBoolean("guest")
                        && (p.optString("displayName") + " " + p.optString("profileName") + " " + p.optString("description")).toLowerCase().contains(text)
                        && (b.has("type") ? b.optString("type").equals(p.optString("type")) : !b.optString("hiddenTypes").contains("\"" + p.optString("type") + "\""))
                        && (parent == null || db.under(p, parent))
                        && (zone == null || db.zone(p) == null || zone.equals(db.zone(p))))) {
                    // A copy, so the added distance never reaches the stored profile.
                    JSONObject q = new JSONObject(p.toString());
                    if (b.has("lat") && p.has("latitude")) {
                        q.put("distance", Db.haversine(b.getDouble("lat"), b.getDouble("lng"), p.getDouble("latitude"), p.getDouble("longitude")));
                    }
                    l.add(q);
                }
                // With lat, nearest comes first; profiles without coordinates have no distance, so
                // the Long.MAX_VALUE default puts them last; ties go by name.
                l.sort(b.has("lat") ? Comparator.comparing((JSONObject p) -> p.optLong("distance", Long.MAX_VALUE)).thenComparing(Db.byName()) : Db.byName());
                return db.list(l, b, false, me, base).put("search", true);
            }
            case "owned": {
                long id = b.has("profileId") ? b.getLong("profileId") : user(me);
                // The profile itself is excluded even where db.runs holds for it.
                List<JSONObject> l = db.where(p -> p.optLong("id") != id && db.runs(id, p));
                l.sort(Db.byName());
                return db.list(l, b, false, me, base);
            }
            case "facebook/friends": {
                JSONArray fb = db.profile(user(me)).optJSONArray("facebookFriends");
                String ids = fb == null ? "[]" : fb.toString();
                // Matches profiles whose facebookId appears, in quotes, in the JSON text of the
                // caller's facebookFriends; with no such array the list is empty.
                List<JSONObject> l = db.where(p -> p.has("facebookId") && ids.contains("\"" + p.optString("facebookId") + "\""));
                l.sort(Db.byName());
                return db.list(l, b, false, me, base);
            }
            case "friendship":
                follow(user(me), b);
                return ok();
            case "friendships": {
                long u = user(me);
                JSONArray ch = b.getJSONArray("changes");
                // Changes apply in order; one that fails stops the rest, and those before it stay
                // applied.
                for (int i = 0; i < ch.length(); i++) follow(u, ch.getJSONObject(i));
                return ok();
            }
            case "notifications/unread": {
                int n = 0;
                // Anonymous callers always get 0.
                for (JSONObject x : db.notifs) if (me != null && x.getLong("to") == me && !x.getBoolean("read")) n++;
                return new JSONObject().put("count", n);
            }
            case "notifications": {
                long to = b.has("profileId") ? b.getLong("profileId") : user(me);
                // Reading another profile's notifications needs db.runs to hold for the caller;
                // user() already refuses guests and anonymous callers.
                if (!db.runs(user(me), db.profile(to))) throw new Db.Fail(403, "not your page");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : db.notifs) if (x.getLong("to") == to) l.add(x);
                l.sort(Comparator.comparing((JSONObject x) -> -x.optLong("date")));
                JSONArray items = new JSONArray();
                for (JSONObject x : page(l, b)) {
                    items.put(db.item("NOTIFICATION", x, "from", "to", me, base));
                    // Only the notifications on the returned page are marked read.
                    x.put("read", true);
                }
                return new JSONObject().put("items", items);
            }
            case "feed": {
                Long id = b.has("profileId") ? b.getLong("profileId") : null;
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : db.posts) {
                    // A profileId matches posts it wrote, received or is the place of; optLong
                    // gives 0 for a post with no place.
                    if ((id == null || p.getLong("author") == id || p.getLong("target") == id || p.optLong("place") == id)
                            && (!b.has("postType") || b.getString("postType").equals(p.optString("postType")))
                            && (!b.has("listKey") || ("," + db.seed.getJSONObject("lists").getJSONArray(b.getString("listKey")).join(",") + ",").contains("," + p.getLong("author") + ","))
                            && (!b.has("authorType") || b.getString("authorType").equals(db.profile(p.getLong("author")).getString("type")))) l.add(p);
                }
                // Newest first, then paged.
                l.sort(Comparator.comparing((JSONObject p) -> -p.optLong("date")));
                JSONArray items = new JSONArray();
                for (JSONObject p : page(l, b)) items.put(db.post(p, me, base));
                return new JSONObject().put("items", items);
            }
            case "post/create": {
                long u = user(me);
                // Posting anywhere but the caller's own profile needs the target's postEnabled
                // flag or db.runs to hold for the caller.
                long target = b.has("targetId") ? b.getLong("targetId") : u;
                JSONObject t = db.profile(target);
                if (target != u && !t.optBoolean("postEnabled") && !db.runs(u, t)) throw new Db.Fail(403, "posting is closed on this page");
                // A post needs text, a link key or a pictures array; even an empty pictures array
                // counts.
                if (b.optString("text").trim().isEmpty() && !b.has("link") && b.optJSONArray("pictures") == null) throw new Db.Fail(400, "empty post");
                JSONArray pics = new JSONArray();
                JSONArray in = b.optJSONArray("pictures");
                for (int i = 0; in != null && i < in.length(); i++) pics.put(in.getString(i).replaceFirst("^https?://[^/]+", ""));
                JSONObject p = new JSONObject().put("id", db.nextId()).put("author", u).put("target", target).put("postType", b.optString("postType", "STATUS"))
                        .put("text", b.optString("text")).put("pictures", pics).put("likes", new JSONArray()).put("date", System.currentTimeMillis());
                if (b.has("link")) p.put("link", b.getString("link"));
                if (b.optBoolean("facebook")) p.put("facebook", true);
                // placeId is stored as the id of the profile db.profile returns for it.
                if (b.has("placeId")) p.put("place", db.profile(b.getLong("placeId")).getLong("id"));
                db.posts.add(p);
                // The notice goes to ownerOf the target, which is -1 for a page without ownerId.
                db.notify(ownerOf(t), u, "posted on " + t.getString("displayName"));
                return new JSONObject().put("item", db.post(p, me, base));
            }
            case "post/like": {
                long u = user(me);
                JSONObject p = post(b.getLong("postId"));
                JSONArray likes = new JSONArray();
                JSONArray old = p.getJSONArray("likes");
                // The caller's like is removed first and re-added only when like is true (the
                // default), so repeats never duplicate and like:false unlikes; every like:true
                // call notifies the author.
                for (int i = 0; i < old.length(); i++) if (old.getLong(i) != u) likes.put(old.getLong(i));
                if (b.optBoolean("like", true)) {
                    likes.put(u);
                    db.notify(p.getLong("author"), u, "liked your post");
                }
                p.put("likes", likes);
                return new JSONObject().put("likeCount", likes.length());
            }
            case "comments": {
                JSONArray items = new JSONArray();
                // No paging: all comments of the post in the order added. An unknown postId just
                // gives an empty list.
                for (JSONObject c : db.comments) if (c.getLong("post") == b.getLong("postId")) items.put(db.item("COMMENT", c, "author", null, me, base));
                return new JSONObject().put("items", items);
            }
            case "comment/create": {
                long u = user(me);
                JSONObject p = post(b.getLong("postId"));
                if (b.optString("text").trim().isEmpty()) throw new Db.Fail(400, "empty comment");
                JSONObject c = new JSONObject().put("id", db.nextId()).put("post", p.getLong("id")).put("author", u)
                        .put("text", b.getString("text").trim()).put("date", System.currentTimeMillis());
                db.comments.add(c);
                db.notify(p.getLong("author"), u, "commented on your post");
                return new JSONObject().put("item", db.item("COMMENT", c, "author", null, me, base));
            }
            case "talkbook": {
                long u = user(me);
                List<JSONObject> last = new ArrayList<>();
                List<Long> peers = new ArrayList<>();
                List<JSONObject> all = new ArrayList<>(db.messages);
                all.sort(Comparator.comparing((JSONObject m) -> -m.optLong("date")));
                for (JSONObject m : all) {
                    // Messages not involving the caller get -1 and are skipped.
                    long peer = m.getLong("from") == u ? m.getLong("to") : m.getLong("to") == u ? m.getLong("from") : -1;
                    // Messages are visited newest first, so the first one per peer is the latest
                    // and the conversations come out newest first.
                    if (peer >= 0 && !peers.contains(peer)) {
                        peers.add(peer);
                        last.add(m);
                    }
                }
                JSONArray items = new JSONArray();
                // Messages the caller sent always count as read; received ones use the stored
                // flag.
                for (JSONObject m : last) items.put(db.item("MESSAGE", m, "from", "to", me, base).put("read", m.getLong("to") != u || m.getBoolean("read")));
                return new JSONObject().put("items", items);
            }
            case "talk": {
                long u = user(me), peer = b.getLong("profileId");
                JSONArray items = new JSONArray();
                for (JSONObject m : db.messages) {
                    // The whole conversation in stored order, without paging; received messages
                    // are marked read as they are listed.
                    if ((m.getLong("from") == u && m.getLong("to") == peer) || (m.getLong("from") == peer && m.getLong("to") == u)) {
                        items.put(db.item("MESSAGE", m, "from", "to", me, base));
                        if (m.getLong("to") == u) m.put("read", true);
                    }
                }
                return new JSONObject().put("items", items);
            }
            case "talk/send": {
                long u = user(me), to = db.profile(b.getLong("profileId")).getLong("id");
                if (b.optString("text").trim().isEmpty()) throw new Db.Fail(400, "empty message");
                // optString turns a boolean false into "false" as well, so either form blocks
                // messages.
                if ("false".equals(db.profile(to).optString("chat"))) throw new Db.Fail(403, "does not accept messages");
                JSONObject m = new JSONObject().put("id", db.nextId()).put("from", u).put("to", to).put("text", b.getString("text").trim())
                        .put("date", System.currentTimeMillis()).put("read", false);
                db.messages.add(m);
                return new JSONObject().put("item", db.item("MESSAGE", m, "from", "to", me, base));
            }
            case "talk/unread": {
                int n = 0;
                for (JSONObject m : db.messages) if (me != null && m.getLong("to") == me && !m.getBoolean("read")) n++;
                return new JSONObject().put("count", n);
            }
            case "media/upload": {
                long u = user(me);
                // Upload names are "u" plus a fresh id; image() looks in uploads before
                // generating, so "/img/u17.png" returns the uploaded bytes.
                String name = "u" + db.nextId();
                // Uses the basic Base64 alphabet; bad input throws IllegalArgumentException, which
                // ends as a 400.
                db.uploads.put(name, Base64.getDecoder().decode(b.getString("data")));
                if (b.has("profileId")) {
                    JSONObject p = db.profile(b.getLong("profileId"));
                    // Adding to a profile's album requires db.runs to hold for the caller.
                    if (!db.runs(u, p)) throw new Db.Fail(403, "not your album");
                    if (!p.has("uploads")) p.put("uploads", new JSONArray());
                    p.getJSONArray("uploads").put("/img/" + name + ".png");
                }
                return new JSONObject().put("url", Db.img(base, name));
            }
            case "function/save": {
                JSONObject p = db.profile(user(me));
                if (b.optString("title").trim().isEmpty()) throw new Db.Fail(400, "empty title");
                if (!p.has("functions")) p.put("functions", new JSONArray());
                JSONArray fs = p.getJSONArray("functions");
                JSONObject f = null;
                // An id that matches no saved function creates a new one with a fresh id, not the
                // one given.
                for (int i = 0; i < fs.length(); i++) if (b.has("id") && fs.getJSONObject(i).optLong("id") == b.getLong("id")) f = fs.getJSONObject(i);
                if (f == null) fs.put(f = new JSONObject().put("id", db.nextId()));
                f.put("title", b.getString("title").trim()).put("description", b.optString("description"));
                return new JSONObject().put("function", f);
            }
            case "owner/request": {
                long u = user(me);
                JSONObject r = new JSONObject().put("id", db.nextId()).put("from", u).put("message", b.optString("message")).put("status", "PENDING");
                if (b.has("profileId")) {
                    JSONObject p = db.profile(b.getLong("profileId"));
                    // Asking for a page that db.runs already holds for the caller gives 409.
                    if (db.runs(u, p)) throw new Db.Fail(409, "you already run this page");
                    r.put("profileId", p.getLong("id"));
                    // The page's owner, if it has one, is told; a request for a new page by name
                    // notifies nobody.
                    if (p.has("ownerId")) db.notify(p.getLong("ownerId"), u, "asks to own " + p.getString("displayName"));
                } else if (b.optString("name").trim().isEmpty()) {
                    throw new Db.Fail(400, "a page needs a name");
                } else {
                    r.put("name", b.getString("name").trim());
                }
                // Requests are only stored as PENDING here.
                db.requests.add(r);
                return new JSONObject().put("status", "PENDING").put("id", r.getLong("id"));
            }
            case "share": {
                JSONObject s = db.seed.getJSONObject("share");
                if (b.has("profileId")) {
                    JSONObject p = db.profile(b.getLong("profileId"));
                    return new JSONObject().put("title", p.getString("displayName")).put("url", base + "/p/" + p.getLong("id"))
                            .put("text", String.format(s.getString("profileText"), p.getString("displayName")));
                }
                return new JSONObject().put("title", s.getString("title")).put("text", s.getString("text")).put("url", base + "/app");
            }
            case "gcm/register":
                // Checks the session directly instead of through user(), so guests can register
                // too; pushId() reads the stored id back.
                if (me == null) throw new Db.Fail(401, "session required");
                db.profile(me).put("pushId", b.getString("registrationId"));
                return ok();
            default:
                // Unknown routes, including any reached through private/, give 404.
                throw new Db.Fail(404, "no route " + route);
        }
    }

    /**
     * Each call issues a new random token while earlier tokens of the profile stay valid; db.full
     * gets the profile's own id as the caller.
     */
    private JSONObject session(long id, String base) throws Exception {
        String token = UUID.randomUUID().toString();
        db.tokens.put(token, id);
        return new JSONObject().put("token", token).put("profile", db.full(db.profile(id), id, base));
    }

    /**
     * Adds a USER profile under a fresh id with posting on it enabled; profiles from the guest
     * route lack postEnabled.
     */
    private JSONObject newUser(String name) throws Exception {
        long id = db.nextId();
        JSONObject p = new JSONObject().put("id", id).put("type", "USER").put("displayName", name).put("postEnabled", true)
                .put("updated", System.currentTimeMillis());
        db.profiles.put(id, p);
        return p;
    }

    /** The caller's id; guests and anonymous callers may only read. */
    private long user(Long me) {
        // No session gives 401 and a guest 403, so reads stay open while writes need a full
        // account.
        if (me == null) throw new Db.Fail(401, "session required");
        if (db.isGuest(me)) throw new Db.Fail(403, "guests must log in");
        return me;
    }

    /**
     * A USER owns its own profile; other types use ownerId, or -1 when none is set.
     */
    private long ownerOf(JSONObject p) {
        return "USER".equals(p.optString("type")) ? p.optLong("id") : p.optLong("ownerId", -1);
    }

    private JSONObject post(long id) {
        // A linear scan over all posts; an unknown id gives 404.
        for (JSONObject p : db.posts) if (p.optLong("id") == id) return p;
        throw new Db.Fail(404, "no post " + id);
    }

    private void follow(long u, JSONObject c) throws Exception {
        // profileId is read as a string, parsed as a long, then resolved through db.profile.
        long to = db.profile(Long.parseLong(c.getString("profileId"))).getLong("id");
        String status = c.getString("status");
        // Only YES and NO are accepted, and following oneself is refused, both as 400.
        if (!status.equals("YES") && !status.equals("NO")) throw new Db.Fail(400, "status must be YES or NO");
        if (to == u) throw new Db.Fail(400, "cannot follow yourself");
        JSONObject s = db.sub(u, to);
        // The first change between two profiles creates their link record; later changes update
        // it.
        if (s == null) db.subs.add(s = new JSONObject().put("from", u).put("to", to));
        // Notifies only when the link turns to YES from any other state, so repeating YES sends
        // nothing more.
        if (status.equals("YES") && !"YES".equals(s.optString("status"))) db.notify(ownerOf(db.profile(to)), u, "started following you");
        // allowNotif is true only while following, unless the change sets it to "false" or false.
        s.put("status", status).put("allowNotif", status.equals("YES") && !"false".equals(c.optString("allowNotif")));
    }

    private static List<JSONObject> page(List<JSONObject> l, JSONObject b) {
        // startIndex is clamped to the list size and nbResult 0 means all: size 12, start 5, n 10
        // gives items 5 to 11, while start 20 gives an empty page. subList returns a view of l.
        int start = Math.min(b.optInt("startIndex"), l.size()), n = b.optInt("nbResult");
        return l.subList(start, n > 0 ? Math.min(l.size(), start + n) : l.size());
    }

    /**
     * The reply for routes that only acknowledge.
     */
    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ok", true);
    }
}
