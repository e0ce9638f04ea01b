/*
 * Base for server calls tied to a BaseActivity. call() prefixes the route with "private/" when
 * asked and sends it through GalrolixService. On success it writes the JSON reply to a per-user
 * cache file, and a later call that fails with an I/O cause reads that file back instead. A
 * subclass turns the cache off with setAllowBackupCache(false).
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.galrolix.framework.utils.Util;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** A task bound to a screen that calls the server; its cached reply, per user, answers only when the server cannot be reached. */
public abstract class BaseTask<T> extends Task<T> {

    private final BaseActivity context;
    private boolean allowBackupCache = true;
    private boolean usePrivateService;

    public BaseTask(BaseActivity context) {
        this.context = context;
    }

    public BaseActivity getContext() {
        return context;
    }

    public void setAllowBackupCache(boolean allowBackupCache) {
        this.allowBackupCache = allowBackupCache;
    }

    public void setUsePrivateService(boolean usePrivateService) {
        this.usePrivateService = usePrivateService;
    }

    protected JSONObject call(String route, Object... keyValues) throws GalrolixNetworkException {
        String r = (usePrivateService ? "private/" : "") + route;
        File cache = null;
        // There is no cache without an app context, because the cache directory comes from it; the
        // call then goes to the server only.
        if (allowBackupCache && Util.getAppContext() != null) {
            // Example: profile 42, private route "profile" and keyValues {"id", 7} give the key
            // "42private/profile[id, 7]"; the file name holds that key's hashCode in hex.
            String key = LoginModel.getInstance().getProfileId() + r + Arrays.deepToString(keyValues);
            cache = new File(Util.getAppContext().getCacheDir(), "gx-" + Integer.toHexString(key.hashCode()) + ".json");
        }
        JSONObject reply;
        try {
            reply = GalrolixService.call(r, keyValues);
        } catch (GalrolixNetworkException e) {
            // Only failures caused by an IOException fall back to the cache; other errors, or a
            // missing file, rethrow the original exception.
            if (cache == null || !cache.exists() || !(e.getCause() instanceof java.io.IOException)) {
                throw e;
            }
            try {
                return new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
            } catch (Exception unreadable) {
                // A cache file that cannot be read or parsed also rethrows the network error, not
                // the read or parse error.
                throw e;
            }
        }
        if (cache != null) {
            try {
                Files.write(cache.toPath(), reply.toString().getBytes(StandardCharsets.UTF_8));
            } catch (java.io.IOException ignored) {
                // the cache is only a fallback
            }
        }
        return reply;
    }
}
