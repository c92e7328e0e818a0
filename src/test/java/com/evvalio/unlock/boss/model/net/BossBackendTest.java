package com.evvalio.unlock.boss.model.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import stubs.server.LocalServers;

/** The local backend over the wire format of BossNetOperator: a user registers, commits a task, sees the coins. */
@RunWith(RobolectricTestRunner.class)
public class BossBackendTest {

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://laoban.vendor.example/boss-locker" + path + ".json").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            String v = URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(json.getBytes())), "UTF-8");
            out.write(("params=" + URLEncoder.encode(v, "UTF-8")).getBytes());
        }
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return JsonParser.parseString(new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(reply, "UTF-8"))), "UTF-8"))
                .getAsJsonObject();
    }

    @Test
    public void registersCommitsAndTotalsCoins() throws Exception {
        LocalServers.start();
        JsonObject user = post("/account/tpad/handy_register", "{\"firmware\":{\"imei\":\"1\"}}").getAsJsonObject("user");
        String auth = "\"uid\":\"" + user.get("id").getAsString() + "\",\"token\":\"" + user.get("token").getAsString() + "\"";
        for (int i = 0; i < 3; i++) {
            assertEquals("000", post("/task/commit", "{" + auth + ",\"tid\":\"t-kankan\",\"check\":\"c" + i + "\",\"data\":\"\"}").get("result").getAsString());
        }
        assertEquals("506", post("/task/commit", "{" + auth + ",\"tid\":\"t-kankan\",\"check\":\"c3\",\"data\":\"\"}").get("result").getAsString());
        assertEquals(90, post("/coins/search", "{" + auth + "}").get("avail").getAsInt());
    }
}
