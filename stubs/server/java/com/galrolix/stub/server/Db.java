// Backend stand-in: the in-memory state (seeded from seed.json) and the JSON views the app reads.
package com.galrolix.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Db {

    static final long DAY = 86400000L, HOUR = 3600000L;

    /** An answer with an HTTP error status. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final JSONObject seed;
    final Map<Long, JSONObject> profiles = new LinkedHashMap<>();
    final List<JSONObject> subs = new ArrayList<>(), posts = new ArrayList<>(), comments = new ArrayList<>(),
            notifs = new ArrayList<>(), messages = new ArrayList<>(), requests = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 1000;

    Db(JSONObject seed) throws Exception {
        this.seed = seed;
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        JSONArray a = seed.getJSONArray("profiles");
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = new JSONObject(a.getJSONObject(i).toString());
            if (p.has("startDays")) {
                long start = today + p.getLong("startDays") * DAY + p.optLong("startHour") * HOUR;
                p.put("startDate", start).put("endDate", start + (p.has("days") ? p.getLong("days") * DAY - 1 : p.optLong("hours", 1) * HOUR));
            }
            p.put("updated", now);
            profiles.put(p.getLong("id"), p);
        }
        a = seed.getJSONArray("subscriptions");
        for (int i = 0; i < a.length(); i++) {
            subs.add(new JSONObject().put("from", a.getJSONArray(i).getLong(0)).put("to", a.getJSONArray(i).getLong(1))
                    .put("status", "YES").put("allowNotif", true));
        }
        a = seed.getJSONArray("posts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = new JSONObject(a.getJSONObject(i).toString());
            JSONArray pics = new JSONArray();
            for (int n = 0; n < p.optInt("pictures"); n++) pics.put("/img/post" + p.getLong("id") + "-" + n + ".png");
            posts.add(p.put("pictures", pics).put("date", now - p.optLong("daysAgo") * DAY).put("likes", p.optJSONArray("likes") == null ? new JSONArray() : p.get("likes")));
        }
        for (JSONObject cm : items("comments")) comments.add(cm.put("id", nextId()).put("date", now - HOUR));
        for (JSONObject n : items("notifications")) notifs.add(n.put("id", nextId()).put("date", now - HOUR).put("read", n.optBoolean("read")));
        for (JSONObject m : items("messages")) messages.add(m.put("id", nextId()).put("date", now - m.optLong("minutesAgo") * 60000).put("read", m.optBoolean("read")));
    }

    private List<JSONObject> items(String key) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) l.add(new JSONObject(a.getJSONObject(i).toString()));
        return l;
    }

    long nextId() {
        return nextId++;
    }

    JSONObject profile(long id) {
        JSONObject p = profiles.get(id);
        if (p == null) throw new Fail(404, "no profile " + id);
        return p;
    }

    /** The profile with that key (or id: a picked profile sends its id). */
    JSONObject byKey(String key) {
        for (JSONObject p : profiles.values()) if (key.equals(p.optString("key", null)) || key.equals(p.optString("id"))) return p;
        throw new Fail(404, "no profile with key " + key);
    }

    List<JSONObject> where(Predicate<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : profiles.values()) if (f.test(p)) l.add(p);
        return l;
    }

    JSONObject sub(Long from, long to) {
        for (JSONObject s : subs) if (from != null && s.optLong("from") == from && s.optLong("to") == to) return s;
        return null;
    }

    /** Ids followed by (out) or following (!out) the profile, with the given status. */
    List<Long> links(long id, boolean out, String status) {
        List<Long> l = new ArrayList<>();
        for (JSONObject s : subs) {
            if (s.optLong(out ? "from" : "to") == id && s.optString("status").equals(status)) l.add(s.optLong(out ? "to" : "from"));
        }
        return l;
    }

    boolean isGuest(Long me) {
        return me == null || profile(me).optBoolean("guest");
    }

    /** True if me is the profile, its owner or one of its admins. */
    boolean runs(Long me, JSONObject p) {
        if (me == null) return false;
        JSONArray admins = p.optJSONArray("admins");
        for (int i = 0; admins != null && i < admins.length(); i++) if (admins.optLong(i) == me) return true;
        return p.optLong("id") == me || p.optLong("ownerId", -1) == me;
    }

    /** Whether p lies under ancestor (parent chain) or follows it (a place in a category). */
    boolean under(JSONObject p, long ancestor) {
        if (sub(p.optLong("id"), ancestor) != null && "YES".equals(sub(p.optLong("id"), ancestor).optString("status"))) return true;
        for (JSONObject q = p; q.has("parentId"); ) {
            if (q.optLong("parentId") == ancestor) return true;
            q = profiles.get(q.optLong("parentId"));
            if (q == null) break;
        }
        return false;
    }

    /** The first ZONE on the parent chain, or null. */
    Long zone(JSONObject p) {
        for (JSONObject q = p; q != null; q = profiles.get(q.optLong("parentId", -1))) {
            if ("ZONE".equals(q.optString("type"))) return q.optLong("id");
        }
        return null;
    }

    static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    JSONObject summary(JSONObject p, Long me, String base) throws Exception {
        long id = p.getLong("id");
        JSONObject o = new JSONObject().put("id", id).put("type", p.getString("type")).put("displayName", p.getString("displayName"))
                .put("thumbnailUrl", p.optString("thumbnailUrl", img(base, "p" + id))).put("updated", p.getLong("updated"));
        for (String k : new String[]{"profileName", "startDate", "endDate", "fullDay", "suggestion"}) o.putOpt(k, p.opt(k));
        if (p.has("startDate")) o.put("fullDay", p.optBoolean("fullDay"));
        JSONObject parent = profiles.get(p.optLong("parentId", -1));
        if (parent != null) o.put("parentName", parent.getString("displayName"));
        JSONObject s = sub(me, id);
        if (s != null) o.put("subscriptionStatus", s.getString("status"));
        return o;
    }

    JSONObject full(JSONObject p, Long me, String base) throws Exception {
        long id = p.getLong("id");
        JSONObject o = summary(p, me, base).put("coverUrl", img(base, "c" + id)).put("originalUrl", img(base, "o" + id))
                .put("publicSubscribersCount", links(id, false, "YES").size()).put("subscribedCount", links(id, true, "YES").size())
                .put("postEnabled", p.optBoolean("postEnabled")).put("analyticsName", p.getString("type") + " - " + p.getString("displayName"));
        for (String k : new String[]{"description", "description2", "description3", "phone", "fax", "email", "website", "blog",
                "address", "latitude", "longitude", "functions", "birthday", "gender", "chat"}) {
            o.putOpt(k, p.opt(k));
        }
        JSONObject parent = profiles.get(p.optLong("parentId", -1));
        if (parent != null) o.put("parent", summary(parent, me, base));
        if (p.has("ownerId")) o.put("ownerId", p.getLong("ownerId")).put("owner", summary(profile(p.getLong("ownerId")), me, base));
        JSONArray admins = new JSONArray(), friends = new JSONArray(), medias = new JSONArray();
        JSONArray ids = p.optJSONArray("admins");
        for (int i = 0; ids != null && i < ids.length(); i++) admins.put(summary(profile(ids.getLong(i)), me, base));
        if (ids != null) o.put("admins", admins);
        for (long f : links(id, true, "YES")) friends.put(summary(profile(f), me, base));
        for (int i = 0; i < p.optInt("medias"); i++) medias.put(img(base, "m" + id + "-" + i));
        JSONArray up = p.optJSONArray("uploads");
        for (int i = 0; up != null && i < up.length(); i++) medias.put(base + up.getString(i));
        return o.put("publicFriends", friends).put("medias", medias);
    }

    /** {elements} of the page; with sections, a {section} header wherever the type changes. */
    JSONObject list(List<JSONObject> all, JSONObject b, boolean sections, Long me, String base) throws Exception {
        int start = b.optInt("startIndex"), n = b.optInt("nbResult");
        List<JSONObject> page = all.subList(Math.min(start, all.size()), n > 0 ? Math.min(all.size(), start + n) : all.size());
        JSONArray el = new JSONArray();
        String last = start > 0 && start <= all.size() ? all.get(start - 1).optString("type") : null;
        for (JSONObject p : page) {
            if (sections && !p.optString("type").equals(last)) {
                el.put(new JSONObject().put("section", seed.getJSONObject("typeLabels").optString(p.optString("type"), p.optString("type"))));
            }
            last = p.optString("type");
            JSONObject s = summary(p, me, base);
            if (p.has("distance")) s.put("distance", p.getLong("distance"));
            el.put(s);
        }
        return new JSONObject().put("elements", el).put("displayFastScroll", all.size() > 20);
    }

    static Comparator<JSONObject> byName() {
        return Comparator.comparing(p -> p.optString("displayName").toLowerCase());
    }

    JSONObject post(JSONObject p, Long me, String base) throws Exception {
        JSONObject o = new JSONObject().put("id", p.getLong("id")).put("itemType", "POST").put("date", p.getLong("date"))
                .put("author", summary(profile(p.getLong("author")), me, base)).put("target", summary(profile(p.getLong("target")), me, base));
        for (String k : new String[]{"postType", "title", "text", "link", "facebook"}) o.putOpt(k, p.opt(k));
        if (p.has("place")) o.put("place", summary(profile(p.getLong("place")), me, base));
        JSONArray pics = new JSONArray(), likes = p.getJSONArray("likes");
        for (int i = 0; i < p.getJSONArray("pictures").length(); i++) pics.put(base + p.getJSONArray("pictures").getString(i));
        boolean liked = false;
        for (int i = 0; i < likes.length(); i++) liked |= me != null && likes.getLong(i) == me;
        int nc = 0;
        for (JSONObject c : comments) if (c.getLong("post") == p.getLong("id")) nc++;
        return o.put("pictures", pics).put("likeCount", likes.length()).put("liked", liked).put("commentCount", nc);
    }

    /** A comment, notification or message as a feed item. */
    JSONObject item(String type, JSONObject x, String from, String to, Long me, String base) throws Exception {
        JSONObject o = new JSONObject().put("id", x.getLong("id")).put("itemType", type).put("text", x.getString("text"))
                .put("date", x.getLong("date")).put("read", x.optBoolean("read")).put("author", summary(profile(x.getLong(from)), me, base));
        if (to != null) o.put("target", summary(profile(x.getLong(to)), me, base));
        return o;
    }

    void notify(long to, long from, String text) throws Exception {
        if (to != from) notifs.add(new JSONObject().put("id", nextId()).put("to", to).put("from", from).put("text", text)
                .put("date", System.currentTimeMillis()).put("read", false));
    }

    /** Great-circle distance in metres. */
    static long haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
