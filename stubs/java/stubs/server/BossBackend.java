/*
 * Local replacement of the app's backend (the boss-locker API and its store/activity/update hosts), kept in
 * memory. Wire format as model/net/BossNetOperator writes and reads it: form field "params" holding the
 * URL-encoded Base64 of the DES-encrypted JSON (or the JSON itself), the reply encrypted the same way when the
 * request was. Users, coins (thousandths of a yuan), task commits with their limits, orders, clicks and the
 * phone account flow are computed from the requests; the catalogue (task shelves, goods, novice tasks, levels)
 * is read from stubs/data/boss-catalogue.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BossBackend {
    /** Ledger types: task bonus, unlock income, share income (credits); exchange, other (debits). */
    static final int BONUS = 170, UNLOCK = 172, SHARE = 173, EXCHANGE = 262, OTHER = 264;
    private static final int PAGE = 20;
    private static final Pattern PAGED = Pattern.compile("(.*?)(?:/p_|(?<=[a-zA-Z]))(\\d+)$");

    private final JsonObject catalogue;
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> checks = new HashSet<>();
    private final Set<String> deviceDone = new HashSet<>();
    private final List<JsonObject> allOrders = new ArrayList<>();
    private int storeOrderIds; // the store's orders placed, numbering them
    private final Map<String, Integer> stock = new HashMap<>();
    private final Random random = new Random();

    static class User {
        String id, loginName, token, mobile, password, device, master, lockStatus;
        long masterSince;
        final Set<String> cheers = new HashSet<>();
        long created = System.currentTimeMillis();
        JsonObject profile = new JsonObject();
        JsonObject extra = new JsonObject();
        final List<JsonObject> ledger = new ArrayList<>();
        final List<JsonObject> commits = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>(), storeOrders = new ArrayList<>();
        final List<JsonObject> clicks = new ArrayList<>();
        final List<JsonObject> hpSubmitted = new ArrayList<>();
        final Map<String, Long> qualified = new HashMap<>();
    }

    public BossBackend(File dataDir) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "boss-catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (String list : new String[]{"tasks", "novice"}) {
            for (JsonElement t : catalogue.getAsJsonArray(list)) {
                tasks.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject());
            }
        }
        for (String list : new String[]{"goods", "storeGoods"}) {
            for (JsonElement g : catalogue.getAsJsonArray(list)) {
                stock.put(g.getAsJsonObject().get("id").getAsString(), g.getAsJsonObject().get("stock").getAsInt());
            }
        }
    }

    static boolean serves(String host, String path) {
        return path.startsWith("/boss-locker/") || path.startsWith("/bossLocker-store/") || path.startsWith("/app_update/")
                || path.startsWith("/task/") || ((host.equals("10.132.53.140") || host.equals("127.0.0.1")) && path.equals("/update"));
    }

    /** The SMS code last sent to a mobile number (the local stand-in of the SMS gateway). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized LocalServers.Reply handle(String host, String rawPath, String query, String body) {
        String path = rawPath.replaceFirst("^/boss-locker", "").replace(".json", "");
        int page = 1;
        Matcher m = PAGED.matcher(path);
        if (m.matches() && !path.contains("/id_")) {
            path = m.group(1);
            page = Integer.parseInt(m.group(2));
        }
        String params = formField(body, "params");
        int part = body.indexOf("name=\"params\"");
        if (part >= 0) { // the high-price upload sends its params as one part of a multipart form
            int start = body.indexOf("\r\n\r\n", part) + 4;
            params = body.substring(start, body.indexOf("\r\n--", start));
        }
        boolean encrypted = params != null && !params.trim().startsWith("{") && !params.trim().startsWith("[");
        JsonObject q = new JsonObject();
        try {
            if (params != null && !params.isEmpty()) {
                q = JsonParser.parseString(encrypted ? new String(DESCoder.decrypt(Encodes.decodeBase64(
                        URLDecoder.decode(params, "UTF-8"))), StandardCharsets.UTF_8) : params).getAsJsonObject();
            } else if (body.trim().startsWith("{")) {
                q = JsonParser.parseString(body).getAsJsonObject();
            }
        } catch (Exception e) {
            return reply(result("302"), encrypted);
        }
        JsonObject r = route(path, page, q);
        if (r == null) {
            return null;
        }
        // the client reads these two URLs, as written without ".json", unencrypted
        return reply(r, encrypted && !rawPath.equals("/update") && !rawPath.equals("/app_update/update"));
    }

    private LocalServers.Reply reply(JsonObject r, boolean encrypted) {
        String json = r.toString();
        if (encrypted) {
            try {
                json = URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(json.getBytes(StandardCharsets.UTF_8))), "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return LocalServers.Reply.text("application/json", json);
    }

    private JsonObject route(String p, int page, JsonObject q) {
        switch (p) {
            case "/account/tpad/handy_register": return handyRegister(q);
            case "/account/verify/register": return sendCode(q, false);
            case "/account/verify/update": return sendCode(q, true);
            case "/account/tpad/register": return phoneRegister(q);
            case "/account/pwd/retrieve": return retrieve(q);
            case "/account/verify/check/register":
            case "/account/verify/check/update": {
                JsonObject r = result("000");
                r.addProperty("check", codeOk(q));
                return r;
            }
            case "/account/tpad/login": return login(q);
            case "/update":
            case "/app_update/update": {
                JsonObject r = catalogue.getAsJsonObject("update").deepCopy();
                int latest = r.remove("versionCode").getAsInt();
                r.addProperty("resultCode", "000");
                r.addProperty("update", q.has("versionCode") && q.get("versionCode").getAsInt() < latest);
                return r;
            }
            case "/account/info/base_system": return ok("levels", catalogue.get("levels"));
        }
        if (p.startsWith("/bossLocker-store/goodsStore/") || p.equals("/bossLocker-store/postage/list") || p.endsWith("MyOrder")) {
            return store(p, null, q);
        }
        User u = users.get(str(q, "uid"));
        // the store's address and order calls and the lock switch report name the user by uid alone
        if (u != null && !u.token.equals(str(q, "token"))
                && !((p.startsWith("/bossLocker-store/") || p.equals("/status/user/lock/save")) && !q.has("token"))) {
            u = null;
        }
        if (u == null && q.has("loginName")) {
            u = byLoginName(str(q, "loginName"));
        }
        if (u == null && !p.startsWith("/goods/") && !p.startsWith("/activity/") && !p.startsWith("/order/cache/")) {
            return result("106");
        }
        if (u != null) review(u);
        switch (p) {
            case "/account/info/base_user": return ok("user", userJson(u));
            case "/account/info/extra_user": return ok("user_extra", u.extra);
            case "/account/info/extra_modify": // NewPlayBaoActivity binds the Alipay account and name
                copy(q, "alipay", u.extra, "alipay");
                copy(q, "realname", u.extra, "realname");
                return ok("user_extra", u.extra);
            case "/account/info/modify":
                for (String k : new String[]{"gender", "birthyear", "birthmonth", "birthday", "nickname", "label", "qq", "qqCity"}) {
                    copy(q, k, u.profile, k);
                }
                return result("000");
            case "/account/info/commit":
                copy(q, "qq", u.profile, "qq");
                copy(q, "iconUrl", u.profile, "iconUrl");
                copy(q, "qqNickname", u.profile, "nickname");
                copy(q, "qqCity", u.profile, "qqCity");
                copy(q, "gender", u.profile, "gender");
                return ok("user", userJson(u));
            case "/account/info/realtime_user": return ok("user", realtime(u));
            case "/account/info/masterInfo": {
                User master = users.get(String.valueOf(u.master)); // no master: no baseInfo
                JsonObject mi = new JsonObject(), status = new JsonObject();
                // VIP (1): a master at the catalogue's vipMaster.level or higher
                status.addProperty("status", master != null && rank(master) >= catalogue.getAsJsonObject("vipMaster").get("level").getAsInt() ? 1 : 0);
                mi.add("masterStatus", status);
                if (master != null) {
                    JsonObject base = userJson(master);
                    base.remove("token");
                    mi.add("baseInfo", base);
                    long contributed = 0; // 累计贡献: the master's share of this disciple's income
                    for (JsonObject e : master.ledger) if (u.id.equals(str(e, "from"))) contributed += e.get("amount").getAsInt();
                    mi.addProperty("history", contributed);
                }
                return ok("masterInfo", mi);
            }
            case "/account/info/rankingWithIncome": return ranking(u, page, true);
            case "/account/info/rankingWithDisciples": return ranking(u, page, false);
            case "/account/mobile/change":
            case "/account/mobile/setup": {
                if (!codeOk(q)) return result("102");
                User other = byMobile(str(q, "mobile"));
                if (other != null && other != u) return result("100");
                u.mobile = str(q, "mobile");
                if (q.has("password")) u.password = str(q, "password");
                smsCodes.remove(u.mobile);
                return ok("user", userJson(u));
            }
            case "/coins/search": return coins(u);
            case "/coins/search/type": {
                int type = q.get("type").getAsInt();
                JsonObject c = new JsonObject();
                c.addProperty(String.valueOf(type), type == 167 ? total(u, BONUS) + total(u, UNLOCK) : total(u, type));
                return ok("coins", c);
            }
            case "/coins/search/details": {
                int type = q.has("type") ? q.get("type").getAsInt() : 0;
                List<JsonObject> rows = new ArrayList<>();
                for (int i = u.ledger.size() - 1; i >= 0; i--) {
                    if (type == 0 || u.ledger.get(i).get("itemType").getAsInt() == type) rows.add(u.ledger.get(i));
                }
                return paged(rows, page, "details");
            }
            case "/task/commit": return commit(u, q);
            case "/task/shelf/tpad/list":
            case "/task/shelf/vendor/list":
            case "/task/shelf/daily/list":
            case "/task/shelf/list":
            case "/task/shelf/guild/list": return ok("tasks", shelf(u, q));
            case "/task/shelf/third_party/list": return ok("tasks", catalogue.get("thirdParty"));
            case "/task/data/search_multi": {
                JsonArray left = new JsonArray();
                for (String tid : list(q, "tids")) {
                    JsonObject t = tasks.get(tid);
                    if (t == null) left.add((JsonElement) null); else left.add(leftChance(u, t));
                }
                return ok("leftChances", left);
            }
            case "/task/data/tasks/status": {
                JsonObject left = new JsonObject();
                for (String tid : list(q, "dataIds")) {
                    if (tasks.containsKey(tid)) left.addProperty(tid, leftChance(u, tasks.get(tid)));
                }
                return ok("leftChance", left);
            }
            case "/task/data/currentTasks": return ok("task", group(u, "t-quick", null));
            case "/task/data/deepTasks": return ok("data", apps(u, "deep"));
            case "/task/data/limitedTasks": return ok("data", apps(u, "limited"));
            case "/task/data/search": { // the broadcasts of each quick task the user has done
                JsonObject done = new JsonObject();
                for (JsonObject c : u.commits) {
                    String[] key = c.get("tid").getAsString().split("/");
                    JsonObject app = key.length == 3 ? app(key[1]) : null;
                    if (app == null) continue;
                    if (!done.has(key[1])) done.add(key[1], new JsonArray());
                    done.getAsJsonArray(key[1]).add(app.getAsJsonObject("broadcast").get(key[2]));
                }
                return ok("dataInfo", done);
            }
            case "/task/data/cpa/online":
            case "/task/data/cpa/mine":
            case "/task/data/cpa/additionalReward":
            case "/task/data/hp/recommend":
            case "/task/data/hp/mine":
            case "/task/data/hp/tobeCompleted":
            case "/task/highprice": {
                String list = p.endsWith("online") ? "online" : p.endsWith("additionalReward") ? "deep" : p.endsWith("cpa/mine") ? "mine"
                        : p.endsWith("hp/mine") ? "mine" : null;
                JsonArray groups = new JsonArray();
                if (page == 1) groups.add(group(u, p.contains("/cpa/") ? "t-quick" : "t-highprice", list));
                JsonObject r = ok("tasks", groups);
                r.addProperty("pStatus", "0");
                return r;
            }
            case "/task/data/hp/maoTaskStatus": return result("000");
            case "/task/qualify": return qualify(u, q);
            case "/task/loglist/submitted_task_list": return paged(reversed(u.commits), page, "taskLogs");
            case "/task/loglist/submitted_hptask_list": {
                List<String> states = list(q, "type");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject log : reversed(u.hpSubmitted)) {
                    if (states.isEmpty() || states.contains(str(log, "state").toLowerCase())) rows.add(log);
                }
                return paged(rows, page, "hpTaskLogs");
            }
            case "/task/highprice/upload": {
                JsonObject r = new JsonObject();
                JsonObject item = hpItem(str(q, "name"));
                if (item == null) return result("500");
                for (JsonObject done : u.hpSubmitted) {
                    if (done.get("tid").equals(q.get("tid")) && str(done, "dataName").equals(str(q, "name"))) {
                        r.addProperty("event", "errDeviceIdAlreadySubmitted");
                        return r;
                    }
                }
                JsonObject log = new JsonObject();
                log.add("tid", q.get("tid"));
                log.add("taskName", q.get("name"));
                log.addProperty("time", System.currentTimeMillis());
                log.addProperty("id", str(item, "id"));
                log.addProperty("taskId", str(q, "tid"));
                log.add("dataName", q.get("name"));
                log.addProperty("taskType", "017");
                log.addProperty("gain", item.get("price").getAsInt());
                log.add("icon", item.get("icon"));
                log.addProperty("uploadDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                log.addProperty("state", "FILE_UPLOAD");
                log.add("picSamples", item.getAsJsonObject("configs").get("samplePicUrls"));
                JsonObject logData = new JsonObject();
                JsonObject form = obj(q, "form");
                if (form != null) logData.add("form", form);
                log.add("data", logData);
                u.hpSubmitted.add(log);
                u.qualified.remove(str(item, "id"));
                r.addProperty("event", "uploadHighPriceTaskComplete");
                return r;
            }
            case "/task/novice/task_list": return ok("tasks", novice(u));
            case "/task/novice/task_status": return noviceStatus(u);
            case "/task/novice/task_completed": {
                int not = 0; // the home page reads how many novice tasks are left
                for (JsonElement t : catalogue.getAsJsonArray("novice")) {
                    String id = t.getAsJsonObject().get("id").getAsString();
                    if (count(u, id, 0) == 0) not++;
                }
                return ok("notcomplete", new com.google.gson.JsonPrimitive(not));
            }
            case "/goods/list": return ok("goods", catalogue.get("goods"));
            case "/order/list": return paged(reversed(u.orders), page, "orders");
            case "/order/cache/list/respective": { // everyone's orders, priced in yuan (the stored orders keep thousandths)
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : reversed(allOrders)) {
                    JsonObject c = o.deepCopy();
                    c.addProperty("price", new java.math.BigDecimal(o.get("price").getAsInt()).movePointLeft(3).stripTrailingZeros().toPlainString());
                    rows.add(c);
                }
                return paged(rows, page, "orders");
            }
            case "/order/search/orderNum": {
                JsonObject map = new JsonObject();
                for (String gid : list(q, "gidList")) {
                    int n = 0;
                    for (JsonObject o : u.orders) if (o.get("goods").getAsString().equals(gid)) n++;
                    map.addProperty(gid, n);
                }
                return ok("gidMap", map);
            }
            case "/order/search/orderStatus": { // the 1-yuan novice flow: open until a goods-100 order passed; the last one's review
                JsonObject r = result("000"), last = null;
                boolean passed = false;
                for (JsonObject o : u.orders) {
                    if (!o.get("goods").getAsString().equals("100")) continue;
                    last = o;
                    passed |= o.get("status").getAsInt() == 1;
                }
                r.addProperty("show", passed ? "0" : "1");
                if (last != null) r.addProperty("status", last.get("status").getAsInt() == 2 ? "2" : "1");
                return r;
            }
            case "/click/record/one": {
                JsonObject c = new JsonObject();
                c.addProperty("makeType", str(q, "makeType"));
                c.addProperty("day", day(System.currentTimeMillis()));
                u.clicks.add(c);
                return result("000");
            }
            case "/click/record/result": {
                JsonObject per = new JsonObject();
                int total = 0;
                for (int i = 0; i <= 4; i++) per.addProperty(String.valueOf(i), 0);
                for (JsonObject c : u.clicks) {
                    if (c.get("day").getAsString().equals(day(System.currentTimeMillis())) && per.has(c.get("makeType").getAsString())) {
                        per.addProperty(c.get("makeType").getAsString(), per.get(c.get("makeType").getAsString()).getAsInt() + 1);
                        total++;
                    }
                }
                JsonObject r = ok("clickResult", per);
                r.addProperty("totalClick", total);
                return r;
            }
            case "/duiba/login_url":
                return ok("login_url", new com.google.gson.JsonPrimitive("http://www.duiba.com.cn/autoLogin/autologin?uid=" + u.id
                        + (q.has("redirect") ? "&redirect=" + str(q, "redirect") : "")));
            case "/activity/latestActivity":
            case "/activity/task/latestActivity":
            case "/activity/rankingAndData":
            case "/activity/task/rankingAndData": return activity(u, q, p.startsWith("/activity/task/"));
            case "/activity/list": {
                JsonArray all = activity(u, new JsonObject(), false).getAsJsonArray("activities");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement a : all) rows.add(a.getAsJsonObject());
                return paged(rows, page, "activities");
            }
            case "/act/user/getValues": { // the values of the login name asked for
                User of = byLoginName(str(q, "loginName"));
                if (of == null) return result("303");
                JsonObject r = result("000");
                r.addProperty("createData", String.valueOf(of.created));
                r.addProperty("luckValues", of.cheers.size());
                r.addProperty("history", total(of, BONUS) + total(of, UNLOCK) + total(of, SHARE));
                int given = 0;
                for (User other : users.values()) given += other.cheers.contains(of.loginName) ? 1 : 0;
                r.addProperty("redNum", given);
                JsonArray details = coins(of).getAsJsonArray("details");
                while (details.size() < 6) {
                    JsonObject none = new JsonObject();
                    none.addProperty("name", "其他收入");
                    none.addProperty("value", 0);
                    details.add(none);
                }
                r.add("incomeDetails", details);
                return r;
            }
            case "/act/user/save": { // "friends" cheers the login name "myself"
                User of = byLoginName(str(q, "myself"));
                if (of == null) return result("303");
                JsonObject r = result(of.cheers.add(str(q, "friends")) ? "000" : "601");
                r.addProperty("msg", "000".equals(str(r, "result")) ? "成功" : "已经为TA打过气啦");
                return r;
            }
            case "/anniversaryRed/open/oneRed": return result("1000");
            case "/anniversaryRed/open/allRed": return ok("totalRedValue", new com.google.gson.JsonPrimitive(0));
            case "/auth/user/getKey": return ok("key", new com.google.gson.JsonPrimitive(UUID.randomUUID().toString()));
            case "/status/user/lock/save":
                u.lockStatus = str(q, "status");
                return result("000");
            case "/awakeSlave/save/slaveStatus":
            case "/appDownloaded/record/one": return result("000");
        }
        if (p.startsWith("/trade/id_") && p.endsWith("/buy")) {
            return buy(u, p.substring("/trade/id_".length(), p.length() - "/buy".length()), q);
        }
        if (p.startsWith("/bossLocker-store/")) {
            return store(p, u, q);
        }
        return null;
    }

    // ---- accounts ----

    private User newUser(JsonObject q) {
        User u = new User();
        u.id = String.valueOf(100000 + users.size() + 1);
        u.loginName = String.valueOf(8000000 + users.size() + 1);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.device = device(q);
        u.profile.addProperty("nickname", "老板" + u.loginName);
        u.extra.addProperty("id", u.id); // one UserExtra row per user on the client
        users.put(u.id, u);
        return u;
    }

    private JsonObject handyRegister(JsonObject q) {
        return ok("user", userJson(newUser(q)));
    }

    private JsonObject sendCode(JsonObject q, boolean forExisting) {
        String mobile = str(q, "mobile");
        if (!mobile.matches("1\\d{10}")) return result("302");
        if (!forExisting && byMobile(mobile) != null) return result("100");
        if (forExisting && byMobile(mobile) == null) return result("104");
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return result("000");
    }

    private boolean codeOk(JsonObject q) {
        String code = smsCodes.get(str(q, "mobile"));
        return code != null && code.equals(str(q, "code"));
    }

    private JsonObject phoneRegister(JsonObject q) {
        if (!codeOk(q)) return result("102");
        if (byMobile(str(q, "mobile")) != null) return result("100");
        User u = newUser(q);
        u.mobile = str(q, "mobile");
        u.password = str(q, "password");
        smsCodes.remove(u.mobile);
        return ok("user", userJson(u));
    }

    private JsonObject retrieve(JsonObject q) {
        if (!codeOk(q)) return result("102");
        User u = byMobile(str(q, "mobile"));
        if (u == null) return result("104");
        u.password = str(q, "password");
        u.token = UUID.randomUUID().toString().replace("-", "");
        smsCodes.remove(u.mobile);
        return ok("user", userJson(u));
    }

    private JsonObject login(JsonObject q) {
        User u = byMobile(str(q, "mobile"));
        if (u == null) return result("104");
        if (u.password == null || !u.password.equalsIgnoreCase(str(q, "pwd"))) return result("101");
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("user", userJson(u));
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User byLoginName(String loginName) {
        for (User u : users.values()) if (loginName.equals(u.loginName)) return u;
        return null;
    }

    private JsonObject userJson(User u) {
        JsonObject j = u.profile.deepCopy();
        j.addProperty("id", u.id);
        j.addProperty("loginName", u.loginName);
        j.addProperty("token", u.token);
        if (u.mobile != null) j.addProperty("mobile", u.mobile);
        if (users.containsKey(String.valueOf(u.master))) j.addProperty("master", users.get(u.master).loginName);
        j.addProperty("rank", rank(u));
        return j;
    }

    /** The highest catalogue level whose restriction.incomeOfTask the user's task and unlock income reaches. */
    private int rank(User u) {
        int rank = 1;
        for (JsonElement l : catalogue.getAsJsonArray("levels")) {
            JsonObject level = l.getAsJsonObject();
            if (total(u, BONUS) + total(u, UNLOCK) >= level.getAsJsonObject("restriction").get("incomeOfTask").getAsLong()) {
                rank = Math.max(rank, level.get("level").getAsInt());
            }
        }
        return rank;
    }

    private JsonObject realtime(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("rank", rank(u));
        j.addProperty("type", disciples(u, 1).isEmpty() ? "disciple" : "master");
        j.addProperty("numDisciple", disciples(u, 1).size());
        j.addProperty("numGrandDisciple", disciples(u, 2).size() - disciples(u, 1).size());
        j.addProperty("shareOfDisciple", shareFrom(u, 1));
        j.addProperty("shareOfGrandDisciple", shareFrom(u, 2));
        j.addProperty("coinsAvail", avail(u));
        j.addProperty("coinsHistory", total(u, BONUS) + total(u, UNLOCK) + total(u, SHARE));
        long today = 0;
        for (JsonObject e : u.ledger) {
            if (e.get("amount").getAsInt() > 0 && day(e.get("logTime").getAsLong()).equals(day(System.currentTimeMillis()))) {
                today += e.get("amount").getAsInt();
            }
        }
        j.addProperty("coinsToday", today);
        return j;
    }

    private JsonObject ranking(User me, int page, boolean income) {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> Long.compare(income ? total(b, BONUS) + total(b, UNLOCK) : disciples(b, 1).size(),
                income ? total(a, BONUS) + total(a, UNLOCK) : disciples(a, 1).size()));
        List<JsonObject> rows = new ArrayList<>();
        int myRank = 0;
        for (int i = 0; i < all.size(); i++) {
            User u = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("nickName", str(u.profile, "nickname"));
            row.addProperty("loginName", u.loginName);
            row.addProperty("icon", str(u.profile, "iconUrl"));
            row.addProperty("number", income ? total(u, BONUS) + total(u, UNLOCK) : disciples(u, 1).size());
            rows.add(row);
            if (u == me) myRank = i + 1;
        }
        JsonObject r = paged(rows, page, "rankingList");
        r.addProperty("rank", myRank);
        return r;
    }

    /**
     * A rank board: one period (times) per seven days from the first of the year, the current one running (status 1), the earlier ones
     * closed (3). The task board ranks the task and unlock income of the period (yuan, from 0.1), the recruit board
     * the disciples taken in the period (from 1). Each place takes its bonus from the catalogue's boardPrizes;
     * lucky.count of the listed users, drawn with the period as the seed, take its lucky bonus (the users the screen congratulates).
     */
    private JsonObject activity(User u, JsonObject q, boolean task) {
        JsonObject r = result("000"), data = new JsonObject(), ranking = new JsonObject();
        java.util.Calendar week = java.util.Calendar.getInstance();
        week.setTimeInMillis(startOfDay());
        int current = (week.get(java.util.Calendar.DAY_OF_YEAR) - 1) / 7 + 1;
        int times = str(q, "times").matches("\\d+") ? Math.min(current, Integer.parseInt(str(q, "times"))) : current;
        week.set(java.util.Calendar.DAY_OF_YEAR, (times - 1) * 7 + 1);
        long from = week.getTimeInMillis(), to = from + 7 * 86400000L;
        Map<User, Long> score = new LinkedHashMap<>();
        for (User x : users.values()) {
            long n = 0;
            if (task) {
                for (JsonObject e : x.ledger) {
                    int type = e.get("itemType").getAsInt();
                    long at = e.get("logTime").getAsLong();
                    if ((type == BONUS || type == UNLOCK) && at >= from && at < to) n += e.get("amount").getAsInt();
                }
            } else {
                for (User d : disciples(x, 1)) n += d.masterSince >= from && d.masterSince < to ? 1 : 0;
            }
            score.put(x, n);
        }
        List<User> listed = new ArrayList<>();
        for (Map.Entry<User, Long> e : score.entrySet()) if (e.getValue() >= (task ? 100 : 1)) listed.add(e.getKey());
        listed.sort((a, b) -> Long.compare(score.get(b), score.get(a)));
        JsonObject prizes = catalogue.getAsJsonObject("boardPrizes").getAsJsonObject(task ? "task" : "recruit");
        JsonArray bonus = prizes.getAsJsonArray("bonus"), rows = new JsonArray(), lucky = new JsonArray();
        List<User> drawn = new ArrayList<>(listed); // the period's lucky draw among its listed users
        java.util.Collections.shuffle(drawn, new Random(times));
        drawn = drawn.subList(0, Math.min(drawn.size(), prizes.getAsJsonObject("lucky").get("count").getAsInt()));
        for (int i = 0; i < listed.size(); i++) {
            User x = listed.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("number", task ? score.get(x) / 1000.0 : score.get(x));
            row.addProperty("bonus", i < bonus.size() ? bonus.get(i).getAsInt() : 0);
            row.addProperty("randomBonus", drawn.contains(x) ? prizes.getAsJsonObject("lucky").get("bonus").getAsInt() : 0);
            row.addProperty("icon", str(x.profile, "iconUrl"));
            row.addProperty("loginName", x.loginName);
            row.addProperty("nickName", str(x.profile, "nickname"));
            rows.add(row);
            if (drawn.contains(x)) lucky.add(row);
        }
        r.add("users", lucky);
        long mine = u == null ? 0 : score.getOrDefault(u, 0L);
        data.addProperty("rank", listed.indexOf(u) + 1);
        data.addProperty("number", task && mine > 0 && mine < 100 ? (100 - mine) / 1000.0 : 0);
        r.add("data", data);
        ranking.addProperty("times", times);
        ranking.addProperty("activityStatus", times == current ? "1" : "3");
        ranking.add("rankingRowVos", rows);
        r.add("ranking", ranking);
        JsonArray acts = new JsonArray();
        for (int t = current; t >= 1; t--) {
            JsonObject act = new JsonObject();
            act.addProperty("times", t);
            act.addProperty("status", t == current ? "1" : "3");
            acts.add(act);
        }
        r.add("activities", acts);
        return r;
    }

    // ---- coins ----

    private long avail(User u) {
        long sum = 0;
        for (JsonObject e : u.ledger) sum += e.get("amount").getAsInt();
        return sum;
    }

    private long total(User u, int type) {
        long sum = 0;
        for (JsonObject e : u.ledger) if (e.get("itemType").getAsInt() == type) sum += Math.abs(e.get("amount").getAsInt());
        return sum;
    }

    private void book(User u, int type, String name, int amount) {
        JsonObject e = new JsonObject();
        e.addProperty("itemType", type);
        e.addProperty("itemName", name);
        e.addProperty("logTime", System.currentTimeMillis());
        e.addProperty("amount", amount);
        u.ledger.add(e);
        User master = users.get(String.valueOf(u.master));
        for (int level = 1; master != null && amount > 0 && (type == BONUS || type == UNLOCK) && level <= 2; level++) {
            JsonObject privilege = levelOf(master).getAsJsonObject("privilege");
            int share = amount * privilege.get(level == 1 ? "masterShareRate" : "grandMasterShareRate").getAsInt() / 100;
            if (share > 0) {
                JsonObject s = new JsonObject();
                s.addProperty("itemType", SHARE);
                s.addProperty("itemName", level == 1 ? "徒弟分成" : "徒孙分成");
                s.addProperty("logTime", System.currentTimeMillis());
                s.addProperty("amount", share);
                s.addProperty("from", u.id);
                s.addProperty("level", level);
                master.ledger.add(s);
            }
            master = users.get(String.valueOf(master.master));
        }
    }

    /** The users whose master (depth 1) or master's master (depth 2) is u. */
    private Set<User> disciples(User u, int depth) {
        Set<User> out = new java.util.LinkedHashSet<>();
        for (User d : users.values()) {
            if (u.id.equals(d.master)) out.add(d);
        }
        if (depth > 1) {
            for (User d : new ArrayList<>(out)) out.addAll(disciples(d, depth - 1));
        }
        return out;
    }

    /** Share income u has from its disciples (level 1) or grand-disciples (level 2). */
    private long shareFrom(User u, int level) {
        long sum = 0;
        for (JsonObject e : u.ledger) {
            if (e.get("itemType").getAsInt() == SHARE && e.has("level") && e.get("level").getAsInt() == level) sum += e.get("amount").getAsInt();
        }
        return sum;
    }

    /** The catalogue level of u's rank (the highest one for ranks beyond the catalogue). */
    private JsonObject levelOf(User u) {
        JsonArray levels = catalogue.getAsJsonArray("levels");
        return levels.get(Math.min(rank(u), levels.size()) - 1).getAsJsonObject();
    }

    private JsonObject coins(User u) {
        Map<String, Integer> in = new LinkedHashMap<>(), out = new LinkedHashMap<>();
        long history = 0, spent = 0;
        for (JsonObject e : u.ledger) {
            int a = e.get("amount").getAsInt();
            (a >= 0 ? in : out).merge(e.get("itemName").getAsString(), Math.abs(a), Integer::sum);
            if (a >= 0) history += a; else spent -= a;
        }
        JsonObject r = result("000");
        r.addProperty("avail", avail(u));
        r.addProperty("history", history);
        r.addProperty("expenditureHistory", spent);
        r.add("details", nameValues(in));
        r.add("expenditureDetails", nameValues(out));
        return r;
    }

    private static JsonArray nameValues(Map<String, Integer> map) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : map.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            o.addProperty("value", e.getValue());
            a.add(o);
        }
        return a;
    }

    // ---- tasks ----

    private int count(User u, String tid, long since) {
        int n = 0;
        for (JsonObject c : u.commits) if (c.get("tid").getAsString().equals(tid) && c.get("time").getAsLong() >= since) n++;
        return n;
    }

    private int leftChance(User u, JsonObject t) {
        int repeated = t.has("repeated") ? t.get("repeated").getAsInt() : 1;
        long since = t.has("once") && t.get("once").getAsBoolean() ? 0 : startOfDay();
        return Math.max(0, repeated - count(u, t.get("id").getAsString(), since));
    }

    private JsonObject commit(User u, JsonObject q) {
        JsonObject t = tasks.get(str(q, "tid"));
        if (t == null) return result("500");
        String check = str(q, "check");
        if (!check.isEmpty() && !checks.add(check)) return result("502");
        String tid = t.get("id").getAsString();
        boolean once = t.has("once") && t.get("once").getAsBoolean();
        JsonObject config = t.has("config") ? t.getAsJsonObject("config") : new JsonObject();
        if (t.has("perDevice") && t.get("perDevice").getAsBoolean() && deviceDone.contains(device(q) + "/" + tid)
                && count(u, tid, 0) == 0) {
            return result("602");
        }
        JsonObject done = obj(q, "data");
        // a quick task's app and step (data.app, data.broadcast) are done once each; the sign record's red packet once
        JsonObject app = "016".equals(str(t, "type")) ? app(str(done, "app")) : null;
        JsonObject step = app == null ? null : obj(app.getAsJsonObject("broadcast"), str(done, "broadcast"));
        boolean packet = "014".equals(str(t, "type")) && done != null && done.has("extraGain");
        String key = app != null ? tid + "/" + str(app, "id") + "/" + str(done, "broadcast") : packet ? tid + "/packet" : tid;
        if ("016".equals(str(t, "type")) && step == null) return result("500");
        if (app != null || packet) {
            if (count(u, key, 0) > 0 || packet && continuous(u, tid) < config.get("redPacketPosition").getAsInt()) return result("501");
        } else if (leftChance(u, t) <= 0) return result(once ? "501" : "506");
        if (config.has("everyHourTimes") && count(u, tid, System.currentTimeMillis() / 3600000L * 3600000L)
                >= config.get("everyHourTimes").getAsInt()) {
            return result("507");
        }
        int gain = t.has("gain") ? t.get("gain").getAsInt() : 0;
        String type = t.get("type").getAsString();
        JsonObject data = obj(q, "data");
        int extra = data != null && data.has("extraGain") ? Math.min(data.get("extraGain").getAsInt(),
                config.has("maxExtraGain") ? config.get("maxExtraGain").getAsInt() : 100) : 0;
        User master = data != null && data.has("master") ? byLoginName(str(data, "master")) : null;
        if (data != null && data.has("master") && master == null) return result("301");
        if (master != null && (master == u || disciples(u, 2).contains(master))) return result("112");
        if (step != null) gain = step.get("price").getAsInt();
        if (extra > 0) gain = 0; // a bonus commit pays its extra alone, the amount the app shows and adds
        JsonObject c = new JsonObject();
        c.addProperty("tid", key);
        c.addProperty("name", t.get("name").getAsString());
        c.addProperty("type", type);
        c.addProperty("taskName", t.get("name").getAsString()); // TaskLog's names for the income lists
        c.addProperty("taskType", type);
        c.addProperty("gain", gain + extra);
        c.addProperty("time", System.currentTimeMillis());
        c.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.addProperty("status", "task_completed");
        u.commits.add(c);
        if (app != null) u.qualified.remove(str(app, "id"));
        deviceDone.add(device(q) + "/" + tid);
        if (master != null) {
            u.master = master.id;
            u.masterSince = System.currentTimeMillis();
        }
        if (gain + extra > 0) book(u, "007".equals(type) ? UNLOCK : BONUS, t.get("name").getAsString(), gain + extra);
        JsonObject r = result("000");
        r.addProperty("gain", gain + extra);
        r.addProperty("leftChance", leftChance(u, t));
        JsonObject d = new JsonObject();
        d.addProperty("extra_gain", extra);
        d.addProperty("extraGainLeftChance", 0);
        d.addProperty("leftChances", leftChance(u, t));
        if (master != null) d.addProperty("master", master.loginName);
        r.addProperty("data", d.toString());
        return r;
    }

    private JsonArray shelf(User u, JsonObject q) {
        List<String> types = list(q, q.has("taskTypes") ? "taskTypes" : "type");
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if ((types.isEmpty() || types.contains(t.get("type").getAsString())) && !t.has("data")) {
                out.add(clientTask(u, t));
            }
        }
        return out;
    }

    /** A catalogue task as the client reads it: config as JSON text, today's leftChance. */
    private JsonObject clientTask(User u, JsonObject t) {
        JsonObject c = t.deepCopy();
        c.remove("perDevice");
        c.remove("once");
        if (t.has("config")) c.addProperty("config", t.get("config").toString());
        c.addProperty("leftChance", String.valueOf(leftChance(u, t)));
        if ("014".equals(str(t, "type"))) { // the user's sign state
            String tid = t.get("id").getAsString();
            JsonObject config = t.getAsJsonObject("config").deepCopy();
            config.addProperty("isSigned", count(u, tid, startOfDay()) > 0);
            config.addProperty("continuousTimes", continuous(u, tid));
            config.addProperty("totalTimes", count(u, tid, 0));
            config.addProperty("redPacketAccepted", count(u, tid + "/packet", 0));
            c.addProperty("config", config.toString());
        }
        return c;
    }

    /** A quick (016) or high-price (017) group as the lists read it: data is the JSON text of its items for the user. */
    private JsonObject group(User u, String gid, String list) {
        JsonObject t = tasks.get(gid), g = clientTask(u, t);
        g.remove("comment");
        g.addProperty("data", ("016".equals(str(t, "type")) ? apps(u, list) : hps(u, list)).toString());
        return g;
    }

    private JsonObject app(String id) {
        for (JsonElement e : tasks.get("t-quick").getAsJsonArray("data")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The quick tasks of a list (null: all; mine: those applied for or done), with the user's chances and application. */
    private JsonArray apps(User u, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tasks.get("t-quick").getAsJsonArray("data")) {
            JsonObject a = e.getAsJsonObject(), c = a.deepCopy(), configs = a.getAsJsonObject("configs").deepCopy();
            String id = str(a, "id");
            int left = 0;
            for (String step : a.getAsJsonObject("broadcast").keySet()) if (count(u, "t-quick/" + id + "/" + step, 0) == 0) left = 1;
            boolean mine = u.qualified.containsKey(id) || left == 0;
            if (list != null && !list.equals(str(a, "list")) && !("mine".equals(list) && mine)) continue;
            configs.addProperty("qualifyLeftChance", left);
            configs.addProperty("leftChance", left);
            if (u.qualified.containsKey(id)) configs.addProperty("qualifyExpireAt", u.qualified.get(id));
            c.remove("list");
            c.addProperty("configs", configs.toString());
            c.addProperty("broadcast", a.get("broadcast").toString());
            c.addProperty("leftChance", String.valueOf(left));
            out.add(c);
        }
        return out;
    }

    private JsonObject hpItem(String idOrName) {
        for (JsonElement e : tasks.get("t-highprice").getAsJsonArray("data")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "id").equals(idOrName) || str(item, "name").equals(idOrName)) return item;
        }
        return null;
    }

    /** The high-price items with the user's state (mine: those applied for or submitted). */
    private JsonArray hps(User u, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tasks.get("t-highprice").getAsJsonArray("data")) {
            JsonObject item = e.getAsJsonObject(), c = item.deepCopy(), configs = item.getAsJsonObject("configs").deepCopy();
            JsonObject state = new JsonObject(), data = new JsonObject(), log = null;
            String id = str(item, "id");
            for (JsonObject l : u.hpSubmitted) if (id.equals(str(l, "id"))) log = l;
            String value = log == null ? (u.qualified.containsKey(id) ? "TASK_QUALIFIED" : "TASK_START")
                    : "FILE_UPLOAD".equals(str(log, "state")) || "TASK_COMPLETED".equals(str(log, "state")) ? str(log, "state") : "TASK_EXPIRED";
            if ("mine".equals(list) && "TASK_START".equals(value)) continue;
            data.addProperty("leftChance", log == null ? 1 : 0);
            if (u.qualified.containsKey(id)) data.addProperty("qualifyExpireAt", u.qualified.get(id));
            if (log != null) {
                data.addProperty("upload_date", str(log, "uploadDate"));
                for (Map.Entry<String, JsonElement> f : log.getAsJsonObject("data").entrySet()) data.add(f.getKey(), f.getValue());
            }
            state.addProperty("value", value);
            state.add("data", data);
            configs.add("state", state);
            configs.add("descr", item.get("descr"));
            c.remove("review");
            c.addProperty("configs", configs.toString());
            out.add(c);
        }
        return out;
    }

    /**
     * The local review of the user's high-price uploads: review.seconds after the upload they take review.state; TASK_COMPLETED pays the price.
     * A withdrawal order waiting withdrawal.seconds takes withdrawal.status: 1 passed, 2 failed.
     */
    private void review(User u) {
        long now = System.currentTimeMillis();
        JsonObject w = catalogue.getAsJsonObject("withdrawal");
        for (JsonObject o : u.orders) {
            if (o.get("status").getAsInt() != 0 || now < o.get("time").getAsLong() + w.get("seconds").getAsLong() * 1000) continue;
            o.add("status", w.get("status"));
        }
        u.qualified.values().removeIf(exp -> exp < now / 1000);
        for (JsonObject log : u.hpSubmitted) {
            JsonObject item = hpItem(str(log, "id"));
            if (!"FILE_UPLOAD".equals(str(log, "state")) || item == null || !item.has("review")) continue;
            JsonObject review = item.getAsJsonObject("review");
            if (now < log.get("time").getAsLong() + review.get("seconds").getAsLong() * 1000) continue;
            log.addProperty("state", str(review, "state"));
            log.addProperty("logDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            if (review.has("message")) log.getAsJsonObject("data").add("message", review.get("message"));
            if ("TASK_COMPLETED".equals(str(review, "state"))) book(u, BONUS, str(item, "name"), item.get("price").getAsInt());
        }
    }

    /** A partner task's pay (JianzhimaoServer's review), booked as task income of the user with this id. */
    synchronized void credit(String uid, int amount, String name) {
        if (users.containsKey(uid)) book(users.get(uid), BONUS, name, amount);
    }

    /** Days signed in a row up to today (or yesterday, before today's sign). */
    private int continuous(User u, String tid) {
        Set<String> days = new HashSet<>();
        for (JsonObject c : u.commits) if (c.get("tid").getAsString().equals(tid)) days.add(day(c.get("time").getAsLong()));
        long d = System.currentTimeMillis();
        if (!days.contains(day(d))) d -= 86400000L;
        int n = 0;
        for (; days.contains(day(d)); d -= 86400000L) n++;
        return n;
    }

    private JsonArray novice(User u) {
        Map<String, Integer> number = typeTotals(u, false);
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("novice")) {
            JsonObject t = e.getAsJsonObject(), c = clientTask(u, t);
            JsonObject config = t.getAsJsonObject("config").deepCopy();
            boolean completed = true;
            for (JsonElement ce : config.getAsJsonArray("conditions")) {
                JsonObject cond = ce.getAsJsonObject();
                int current = number.getOrDefault(cond.get("limitType").getAsString(), 0);
                cond.addProperty("currentValue", current);
                completed &= current >= cond.get("limitValue").getAsInt();
            }
            config.addProperty("completed", completed);
            c.addProperty("config", config.toString());
            out.add(c);
        }
        return out;
    }

    private Map<String, Integer> typeTotals(User u, boolean income) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject c : u.commits) m.merge(c.get("type").getAsString(), income ? c.get("gain").getAsInt() : 1, Integer::sum);
        return m;
    }

    private JsonObject noviceStatus(User u) {
        JsonObject r = result("000");
        r.addProperty("task_number", new Gson().toJson(typeTotals(u, false)));
        r.addProperty("task_income", new Gson().toJson(typeTotals(u, true)));
        return r;
    }

    private JsonObject qualify(User u, JsonObject q) {
        String tid = q.has("did") ? str(q, "did") : str(q, "tid"); // the quick or high-price item applied for
        long now = System.currentTimeMillis() / 1000;
        u.qualified.values().removeIf(exp -> exp < now);
        String state;
        if (u.qualified.containsKey(tid)) state = "AlreadyQualified";
        else if (u.qualified.size() >= 3) state = "UserLimitReached";
        else {
            state = "Ok";
            u.qualified.put(tid, now + 3600);
        }
        JsonObject s = new JsonObject();
        s.addProperty("state", state);
        s.addProperty("expireAt", String.valueOf(u.qualified.getOrDefault(tid, now)));
        return ok("status", s);
    }

    // ---- goods and orders ----

    private JsonObject buy(User u, String gid, JsonObject q) {
        JsonObject goods = null;
        boolean store = false; // the store's goods are priced in yuan, with the postage of the address's province
        for (String list : new String[]{"goods", "storeGoods"}) {
            for (JsonElement g : catalogue.getAsJsonArray(list)) {
                if (g.getAsJsonObject().get("id").getAsString().equals(gid)) {
                    goods = g.getAsJsonObject();
                    store = list.equals("storeGoods");
                }
            }
        }
        if (goods == null) return result("303");
        int count = q.has("goodsNum") ? Math.max(1, q.get("goodsNum").getAsInt()) : 1;
        int price = (store ? (int) Math.round(goods.get("price").getAsDouble() * 1000) : goods.get("price").getAsInt()) * count;
        if (store && postage(u) == null) return result("303");
        if (store) price += (int) Math.round(postage(u).get("postage").getAsDouble() * 1000);
        if (avail(u) < price) return result("401");
        if (stock.get(gid) < count) return result("402");
        if (!q.has("check") && store) return result("000"); // the store's check before the purchase
        String check = str(q, "check");
        if (!check.isEmpty() && !checks.add(check)) return result("502");
        stock.merge(gid, -count, Integer::sum);
        JsonObject data = obj(q, "data");
        if (data != null) {
            copy(data, "alipayId", u.extra, "alipay");
            copy(data, "fullName", u.extra, "realname");
        }
        book(u, EXCHANGE, goods.get("name").getAsString(), -price);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(store ? ++storeOrderIds : allOrders.size() + 1));
        o.addProperty("goods", gid);
        o.addProperty("name", goods.get("name").getAsString());
        o.addProperty("price", store ? price / 1000.0 : price); // the store's orders in yuan
        o.addProperty("status", 0);
        o.addProperty("errorMessage", "");
        o.addProperty("alipayId", str(u.extra, "alipay"));
        o.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("nickName", str(u.profile, "nickname"));
        o.addProperty("icon", str(u.profile, "iconUrl"));
        o.addProperty("timeDifference", "刚刚");
        o.addProperty("time", System.currentTimeMillis());
        if (store) { // the fields the store's order screens read, from the goods and the delivery address
            o.addProperty("uid", u.id);
            o.addProperty("goodsNum", count);
            o.add("singlePrice", goods.get("price"));
            o.addProperty("postage", postage(u).get("postage").getAsString());
            for (String k : new String[]{"remarks", "picUrl"}) o.add(k, goods.get(k));
            for (String k : new String[]{"fullName", "mobile"}) copy(u.extra, "address_" + k, o, k);
            o.addProperty("address", str(u.extra, "address_province") + str(u.extra, "address_address"));
            o.addProperty("serialno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", storeOrderIds));
            u.storeOrders.add(o);
        } else {
            u.orders.add(o);
            allOrders.add(o);
        }
        JsonObject r = result("000");
        r.addProperty("payback", 0);
        r.addProperty("order", o.toString());
        return r;
    }

    /** The postage of the province of u's delivery address (yuan), or null without an address. */
    private JsonObject postage(User u) {
        for (JsonElement e : catalogue.getAsJsonArray("provinces")) {
            if (e.getAsJsonObject().get("province").getAsString().equals(str(u.extra, "address_province"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The store sends a waiting order shipping.seconds after its purchase: status 1, the catalogue's carrier, the order's serial number as the waybill's, the send date. */
    private void ship(User u) {
        JsonObject s = catalogue.getAsJsonObject("shipping");
        for (JsonObject o : u.storeOrders) {
            if (o.get("status").getAsInt() != 0 || System.currentTimeMillis() < o.get("time").getAsLong() + s.get("seconds").getAsLong() * 1000) continue;
            o.addProperty("status", 1);
            o.add("logisticsMsg", s.get("logistics"));
            o.add("expressNum", o.get("serialno"));
            o.addProperty("sendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    private JsonObject store(String p, User u, JsonObject q) {
        p = p.substring("/bossLocker-store".length());
        if (u != null) ship(u);
        if (p.startsWith("/goodsStore/list/")) return ok("goods", catalogue.get("storeGoods"));
        if (p.startsWith("/goodsStore/id_")) {
            String gid = p.replaceFirst("^/goodsStore/id_([^/]+).*", "$1");
            User buyer = users.get(p.replaceFirst("^.*/uid_([^/]+)$", "$1"));
            for (JsonElement g : catalogue.getAsJsonArray("storeGoods")) {
                if (!g.getAsJsonObject().get("id").getAsString().equals(gid)) continue;
                JsonObject r = ok("good", g);
                if (buyer != null && buyer.extra.has("address_province")) {
                    JsonObject address = new JsonObject();
                    for (String k : new String[]{"fullName", "mobile", "province", "address"}) copy(buyer.extra, "address_" + k, address, k);
                    r.add("address", address);
                    r.add("postage", postage(buyer));
                }
                return r;
            }
            return result("303");
        }
        if (p.equals("/postage/list")) return ok("provinces", catalogue.get("provinces"));
        switch (p) {
            case "/addressStore/save":
            case "/addressStore/update":
                for (String k : new String[]{"fullName", "mobile", "province", "address"}) copy(q, k, u.extra, "address_" + k);
                return result("000");
            case "/tradeStore/check":
            case "/tradeStore/buy": {
                JsonObject r = buy(u, str(q, "gid"), q);
                if (r.has("order")) r.add("order", JsonParser.parseString(r.get("order").getAsString()));
                return r;
            }
            case "/orderStore/list/myOrders": {
                JsonArray a = new JsonArray();
                for (JsonObject o : reversed(u.storeOrders)) a.add(o);
                return ok("orders", a);
            }
            case "/orderStore/list/myOrdersDetails":
                for (JsonObject o : u.storeOrders) if (o.get("id").getAsString().equals(str(q, "orderId"))) return ok("orders", o);
                return result("303");
            case "/orderStore/finishMyOrder": // these two name the order alone: received, the trade is complete
                for (User owner : users.values()) {
                    for (JsonObject o : owner.storeOrders) if (o.get("id").getAsString().equals(str(q, "orderId"))) o.addProperty("status", 2);
                }
                return result("000");
            case "/orderStore/deleteMyOrder":
                for (User owner : users.values()) owner.storeOrders.removeIf(o -> o.get("id").getAsString().equals(str(q, "orderId")));
                return result("000");
        }
        return null;
    }

    // ---- helpers ----

    private static JsonObject result(String code) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        return r;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = result("000");
        r.add(key, value);
        return r;
    }

    private static JsonObject paged(List<JsonObject> rows, int page, String key) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(rows.size(), page * PAGE); i++) a.add(rows.get(i));
        JsonObject r = ok(key, a);
        r.addProperty("pStatus", a.size() == 0 ? "0" : "1");
        return r;
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull()
                ? (o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString()) : "";
    }

    private static void copy(JsonObject from, String key, JsonObject to, String as) {
        if (from.has(key) && !from.get(key).isJsonNull()) to.add(as, from.get(key));
    }

    /** A field holding an object, or JSON text of one. */
    private static JsonObject obj(JsonObject q, String key) {
        try {
            JsonElement e = q.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) e = JsonParser.parseString(e.getAsString());
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** A list parameter: a JSON array, its JSON text, or one value. */
    private static List<String> list(JsonObject q, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = q.get(key);
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static String device(JsonObject q) {
        JsonObject f = obj(q, "firmware");
        for (String k : new String[]{"bossDeviceId", "device_id", "imei", "android_id"}) {
            if (!str(f, k).isEmpty()) return str(f, k);
        }
        return "";
    }

    private static long startOfDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String formField(String body, String name) {
        if (body == null) return null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
