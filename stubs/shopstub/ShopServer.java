/*
 * STAND-IN for the shop's server, which can't be had here. It answers what the app asks
 * (jinchengxuan/app?actiondo=NAME, form posts) from its own data file, shop.json beside it, and keeps
 * what the app changes (shipments, portraits) in memory. It serves the page that MainActivity loads,
 * whose buttons call the app's bridge, and the pictures in img/. It is not the real server.
 * Start it alone: mvn -q test-compile exec:java -Dexec.mainClass=shopstub.ShopServer -Dexec.classpathScope=test
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class ShopServer {
    private final JsonObject shop;
    private final HttpServer http;
    /** Code shipped -> the user who shipped it. */
    private final Map<String, String> shipped = new HashMap<>();
    private final Map<String, byte[]> portraits = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            shop = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/jinchengxuan/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The address that the app's setting jinchengxuan.server takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in at " + server.url() + " (page: " + server.url() + "jinchengxuan/index.html)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/jinchengxuan/app")) {
                Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
                form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                Object answer;
                synchronized (this) {
                    answer = answer(form.getOrDefault("actiondo", ""), form);
                }
                send(exchange, 200, "application/json;charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/jinchengxuan/index.html")) {
                send(exchange, 200, "text/html;charset=utf-8", page().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/jinchengxuan/portrait")) {
                byte[] portrait;
                synchronized (this) {
                    portrait = portraits.get(parse(exchange.getRequestURI().getRawQuery()).get("userid"));
                }
                sendOrMissing(exchange, "image/jpeg", portrait);
            } else if (path.startsWith("/jinchengxuan/img/") && !path.contains("..")) {
                try (InputStream in = ShopServer.class.getResourceAsStream("img/" + path.substring(18))) {
                    sendOrMissing(exchange, "image/png", in == null ? null : in.readAllBytes());
                }
            } else {
                sendOrMissing(exchange, "text/plain", null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String action, Map<String, String> form) {
        String userid = form.getOrDefault("userid", "");
        switch (action) {
            case "getcontrolbytype": {
                List<Object> list = new ArrayList<>();
                for (JsonElement control : shop.getAsJsonArray("controls")) {
                    if (str(control, "type").equals(form.get("type"))) {
                        list.add(control);
                    }
                }
                return ok("", list);
            }
            case "a_selectagent": {
                String name = form.getOrDefault("agentname", "");
                List<Object> list = new ArrayList<>();
                for (JsonElement agent : shop.getAsJsonArray("agents")) {
                    if (str(agent, "owner").equals(userid) && str(agent, "agentname").contains(name)) {
                        list.add(agent);
                    }
                }
                return ok("", list);
            }
            case "a_getgoodsinfobycode": {
                String code = form.getOrDefault("barcode", "");
                Map<String, Object> goods = goods(code);
                if (goods == null) {
                    return fail("条码" + code + "不存在");
                }
                String taken = shippedOf(code);
                if (taken != null) {
                    return fail("条码" + taken + "已出库");
                }
                return ok("", List.of(goods));
            }
            case "a_unordersubmitship": {
                if (userid.isEmpty() || blank(form, "emscomp") || blank(form, "inman") || blank(form, "intel")
                        || blank(form, "inaddr") || blank(form, "accreditcode")) {
                    return fail("发货信息不完整");
                }
                List<String> codes = new ArrayList<>();
                for (JsonElement row : JsonParser.parseString(form.getOrDefault("list_goods", "{}"))
                        .getAsJsonObject().getAsJsonArray("data")) {
                    for (JsonElement barcode : row.getAsJsonObject().getAsJsonArray("list_barcode")) {
                        codes.add(str(barcode, "barcode"));
                    }
                }
                if (codes.isEmpty()) {
                    return fail("没有要发货的条码");
                }
                Set<String> listed = new HashSet<>(codes);
                if (listed.size() < codes.size()) {
                    return fail("条码重复");
                }
                for (String code : codes) {
                    if (goods(code) == null) {
                        return fail("条码" + code + "不存在");
                    }
                    String taken = shippedOf(code);
                    if (taken != null) {
                        return fail("条码" + taken + "已出库");
                    }
                    for (String part : parts(code)) {
                        if (!part.equals(code) && listed.contains(part)) {
                            return fail("条码" + code + "与" + part + "重复");
                        }
                    }
                }
                for (String code : codes) {
                    shipped.put(code, userid);
                }
                return ok("发货成功，共" + codes.size() + "个条码", null);
            }
            case "getgoodsinfobycodetocancleout": {
                String code = form.getOrDefault("barcode", "");
                if (!userid.equals(shipped.get(code))) {
                    return fail("条码" + code + "不是您发出的货");
                }
                return ok("", List.of(goods(code)));
            }
            case "a_agentcancleout": {
                List<String> codes = new ArrayList<>();
                for (JsonElement barcode : JsonParser.parseString(form.getOrDefault("list_barcode", "{}"))
                        .getAsJsonObject().getAsJsonArray("data")) {
                    String code = str(barcode, "barcode");
                    if (!userid.equals(shipped.get(code))) {
                        return fail("条码" + code + "不是您发出的货");
                    }
                    codes.add(code);
                }
                if (codes.isEmpty()) {
                    return fail("没有要撤销的条码");
                }
                shipped.keySet().removeAll(codes);
                return ok("撤销成功，共" + codes.size() + "个条码", null);
            }
            case "a_editheadportrait": {
                if (userid.isEmpty() || blank(form, "head_portrait")) {
                    return fail("头像为空");
                }
                portraits.put(userid, Base64.getMimeDecoder().decode(form.get("head_portrait")));
                return ok("头像修改成功", null);
            }
            case "getwxpayorderinfo": {
                for (JsonElement amount : shop.getAsJsonArray("amounts")) {
                    if (str(amount, "bagent_giveamt_id").equals(form.get("bagent_giveamt_id"))
                            && str(amount, "userid").equals(userid)) {
                        return ok("", payOrder());
                    }
                }
                return fail("支付记录不存在");
            }
            default:
                return fail("未知的请求" + action);
        }
    }

    /** A new prepay order, signed as WeChat's app pay signs: MD5 of the sorted fields and the key. */
    private Map<String, String> payOrder() {
        Map<String, String> order = new TreeMap<>();
        order.put("appid", shop.get("appid").getAsString());
        order.put("partnerid", shop.get("partnerid").getAsString());
        // WeChat Pay issues prepay ids from its unified order call, but this one is built here
        // from the clock and random hex, so it ties to no order that WeChat knows.
        order.put("prepayid", "wx" + System.currentTimeMillis() + hex(4));
        order.put("noncestr", hex(16));
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : order.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signed.append("key=").append(shop.get("payKey").getAsString());
        order.put("sign", md5(signed.toString()).toUpperCase());
        order.remove("package");
        return order;
    }

    /** The goods row of a big or small code, or null for an unknown code. */
    private Map<String, Object> goods(String code) {
        for (JsonElement element : shop.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> box : goods.getAsJsonObject("boxes").entrySet()) {
                List<String> smalls = new ArrayList<>();
                box.getValue().getAsJsonArray().forEach(small -> smalls.add(small.getAsString()));
                boolean big = box.getKey().equals(code);
                if (big || smalls.contains(code)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String field : new String[]{"bsys_goods_id", "goodsid", "goodsname", "unitname", "typeid", "costprice"}) {
                        row.put(field, str(goods, field));
                    }
                    row.put("is_big", big ? "1" : "0");
                    row.put("pernum", big ? String.valueOf(smalls.size()) : "1");
                    row.put("bigcode", box.getKey());
                    row.put("smallcode", big ? String.join(",", smalls) : code);
                    return row;
                }
            }
        }
        return null;
    }

    /** The code itself and the codes that hold the same goods: a box's small codes, a small code's box. */
    private List<String> parts(String code) {
        Map<String, Object> goods = goods(code);
        List<String> parts = new ArrayList<>(List.of(code));
        if ("1".equals(goods.get("is_big"))) {
            parts.addAll(List.of(((String) goods.get("smallcode")).split(",")));
        } else {
            parts.add((String) goods.get("bigcode"));
        }
        return parts;
    }

    /** The code, or the one of its box or small codes, that is shipped already; null if none is. */
    private String shippedOf(String code) {
        for (String part : parts(code)) {
            if (shipped.containsKey(part)) {
                return part;
            }
        }
        return null;
    }

    private String page() {
        String user = shop.get("user").getAsString();
        JsonArray pictures = shop.getAsJsonArray("pictures");
        List<String> urls = new ArrayList<>();
        pictures.forEach(picture -> urls.add(url() + "jinchengxuan/img/" + picture.getAsString()));
        String first = urls.get(0);
        String all = String.join(",", urls);
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>示例商城</title></head><body>"
                + "<img src='portrait?userid=" + user + "' alt='头像' width='64'>"
                + "<p id='scan'></p>"
                + "<button onclick=\"android.scan('A')\">扫码</button>"
                + "<button onclick=\"android.scan('B')\">扫快递单</button>"
                + "<button onclick=\"android.share('" + first + "','好物推荐')\">分享</button>"
                + "<button onclick=\"android.shareFri('好物推荐','新品上市<br>欢迎选购',['" + String.join("','", urls) + "'],'"
                + user + "','" + url() + "jinchengxuan/index.html')\">分享好友</button>"
                + "<button onclick=\"android.shareFri('" + user + "')\">换头像</button>"
                + "<button onclick=\"android.download('" + first + "','goods1.png','好物推荐')\">下载</button>"
                + "<button onclick=\"android.open('" + url() + "jinchengxuan/img/goods2.png')\">打开</button>"
                + "<button onclick=\"android.showBigImage('" + all + "',0)\">看大图</button>"
                + "<button onclick=\"android.toPay('NO0001','100','1','" + user + "')\">支付</button>"
                + "<button onclick=\"android.scanSend('" + user + "')\">发货</button>"
                + "<script>function scanResult(type, text) {"
                + " document.getElementById('scan').textContent = type + ': ' + text; }</script>"
                + "</body></html>";
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = ok(msg, null);
        answer.put("code", 1);
        return answer;
    }

    private static String str(JsonElement object, String field) {
        JsonElement value = object.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean blank(Map<String, String> form, String field) {
        return form.getOrDefault(field, "").trim().isEmpty();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private String hex(int bytes) {
        byte[] nonce = new byte[bytes];
        random.nextBytes(nonce);
        return toHex(nonce);
    }

    private static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void sendOrMissing(HttpExchange exchange, String type, byte[] body) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
