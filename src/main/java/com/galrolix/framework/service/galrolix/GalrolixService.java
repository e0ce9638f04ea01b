/*
 * Sends each API request as a JSON POST to the base url plus "/api/" plus the route, adds the app
 * key and the login token to the body, and returns the parsed JSON reply. Every failure is turned
 * into GalrolixNetworkException: no connection, a status of 400 or more, or text that does not
 * parse.
 */
package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The one JSON client of the server. */
public final class GalrolixService {

    private GalrolixService() {
    }

    public static String getBaseUrl() {
        // When this system property is set, it takes precedence over the environment's url.
        String url = System.getProperty("galrolix.server");
        if (url == null) {
            url = GalrolixApp.getInstance().getEnvironment().getUrl();
        }
        // Only one trailing slash is removed, so "x/" becomes "x" and joining the route gives a
        // single slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** keyValues: name, value, name, value... (null values are left out). */
    public static JSONObject call(String route, Object... keyValues) throws GalrolixNetworkException {
        HttpURLConnection c = null;
        try {
            JSONObject body = new JSONObject();
            // Reads pairs two at a time, so an odd trailing name is ignored; for example, ("a", 1,
            // "b") sends only a.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    body.put((String) keyValues[i], JSONObject.wrap(keyValues[i + 1]));
                }
            }
            GalrolixApp app = GalrolixApp.getInstance();
            if (app != null) {
                // putOpt skips null, so a missing key or token leaves that field out.
                body.putOpt("appKey", app.getApplicationKey());
            }
            body.putOpt("token", LoginModel.getInstance().getToken());
            c = (HttpURLConnection) new URL(getBaseUrl() + "/api/" + route).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            // An error body comes from getErrorStream, which can be null; read then returns an
            // empty string.
            String text = read(code < 400 ? c.getInputStream() : c.getErrorStream());
            if (code >= 400) {
                // A JSON error body adds its "error" field, giving for example "404 not found";
                // any other body is appended as it is.
                throw new GalrolixNetworkException(code + " " + (text.startsWith("{") ? new JSONObject(text).optString("error") : text), null);
            }
            return new JSONObject(text);
        } catch (GalrolixNetworkException e) {
            // Rethrown directly so the status message is not wrapped again by the generic catch
            // below.
            throw e;
        } catch (Exception e) {
            throw new GalrolixNetworkException(route + ": " + e, e);
        } finally {
            if (c != null) {
                // The connection is closed on success and failure alike.
                c.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read stops returning data, then decodes all the bytes as UTF-8 at once, so
        // multibyte characters split across buffers stay whole.
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }
}
