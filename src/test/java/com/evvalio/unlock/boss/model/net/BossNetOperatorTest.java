package com.evvalio.unlock.boss.model.net;

import static org.junit.Assert.assertEquals;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** How BossNetOperator turns the result codes of a reply into exactly one callback, and a sign-up reply without a user. */
@RunWith(RobolectricTestRunner.class)
public class BossNetOperatorTest {

    private static HttpServer serve(String body) throws Exception {
        final byte[] bytes = body.getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static void await(List<String> calls) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> replyWith(String body) throws Exception {
        HttpServer server = serve(body);
        final List<String> calls = new ArrayList<>();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/reply";
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST, url,
                    new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
                            return new JSONObject();
                        }

                        @Override
                        public void onSuccess(String result) {
                            calls.add("ok");
                        }

                        @Override
                        public void onFailure(String msg) {
                            calls.add("fail " + msg);
                        }
                    });
            await(calls);
        } finally {
            server.stop(0);
        }
        return calls;
    }

    @Test
    public void eachResultCodeGivesOneCallback() throws Exception {
        assertEquals("[ok]", replyWith("{\"result\":\"000\"}").toString());
        assertEquals("[fail 507]", replyWith("{\"result\":\"507\"}").toString());
        assertEquals(1, replyWith("{\"result\":\"114\"}").size());
        assertEquals("[fail {\"code\":\"3\"}]", replyWith("{\"code\":\"3\"}").toString());
        assertEquals("[fail {\"resultCode\":\"001\"}]", replyWith("{\"resultCode\":\"001\"}").toString());
        assertEquals("[fail JSON 格式错误]", replyWith("not json").toString());
    }

    @Test
    public void aSignUpReplyWithoutAUserFails() throws Exception {
        String reply = URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt("{\"result\":\"000\"}".getBytes("UTF-8"))), "UTF-8");
        HttpServer server = serve(reply);
        String oldHost = System.getProperty("http.proxyHost");
        String oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        final List<String> calls = new ArrayList<>();
        try {
            UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
                @Override
                public void onSuccess(User user) {
                    calls.add("ok");
                }

                @Override
                public void onFailure(String error) {
                    calls.add("fail");
                }
            });
            await(calls);
        } finally {
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
            server.stop(0);
        }
        assertEquals("[fail]", calls.toString());
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
