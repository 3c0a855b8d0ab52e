// Stand-in for the app's server: the API under /api/services/app/, /OAuth/Token, /Pay/IntegralPay,
// /File/FileUpload and the stored files, /update, and the push channel /echo (server-sent events).
// In-memory state seeded from stubs/backend/data; one listener on 127.0.0.1:13327 serves every host name.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int PORT = 13327;
    static final String[] STATES = {"Created", "RobbedWaitingService", "Serving", "ServiceEndUnpaid", "AlreadyPaid",
            "CustomerCreatedCancel", "CustomerRobbedCancel", "DriverCancel"};
    static final Gson GSON = new Gson();
    static final Random RANDOM = new Random();
    static final Path DATA = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));

    static HttpServer server;
    static int seq;

    // state
    static final Map<String, String> codes = new HashMap<>();          // "Customer:phone" -> code
    static final Map<String, Principal> tokens = new HashMap<>();
    static final Map<String, Principal> refreshTokens = new HashMap<>();
    static final Map<Long, List<OutputStream>> channels = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static List<Customer> customers;
    static List<DriverPos> drivers;
    static List<Product> products;
    static List<Activity> activities;
    static final List<Order> orders = new ArrayList<>();
    static final List<ProductOrder> productOrders = new ArrayList<>();
    static final List<IntegralLog> integralLogs = new ArrayList<>();
    static final List<Invoice> invoices = new ArrayList<>();
    static final List<Map<String, Object>> feedbacks = new ArrayList<>();

    static class Principal { String type; long id; Principal(String t, long i) { type = t; id = i; } }
    static class Customer { long id; String phoneNumber, surname, headPortraitImg; int integral;
        transient double longitude, latitude; transient String positionInfo; }
    static class Car { String carNo, carModel; int carType; }
    static class Score { int totalScoreCount, totalScoreValue; }
    static class Driver { int id, userId, balance; String name, phoneNumber, gender, headPortraitImg, driverType,
            driverStatus, auditStatus, city; Car carInfo; Score serviceScore; }
    static class DriverPos { String addressInfo, lastModificationTime; double dimensionality, longitude; Driver driverInfo; }
    static class SelectedCar { String carType; }
    static class Order { String orderNo, userId, customerName, customerPhoneNumber, orderType, payBy, startDateTime,
            cancelGrounds, endDateTime, orderStatus, startAddress, endAddress, creationTime, reservationDataTime, remark;
        int id, driverId; boolean customerIsUser; double estimateAmount, drivingDistance, settlementAmount,
            endDimension, endLongitude, startDimension, startLongitude; Driver driverInfo; SelectedCar carInfo;
        transient long customerId; }
    static class Product { String id, name, maximumBuy, sort, stock, originalPrice, currentPrice, images, detailHtml,
            introduction, integral, productType; boolean isTop; }
    static class ProductOrder { String orderNo, productId, totalPrice, integral, address, contact, contactPhone, remark,
            orderStatus, creationTime; int id, quantity; Product productDuplicateObj; transient long customerId; }
    static class Activity { int id; String title, image, link, creationTime; }
    static class IntegralLog { int id; long userId; String creationTime; int changedIntegral, integralSources, currentIntegral; }
    static class Invoice { String invoiceTitle, name, phoneNumber, address, creationTime; double amount; transient long customerId; }

    static class Fail extends RuntimeException { Fail(String message) { super(message); } }

    interface Api { Object call(Principal who, JsonObject p) throws IOException; }

    static final Map<String, Api> API = new HashMap<>();

    public static void main(String[] args) throws IOException {
        if (!start()) {
            System.out.println("port " + PORT + " is already in use; that server is used");
            return;
        }
        System.out.println("backend stand-in listening on 127.0.0.1:" + PORT);
    }

    /** Starts the server once per JVM; false when another process already holds the port (then that one serves). */
    public static synchronized boolean start() {
        if (server != null) return true;
        try {
            customers = load("customers.json", new TypeToken<List<Customer>>() {});
            drivers = load("drivers.json", new TypeToken<List<DriverPos>>() {});
            products = load("products.json", new TypeToken<List<Product>>() {});
            activities = load("activities.json", new TypeToken<List<Activity>>() {});
            for (Customer c : customers) if (c.integral > 0) log(c, c.integral, 8);
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            s.start();
            server = s;
            return true;
        } catch (BindException e) {
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T load(String name, TypeToken<T> type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8), type.getType());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/echo")) {
                openChannel(ex);
                return;
            }
            if (path.equalsIgnoreCase("/update")) {
                send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(DATA.resolve("update.json")));
            } else if (path.equalsIgnoreCase("/OAuth/Token")) {
                synchronized (BackendServer.class) { token(ex, params(ex)); }
            } else if (path.equalsIgnoreCase("/File/FileUpload")) {
                synchronized (BackendServer.class) { ok(ex, upload(ex)); }
            } else if (path.equalsIgnoreCase("/Pay/IntegralPay")) {
                call(ex, "Customer", BackendServer::integralPay);
            } else if (path.startsWith("/api/services/app/")) {
                String name = path.substring("/api/services/app/".length());
                Api api = API.get(name);
                if (api == null) send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + name).getBytes(StandardCharsets.UTF_8));
                else call(ex, name.startsWith("customer/") ? "Customer" : name.startsWith("driver/") ? "Driver"
                        : PUBLIC.contains(name) ? null : "any", api);
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final List<String> PUBLIC = Arrays.asList("phoneNumberToken/GeneratePhoneNumberToken",
            "account/RegisterByPhoneToken", "product/GetProductList", "activity/GetActivityPagedList");

    /** Runs an API call for a caller of the given kind ("Customer", "Driver", "any", or null for no sign-in). */
    static void call(HttpExchange ex, String kind, Api api) throws IOException {
        JsonObject p = params(ex);
        synchronized (BackendServer.class) {
            Principal who = principal(ex);
            if (kind != null && (who == null || !(kind.equals("any") || kind.equalsIgnoreCase(who.type)))) {
                send(ex, 401, "application/json; charset=utf-8", ("{\"success\":false,\"result\":null,\"error\":"
                        + "{\"code\":401,\"message\":\"未登录或没有权限\"},\"unAuthorizedRequest\":true}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            try {
                result = api.call(who, p);
            } catch (Fail f) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("code", 0);
                error.put("message", f.getMessage());
                send(ex, 200, "application/json; charset=utf-8",
                        ("{\"success\":false,\"result\":null,\"error\":" + GSON.toJson(error) + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            ok(ex, result);
        }
    }

    static void ok(HttpExchange ex, Object result) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                ("{\"success\":true,\"result\":" + GSON.toJson(result) + ",\"error\":null}").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The query string, a form body and a JSON body, merged into one object. */
    static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            form(text, p);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
        }
        return p;
    }

    static void form(String text, JsonObject p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject p, String key, double def) {
        String v = s(p, key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(key + "格式错误");
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Principal principal(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String number() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    static Map<String, Object> map(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) m.put((String) nameValues[i], nameValues[i + 1]);
        return m;
    }

    /** One page of items: maxResultCount (default 10) from skipCount on, with totalCount. */
    static Map<String, Object> page(List<?> all, JsonObject p) {
        int skip = Math.max(0, (int) d(p, "skipCount", 0));
        int max = Math.max(0, (int) d(p, "maxResultCount", 10));
        int from = Math.min(skip, all.size());
        return map("totalCount", all.size(), "items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + max))));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    // ---------------------------------------------------------------- accounts

    static Customer customer(Principal who) {
        for (Customer c : customers) if (c.id == who.id) return c;
        throw new Fail("用户不存在");
    }

    static Customer customerByPhone(String phone) {
        for (Customer c : customers) if (c.phoneNumber.equals(phone)) return c;
        return null;
    }

    static DriverPos driverByPhone(String phone) {
        for (DriverPos d : drivers) if (d.driverInfo.phoneNumber.equals(phone)) return d;
        return null;
    }

    static DriverPos driver(Principal who) {
        for (DriverPos d : drivers) if (d.driverInfo.id == who.id) return d;
        throw new Fail("司机不存在");
    }

    /** Form post: grant_type=refresh_token with refresh_token, or phoneNumber, code and type (Customer by default). */
    static void token(HttpExchange ex, JsonObject p) throws IOException {
        Principal who;
        if ("refresh_token".equals(s(p, "grant_type"))) {
            who = refreshTokens.remove(String.valueOf(s(p, "refresh_token")));
            if (who == null) {
                send(ex, 400, "text/plain; charset=utf-8", "refresh_token无效".getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else {
            String type = empty(s(p, "type")) ? "Customer" : s(p, "type");
            String phone = String.valueOf(s(p, "phoneNumber"));
            String key = type + ":" + phone;
            String code = s(p, "code");
            Long id = null;
            if ("Driver".equals(type) && driverByPhone(phone) != null) id = (long) driverByPhone(phone).driverInfo.id;
            if ("Customer".equals(type) && customerByPhone(phone) != null) id = customerByPhone(phone).id;
            if (code == null || !code.equals(codes.get(key)) || id == null) {
                send(ex, 400, "text/plain; charset=utf-8", (id == null ? "用户不存在" : "手机验证码错误").getBytes(StandardCharsets.UTF_8));
                return;
            }
            codes.remove(key);
            who = new Principal(type, id);
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, who);
        refreshTokens.put(refresh, who);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(map("access_token", access, "token_type", "bearer",
                "expires_in", 86400, "refresh_token", refresh)).getBytes(StandardCharsets.UTF_8));
    }

    static void log(Customer c, int change, int source) {
        IntegralLog l = new IntegralLog();
        l.id = integralLogs.size() + 1;
        l.userId = c.id;
        l.creationTime = now();
        l.changedIntegral = change;
        l.integralSources = source;
        l.currentIntegral = c.integral;
        integralLogs.add(l);
    }

    // ---------------------------------------------------------------- orders and push

    static Order order(JsonObject p) {
        String no = s(p, "orderNo");
        for (Order o : orders) if (o.orderNo.equals(no)) return o;
        throw new Fail("订单不存在");
    }

    static Order ownOrder(Principal who, JsonObject p) {
        Order o = order(p);
        if (o.customerId != who.id) throw new Fail("订单不存在");
        return o;
    }

    static Order driversOrder(Principal who, JsonObject p) {
        Order o = order(p);
        if (o.driverId != who.id) throw new Fail("不是您的订单");
        return o;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** GET /echo with the customer's bearer token: a server-sent event stream that stays open. */
    static void openChannel(HttpExchange ex) throws IOException {
        Principal who;
        synchronized (BackendServer.class) { who = principal(ex); }
        if (who == null || !"Customer".equals(who.type)) {
            send(ex, 401, "text/plain; charset=utf-8", "未登录".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        // opened and registered under the lock, so no push sent once the client sees it open is lost
        synchronized (BackendServer.class) {
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.flush();
            channels.computeIfAbsent(who.id, k -> new ArrayList<>()).add(out);
        }
    }

    /** Sends {PushType, Content: orderNo, Title} to every open channel of the customer. */
    static void push(long customerId, int type, String orderNo, String title) {
        byte[] event = ("data: " + GSON.toJson(map("PushType", type, "Content", orderNo, "Title", title)) + "\n\n")
                .getBytes(StandardCharsets.UTF_8);
        List<OutputStream> open = channels.get(customerId);
        if (open == null) return;
        for (OutputStream out : new ArrayList<>(open)) {
            try {
                out.write(event);
                out.flush();
            } catch (IOException e) {
                open.remove(out);
            }
        }
    }

    static Object integralPay(Principal who, JsonObject p) {
        Customer c = customer(who);
        Order o = ownOrder(who, p);
        if (!"ServiceEndUnpaid".equals(o.orderStatus)) throw new Fail("订单不是待支付状态");
        int points = (int) Math.ceil(o.settlementAmount / 100);   // one point per yuan
        if (c.integral < points) throw new Fail("积分不足");
        c.integral -= points;
        log(c, -points, 3);
        o.orderStatus = "AlreadyPaid";
        return true;
    }

    static String upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Fail("没有文件");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        byte[] body = body(ex);
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int name = raw.indexOf("filename=\"");
        if (name < 0) throw new Fail("没有文件");
        String fileName = raw.substring(name + 10, raw.indexOf('"', name + 10));
        int start = raw.indexOf("\r\n\r\n", name) + 4;
        int end = raw.indexOf("\r\n" + boundary, start);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : "";
        String path = "/File/" + UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(path, Arrays.copyOfRange(body, start, end));
        return path;
    }

    /** GET of an uploaded file or of a seed file under /files/. */
    static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (BackendServer.class) { data = uploads.get(path); }
        Path file = DATA.resolve("files").resolve(path.replaceFirst("^/files/", "")).normalize();
        if (data == null && path.startsWith("/files/") && file.startsWith(DATA.resolve("files")) && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String p = path.toLowerCase();
        send(ex, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", data);
    }

    // ---------------------------------------------------------------- the API

    static {
        API.put("phoneNumberToken/GeneratePhoneNumberToken", (who, p) -> {
            String phone = s(p, "phoneNumber");
            if (empty(phone)) throw new Fail("手机号不能为空");
            String type = empty(s(p, "type")) ? "Customer" : s(p, "type");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(type + ":" + phone, code);
            boolean registered = "Driver".equals(type) ? driverByPhone(phone) != null : customerByPhone(phone) != null;
            return map("code", code, "isRegistered", registered);
        });
        API.put("account/RegisterByPhoneToken", (who, p) -> {
            String phone = s(p, "phoneNumber"), code = s(p, "code");
            if (empty(code) || !code.equals(codes.get("Customer:" + phone))) throw new Fail("手机验证码错误");
            if (customerByPhone(phone) == null) {
                Customer c = new Customer();
                c.id = customers.size() + 1;
                c.phoneNumber = phone;
                customers.add(c);
            }
            return map("code", code, "isRegistered", true);
        });
        API.put("customer/GetCurrentLoginInformations", (who, p) -> map("customer", customer(who)));
        API.put("customer/UpdateCustomerInfo", (who, p) -> {
            Customer c = customer(who);
            if (s(p, "nickname") != null) c.surname = s(p, "nickname");
            if (s(p, "fileToken") != null) c.headPortraitImg = s(p, "fileToken");
            return null;
        });
        API.put("customer/CreateDrivingOrder", (who, p) -> {
            Customer c = customer(who);
            Order o = new Order();
            o.orderType = s(p, "orderType");
            if (empty(s(p, "startAddress")) || empty(s(p, "endAddress")) || !Arrays.asList("CurrentCar", "ReservationCar",
                    "SelfChauffeurDrive", "ProxyChauffeurDrive").contains(o.orderType)) throw new Fail("订单信息不完整");
            o.id = orders.size() + 1;
            o.orderNo = number();
            o.customerId = c.id;
            o.userId = String.valueOf(c.id);
            o.payBy = s(p, "payBy");
            o.customerName = s(p, "customerName");
            o.customerPhoneNumber = s(p, "customerPhoneNumber");
            o.customerIsUser = c.phoneNumber.equals(o.customerPhoneNumber);
            o.remark = s(p, "remark");
            if (!empty(s(p, "carType"))) {
                o.carInfo = new SelectedCar();
                o.carInfo.carType = s(p, "carType");
            }
            o.startAddress = s(p, "startAddress");
            o.startLongitude = d(p, "startLongitude", 0);
            o.startDimension = d(p, "startDimension", 0);
            o.endAddress = s(p, "endAddress");
            o.endLongitude = d(p, "endLongitude", 0);
            o.endDimension = d(p, "endDimension", 0);
            o.estimateAmount = d(p, "estimateAmount", 0);
            o.reservationDataTime = s(p, "departureTime");
            o.orderStatus = "Created";
            o.creationTime = now();
            orders.add(o);
            return o;
        });
        API.put("customer/PushDrivingOrder", (who, p) -> {
            Order o = ownOrder(who, p);
            double distance = d(p, "distance", 5000);
            List<DriverPos> near = new ArrayList<>();
            for (DriverPos dp : drivers) {
                if (metres(o.startDimension, o.startLongitude, dp.dimensionality, dp.longitude) <= distance) near.add(dp);
            }
            return map("pushDriverInfoes", near);
        });
        API.put("customer/GetDrivingOrderDetail", (who, p) -> ownOrder(who, p));
        API.put("customer/GetDrivingOrderList", (who, p) -> {
            List<String> states = new ArrayList<>();
            if (p.get("orderStatuses") instanceof JsonArray) for (JsonElement e : p.getAsJsonArray("orderStatuses")) states.add(e.getAsString());
            List<Order> mine = new ArrayList<>();
            for (Order o : newestFirst(orders)) {
                if (o.customerId == who.id && (states.isEmpty() || states.contains(o.orderStatus))) mine.add(o);
            }
            return page(mine, p);
        });
        API.put("customer/CancelDrivingOrder", (who, p) -> {
            Order o = ownOrder(who, p);
            if ("Created".equals(o.orderStatus)) o.orderStatus = "CustomerCreatedCancel";
            else if ("RobbedWaitingService".equals(o.orderStatus)) o.orderStatus = "CustomerRobbedCancel";
            else throw new Fail("当前订单状态不能取消");
            o.cancelGrounds = s(p, "cancelGrounds");
            o.endDateTime = now();
            return true;
        });
        API.put("customer/DriverServiceScore", (who, p) -> {
            Order o = ownOrder(who, p);
            if (o.driverInfo == null) throw new Fail("订单没有司机");
            o.driverInfo.serviceScore.totalScoreCount++;
            o.driverInfo.serviceScore.totalScoreValue += (int) d(p, "score", 0);
            return true;
        });
        API.put("customer/GetInvoiceApplyDetails", (who, p) -> {
            Customer c = customer(who);
            return map("name", c.surname, "phoneNumber", c.phoneNumber, "amount", openInvoiceAmount(c));
        });
        API.put("customer/InvoiceApply", (who, p) -> {
            Customer c = customer(who);
            double amount = d(p, "amount", 0);
            if (amount <= 0) throw new Fail("发票金额有误");
            if (amount > openInvoiceAmount(c)) throw new Fail("超出可申请发票金额");
            Invoice i = new Invoice();
            i.customerId = c.id;
            i.invoiceTitle = s(p, "invoiceTitle");
            i.name = s(p, "name");
            i.phoneNumber = s(p, "phoneNumber");
            i.address = s(p, "address");
            i.amount = amount;
            i.creationTime = now();
            invoices.add(i);
            return true;
        });
        API.put("product/GetProductList", (who, p) -> page(products, p));
        API.put("customer/CreateProductOrder", (who, p) -> {
            Customer c = customer(who);
            Product product = null;
            for (Product x : products) if (x.id.equals(s(p, "productId"))) product = x;
            if (product == null) throw new Fail("商品不存在");
            int quantity = (int) d(p, "quantity", 0);
            int stock = Integer.parseInt(product.stock);
            if (quantity < 1) throw new Fail("购买数量有误");
            if (quantity > stock) throw new Fail("库存不足");
            int bought = 0;
            for (ProductOrder x : productOrders) if (x.customerId == c.id && x.productId.equals(product.id)) bought += x.quantity;
            if (bought + quantity > Integer.parseInt(product.maximumBuy)) throw new Fail("最多能购买" + product.maximumBuy + "件");
            product.stock = String.valueOf(stock - quantity);
            ProductOrder o = new ProductOrder();
            o.id = productOrders.size() + 1;
            o.orderNo = number();
            o.customerId = c.id;
            o.productId = product.id;
            o.productDuplicateObj = GSON.fromJson(GSON.toJson(product), Product.class);
            o.quantity = quantity;
            o.totalPrice = String.valueOf(Long.parseLong(product.currentPrice.trim()) * quantity);
            o.integral = s(p, "integral");
            o.contact = s(p, "contact");
            o.contactPhone = s(p, "contactPhone");
            o.address = s(p, "address");
            o.remark = s(p, "remark");
            o.orderStatus = "0";
            o.creationTime = now();
            productOrders.add(o);
            return o;
        });
        API.put("customer/GetProductOrderList", (who, p) -> {
            List<ProductOrder> mine = new ArrayList<>();
            for (ProductOrder o : newestFirst(productOrders)) if (o.customerId == who.id) mine.add(o);
            return page(mine, p);
        });
        API.put("activity/GetActivityPagedList", (who, p) -> page(activities, p));
        API.put("customer/GetIntegralLogList", (who, p) -> {
            List<IntegralLog> mine = new ArrayList<>();
            for (IntegralLog l : newestFirst(integralLogs)) if (l.userId == who.id) mine.add(l);
            return page(mine, p);
        });
        API.put("feedback/AddFeedback", (who, p) -> {
            if (empty(s(p, "content"))) throw new Fail("请输入投诉内容");
            feedbacks.add(map("userId", who.id, "feedbackType", s(p, "feedbackType"), "orderNo", s(p, "orderNo"),
                    "content", s(p, "content"), "creationTime", now()));
            return true;
        });
        API.put("userCoordinates/UpdateUserCoordinates", (who, p) -> {
            if ("Driver".equals(who.type)) {
                DriverPos dp = driver(who);
                dp.longitude = d(p, "longitude", dp.longitude);
                dp.dimensionality = d(p, "latitude", dp.dimensionality);
                dp.addressInfo = s(p, "positionInfo");
                dp.lastModificationTime = now();
            } else {
                Customer c = customer(who);
                c.longitude = d(p, "longitude", 0);
                c.latitude = d(p, "latitude", 0);
                c.positionInfo = s(p, "positionInfo");
            }
            return null;
        });

        // the driver's side: moves an order on and pushes the change to its customer
        API.put("driver/GrabDrivingOrder", (who, p) -> {
            Order o = order(p);
            if (!"Created".equals(o.orderStatus)) throw new Fail("订单已被抢或已取消");
            o.driverInfo = driver(who).driverInfo;
            o.driverId = o.driverInfo.id;
            o.orderStatus = "RobbedWaitingService";
            push(o.customerId, 101, o.orderNo, "司机" + o.driverInfo.name + "已接单");
            return o;
        });
        API.put("driver/BeginOrEndDrivingOrder", (who, p) -> {
            Order o = driversOrder(who, p);
            String v = s(p, "orderStatus");
            String target = v == null ? null : v.matches("\\d+") ? STATES[Integer.parseInt(v)] : v;
            if ("RobbedWaitingService".equals(o.orderStatus) && (target == null || "Serving".equals(target))) {
                o.orderStatus = "Serving";
                o.startDateTime = now();
                push(o.customerId, 102, o.orderNo, "行程已开始");
            } else if ("Serving".equals(o.orderStatus) && (target == null || "ServiceEndUnpaid".equals(target))) {
                // metres driven, waiting fee and tip in fen: 10 yuan for the first 3 km, then 2.5 yuan a km
                double metres = d(p, "mileageNum", 0);
                o.drivingDistance = metres / 1000;
                o.settlementAmount = 1000 + Math.ceil(Math.max(0, metres - 3000) * 0.25) + d(p, "waitToll", 0) + d(p, "rewardNum", 0);
                if (!empty(s(p, "endAddress"))) {
                    o.endAddress = s(p, "endAddress");
                    o.endLongitude = d(p, "endLongitude", o.endLongitude);
                    o.endDimension = d(p, "endDimension", o.endDimension);
                }
                o.endDateTime = now();
                o.orderStatus = "ServiceEndUnpaid";
                push(o.customerId, 103, o.orderNo, "行程已结束，请支付车费" + o.settlementAmount / 100 + "元");
            } else {
                throw new Fail("订单状态不允许此操作");
            }
            return o;
        });
        API.put("driver/CancelDrivingOrder", (who, p) -> {
            Order o = driversOrder(who, p);
            if (!"RobbedWaitingService".equals(o.orderStatus) && !"Serving".equals(o.orderStatus)) throw new Fail("订单状态不允许取消");
            o.orderStatus = "DriverCancel";
            o.cancelGrounds = s(p, "cancelGrounds");
            o.endDateTime = now();
            push(o.customerId, 120, o.orderNo, "司机已取消订单");
            return true;
        });
    }

    /** Paid rides less what was already applied for, in fen. */
    static double openInvoiceAmount(Customer c) {
        double open = 0;
        for (Order o : orders) if (o.customerId == c.id && "AlreadyPaid".equals(o.orderStatus)) open += o.settlementAmount;
        for (Invoice i : invoices) if (i.customerId == c.id) open -= i.amount;
        return open;
    }
}
