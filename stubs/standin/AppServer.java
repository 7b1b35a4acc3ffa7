// Stand-in for the app's own server (the /passenger/* and /tool/* API): JDK HttpServer on 127.0.0.1, state in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Charset UTF8 = StandardCharsets.UTF_8, RAW = StandardCharsets.ISO_8859_1;
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    // A passenger; Gson writes it in UserBean's shape.
    static class Passenger {
        int id;
        String mobile, auth, name, birthday, person_sign, avatar_url;
        int auth_time, sex;
        transient String password;
    }

    // An order; Gson writes it in OrderBean's shape (d_id stays null: no driver side here).
    public static class Order {
        public int id, p_id, status;
        public Integer d_id;
        public float distance, price;
        public String start_position, end_position, start_long_lat, end_long_lat, created_at, updated_at;
        public transient String order_num, tags, drivers;
        public transient Integer star;
        transient long placed;
    }

    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Random random = new Random();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Passenger> passengers = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final JsonArray messages;
    private int version;
    private final float minPrice;
    private final List<String> payTypes;

    private AppServer() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = AppServer.class.getResourceAsStream("settings.properties");
             InputStream msgs = AppServer.class.getResourceAsStream("messages.json")) {
            settings.load(in);
            messages = JsonParser.parseReader(new InputStreamReader(msgs, UTF8)).getAsJsonArray();
        }
        version = Integer.parseInt(settings.getProperty("version"));
        minPrice = Float.parseFloat(settings.getProperty("min_price"));
        payTypes = Arrays.asList(settings.getProperty("pay_types").split(","));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start() {
        try {
            return new AppServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized void setVersion(int version) {
        this.version = version;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    // What the payment stand-in cannot tell this server: the order was paid.
    public synchronized void markPaid(String orderNum) {
        for (Order o : orders) {
            if (o.order_num.equals(orderNum)) {
                o.status = 3;
            }
        }
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (avatars.containsKey(path)) {
                    // The type of the bytes themselves.
                    out = avatars.get(path);
                    type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out));
                } else if (path.startsWith("/h5/")) {
                    out = page(path);
                    type = "text/html; charset=utf-8";
                } else {
                    Map<String, byte[]> files = new HashMap<>();
                    JsonObject r = api(path, input(ex, body, files), files);
                    out = r == null ? null : r.toString().getBytes(UTF8);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            out = String.valueOf(e).getBytes(UTF8);
            type = "text/plain; charset=utf-8";
        }
        if (out == null) {
            status = 404;
            out = "not found".getBytes(UTF8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // Query params, then a JSON body or the text parts of a multipart body (file parts go to files).
    private JsonObject input(HttpExchange ex, byte[] body, Map<String, byte[]> files) {
        JsonObject in = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                in.addProperty(URLDecoder.decode(kv[0], UTF8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF8) : "");
            }
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/json")) {
            JsonObject json = JsonParser.parseString(new String(body, UTF8)).getAsJsonObject();
            json.entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
        } else if (contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, RAW).split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(part);
                if (head < 0 || !name.find() || name.start() > head) {
                    continue;
                }
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(RAW);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name.group(1), value);
                } else {
                    in.addProperty(name.group(1), new String(value, UTF8));
                }
            }
        }
        return in;
    }

    private JsonObject api(String path, JsonObject in, Map<String, byte[]> files) {
        try {
            switch (path) {
                case "/passenger/getPasswordMsg":
                    need(passengers.containsKey(str(in, "mobile")), "该手机号未注册");
                    // falls through: a known mobile gets a code like any other
                case "/passenger/getCode": {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(str(in, "mobile"), code);
                    System.out.println("[短信] " + str(in, "mobile") + " 验证码：" + code);
                    return reply(1, "验证码已发送", null);
                }
                case "/passenger/registerLogin":
                    return reply(1, "登录成功", login(in));
                case "/passenger/forgetPassword": {
                    Passenger p = passengers.get(str(in, "mobile"));
                    need(p != null, "该手机号未注册");
                    checkCode(in);
                    p.password = newPassword(in, "password");
                    return reply(1, "密码已重置，请重新登录", null);
                }
                case "/passenger/modifyPassword": {
                    Passenger p = user(in, true);
                    need(p.password != null && p.password.equals(str(in, "old_password")), "原密码错误");
                    p.password = newPassword(in, "new_password");
                    return reply(1, "密码修改成功", null);
                }
                case "/passenger/updateUserInfo": {
                    Passenger p = user(in, true);
                    JsonObject info = new JsonObject();
                    info.addProperty("name", p.name = str(in, "name"));
                    info.addProperty("sex", p.sex = in.get("sex").getAsInt());
                    info.addProperty("birthday", p.birthday = str(in, "birthday"));
                    info.addProperty("person_sign", p.person_sign = str(in, "person_sign"));
                    return reply(1, "修改成功", info);
                }
                case "/passenger/upload_avatar": {
                    Passenger p = user(in, false);
                    need(files.containsKey("avatar"), "请选择头像图片");
                    String avatar = "/avatar/" + p.id + "/" + (avatars.size() + 1);
                    avatars.put(avatar, files.get("avatar"));
                    p.avatar_url = url() + avatar;
                    return reply(1, "上传成功", p.avatar_url);
                }
                case "/tool/getVersion": {
                    JsonObject v = new JsonObject();
                    v.addProperty("version", version);
                    v.addProperty("min_price", minPrice);
                    return reply(1, "成功", v);
                }
                case "/tool/msgList": {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : messages) {
                        JsonObject m = e.getAsJsonObject().deepCopy();
                        if (m.remove("role_type").getAsString().equals(str(in, "role_type"))) {
                            m.addProperty("h5_url", url() + str(m, "h5_url"));
                            list.add(m);
                        }
                    }
                    return reply(1, "成功", list);
                }
                case "/tool/getPayType":
                    return reply(1, "成功", payTypes);
                case "/passenger/order":
                    return reply(1, "下单成功", placeOrder(user(in, true), in));
                case "/passenger/cancelOrder": {
                    Order o = order(in);
                    need(o.status == 1, "订单已结束，无法取消");
                    o.status = 2;
                    o.updated_at = time.format(new Date());
                    return reply(1, "订单已取消", null);
                }
                case "/passenger/refreshInfo": {
                    Order o = order(in);
                    need(o.status == 1, "订单已结束，无法刷新");
                    o.drivers = str(in, "driver_infos");
                    o.placed = System.currentTimeMillis();
                    return reply(1, "订单已刷新", null);
                }
                case "/passenger/currentState":
                    return currentState(in);
                case "/passenger/ordersList": {
                    Passenger p = user(in, true);
                    int skip = (in.get("page").getAsInt() - 1) * 10;
                    List<Order> page = new ArrayList<>();
                    for (int i = orders.size() - 1; i >= 0 && page.size() < 10; i--) {
                        if (orders.get(i).p_id == p.id && skip-- <= 0) {
                            page.add(orders.get(i));
                        }
                    }
                    return reply(1, "成功", page);
                }
                case "/passenger/pay": {
                    Order o = unpaid(order(in));
                    JsonObject aop = new JsonObject();
                    aop.addProperty("aop", "out_trade_no=" + o.order_num + "&total_amount=" + String.format("%.2f", o.price)
                            + "&subject=" + URLEncoder.encode(o.start_position + "-" + o.end_position, UTF8));
                    return reply(1, "成功", aop);
                }
                case "/passenger/doCashPay": {
                    Order o = unpaid(order(in));
                    o.status = 3;
                    o.updated_at = time.format(new Date());
                    return reply(1, "支付成功", null);
                }
                case "/passenger/getOrderPayStatus":
                    return reply(1, "成功", order(in).status == 3 ? 1 : 0);
                case "/passenger/comment": {
                    Order o = order(in);
                    need(o.star == null, "该订单已评价");
                    o.star = in.get("star").getAsInt();
                    o.tags = str(in, "tags");
                    return reply(1, "评价成功", null);
                }
                case "/passenger/feedback":
                    user(in, true);
                    feedbacks.add(str(in, "back_msg"));
                    return reply(1, "反馈成功", null);
                default:
                    return null;
            }
        } catch (Refusal r) {
            return reply(0, r.getMessage(), null);
        }
    }

    // Logs in by code (the passenger is made on first use) or by password; each login gets a new auth.
    private Passenger login(JsonObject in) {
        String mobile = str(in, "mobile");
        Passenger p = passengers.get(mobile);
        if (in.has("code")) {
            checkCode(in);
            if (p == null) {
                p = new Passenger();
                p.id = passengers.size() + 1;
                p.mobile = mobile;
                passengers.put(mobile, p);
            }
        } else {
            need(p != null && p.password != null && p.password.equals(str(in, "password")), "手机号或密码错误");
        }
        p.auth = UUID.randomUUID().toString().replace("-", "");
        p.auth_time = (int) (System.currentTimeMillis() / 1000);
        return p;
    }

    private Map<String, String> placeOrder(Passenger p, JsonObject in) {
        need(open(p) == null, "您有未完成的订单");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.p_id = p.id;
        o.distance = in.get("distance").getAsFloat();
        o.price = in.get("price").getAsFloat();
        o.start_position = str(in, "start_position");
        o.end_position = str(in, "end_position");
        o.start_long_lat = str(in, "start_long") + "," + str(in, "start_lat");
        o.end_long_lat = str(in, "end_long") + "," + str(in, "end_lat");
        o.status = 1;
        o.drivers = str(in, "driver_infos");
        o.placed = System.currentTimeMillis();
        o.created_at = o.updated_at = time.format(new Date(o.placed));
        o.order_num = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(o.placed), o.id);
        orders.add(o);
        return Map.of("order_num", o.order_num);
    }

    // Answered like a push: type 4 with the open order, else type 0; data is there even when refused.
    private JsonObject currentState(JsonObject in) {
        JsonObject state = new JsonObject();
        state.addProperty("type", 0);
        Passenger p;
        try {
            p = user(in, true);
        } catch (Refusal r) {
            return reply(0, r.getMessage(), state);
        }
        Order o = open(p);
        if (o != null) {
            JsonObject info = new JsonObject();
            info.addProperty("order_num", o.order_num);
            info.addProperty("second", (int) ((System.currentTimeMillis() - o.placed) / 1000));
            state.addProperty("type", 4);
            state.add("orderInfo", info);
        }
        return reply(1, "成功", state);
    }

    // The passenger whose auth and auth_time (and id, where sent under its name) match.
    private Passenger user(JsonObject in, boolean byId) {
        for (Passenger p : passengers.values()) {
            if (p.auth != null && p.auth.equals(str(in, "auth")) && String.valueOf(p.auth_time).equals(str(in, "auth_time"))
                    && (!byId || String.valueOf(p.id).equals(str(in, "id")))) {
                return p;
            }
        }
        throw new Refusal("登录已失效，请重新登录");
    }

    // This passenger's order named by order_num.
    private Order order(JsonObject in) {
        Passenger p = user(in, true);
        for (Order o : orders) {
            if (o.p_id == p.id && o.order_num.equals(str(in, "order_num"))) {
                return o;
            }
        }
        throw new Refusal("订单不存在");
    }

    private Order open(Passenger p) {
        for (Order o : orders) {
            if (o.p_id == p.id && o.status == 1) {
                return o;
            }
        }
        return null;
    }

    private static Order unpaid(Order o) {
        need(o.status != 2, "订单已取消");
        need(o.status != 3, "订单已支付");
        return o;
    }

    private void checkCode(JsonObject in) {
        String code = codes.get(str(in, "mobile"));
        need(code != null && code.equals(str(in, "code")), "验证码错误");
    }

    private static String newPassword(JsonObject in, String key) {
        String password = str(in, key);
        need(password != null && !password.isEmpty(), "密码不能为空");
        need(password.equals(str(in, "confirm_password")), "两次输入的密码不一致");
        return password;
    }

    private byte[] page(String path) {
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (path.equals(str(m, "h5_url"))) {
                return ("<html><head><meta charset=\"utf-8\"><title>" + str(m, "title") + "</title></head><body><h3>"
                        + str(m, "title") + "</h3><p>" + str(m, "content") + "</p></body></html>").getBytes(UTF8);
            }
        }
        return null;
    }

    private JsonObject reply(int code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) {
            r.add("data", gson.toJsonTree(data));
        }
        return r;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void need(boolean ok, String msg) {
        if (!ok) {
            throw new Refusal(msg);
        }
    }
}
