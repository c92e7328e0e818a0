/*
 * Plain stand-ins served by LocalServers for the hosts that are not the app's backend: the SDKs' ad servers
 * (one well-formed ad built from the request, trackers accepted), the time sites (current time in the Date
 * header), log uploads, the partner feeds, IP-location look-ups, and static files (stubs/data/static, a placeholder
 * image otherwise).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandIns {
    private static final String AD_IMAGE = "http://static.example/ad/placeholder.png";
    private static final String AD_LANDING = "http://static.example/ad/landing.html";
    private static final String AD_APK = "http://static.example/ad/app.apk";

    /** stubs/data, or the folder the stubs.data system property names. */
    static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    static LocalServers.Reply handle(String method, String host, String path, String query, String body, java.net.InetAddress client)
            throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (host.matches("(www\\.)?(baidu\\.com|bjtime\\.cn|taobao\\.com|ntsc\\.ac\\.cn|360\\.cn|beijing-time\\.org)")) {
            return LocalServers.Reply.text("text/html", "<html><body>" + System.currentTimeMillis() + "</body></html>");
        }
        if (path.startsWith("/locker_log/")) return LocalServers.Reply.text("application/json", "{\"code\":\"0\"}");
        if (path.startsWith("/ums3-log/")) return LocalServers.Reply.text("text/plain", "0");
        if (path.startsWith("/admin/log")) return LocalServers.Reply.text("text/plain", "ok");
        if (path.contains("/huodong/softlink/soft1/")) {
            JsonObject c = JsonParser.parseString(read("boss-catalogue.json")).getAsJsonObject();
            return LocalServers.Reply.text("application/json", c.get("softlink").toString());
        }
        if (path.endsWith("/getAd.do")) return json(selrivanAd(body));
        if (path.endsWith("/appList.do")) return LocalServers.Reply.text("application/json", "{\"code\":0}");
        if (path.endsWith("/getAppList.do")) {
            JsonArray wall = new JsonArray();
            if (body.contains("\"AdPlacementID\"")) { // the offer wall is served for a named ad space only
                wall.add(seatbid(bid(new com.google.gson.JsonPrimitive(AD_IMAGE), AD_APK)));
            }
            return json(wall);
        }
        if (path.startsWith("/sdk/get_budget")) {
            return json(JsonParser.parseString("[{\"dsp_id\":3,\"ratio\":100,\"priority\":1,\"dsp_adslot_id\":\""
                    + param(query, "adslot_id") + "\",\"dsp_app_id\":\"local\"}]"));
        }
        if (host.equals("config.adsdk.example")) return json(path.contains("/config") ? jalbedorConfig() : jalbedorAd());
        if (host.equals("ga.a.adserver.example") || host.equals("init.ads.example") || host.equals("ads.example")) {
            return json(JsonParser.parseString("{\"ae\":\"0\",\"ap\":\"local\",\"it\":\"1\",\"sv\":\"1\",\"t\":\"1\",\"netstat\":\"1\",\"al\":[{"
                    + "\"id\":\"local-ad\",\"ic\":\"local\",\"it\":\"1\",\"at\":\"1\",\"t\":\"2\",\"a\":\"1\",\"tn\":\"本地广告\",\"ti\":\"本地广告\","
                    + "\"pr\":\"1\",\"pi\":\"" + AD_IMAGE + "\",\"icon\":\"" + AD_IMAGE + "\",\"pic\":\"" + AD_IMAGE + "\",\"cu\":\""
                    + AD_LANDING + "\",\"adtype\":\"1\",\"type\":\"1\",\"mo\":[]}]}"));
        }
        if (host.equals("api.ellabex.example")) {
            // ellabex: the requested space's image ads (t=2) to rotate, the show/click callback, a fixed reward per installed app, the offer wall page
            if (path.equals("/ad/request")) return json(ellabexAds(param(body, "as")));
            // the picture as plain bytes: the SDK reads it with URLConnection.getContent(), which gives a stream only for such a type
            if (path.equals("/ad/picture")) {
                return new LocalServers.Reply(200, "application/octet-stream", Files.readAllBytes(new File(dataDir(), "static/placeholder.png").toPath()));
            }
            if (path.equals("/jifen/points")) {
                return json(JsonParser.parseString("{\"score\":10,\"message\":\"安装奖励\",\"time\":0,\"mn\":\"local\"}"));
            }
            if (path.equals("/ad/show")) return LocalServers.Reply.text("text/plain", "ok");
            if (path.equals("/jifen/offers")) {
                return LocalServers.Reply.text("text/html", "<html><body><button onclick=\"JFQ.download('" + AD_APK
                        + "','offer','com.example.offer')\">下载</button></body></html>");
            }
        }
        if (host.equals("s.a.adserver.example")) {
            // cn.valderel's mediation: GDT first, then Baidu, then its own (DK) ads
            return json(JsonParser.parseString("[{\"pid\":\"local\",\"id\":\"1\",\"sort\":3,\"platformName\":\"GDT\",\"changedTime\":0,"
                    + "\"aid\":\"1\",\"ir\":0,\"retryLimit\":1},{\"pid\":\"local\",\"id\":\"2\",\"sort\":2,\"platformName\":\"BD\","
                    + "\"aid\":\"2\"},{\"pid\":\"local\",\"id\":\"3\",\"sort\":1,\"platformName\":\"DK\",\"aid\":\"3\"}]"));
        }
        if (host.matches("[scd]\\.r\\.adserver\\.example|report\\.ads\\.example") || path.startsWith("/adSave/")
                || path.startsWith("/track")) {
            return LocalServers.Reply.text("text/plain", "ok");
        }
        LocalServers.Reply valderen = host.equals("api.valderen.example") && "POST".equals(method) ? ValderenServer.handle(path, body) : null;
        if (valderen != null) return valderen;
        if (path.startsWith("/adShow/requestApi")) {
            return json(JsonParser.parseString("{\"code\":\"0\",\"data\":[{\"planid\":\"local-plan\",\"source\":\"local\",\"adtype\":2,"
                    + "\"actiontype\":1,\"priority\":1,\"imgurl\":\"" + AD_IMAGE + "\",\"clickurl\":\"" + AD_LANDING + "\",\"packname\":\"\","
                    + "\"showtrack\":[\"http://report.ads.example/show\"],\"clicktrack\":[\"http://report.ads.example/click\"]}]}"));
        }
        if (path.startsWith("/obdabex/get_ad")) {
            return json(JsonParser.parseString("{\"ads\":[{\"seqid\":\"local-1\",\"account\":\"local\",\"title\":\"本地广告\","
                    + "\"desc1\":\"本地广告\",\"imgurl\":\"" + AD_IMAGE + "\",\"logour\":\"" + AD_IMAGE + "\",\"w\":\"640\",\"h\":\"100\","
                    + "\"showurl\":\"http://report.ads.example/show\",\"clickurl\":\"http://report.ads.example/click\",\"landingurl\":\""
                    + AD_LANDING + "\"}]}"));
        }
        if (host.equals("api.22lianmeng.com")) {
            return json(JsonParser.parseString("{\"code\":\"200\",\"adData\":{\"title\":\"本地广告\",\"imgUrl\":\"" + AD_IMAGE
                    + "\",\"clickUrl\":\"" + AD_LANDING + "\",\"showTrack\":[],\"clickTrack\":[]}}"));
        }
        if (host.contains("dftoutiao")) {
            JsonObject r = new JsonObject();
            r.addProperty("stat", "1");
            r.add("data", JsonParser.parseString(read("feeds.json")).getAsJsonObject().get("news"));
            return json(r);
        }
        if (host.equals("2345api.dfshurufa.com")) {
            JsonObject r = new JsonObject();
            r.add("data", JsonParser.parseString(read("feeds.json")).getAsJsonObject().get("news"));
            return json(r);
        }
        if (host.equals("www.junshidao.com")) {
            JsonArray a = new JsonArray();
            for (com.google.gson.JsonElement n : JsonParser.parseString(read("feeds.json")).getAsJsonObject().getAsJsonArray("news")) {
                JsonObject o = new JsonObject();
                o.add("title", n.getAsJsonObject().get("title"));
                o.add("litpic", n.getAsJsonObject().get("thumbnail_pic_s"));
                o.add("url", n.getAsJsonObject().get("url"));
                a.add(o);
            }
            return json(a);
        }
        // IP look-ups: the address asked for (taobao's "ip", or the caller's own for "myip" and the others) and its kind
        String ip = param(query, "ip").matches("\\d{1,3}(\\.\\d{1,3}){3}") ? param(query, "ip") : client.getHostAddress();
        java.net.InetAddress asked = host.matches("int\\.dpool\\.sina\\.com\\.cn|ip\\.taobao\\.com|city\\.ip138\\.com")
                ? java.net.InetAddress.getByName(ip) : client;
        String place = asked.isLoopbackAddress() || asked.isSiteLocalAddress() || asked.isLinkLocalAddress() ? "内网IP" : "未知";
        if (host.equals("int.dpool.sina.com.cn")) {
            return LocalServers.Reply.text("application/json", "{\"ret\":1,\"country\":\"" + place + "\",\"province\":\"" + place
                    + "\",\"city\":\"" + place + "\"}");
        }
        if (host.equals("ip.taobao.com")) {
            return LocalServers.Reply.text("application/json", "{\"code\":0,\"data\":{\"ip\":\"" + ip + "\",\"country\":\"" + place
                    + "\",\"region\":\"" + place + "\",\"city\":\"" + place + "\",\"isp\":\"" + place + "\"}}");
        }
        if (host.equals("city.ip138.com")) return LocalServers.Reply.text("text/html", "<html><body>您的IP是：[" + ip + "] 来自：" + place + "</body></html>");
        if (host.equals("users.qzone.qq.com")) {
            String uin = param(query, "uins");
            return new LocalServers.Reply(200, "application/x-javascript;charset=GBK", ("portraitCallBack({\"" + uin
                    + "\":[\"http://static.example/qzone/" + uin + ".png\",0,-1,0,0,0,\"QQ" + uin + "\",0]})")
                    .getBytes(java.nio.charset.Charset.forName("GBK")));
        }
        if (host.equals("ts.mobile.sogou.com")) return json(JsonParser.parseString(read("feeds.json")).getAsJsonObject().get("hotwords"));
        File file = new File(dataDir(), "static/" + name);
        if (!name.isEmpty() && file.isFile()) {
            return new LocalServers.Reply(200, type(name), Files.readAllBytes(file.toPath()));
        }
        if (name.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)")) {
            return new LocalServers.Reply(200, "image/png", Files.readAllBytes(new File(dataDir(), "static/placeholder.png").toPath()));
        }
        if (name.endsWith(".apk")) return new LocalServers.Reply(200, "application/vnd.android.package-archive", emptyZip());
        if ("GET".equals(method) && (name.isEmpty() || name.endsWith(".html") || name.endsWith(".htm") || !name.contains("."))) {
            return LocalServers.Reply.text("text/html", "<html><body><p>" + host + path + "</p></body></html>");
        }
        return new LocalServers.Reply(404, "text/plain", new byte[0]);
    }

    private static JsonObject selrivanAd(String body) {
        String title = "本地广告";
        try {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            title = "本地广告 " + req.getAsJsonArray("Imp").get(0).getAsJsonObject().get("AdPlacementID").getAsString();
        } catch (RuntimeException ignored) {
            // a request without an Imp still gets the plain ad
        }
        JsonArray adm = new JsonArray();
        adm.add(AD_IMAGE);
        JsonObject bid = bid(adm, AD_LANDING);
        JsonObject ext = bid.getAsJsonObject("ext");
        JsonArray content = new JsonArray(), pics = new JsonArray();
        content.add(title);
        pics.add(AD_IMAGE);
        ext.add("content", content);
        ext.add("pics", pics);
        ext.addProperty("title", title);
        ext.addProperty("subtitle", title);
        return seatbid(bid);
    }

    private static JsonObject bid(com.google.gson.JsonElement adm, String landing) {
        JsonObject bid = new JsonObject(), ext = new JsonObject();
        JsonArray pm = new JsonArray(), cm = new JsonArray();
        pm.add("http://static.example/track/show");
        cm.add("http://static.example/track/click");
        ext.addProperty("ldp", landing);
        ext.addProperty("landingShowType", 0);
        ext.add("pm", pm);
        ext.add("cm", cm);
        bid.add("adm", adm.isJsonPrimitive() ? new com.google.gson.JsonPrimitive(adm.getAsString()) : adm);
        bid.addProperty("nurl", "http://static.example/track/win");
        bid.add("ext", ext);
        return bid;
    }

    private static JsonObject seatbid(JsonObject bid) {
        JsonObject r = new JsonObject(), seat = new JsonObject();
        JsonArray bids = new JsonArray(), seats = new JsonArray();
        bids.add(bid);
        seat.add("bid", bids);
        seats.add(seat);
        r.add("seatbid", seats);
        return r;
    }

    private static JsonObject jalbedorConfig() {
        JsonObject r = new JsonObject(), d = new JsonObject();
        for (String k : new String[]{"burl", "purl", "rurl", "hsburl", "iurl", "logurl", "popadurl", "djs", "feedbackurl"}) {
            d.addProperty(k, "http://config.adsdk.example/" + k);
        }
        d.addProperty("syncafter", 3600L);
        r.addProperty("ResponseCode", "0");
        r.add("detail", d);
        return r;
    }

    private static JsonObject jalbedorAd() {
        return JsonParser.parseString("{\"ResponseAction\":\"ad\",\"PVID\":\"local\",\"Detail\":{\"IsShowCloseButton\":1,\"IsShow\":1,"
                + "\"IsSmartShow\":0,\"Url\":\"" + AD_LANDING + "\",\"Proverb\":\"本地广告\",\"SyncAfter\":3600,\"NavigateType\":0,"
                + "\"CloseLocation\":0,\"height\":50,\"Width\":320},\"activity\":{\"CloseButtonLocation\":0,\"IsHaveHead\":0},"
                + "\"TrackingEvents\":[]}").getAsJsonObject();
    }

    /**
     * ellabex's ads on space as: three image ads weighted 1 to 3 (pr), each shown at most 3 times (st) an hour (ste)
     * until a day from now (deadtime), their callback code (ic) naming the space.
     */
    private static JsonObject ellabexAds(String as) {
        JsonArray al = new JsonArray();
        String deadtime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        for (int i = 1; i <= 3; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", i);
            ad.addProperty("t", 2);
            ad.addProperty("pr", i);
            ad.addProperty("ic", as + "-" + i);
            ad.addProperty("pi", "http://api.ellabex.example/ad/picture");
            ad.addProperty("cu", AD_LANDING);
            ad.addProperty("st", 3);
            ad.addProperty("ste", 3600);
            ad.addProperty("deadtime", deadtime);
            al.add(ad);
        }
        JsonObject reply = new JsonObject();
        reply.add("al", al);
        return reply;
    }

    private static LocalServers.Reply json(com.google.gson.JsonElement e) {
        return LocalServers.Reply.text("application/json", e.toString());
    }

    private static String param(String query, String key) {
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static String type(String name) {
        return name.endsWith(".json") ? "application/json;charset=UTF-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] emptyZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(315532800000L); // 1980-01-01 UTC: the same bytes (and MD5) on every download
            zip.putNextEntry(manifest);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
