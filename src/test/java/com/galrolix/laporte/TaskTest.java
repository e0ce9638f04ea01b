/*
 * Checks the rules the jobs rest on. A Task calls onStart, runs execute off the main looper and
 * delivers the result to onSuccess on the main looper; a thrown exception reaches onError with its
 * message, and a null listener is allowed. GalrolixService uses the galrolix.server setting and
 * turns both unknown routes and a stopped server into GalrolixNetworkException.
 */
package com.galrolix.laporte;

import android.os.Looper;

import com.galrolix.framework.controller.Task;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.service.galrolix.GalrolixService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the jobs rest on: task callbacks, and the server setting. */
public class TaskTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private Task.ITaskListener<String> recorder() {
        return new Task.ITaskListener<String>() {
            public void onStart() {
                calls.add("start");
            }

            public void onSuccess(String result) {
                // The prefix records which looper ran the callback, so the order check also checks
                // the thread.
                calls.add((Looper.myLooper() == Looper.getMainLooper() ? "ui:" : "bg:") + result);
            }

            public void onError(Exception e) {
                calls.add("error:" + e.getMessage());
            }

            public void onCancel() {
                calls.add("cancel");
            }
        };
    }

    @Test
    public void callbacksRunOnTheUiThreadInOrder() {
        new Task<String>() {
            public String execute() {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "ui-work" : "bg-work");
                return "done";
            }
        }.executeAsync(recorder());
        // Three entries are start, work and success; the error task adds start and error, so its
        // error sits at index 4.
        waitUntil(() -> calls.size() == 3);
        assertEquals("[start, bg-work, ui:done]", calls.toString());

        new Task<String>() {
            public String execute() throws Exception {
                throw new Exception("boom");
            }
        }.executeAsync(recorder());
        waitUntil(() -> calls.size() == 5);
        assertEquals("error:boom", calls.get(4));

        new Task<String>() {
            public String execute() {
                calls.add("no listener");
                return null;
            }
        }.executeAsync(null);
        // With a null listener only the work entry is added, so the size goes from 5 to 6 without
        // any callback.
        waitUntil(() -> calls.size() == 6);
    }

    @Test
    public void theServerSettingIsUsedAndFailuresBecomeNetworkExceptions() throws Exception {
        assertTrue(GalrolixService.getBaseUrl().startsWith(System.getProperty("galrolix.server")));
        assertTrue(GalrolixService.call("guest").has("token"));
        try {
            GalrolixService.call("no/such/route");
            fail();
        } catch (GalrolixNetworkException expected) {
        }
        // Stopping the backend makes the same guest call that worked above fail as a network
        // error.
        server.stop();
        try {
            GalrolixService.call("guest");
            fail();
        } catch (GalrolixNetworkException expected) {
        }
        // The backend is restarted so later tests have a running server again; port 0 lets the
        // system choose a free port.
        server = com.galrolix.stub.server.BackendServer.start(0);
    }
}
