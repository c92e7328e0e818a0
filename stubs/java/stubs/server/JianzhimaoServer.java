/*
 * Local replacement of the part-time task API the high-price screens call (api.service.open.jianzhimao.com):
 * a JSON envelope {clientId, name, version, content, signature}, content = Base64 AES/ECB (key = first 16 bytes
 * of SHA-256 of the client id's key) of the message, signature = SHA-256 hex of key + message + key; replies
 * {respCode, respMsg, content} encrypted the same way. Keeps applications, submitted steps and uploads per
 * auth_id (auth_id = "u" + the app's user id); a submitted task is reviewed reviewSeconds later as its task's review says:
 * passed (5), its price (fen, x10 in the app's thousandths of a yuan) paid to that user by BossBackend, or rejected (7)
 * with the review's remark, unpaid; the tasks come from stubs/data/jianzhimao-tasks.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JianzhimaoServer {
    /** Each client id the app's screens send, with the key its screen signs and encrypts with. */
    private static final java.util.Map<String, String> KEYS = java.util.Map.of("CLIENT_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER",
            "YOUR_CLIENT_ID", "YOUR_SECRET_KEY", "YOUR_APP_ID", "YOUR_APP_SECRET");
    private final JsonObject catalogue;
    private final List<JsonObject> applications = new ArrayList<>();
    private int uploads;

    JianzhimaoServer(File dataDir) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "jianzhimao-tasks.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static boolean serves(String host) {
        return host.endsWith("jianzhimao.com");
    }

    synchronized LocalServers.Reply handle(String body) {
        String key = KEYS.get("CLIENT_ID_PLACEHOLDER");
        JsonObject q;
        String msg;
        try {
            JsonObject env = JsonParser.parseString(body).getAsJsonObject();
            key = KEYS.getOrDefault(BossBackend.str(env, "clientId"), key);
            msg = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(env.get("content").getAsString())),
                    StandardCharsets.UTF_8);
            if (!sha256(key + msg + key).equalsIgnoreCase(env.get("signature").getAsString())) {
                return reply(key, "1002", "签名错误", null);
            }
            q = JsonParser.parseString(msg).getAsJsonObject();
            q.addProperty("name", env.get("name").getAsString());
        } catch (Exception e) {
            return reply(key, "1001", "参数错误", null);
        }
        long now = System.currentTimeMillis() / 1000;
        String auth = BossBackend.str(q, "auth_id");
        switch (q.get("name").getAsString()) {
            case "authUser": {
                JsonObject d = new JsonObject();
                d.addProperty("auth_id", "u" + BossBackend.str(q, "user_id"));
                return reply(key, "0000", "成功", d);
            }
            case "getMewTaskDetail": {
                JsonObject t = task(q.get("task_id").getAsInt());
                if (t == null) return reply(key, "2001", "任务不存在", null);
                JsonObject d = t.deepCopy(), a = open(auth, t.get("task_id").getAsInt());
                d.remove("steps");
                d.remove("review");
                d.addProperty("task_status", 0); // the client takes any other value as ended
                d.addProperty("user_task_status", a == null ? 1 : a.get("user_task_status").getAsInt()); // 1 to apply, 3 applied, 4 submitted, 5 passed, 7 rejected
                d.addProperty("user_task_count_down", a == null ? 0 : countDown(a, now));
                return reply(key, "0000", "成功", d);
            }
            case "applyMewTask": {
                JsonObject t = task(q.get("task_id").getAsInt());
                if (t == null) return reply(key, "2001", "任务不存在", null);
                JsonObject a = open(auth, t.get("task_id").getAsInt());
                if (a == null) {
                    if (t.get("task_surplus").getAsInt() <= 0) return reply(key, "2002", "任务已抢完", null);
                    t.addProperty("task_surplus", t.get("task_surplus").getAsInt() - 1);
                    a = new JsonObject();
                    a.addProperty("auth_id", auth);
                    a.addProperty("task_apply_id", applications.size() + 1);
                    a.addProperty("task_id", t.get("task_id").getAsInt());
                    a.addProperty("user_task_status", 3);
                    a.addProperty("task_apply_time", now);
                    a.addProperty("remark", "");
                    a.add("user_task_steps", new JsonArray());
                    applications.add(a);
                }
                JsonObject r = new JsonObject();
                r.addProperty("task_apply_id", a.get("task_apply_id").getAsInt());
                r.addProperty("user_task_status", a.get("user_task_status").getAsInt());
                return reply(key, "0000", "成功", r);
            }
            case "queryUserMewTask": {
                JsonArray list = new JsonArray();
                // page_num counts from 1; a page_size of 0 asks for pages of 10
                int size = q.has("page_size") && q.get("page_size").getAsInt() > 0 ? q.get("page_size").getAsInt() : 10;
                int skip = q.has("page_num") ? (q.get("page_num").getAsInt() - 1) * size : 0;
                for (JsonObject a : applications) {
                    if (!a.get("auth_id").getAsString().equals(auth)
                            || q.has("task_apply_id") && a.get("task_apply_id").getAsInt() != q.get("task_apply_id").getAsInt()) {
                        continue;
                    }
                    JsonObject row = task(a.get("task_id").getAsInt()).deepCopy();
                    row.remove("steps");
                    row.remove("review");
                    for (String k : new String[]{"task_apply_id", "user_task_status", "task_apply_time", "remark", "user_task_steps"}) {
                        row.add(k, a.get(k));
                    }
                    row.addProperty("task_submit_time", a.has("task_submit_time") ? a.get("task_submit_time").getAsLong() * 1000 : 0);
                    row.addProperty("user_task_count_down", countDown(a, now));
                    if (skip-- <= 0 && list.size() < size) list.add(row);
                }
                return reply(key, "0000", "成功", list);
            }
            case "getMewTaskSteps": {
                JsonObject t = task(q.get("task_id").getAsInt());
                if (t == null) return reply(key, "2001", "任务不存在", null);
                JsonArray steps = new JsonArray();
                for (JsonElement s : t.getAsJsonArray("steps")) {
                    JsonObject step = s.getAsJsonObject().deepCopy();
                    step.addProperty("task_id", t.get("task_id").getAsInt());
                    steps.add(step);
                }
                return reply(key, "0000", "成功", steps);
            }
            case "submitMewTask": {
                for (JsonObject a : applications) {
                    if (a.get("auth_id").getAsString().equals(auth) && a.get("task_apply_id").getAsInt() == q.get("task_apply_id").getAsInt()) {
                        if (a.get("user_task_status").getAsInt() != 3 || countDown(a, now) <= 0) {
                            return reply(key, "2003", "任务已过期或已提交", null);
                        }
                        JsonElement steps = q.get("user_task_steps");
                        a.add("user_task_steps", steps.isJsonPrimitive() ? JsonParser.parseString(steps.getAsString()) : steps);
                        a.addProperty("user_task_status", 4);
                        a.addProperty("task_submit_time", now);
                        review(a, catalogue.get("reviewSeconds").getAsLong());
                        JsonObject r = new JsonObject();
                        r.addProperty("user_task_status", 4);
                        return reply(key, "0000", "成功", r);
                    }
                }
                return reply(key, "2001", "申请不存在", null);
            }
            case "uploadImg": {
                if (BossBackend.str(q, "img").isEmpty()) return reply(key, "1001", "图片为空", null);
                JsonObject r = new JsonObject();
                r.addProperty("img_id", "http://static.example/jzm/upload-" + (++uploads) + ".png");
                return reply(key, "0000", "成功", r);
            }
        }
        return reply(key, "1003", "未知接口", null);
    }

    /** The local review, seconds after a submit: the task's review status, on a pass (5) the task's price paid to the app's user. */
    private void review(final JsonObject a, long seconds) {
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                JsonObject t, verdict;
                synchronized (JianzhimaoServer.this) {
                    t = task(a.get("task_id").getAsInt());
                    verdict = t.getAsJsonObject("review");
                    a.add("user_task_status", verdict.get("status"));
                    if (verdict.has("remark")) a.add("remark", verdict.get("remark"));
                }
                if (verdict.get("status").getAsInt() == 5) LocalServers.backend().credit(a.get("auth_id").getAsString().substring(1), t.get("task_price").getAsInt() * 10,
                        t.get("task_title").getAsString());
            }
        }, seconds * 1000);
    }

    private JsonObject task(int id) {
        for (JsonElement t : catalogue.getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("task_id").getAsInt() == id) return t.getAsJsonObject();
        }
        return null;
    }

    private JsonObject open(String auth, int taskId) {
        for (JsonObject a : applications) {
            if (a.get("auth_id").getAsString().equals(auth) && a.get("task_id").getAsInt() == taskId) return a;
        }
        return null;
    }

    /** Seconds left to submit an application (0 once submitted or expired). */
    private long countDown(JsonObject a, long now) {
        return a.get("user_task_status").getAsInt() != 3 ? 0
                : Math.max(0, a.get("task_apply_time").getAsLong() + catalogue.get("applyWindow").getAsLong() - now);
    }

    private static LocalServers.Reply reply(String key, String code, String msg, JsonElement content) {
        JsonObject r = new JsonObject();
        r.addProperty("respCode", code);
        r.addProperty("respMsg", msg);
        if (content != null) {
            try {
                r.addProperty("content", Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, key, content.toString().getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return LocalServers.Reply.text("application/json", r.toString());
    }

    /** AES/ECB/PKCS5 with the first 16 bytes of SHA-256(key). */
    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16), "AES"));
        return c.doFinal(data);
    }

    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
