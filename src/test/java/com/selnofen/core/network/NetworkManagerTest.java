package com.selnofen.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.obdabex.sdk.JiekuAdTest;
import com.selnofen.core.async.SuccessCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** selnofen's JSON POST client on the HTTP stack it picks, against the local servers, and a start after a failed one. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    static SuccessCallback<Boolean> recorder(final List<Object> events) {
        return new SuccessCallback<Boolean>() {
            @Override
            public void onFinished(Boolean started) {
                events.add(started);
            }
        };
    }

    @Test
    public void postsEachQueuedJsonRequestAndHandsOnTheReplies() throws Exception {
        LocalServers.start();
        final List<Object> events = new ArrayList<>();
        INetworkManager manager = NetworkManager.createInstance("app", null);
        manager.start(RuntimeEnvironment.getApplication(), recorder(events));
        for (int i = 0; i < 3; i++) {
            manager.addToRequestQueue(new PostRequestWithJsonResponse("http://ssp.adserver.example/jssdk/ssp/android/getAd.do", "{}",
                    new NetworkCallback<JSONObject>() {
                        public void onFinished(JSONObject reply) {
                            events.add(reply.has("seatbid"));
                        }

                        public void onError(INetworkError error) {
                            events.add("error " + error.getStatusCode());
                        }
                    }));
        }
        JiekuAdTest.await(() -> events.size() == 4);
        manager.stop();
        assertEquals("[true, true, true, true]", events.toString());
    }

    @Test
    public void startsAfterAFailedStart() {
        final int[] tries = {0};
        NetworkManager manager = new NetworkManager("failing", null) {
            @Override
            protected HttpStack createHttpStack(Context ctx) {
                if (tries[0]++ == 0) throw new IllegalStateException("no stack");
                return super.createHttpStack(ctx);
            }
        };
        List<Object> events = new ArrayList<>();
        manager.start(RuntimeEnvironment.getApplication(), recorder(events));
        assertTrue(events.isEmpty());
        manager.start(RuntimeEnvironment.getApplication(), recorder(events));
        manager.stop();
        assertEquals("[true]", events.toString());
    }
}
