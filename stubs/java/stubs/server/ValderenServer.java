/*
 * Local replacement of the task-wall API the valderen SDK calls (com.valderen.sdk.config.SdkConfig.SERVER):
 * signed form POSTs (sign = MD5 hex of the sorted non-empty key+value pairs followed by the app secret);
 * replies {"code":0,...}. Keeps per-user task progress (download, install, open, complete) and the score a
 * completed task earns; the tasks come from stubs/data/valderen-tasks.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ValderenServer {
    /** The app secret of the manifest's VALDEREN_SECRETKEY, unless the valderen.secret property names another. */
    public static final String SECRET = System.getProperty("valderen.secret", "valderen-local-secret");
    private static JsonObject catalogue;
    private static final Map<String, String> progress = new HashMap<>();
    private static final Map<String, Integer> scores = new HashMap<>();

    private static JsonObject catalogue() throws IOException {
        if (catalogue == null) {
            catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(StandIns.dataDir(), "valderen-tasks.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return catalogue;
    }

    static synchronized LocalServers.Reply handle(String path, String body) throws IOException {
        JsonObject catalogue = catalogue();
        Map<String, String> p = new TreeMap<>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            StringBuilder base = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) base.append(e.getKey()).append(e.getValue());
            }
            base.append(SECRET);
            String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(base.toString().getBytes(StandardCharsets.UTF_8))));
            if (!sign.equalsIgnoreCase(p.getOrDefault("sign", ""))) return reply(401, "sign error", null);
        } catch (Exception e) {
            return reply(400, "bad request", null);
        }
        String user = p.getOrDefault("userid", "");
        switch (path) {
            case "/home": {
                JsonArray ads = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!t.get("type").getAsString().equals(p.getOrDefault("type", "1"))) continue;
                    boolean completed = "complete".equals(progress.get(user + "/" + t.get("taskid").getAsString()));
                    JsonObject ad = new JsonObject(), api = new JsonObject();
                    ad.addProperty("logo", t.get("logo").getAsString());
                    ad.addProperty("appname", t.get("appname").getAsString());
                    ad.addProperty("score", t.get("score").getAsString());
                    ad.addProperty("pkgname", t.get("pkgname").getAsString());
                    ad.addProperty("cando", completed ? "0" : "1");
                    ad.addProperty("totalscore", String.valueOf(scores.getOrDefault(user, 0)));
                    ad.addProperty("taskid", t.get("taskid").getAsString());
                    ad.addProperty("apptitle", t.get("apptitle").getAsString());
                    api.add("AdsId", t.get("taskid"));
                    api.addProperty("Title", t.get("appname").getAsString());
                    api.addProperty("PackName", t.get("pkgname").getAsString());
                    api.addProperty("TaskSign", t.get("type").getAsInt());
                    api.addProperty("DownUrl", t.get("download").getAsString());
                    api.addProperty("Status", completed ? "DONE" : "TODAY");
                    api.addProperty("Channel", t.get("channel").getAsString()); // the channels the installed app must carry ("" = any)
                    ad.add("apiid", api);
                    ads.add(ad);
                }
                return reply(0, "ok", ads);
            }
            case "/detail/info":
                for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
                    if (e.getAsJsonObject().get("taskid").getAsString().equals(p.get("taskid"))) return reply(0, "ok", e);
                }
                return reply(404, "no such task", null);
            case "/report/task": {
                String key = user + "/" + p.get("taskid");
                if ("complete".equals(p.get("event")) && !"complete".equals(progress.get(key))) {
                    for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
                        if (e.getAsJsonObject().get("taskid").getAsString().equals(p.get("taskid"))) {
                            scores.merge(user, e.getAsJsonObject().get("score").getAsInt(), Integer::sum);
                        }
                    }
                }
                if (!"complete".equals(progress.get(key))) progress.put(key, p.get("event"));
                return reply(0, "ok", null);
            }
            case "/report/radar":
                return reply(0, "ok", null);
            case "/score": return reply(0, "ok", new com.google.gson.JsonPrimitive(scores.getOrDefault(user, 0)));
        }
        return null;
    }

    private static LocalServers.Reply reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add(data.isJsonArray() ? "ads" : data.isJsonPrimitive() ? "score" : "data", data);
        return LocalServers.Reply.text("application/json", r.toString());
    }
}
