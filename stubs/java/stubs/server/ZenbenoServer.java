/*
 * Local replacement of the partner task server the mx.zenbeno SDK calls (host of the native Api stand-in,
 * http://mx.task.example/sdk/<call>). Form field "datastr" = AES/ECB of "appId&data&time&token&sign" with the
 * MD5 of the app secret as key (as com.mx.zenbeno.crypto.AesCrypto writes it; the order is the SignRule init
 * hands out); replies {Success, ErrorCode, Error, Result}. Keeps per-device points, applied and finished tasks;
 * the task catalogue is stubs/data/zenbeno-tasks.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZenbenoServer {
    private static final String SIGN_RULE = "10234";
    private final JsonObject catalogue;
    private final Map<String, Long> points = new HashMap<>();
    private final Map<String, Long> applied = new HashMap<>();
    private final Set<String> done = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();

    ZenbenoServer(File dataDir) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "zenbeno-tasks.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static boolean serves(String path) {
        return path.startsWith("/sdk/") && !path.startsWith("/sdk/get_budget");
    }

    synchronized LocalServers.Reply handle(String path, String body) {
        // a screenshot comes as multipart (field "file", no datastr): its upload id
        if (path.equals("/sdk/upload")) return reply(true, "0", "", new JsonPrimitive("up" + UUID.randomUUID().toString().replace("-", "")));
        String plain;
        try {
            plain = aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(BossBackend.formField(body, "datastr")));
        } catch (Exception e) {
            return reply(false, "1001", "datastr", null);
        }
        // appId & data & time & token & sign: data (comma-joined) may itself hold '&', the others do not
        String[] f = plain.split("&", -1);
        if (f.length < 5) return reply(false, "1001", "datastr", null);
        String token = f[f.length - 2];
        String[] d = String.join("&", java.util.Arrays.copyOfRange(f, 1, f.length - 3)).split(",", -1);
        String call = path.substring("/sdk/".length());
        if (!call.equals("init") && !tokens.contains(token)) return reply(false, "1002", "token", null);
        switch (call) {
            case "init": {
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.add(t);
                JsonObject r = new JsonObject();
                r.addProperty("Points", points.getOrDefault(d[3], 0L));
                r.addProperty("SignRule", SIGN_RULE);
                r.addProperty("PointRate", catalogue.get("pointRate").getAsInt());
                r.addProperty("Unit", catalogue.get("unit").getAsString());
                r.addProperty("Token", t);
                return reply(true, "0", "", r);
            }
            case "getapplist": {
                JsonArray list = new JsonArray();
                for (JsonElement a : catalogue.getAsJsonArray("apps")) {
                    if (!done.contains(d[0] + "/" + a.getAsJsonObject().get("TaskId").getAsString())) list.add(a);
                }
                return reply(true, "0", "", page(list, d));
            }
            case "getsignlist": return reply(true, "0", "", page(catalogue.getAsJsonArray("signs"), d));
            case "shlist": {
                JsonArray list = new JsonArray();
                for (String key : applied.keySet()) {
                    JsonObject a = app(key.substring(key.indexOf('/') + 1));
                    if (key.startsWith(d[0] + "/") && a != null && !done.contains(key)) list.add(a);
                }
                return reply(true, "0", "", list);
            }
            case "taskdetail": {
                JsonObject a = app(d[2]);
                if (a == null) return reply(false, "2001", "task", null);
                JsonObject r = a.deepCopy(), item = new JsonObject();
                item.addProperty("TaskId", a.get("TaskId").getAsString());
                item.addProperty("TaskPoints", a.get("TaskPoints").getAsInt());
                item.addProperty("Desc", a.get("TaskDesc").getAsString());
                item.addProperty("AppTaskType", a.get("AppTaskType").getAsInt());
                item.add("fTextBoxList", a.has("fTextBoxList") ? a.get("fTextBoxList") : new JsonArray());
                item.add("fScreensHotDesc", a.has("fScreensHotDesc") ? a.get("fScreensHotDesc") : new JsonArray());
                JsonArray items = new JsonArray();
                items.add(item);
                r.addProperty("VirtualNumber", a.get("AppDownCount").getAsInt());
                r.add("TaskDetailItemResponse", items);
                return reply(true, "0", "", r);
            }
            case "taskapply": {
                JsonObject a = app(d[2]);
                if (a == null) return reply(false, "2001", "task", null);
                applied.putIfAbsent(d[1] + "/" + d[2], System.currentTimeMillis());
                JsonObject r = new JsonObject();
                r.addProperty("DownUrl", a.get("AppDownUrl").getAsString());
                r.addProperty("TaskType", a.get("AppTaskType").getAsInt());
                r.addProperty("fUseTime", a.get("fUseTime").getAsLong());
                r.addProperty("Desc", a.get("TaskDesc").getAsString());
                r.addProperty("Points", a.get("TaskPoints").getAsString());
                for (String k : new String[]{"AppSize", "IsAutoSubmit", "TaskId", "AppId", "fActivity", "fActivityOrder", "DownSourceId"}) {
                    r.add(k, a.get(k));
                }
                r.addProperty("PackName", a.get("AppPackName").getAsString());
                return reply(true, "0", "", r);
            }
            case "submit": {
                // appId, devId, ids, texts, type, lastPkg, taskId
                String key = d[1] + "/" + d[d.length - 1];
                JsonObject a = app(d[d.length - 1]);
                Long since = applied.get(key);
                JsonObject r = new JsonObject();
                if (a == null || since == null || done.contains(key)) {
                    r.addProperty("Status", 0);
                    r.addProperty("Msg", a == null ? "任务不存在" : since == null ? "请先领取任务" : "任务已完成");
                } else if (System.currentTimeMillis() - since < a.get("fUseTime").getAsLong()) {
                    r.addProperty("Status", 0);
                    r.addProperty("Msg", "试玩时间不足");
                } else {
                    done.add(key);
                    int add = a.get("TaskPoints").getAsInt();
                    points.merge(d[1], (long) add, Long::sum);
                    r.addProperty("AddPoints", add);
                    r.addProperty("Status", 1);
                    r.addProperty("Money", add / (double) catalogue.get("pointRate").getAsInt());
                    r.addProperty("Msg", "提交成功");
                }
                return reply(true, "0", "", r);
            }
            case "pointchang": {
                long amount = Long.parseLong(d[2]) * ("2".equals(d[1]) ? -1 : 1);
                if (points.getOrDefault(d[0], 0L) + amount < 0) return reply(false, "3001", "points", null);
                points.merge(d[0], amount, Long::sum);
                return reply(true, "0", "", new JsonPrimitive(amount));
            }
            case "getpoints": return reply(true, "0", "", new JsonPrimitive(points.getOrDefault(d[0], 0L)));
            case "postinstalled":
            case "taskstep": return reply(true, "0", "", new JsonPrimitive(""));
        }
        return null;
    }

    private JsonObject app(String taskId) {
        for (JsonElement a : catalogue.getAsJsonArray("apps")) {
            if (a.getAsJsonObject().get("TaskId").getAsString().equals(taskId)) return a.getAsJsonObject();
        }
        return null;
    }

    /** data "devId,page,size": that page of the list (page from 1). */
    private static JsonArray page(JsonArray list, String[] d) {
        int page = d.length > 1 && !d[1].isEmpty() ? Integer.parseInt(d[1]) : 1, size = d.length > 2 && !d[2].isEmpty() ? Integer.parseInt(d[2]) : 20;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        return out;
    }

    private static LocalServers.Reply reply(boolean ok, String code, String error, JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("Success", ok);
        r.addProperty("ErrorCode", code);
        r.addProperty("Error", error);
        if (result != null) r.add("Result", result);
        return LocalServers.Reply.text("application/json", r.toString());
    }

    private static String aes(int mode, byte[] data) throws Exception {
        String secret = System.getProperty("zenbeno.app.secret", "YOUR_APP_SECRET");
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "AES"));
        return new String(c.doFinal(data), StandardCharsets.UTF_8);
    }
}
