/*
 * Stand-in for the app's server and for the Baidu geocoder, which can't be reached from here.
 * It is not the real service: it keeps users, tokens, friends, requests, follows, locations,
 * products and orders in memory, answers the paths of CommonApiService with
 * {"code":0,"message":..,"data":..}, and serves /geocoder (reached as a proxy request through the
 * JVM's http.proxyHost/http.proxyPort) from a small city table. Orders stay PENDING until a test's
 * own call to payOrder, closeOrder or refundOrder; nothing else marks a user paid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    /** Page size of friend_list and request_list (pageIndex counts from 0). */
    public static final int PAGE_SIZE = 10;
    /** history is asked with page 0 only and its totals are dropped, so one page holds a day at 60 s. */
    public static final int HISTORY_PAGE_SIZE = 2000;
    public static final String LOGIN_FAILED = "用户名或密码错误";
    private static final String PREFIX = "/xly/webcloud/";
    private static final Set<String> OPEN = new LinkedHashSet<>(Arrays.asList("user/login",
            "user/register", "user/register_login", "deviceuser/newuser", "product/list"));

    /** City centres (BD-09, as the geocoder gives them): lng, lat. */
    private static final Map<String, double[]> CITIES = new LinkedHashMap<>();

    static {
        CITIES.put("北京", new double[]{116.395645, 39.929986});
        CITIES.put("上海", new double[]{121.487899, 31.249162});
        CITIES.put("广州", new double[]{113.307650, 23.120049});
        CITIES.put("深圳", new double[]{114.025974, 22.546054});
        CITIES.put("成都", new double[]{104.067923, 30.679943});
        CITIES.put("杭州", new double[]{120.219375, 30.259244});
        CITIES.put("武汉", new double[]{114.316200, 30.581084});
        CITIES.put("南京", new double[]{118.778074, 32.057236});
        CITIES.put("重庆", new double[]{106.530635, 29.544606});
        CITIES.put("西安", new double[]{108.953098, 34.277800});
        CITIES.put("天津", new double[]{117.210813, 39.143930});
    }

    public static class User {
        public String userName;
        public String password;
        public long userId;
        public long createTime;
        public long lastLoginTime;
    }

    public static class FriendRequest {
        public long id;
        public String userName;
        public String otherUserName;
        public String requestStatus;
        /** The asker's remark for the asked one, applied on ACCEPT. */
        public transient String friendRemark;
    }

    public static class Location {
        public long id;
        public String userName;
        public double logituide;
        public double latituide;
        public String netName;
        public String address;
        public long locationTime;
    }

    public static class ProductFeature {
        public String feature;
        public boolean limitAmount;
        public String amountDesc;
        public boolean limitExpireTime;
        public int expireLength;
        public String expireUnit;
    }

    public static class Product {
        public long id;
        public String name;
        public String description;
        public double oldPrice;
        public double price;
        public List<ProductFeature> productFeatures = new ArrayList<>();
        public boolean checked;
    }

    public static class Order {
        public String orderNo;
        public String payStatus = "PENDING";
        public transient String userName;
        public transient long productId;
        public transient String payType;
        public transient String phone;
        /** The feature a payment gave, taken back on refund. */
        public transient UserFeature feature;
    }

    public static class UserFeature {
        public String feature;
        public long expireTime;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** userName -> (friend -> time the two became friends). */
    private final Map<String, Map<String, Long>> friends = new HashMap<>();
    /** userName -> (friend -> remark that user gave the friend). */
    private final Map<String, Map<String, String>> remarks = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final Map<String, List<Location>> locations = new HashMap<>();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<UserFeature>> userFeatures = new HashMap<>();
    private final List<String> deviceUsers = new ArrayList<>();
    /** API path (e.g. "order/order_status") -> how many requests it has answered. */
    private final Map<String, Integer> calls = new HashMap<>();
    private long nextId = 1;

    public StubServer() {
        reset();
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::exchange);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- test-side control

    public synchronized void reset() {
        users.clear();
        tokens.clear();
        friends.clear();
        remarks.clear();
        follows.clear();
        requests.clear();
        locations.clear();
        products.clear();
        orders.clear();
        userFeatures.clear();
        deviceUsers.clear();
        nextId = 1;
        products.add(product(1, "月度会员", "一个月内随时查看好友位置", 30, 18, 1, "MONTH"));
        products.add(product(2, "年度会员", "一年内随时查看好友位置", 360, 98, 1, "YEAR"));
    }

    /** Marks the order PAID and gives its user the product's LOCATION feature. */
    public synchronized boolean payOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !"PENDING".equals(order.payStatus)) return false;
        order.payStatus = "PAID";
        Product product = products.stream().filter(p -> p.id == order.productId).findFirst()
                .orElse(products.get(0));
        ProductFeature pf = product.productFeatures.get(0);
        UserFeature feature = new UserFeature();
        feature.feature = pf.feature;
        feature.expireTime = ZonedDateTime.now().plus(pf.expireLength,
                ChronoUnit.valueOf(pf.expireUnit + "S")).toInstant().toEpochMilli();
        order.feature = feature;
        userFeatures.computeIfAbsent(order.userName, k -> new ArrayList<>()).add(feature);
        return true;
    }

    public synchronized boolean closeOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !"PENDING".equals(order.payStatus)) return false;
        order.payStatus = "CLOSED";
        return true;
    }

    /** Marks the order REFUNDED and takes back the feature its payment gave. */
    public synchronized boolean refundOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) return false;
        order.payStatus = "REFUNDED";
        if (order.feature != null) userFeatures.getOrDefault(order.userName, new ArrayList<>()).remove(order.feature);
        return true;
    }

    /** Answers one API path (e.g. "/xly/webcloud/user/login") as the HTTP side would. */
    public JsonObject call(String path, String token, String json) {
        JsonObject body = json == null || json.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(json).getAsJsonObject();
        return gson.toJsonTree(handle(path, token, body)).getAsJsonObject();
    }

    public Map<String, User> users() { return Collections.unmodifiableMap(users); }
    public Map<String, Map<String, Long>> friends() { return Collections.unmodifiableMap(friends); }
    public Map<String, Map<String, String>> remarks() { return Collections.unmodifiableMap(remarks); }
    public Map<String, Set<String>> follows() { return Collections.unmodifiableMap(follows); }
    public List<FriendRequest> requests() { return Collections.unmodifiableList(requests); }
    public Map<String, List<Location>> locations() { return Collections.unmodifiableMap(locations); }
    public List<Product> products() { return Collections.unmodifiableList(products); }
    public Map<String, Order> orders() { return Collections.unmodifiableMap(orders); }
    public Map<String, List<UserFeature>> userFeatures() { return Collections.unmodifiableMap(userFeatures); }
    public List<String> deviceUsers() { return Collections.unmodifiableList(deviceUsers); }
    public synchronized int calls(String path) { return calls.getOrDefault(path, 0); }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            Object reply;
            if ("/geocoder".equals(path)) {
                reply = geocode(queryParam(ex.getRequestURI().getRawQuery(), "address"));
            } else {
                String json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = json.trim().isEmpty() ? new JsonObject()
                        : JsonParser.parseString(json).getAsJsonObject();
                reply = handle(path, ex.getRequestHeaders().getFirst("token"), body);
                if (((Map<?, ?>) reply).get("code").equals(404)) status = 404;
            }
            byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Only the eleven names in CITIES resolve, after a trailing 市 is cut; any other address gives
     * an empty result list, and every query parameter but address is ignored, while the real Baidu
     * geocoder resolves full addresses and checks its access key.
     */
    private static Map<String, Object> geocode(String address) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "OK");
        String city = address == null ? "" : address.trim().replaceAll("市$", "");
        double[] c = CITIES.get(city);
        if (c == null) {
            reply.put("result", new ArrayList<>());
            return reply;
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lng", c[0]);
        location.put("lat", c[1]);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location);
        result.put("precise", 1);
        result.put("confidence", 80);
        result.put("level", "城市");
        reply.put("result", result);
        return reply;
    }

    // ---------------------------------------------------------------- API

    private synchronized Map<String, Object> handle(String path, String token, JsonObject b) {
        String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        calls.merge(p, 1, Integer::sum);
        String me = token == null ? null : tokens.get(token);
        if (!OPEN.contains(p) && me == null) return reply(900, "登录已失效，请重新登录", null);
        long now = System.currentTimeMillis();
        String other = str(b, "otherUserName");
        switch (p) {
            case "user/register":
                return register(str(b, "userName"), str(b, "password"));
            case "user/register_login": {
                Map<String, Object> r = register(str(b, "userName"), str(b, "password"));
                return r.get("code").equals(0) ? login(str(b, "userName"), str(b, "password")) : r;
            }
            case "user/login":
                return login(str(b, "userName"), str(b, "password"));
            case "user/change_password": {
                User user = users.get(me);
                if (!user.password.equals(str(b, "oldPassword"))) return reply(1, "原密码错误", null);
                user.password = str(b, "newPassword");
                return ok(null);
            }
            case "user/user_features":
                return ok(userFeatures.getOrDefault(me, new ArrayList<>()));
            case "deviceuser/newuser":
                deviceUsers.add(str(b, "application"));
                return ok(null);
            case "product/list":
                return ok(products);
            case "order/confirm_order":
                return confirmOrder(me, b);
            case "order/order_status": {
                Order order = orders.get(str(b, "orderNo"));
                return order == null ? reply(1, "订单不存在", null) : ok(order);
            }
            case "friend/request_friend":
                return requestFriend(me, other, str(b, "friendRemark"));
            case "friend/process_request":
                return processRequest(me, b.get("requestId").getAsLong(),
                        b.has("accept") && b.get("accept").getAsBoolean(), now);
            case "friend/request_list":
                return ok(page(requests.stream().filter(r -> me.equals(r.otherUserName)
                        && "PENDING".equals(r.requestStatus)).collect(Collectors.toList()),
                        integer(b, "pageIndex"), PAGE_SIZE));
            case "friend/friend_list":
                return ok(page(friendVOs(me, false), integer(b, "pageIndex"), PAGE_SIZE));
            case "friend/follow_list":
                return ok(page(friendVOs(me, true), 0, Integer.MAX_VALUE));
            case "friend/is_not_friend":
                return isFriend(me, other) ? reply(1, "已经是好友", null) : ok(null);
            case "friend/delete_friend":
                if (!isFriend(me, other)) return reply(1, "不是好友", null);
                unfriend(me, other);
                unfriend(other, me);
                return ok(null);
            case "friend/update_remark":
                if (!isFriend(me, other)) return reply(1, "不是好友", null);
                remarks.computeIfAbsent(me, k -> new HashMap<>()).put(other, str(b, "friendRemark"));
                return ok(null);
            case "friend/add_follow":
                if (!isFriend(me, other)) return reply(1, "不是好友", null);
                follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(other);
                return ok(null);
            case "friend/cancel_follow":
                follows.getOrDefault(me, new LinkedHashSet<>()).remove(other);
                return ok(null);
            case "location/add_location": {
                Location l = new Location();
                l.id = nextId++;
                l.userName = me;
                l.logituide = b.get("logituide").getAsDouble();
                l.latituide = b.get("latituide").getAsDouble();
                l.netName = str(b, "netName");
                l.address = str(b, "address");
                l.locationTime = b.has("locationTime") && b.get("locationTime").getAsLong() != 0
                        ? b.get("locationTime").getAsLong() : now;
                locations.computeIfAbsent(me, k -> new ArrayList<>()).add(l);
                return ok(null);
            }
            case "location/last_location": {
                Location last = locations.getOrDefault(other, new ArrayList<>()).stream()
                        .max(Comparator.comparingLong(l -> l.locationTime)).orElse(null);
                if (last == null) return reply(1, "没有找到位置信息", null);
                JsonObject vo = gson.toJsonTree(last).getAsJsonObject();
                vo.addProperty("friendRemark", remarks.getOrDefault(me, new HashMap<>()).get(other));
                return ok(vo);
            }
            case "location/history": {
                String user = other == null ? me : other;
                String day = str(b, "day");
                List<Location> points = locations.getOrDefault(user, new ArrayList<>()).stream()
                        .filter(l -> Instant.ofEpochMilli(l.locationTime).atZone(ZoneId.systemDefault())
                                .toLocalDate().toString().equals(day))
                        .sorted(Comparator.comparingLong(l -> l.locationTime))
                        .collect(Collectors.toList());
                return ok(page(points, integer(b, "pageIndex"), HISTORY_PAGE_SIZE));
            }
            case "location/update_location_time":
                return ok(null);
            default:
                return reply(404, "没有这个接口: " + path, null);
        }
    }

    private Map<String, Object> register(String userName, String password) {
        if (users.containsKey(userName)) return reply(1, "该手机号已注册", null);
        User user = new User();
        user.userName = userName;
        user.password = password;
        user.userId = 10000 + users.size() + 1;
        user.createTime = System.currentTimeMillis();
        users.put(userName, user);
        return ok(null);
    }

    private Map<String, Object> login(String userName, String password) {
        User user = users.get(userName);
        if (user == null || !user.password.equals(password)) return reply(1, LOGIN_FAILED, null);
        user.lastLoginTime = System.currentTimeMillis();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userName);
        Map<String, String> config = new LinkedHashMap<>();
        config.put("wxappId", "wx0000000000000000");
        config.put("disableAlipay", "false");
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("userId", user.userId);
        vo.put("userName", userName);
        vo.put("token", token);
        vo.put("config", config);
        vo.put("userFeatures", userFeatures.getOrDefault(userName, new ArrayList<>()));
        return ok(vo);
    }

    private Map<String, Object> confirmOrder(String me, JsonObject b) {
        Order order = new Order();
        order.orderNo = "SO" + System.currentTimeMillis() + (nextId++);
        order.userName = me;
        order.productId = b.has("productId") ? b.get("productId").getAsLong() : products.get(0).id;
        order.payType = str(b, "payType");
        order.phone = str(b, "phone");
        orders.put(order.orderNo, order);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("orderNo", order.orderNo);
        // The order string and the WeChat Pay fields carry the fixed sign "stub" instead of a
        // signature, so a real Alipay or WeChat Pay SDK would reject them.
        vo.put("orderString", "app_id=0000000000000000&out_trade_no=" + order.orderNo + "&sign=stub");
        vo.put("appId", "wx0000000000000000");
        vo.put("partnerId", "0000000000");
        vo.put("prepayId", "wx" + order.orderNo);
        vo.put("packageValue", "Sign=WXPay");
        vo.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        vo.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        vo.put("sign", "stub");
        return ok(vo);
    }

    private Map<String, Object> requestFriend(String me, String other, String friendRemark) {
        if (!users.containsKey(other)) return reply(101, "对方还没有安装APP", null);
        if (me.equals(other)) return reply(1, "不能添加自己为好友", null);
        if (isFriend(me, other)) return reply(1, "你们已经是好友了", null);
        FriendRequest r = new FriendRequest();
        r.id = nextId++;
        r.userName = me;
        r.otherUserName = other;
        r.requestStatus = "PENDING";
        r.friendRemark = friendRemark;
        requests.add(r);
        return ok(null);
    }

    private Map<String, Object> processRequest(String me, long id, boolean accept, long now) {
        FriendRequest r = requests.stream().filter(x -> x.id == id && me.equals(x.otherUserName))
                .findFirst().orElse(null);
        if (r == null) return reply(1, "请求不存在", null);
        r.requestStatus = accept ? "ACCEPT" : "DENIED";
        if (accept && !isFriend(r.userName, me)) {
            friends.computeIfAbsent(r.userName, k -> new LinkedHashMap<>()).put(me, now);
            friends.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(r.userName, now);
            if (r.friendRemark != null && !r.friendRemark.isEmpty()) {
                remarks.computeIfAbsent(r.userName, k -> new HashMap<>()).put(me, r.friendRemark);
            }
        }
        return ok(null);
    }

    /** UserVO rows of the caller's friends (or only the followed ones). */
    private List<Map<String, Object>> friendVOs(String me, boolean followedOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        Set<String> followed = follows.getOrDefault(me, Collections.emptySet());
        for (Map.Entry<String, Long> e : friends.getOrDefault(me, Collections.emptyMap()).entrySet()) {
            if (followedOnly && !followed.contains(e.getKey())) continue;
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("userName", e.getKey());
            vo.put("friendRemark", remarks.getOrDefault(me, Collections.emptyMap()).get(e.getKey()));
            vo.put("followed", followed.contains(e.getKey()));
            vo.put("lastLoginTime", users.get(e.getKey()).lastLoginTime);
            vo.put("createTime", e.getValue());
            list.add(vo);
        }
        return list;
    }

    private boolean isFriend(String a, String b) {
        return friends.getOrDefault(a, Collections.emptyMap()).containsKey(b);
    }

    private void unfriend(String a, String b) {
        friends.getOrDefault(a, new HashMap<>()).remove(b);
        remarks.getOrDefault(a, new HashMap<>()).remove(b);
        follows.getOrDefault(a, new LinkedHashSet<>()).remove(b);
    }

    private static Map<String, Object> page(List<?> all, int index, int size) {
        int from = (int) Math.min((long) index * size, all.size());
        int to = (int) Math.min((long) from + size, all.size());
        Map<String, Object> paged = new LinkedHashMap<>();
        paged.put("content", new ArrayList<>(all.subList(from, to)));
        paged.put("totalPages", all.isEmpty() ? 0 : (all.size() - 1) / size + 1);
        return paged;
    }

    private static Product product(long id, String name, String desc, double oldPrice, double price,
                                   int length, String unit) {
        ProductFeature f = new ProductFeature();
        f.feature = "LOCATION";
        f.limitAmount = false;
        f.amountDesc = "";
        f.limitExpireTime = true;
        f.expireLength = length;
        f.expireUnit = unit;
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.description = desc;
        p.oldPrice = oldPrice;
        p.price = price;
        p.productFeatures.add(f);
        return p;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(0, "成功", data);
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
