// Stand-in for the app's backend server, which can't be had here. A small in-memory HTTP server
// that starts from stubs/backend/seed.json and answers the app's API for local runs and tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Replies are {"code","msg","data"}: 0 success, 500 refused (msg says why), 401 token missing or invalid. */
public final class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String RELOGIN = "登录失效，请重新登录";
    static final long CODE_TTL = 5 * 60 * 1000L;
    /** Stored on the user but never sent back. */
    static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("password", "payPass", "deviceId", "deviceName"));
    /** Fields that api/customer/modifyCustomerInfo may change. */
    static final List<String> EDITABLE = Arrays.asList("nickName", "signature", "customerWechat", "wechatImg",
            "customerAlipay", "alipayImg", "bankAccount", "bankName", "bankAddress", "bankCard");

    interface Route { JsonObject run(Req r); }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    final HttpServer server;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    final String base;
    final JsonObject seed;
    final List<JsonObject> users, addresses, notices, banners, news, feedback = new ArrayList<>();
    final Map<String, JsonObject> accounts = new HashMap<>(), orders = new HashMap<>();
    final Map<String, List<JsonObject>> loginLog = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    /** What paying an order of a kind and type ("doPay#2") does for its user, beside this file's own. */
    final Map<String, java.util.function.Consumer<JsonObject>> onPaid = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int seq = 1000;

    private Backend(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        String text = new String(Files.readAllBytes(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")).toPath()), UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        users = list("users");
        addresses = list("addresses");
        notices = list("notices");
        banners = list("banners");
        news = list("news");
        for (int i = 0; i < users.size(); i++) {
            JsonObject full = seed.getAsJsonObject("userDefaults").deepCopy();
            users.get(i).entrySet().forEach(e -> full.add(e.getKey(), e.getValue()));
            accounts.put(str(full, "id"), newAccount((JsonObject) full.remove("account")));
            users.set(i, full);
        }
        notices.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        System.setProperty("java.awt.headless", "true");
        for (JsonElement e : seed.getAsJsonArray("images")) {
            JsonObject img = e.getAsJsonObject();
            files.put(str(img, "name"), png(Color.decode(str(img, "color"))));
        }
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port and loads the seed named by system property backend.seed. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            System.out.println("Backend listening on " + b.base);
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port + ": " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone and type (consumed or not), or null. */
    public synchronized String smsCode(String phone, String smsType) { return lastCodes.get(phone + "#" + smsType); }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- endpoints

    void routes() {
        // common
        on("api/common/getSmsCode", r -> {
            String phone = r.need("phone", "请输入手机号码"), type = r.need("smsType", "短信类型不能为空");
            checkPhone(phone);
            boolean exists = byPhone(phone) != null;
            if (type.equals("1") && exists) throw fail("该手机号已注册");
            if (!type.matches("[1-5]")) throw fail("短信类型错误");
            if (!type.equals("1") && !exists) throw fail("该手机号未注册");
            JsonObject me = r.userOrNull();
            if (me != null && type.matches("[345]") && !phone.equals(str(me, "customerPhone"))) throw fail("手机号与当前账号不一致");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + "#" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
            lastCodes.put(phone + "#" + type, code);
            System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
            return done("验证码已发送");
        });
        on("api/common/getVersion", r -> {
            String key = r.has("key") ? r.get("key") : "android_version";
            JsonObject v = seed.getAsJsonObject("versions").getAsJsonObject(key);
            if (v == null) throw fail("未找到版本信息：" + key);
            return ok("查询成功", v);
        });
        on("api/common/getConfig", r -> {
            String key = r.need("key", "配置项key不能为空");
            JsonElement v = seed.getAsJsonObject("config").get(key);
            if (v == null) throw fail("配置项不存在：" + key);
            return ok("查询成功", v.getAsString());
        });
        on("api/common/getBanners", r -> ok("查询成功", banners.stream()
                .filter(b -> str(b, "bannerType").equals(r.get("type")) && "0".equals(str(b, "delFlag")))
                .sorted((a, b) -> num(a, "bannerSort") - num(b, "bannerSort")).collect(Collectors.toList())));
        on("api/common/uploadImage", r -> {
            r.user();
            String part = r.files.containsKey("file") ? "file" : r.files.keySet().stream().findFirst().orElse(null);
            if (part == null || r.files.get(part).length == 0) throw fail("请选择要上传的图片");
            if (r.files.get(part).length > 10 << 20) throw fail("图片不能超过10MB");
            Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(r.fileNames.get(part));
            String name = "u" + (++seq) + (m.find() ? m.group().toLowerCase() : ".jpg");
            files.put(name, r.files.get(part));
            return ok("上传成功", base + "/files/" + name);
        });
        on("api/customer/selectNotice", r -> ok("查询成功", page(notices.stream()
                .filter(n -> str(n, "noticeType").equals(r.get("type"))).map(this::notice).collect(Collectors.toList()), r)));

        // sign-up, sign-in, passwords
        on("api/common/login", r -> {
            String phone = r.need("phone", "请输入手机号码"), pass = r.raw("password");
            if (pass.isEmpty()) throw fail("请输入登录密码");
            JsonObject u = byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (!pass.equals(str(u, "password"))) throw fail("账号或密码错误");
            if (num(u, "customerStatus") != 1) throw fail("账号已冻结" + (str(u, "freezeContext").isEmpty() ? "" : "：" + str(u, "freezeContext")));
            String token = new java.math.BigInteger(130, random).toString(32);
            tokens.put(token, str(u, "id"));
            JsonObject rec = new JsonObject();
            String device = !r.get("deviceId").isEmpty() ? "设备 " + r.get("deviceId") : r.agent == null ? "未知设备" : r.agent;
            rec.addProperty("type", "密码登录（" + device + "）");
            rec.addProperty("ip", r.ip.getHostAddress());
            rec.addProperty("address", r.ip.isLoopbackAddress() ? "本机" : r.ip.isSiteLocalAddress() ? "局域网" : "未知");
            rec.addProperty("wdate", now());
            loginLog.computeIfAbsent(str(u, "id"), k -> new ArrayList<>()).add(0, rec);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return ok("登录成功", data);
        });
        on("api/common/registerUser", r -> {
            String phone = r.need("account", "请输入手机号码"), pass = r.raw("password"), pay = r.raw("payPass");
            String share = r.need("shareCode", "请输入邀请码"), code = r.need("code", "请输入手机验证码");
            checkPhone(phone);
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            checkLoginPass(pass);
            if (!pay.matches("\\d{6}")) throw fail("安全密码须为6位数字");
            JsonObject ref = users.stream().filter(u -> share.equalsIgnoreCase(str(u, "shareCode"))).findFirst()
                    .orElseThrow(() -> fail("邀请码不存在"));
            checkCode(phone, "1", code);
            int id = users.stream().mapToInt(u -> num(u, "id")).max().orElse(0) + 1;
            JsonObject u = seed.getAsJsonObject("userDefaults").deepCopy();
            u.addProperty("id", String.valueOf(id));
            u.addProperty("customerPhone", phone);
            u.addProperty("customerNumber", String.format("NO%06d", id));
            String mine = String.format("ZS%04d", id);
            while (byShareCode(mine) != null) mine = "ZS" + (1000 + random.nextInt(9000)) + (char) ('A' + random.nextInt(26));
            u.addProperty("shareCode", mine);
            u.addProperty("nickName", "用户" + phone.substring(7));
            u.addProperty("password", pass);
            u.addProperty("payPass", pay);
            u.addProperty("refereeId", num(ref, "id"));
            u.addProperty("createTime", now());
            users.add(u);
            accounts.put(String.valueOf(id), newAccount(null));
            ref.addProperty("selfAmount", num(ref, "selfAmount") + 1);
            for (JsonObject a = ref; a != null && a != u; a = userById(str(a, "refereeId"))) a.addProperty("teamAmount", num(a, "teamAmount") + 1);
            return done("注册成功");
        });
        on("api/common/forgetPass", r -> {
            String phone = r.need("phone", "请输入手机号码"), code = r.need("code", "请输入验证码"), pass = r.raw("password");
            JsonObject u = byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            checkLoginPass(pass);
            checkCode(phone, "2", code);
            u.addProperty("password", pass);
            tokens.values().removeIf(str(u, "id")::equals);
            return done("密码重置成功，请重新登录");
        });
        on("api/common/modifyLoginPass", r -> {
            JsonObject u = r.user();
            String old = r.raw("oldPass"), pass = r.raw("newPassword"), code = r.need("code", "请输入验证码");
            if (old.isEmpty()) throw fail("请输入旧密码");
            checkLoginPass(pass);
            if (!old.equals(str(u, "password"))) throw fail("旧密码错误");
            if (pass.equals(old)) throw fail("新密码不能与旧密码相同");
            checkCode(str(u, "customerPhone"), "3", code);
            u.addProperty("password", pass);
            tokens.values().removeIf(str(u, "id")::equals);
            return done("登录密码修改成功");
        });
        on("api/common/modifyPayPass", r -> {
            JsonObject u = r.user();
            String pass = r.raw("newPassword"), code = r.need("code", "请输入验证码");
            if (!pass.matches("\\d{6}")) throw fail("安全密码须为6位数字");
            checkCode(str(u, "customerPhone"), "4", code);
            u.addProperty("payPass", pass);
            return done("安全密码修改成功");
        });

        // the user's own data
        on("api/customer/selectCustomer", r -> ok("查询成功", publicUser(r.user())));
        on("api/customer/selectAccount", r -> ok("查询成功", account(r.user())));
        on("api/customer/modifyCustomerInfo", r -> {
            JsonObject u = r.user();
            if (r.has("nickName") && r.get("nickName").isEmpty()) throw fail("昵称不能为空");
            if (r.get("nickName").length() > 20) throw fail("昵称不能超过20个字");
            List<String> given = EDITABLE.stream().filter(r::has).collect(Collectors.toList());
            if (given.isEmpty()) throw fail("没有需要修改的信息");
            given.forEach(k -> u.addProperty(k, r.get(k)));
            return done("修改成功");
        });
        on("api/common/modifyCustomerHead", r -> {
            JsonObject u = r.user();
            u.addProperty("customerHead", r.need("headImg", "请先上传头像"));
            return done("头像修改成功");
        });
        on("user/getuserloginlog", r -> ok("查询成功", loginLog.getOrDefault(str(r.user(), "id"), new ArrayList<>())));
        on("api/customer/getInviteCode", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            d.addProperty("invite_code", str(u, "shareCode"));
            d.addProperty("url", config("register_url"));
            return ok("查询成功", d);
        });
        on("api/extra/messageList", r -> {
            JsonObject a = balances(r.user()), d = new JsonObject();
            d.add("notices", GSON.toJsonTree(scrolling()));
            d.addProperty("progressBar1", share(a, "useCoin", "lockCoin"));
            d.addProperty("progressBar2", share(a, "useMoney", "lockRcc"));
            return ok("查询成功", d);
        });
        on("api/customer/pushFeedback", r -> {
            JsonObject u = r.user(), f = new JsonObject();
            String title = r.need("title", "请填写反馈标题"), text = r.need("context", "请填写反馈内容");
            if (text.length() < 10 || text.length() > 200) throw fail("反馈内容在字数在10~200之间");
            f.addProperty("id", String.valueOf(++seq));
            f.addProperty("createTime", now());
            f.addProperty("feedbackType", "1");
            f.addProperty("customerId", str(u, "id"));
            f.addProperty("title", title);
            f.addProperty("feedbackContext", text);
            f.addProperty("feedbackRemark", "");
            f.addProperty("feedbackStatus", 1);
            f.addProperty("customerNumber", str(u, "customerNumber"));
            f.addProperty("customerPhone", str(u, "customerPhone"));
            feedback.add(0, f);
            return done("提交成功");
        });
        on("api/customer/getFeedbackList", r -> ok("查询成功", mine(feedback, r.user())));

        // devices
        on("api/extra/bindDevice", r -> {
            JsonObject u = r.user();
            String dev = r.need("deviceId", "设备编号不能为空");
            if (num(u, "flagDevice") == 1) throw fail(dev.equals(str(u, "deviceId")) ? "该设备已绑定当前账号" : "账号已绑定其他设备，请先解绑");
            if (users.stream().anyMatch(o -> dev.equals(str(o, "deviceId")))) throw fail("该设备已被其他账号绑定");
            u.addProperty("deviceId", dev);
            u.addProperty("deviceName", r.get("deviceName"));
            u.addProperty("flagDevice", 1);
            return done("设备绑定成功");
        });
        on("api/extra/unbindDevice", r -> {
            JsonObject u = r.user();
            if (num(u, "flagDevice") != 1) throw fail("当前账号未绑定设备");
            checkPayPass(r, u, "安全密码");
            double cost = Double.parseDouble(config("unbind_device_cost"));
            take(u, "useSue", cost, "SUE余额不足，解绑需消耗 " + cost + " SUE");
            u.addProperty("flagDevice", 0);
            u.remove("deviceId");
            u.remove("deviceName");
            return done("设备解绑成功");
        });

        // addresses
        on("api/secondhand/selectAddressList", r -> {
            List<JsonObject> list = mine(addresses, r.user());
            if (!r.has("flag")) return ok("查询成功", list.stream().filter(a -> num(a, "addressFlag") == 1).findFirst().orElse(null));
            return ok("查询成功", r.get("flag").equals("1") ? list.stream().filter(a -> num(a, "addressFlag") == 1).collect(Collectors.toList()) : list);
        });
        on("api/secondhand/saveAddress", r -> {
            JsonObject u = r.user(), a;
            String[] need = {"contactName", "请输入收货人姓名", "mobile", "请输入手机号码", "province", "请选择地区", "detail", "请输入详细地址"};
            for (int i = 0; i < need.length; i += 2) r.need(need[i], need[i + 1]);
            if (r.get("id").isEmpty()) {
                a = new JsonObject();
                a.addProperty("id", String.valueOf(++seq));
                a.addProperty("customerId", num(u, "id"));
                a.addProperty("createTime", System.currentTimeMillis());
                addresses.add(0, a);
            } else {
                a = myAddress(u, r.get("id"));
            }
            for (String k : Arrays.asList("contactName", "mobile", "province", "city", "area", "detail")) a.addProperty(k, r.get(k));
            a.addProperty("location", r.get("province") + r.get("city") + r.get("area") + r.get("detail"));
            a.addProperty("addressFlag", 0);
            if (r.get("addressFlag").equals("1") || mine(addresses, u).size() == 1) makeDefault(u, a);
            return done("保存成功");
        });
        on("api/customer/deleteAddress", r -> {
            addresses.remove(myAddress(r.user(), r.need("id", "未获取到地址ID")));
            return done("地址删除成功");
        });
        on("api/customer/modifyDefaultAddress", r -> {
            JsonObject u = r.user();
            makeDefault(u, myAddress(u, r.need("id", "未获取到地址ID")));
            return done("默认地址修改成功");
        });

        // payments: each returns a page URL on this server; opening it pays the order
        on("api/extra/doPay", r -> ok("下单成功", order(r.user(), "doPay", r.get("type"), "")));
        on("api/pay/pushAliPay", r -> ok("下单成功",
                order(r.user(), "pushAliPay", r.get("payType"), r.need("sourceId", "订单编号不能为空"))));

        // news (the app's second base URL)
        on("bbt_api/news/list", r -> {
            JsonObject d = new JsonObject();
            d.add("list", GSON.toJsonTree(news.stream().limit(Math.max(0, intOf(r, "num", 15))).collect(Collectors.toList())));
            return ok("success", d);
        });
        on("bbt_api/news/single", r -> {
            String id = r.need("id", "资讯ID不能为空");
            return ok("success", news.stream().filter(n -> id.equals(str(n, "id"))).findFirst().orElseThrow(() -> fail("资讯不存在")));
        });

        // the other modules' endpoints, each in a file of its own beside this one
        AdTaskApi.routes(this);
        UserApi.routes(this);
        CllcApi.routes(this);
        TransactionApi.routes(this);
        MillTaskApi.routes(this);
        PropertyApi.routes(this);
        ShopApi.routes(this);
    }

    // ---------------------------------------------------------------- state helpers

    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy(), ref = userById(str(u, "refereeId"));
        PRIVATE.forEach(o::remove);
        JsonElement level = seed.getAsJsonObject("levels").get(str(u, "levelId"));
        o.addProperty("levelName", level == null ? "" : level.getAsString());
        o.addProperty("refereeName", ref == null ? "" : str(ref, "nickName"));
        o.addProperty("refereePhone", ref == null ? "" : str(ref, "customerPhone"));
        return o;
    }

    JsonObject account(JsonObject u) {
        JsonObject a = balances(u).deepCopy();
        JsonArray list = new JsonArray();
        double total = 0, rmb = 0;
        for (JsonElement e : seed.getAsJsonArray("coins")) {
            JsonObject c = e.getAsJsonObject(), p = new JsonObject();
            double n = a.get(str(c, "field")).getAsDouble(), value = Math.round(n * c.get("price").getAsDouble() * 100) / 100.0;
            p.addProperty("type", str(c, "type"));
            p.addProperty("name", str(c, "name"));
            p.addProperty("logo", str(c, "logo"));
            p.addProperty("num", n);
            p.addProperty("rmbNum", value);
            list.add(p);
            total += n;
            rmb += value;
        }
        a.add("propertyList", list);
        a.addProperty("totalProperty", total);
        a.addProperty("totalPropertyRMB", Math.round(rmb * 100) / 100.0);
        a.addProperty("id", num(u, "id"));
        a.addProperty("createTime", str(u, "createTime"));
        a.addProperty("selfNum", num(u, "selfAmount"));
        a.addProperty("teamNum", num(u, "teamAmount"));
        return a;
    }

    JsonObject newAccount(JsonObject given) {
        JsonObject a = seed.getAsJsonObject("accountDefaults").deepCopy();
        if (given != null) given.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    JsonObject notice(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("id", str(n, "noticeId"));
        o.add("type", n.get("noticeType"));
        o.add("title", n.get("noticeTitle"));
        o.add("content", n.get("noticeContent"));
        o.addProperty("status", 1);
        o.addProperty("uid", 0);
        return o;
    }

    String order(JsonObject u, String kind, String type, String source) {
        JsonObject o = new JsonObject();
        String no = "P" + System.currentTimeMillis() + (++seq);
        o.addProperty("customerId", str(u, "id"));
        o.addProperty("kind", kind);
        o.addProperty("type", type);
        o.addProperty("sourceId", source);
        o.addProperty("paid", false);
        orders.put(no, o);
        return base + "/pay/" + no;
    }

    /** Opening a payment URL pays the order; paying for type 1 (verification) adds one verification try. */
    synchronized String pay(String no) {
        JsonObject o = orders.get(no);
        if (o == null) return "订单不存在";
        if (o.get("paid").getAsBoolean()) return "订单已支付";
        o.addProperty("paid", true);
        JsonObject u = userById(str(o, "customerId"));
        if (u != null && str(o, "kind").equals("doPay") && str(o, "type").equals("1")) u.addProperty("authCount", num(u, "authCount") + 1);
        if (u != null) onPaid.getOrDefault(str(o, "kind") + "#" + str(o, "type"), x -> { }).accept(u);
        return "支付成功";
    }

    void checkCode(String phone, String type, String code) {
        String[] c = codes.get(phone + "#" + type);
        if (c == null) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            codes.remove(phone + "#" + type);
            throw fail("验证码已过期，请重新获取");
        }
        if (!c[0].equals(code)) throw fail("验证码错误");
        codes.remove(phone + "#" + type);
    }

    static void checkPhone(String phone) { if (!phone.matches("1\\d{10}")) throw fail("手机号码格式不正确"); }

    static void checkLoginPass(String pass) {
        if (pass.isEmpty()) throw fail("请输入登录密码");
        if (pass.length() < 6 || pass.length() > 20) throw fail("登录密码须为6~20位");
    }

    JsonObject myAddress(JsonObject u, String id) {
        return mine(addresses, u).stream().filter(a -> id.equals(str(a, "id"))).findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    void makeDefault(JsonObject u, JsonObject a) {
        mine(addresses, u).forEach(x -> x.addProperty("addressFlag", x == a ? 1 : 0));
    }

    static List<JsonObject> mine(List<JsonObject> all, JsonObject u) {
        return all.stream().filter(x -> str(x, "customerId").equals(str(u, "id"))).collect(Collectors.toList());
    }

    static double share(JsonObject a, String part, String rest) {
        double p = a.get(part).getAsDouble(), t = p + a.get(rest).getAsDouble();
        return t <= 0 ? 0 : Math.round(p / t * 10000) / 10000.0;
    }

    List<JsonObject> page(List<JsonObject> all, Req r) {
        int num = Math.max(1, intOf(r, "pageNum", 1)), size = Math.max(1, intOf(r, "pageSize", 15));
        return all.stream().skip((long) (num - 1) * size).limit(size).collect(Collectors.toList());
    }

    /** The page of all in the app's BaseListBean shape: records, total, pageSize, current, pages, hasNextPage. */
    JsonObject listPage(List<JsonObject> all, Req r) {
        int size = Math.max(1, intOf(r, "pageSize", 15)), current = Math.max(1, intOf(r, "pageNum", 1)), pages = (all.size() + size - 1) / size;
        JsonObject p = new JsonObject();
        p.add("records", GSON.toJsonTree(page(all, r)));
        p.addProperty("total", all.size());
        p.addProperty("pageSize", size);
        p.addProperty("current", current);
        p.addProperty("pages", pages);
        p.addProperty("hasNextPage", current < pages);
        return p;
    }

    /** The plain-text notices (type 4) that scroll along the top of a screen. */
    List<JsonObject> scrolling() {
        return notices.stream().filter(n -> num(n, "noticeType") == 4).map(this::notice).collect(Collectors.toList());
    }

    /** The user's balances as stored (account() is the fuller copy that selectAccount sends). */
    JsonObject balances(JsonObject u) { return accounts.get(str(u, "id")); }

    /** Adds delta (less than zero takes) to the user's balance in field, to 8 places. */
    void credit(JsonObject u, String field, double delta) {
        JsonObject a = balances(u);
        a.addProperty(field, round(a.get(field).getAsDouble() + delta, 8));
    }

    /** Takes amount from the user's balance in field, refused with shortMsg when the balance is short. */
    void take(JsonObject u, String field, double amount, String shortMsg) {
        if (balances(u).get(field).getAsDouble() < amount) throw fail(shortMsg);
        credit(u, field, -amount);
    }

    /** Checks the security password sent as payPass; word is what the endpoint's messages call it. */
    static void checkPayPass(Req r, JsonObject u, String word) {
        if (r.raw("payPass").isEmpty()) throw fail("请输入" + word);
        if (!r.raw("payPass").equals(str(u, "payPass"))) throw fail(word + "错误");
    }

    static int intOf(Req r, String key, int def) {
        try { return r.get(key).isEmpty() ? def : Integer.parseInt(r.get(key)); }
        catch (NumberFormatException e) { throw fail("参数格式错误：" + key); }
    }

    String config(String key) {
        JsonElement v = seed.getAsJsonObject("config").get(key);
        return v == null ? "0" : v.getAsString();
    }

    JsonObject byPhone(String phone) { return find("customerPhone", phone); }
    JsonObject byShareCode(String code) { return find("shareCode", code); }
    JsonObject userById(String id) { return find("id", id); }
    JsonObject find(String key, String value) {
        return users.stream().filter(u -> str(u, key).equals(value)).findFirst().orElse(null);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { return str(o, k).isEmpty() ? 0 : (int) Double.parseDouble(str(o, k)); }

    static String now() { return at(System.currentTimeMillis()); }

    static String at(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static double round(double v, int places) { return Math.round(v * Math.pow(10, places)) / Math.pow(10, places); }

    static Fail fail(String msg) { return new Fail(500, msg); }

    static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(String msg, Object data) { return reply(0, msg, data); }

    /** Success for calls whose data is a plain message (the app toasts msg or data). */
    static JsonObject done(String msg) { return reply(0, msg, msg); }

    void on(String path, Route route) { routes.put(path, route); }

    // ---------------------------------------------------------------- HTTP plumbing

    final class Req {
        final Map<String, String> p = new HashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String headerToken, agent;
        InetAddress ip;

        boolean has(String k) { return p.containsKey(k); }
        String raw(String k) { return p.getOrDefault(k, ""); }
        String get(String k) { return raw(k).trim(); }
        String need(String k, String msg) {
            if (get(k).isEmpty()) throw fail(msg);
            return get(k);
        }
        JsonObject userOrNull() {
            String t = get("token").isEmpty() ? (headerToken == null ? "" : headerToken.trim()) : get("token");
            String id = tokens.get(t);
            return id == null ? null : userById(id);
        }
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(401, RELOGIN);
            return u;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        // slashes merged, as web servers do: a URI would read "//api/..." (base URL + "/api/...") as host "api"
        String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) { data = files.get(path.substring(7)); }
                System.out.println(line + " -> " + (data == null ? 404 : 200));
                String type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                send(ex, data == null ? 404 : 200, data == null ? "text/plain; charset=UTF-8" : type, data == null ? "not found".getBytes(UTF_8) : data);
                return;
            }
            if (path.startsWith("/pay/")) {
                String result = pay(path.substring(5));
                System.out.println(line + " -> " + result);
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h2>" + result + "</h2></body></html>").getBytes(UTF_8));
                return;
            }
            Route route = routes.get(path.replaceFirst("^/+", ""));
            JsonObject out;
            if (route == null) {
                out = reply(404, "接口不存在：" + path, null);
            } else {
                try {
                    Req r = parse(ex);
                    synchronized (this) { out = route.run(r); }
                } catch (Fail f) {
                    out = reply(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = reply(500, "服务器内部错误", null);
                }
            }
            System.out.println(line + " -> " + out.get("code") + " " + out.get("msg").getAsString());
            send(ex, route == null ? 404 : 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Query, then body: url-encoded form, multipart form, or JSON sent plain or AES-encrypted. */
    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headerToken = ex.getRequestHeaders().getFirst("token");
        r.agent = ex.getRequestHeaders().getFirst("User-Agent");
        r.ip = ex.getRemoteAddress().getAddress();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return r;
        if (type.contains("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) throw fail("请求格式错误");
            multipart(body, m.group(1), r);
            return r;
        }
        String text = new String(body, UTF_8).trim();
        if (type.contains("x-www-form-urlencoded") || !type.contains("json") && !text.startsWith("{")) {
            form(text, r.p);
            return r;
        }
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) text = JsonParser.parseString(text).getAsString();
        if (!text.startsWith("{")) text = decrypt(text);
        try {
            JsonParser.parseString(text).getAsJsonObject().entrySet().stream().filter(e -> !e.getValue().isJsonNull()).forEach(e ->
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } catch (RuntimeException e) {
            throw fail("请求数据格式错误");
        }
        return r;
    }

    String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seed.get("aesKey").getAsString().getBytes(UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), UTF_8).trim();
        } catch (Exception e) {
            throw fail("请求数据解密失败");
        }
    }

    static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1), blank = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null && file != null) {
                r.files.put(name, content);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(content, UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small square picture (coloured ground, white disc), so seeded image URLs load. */
    static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.WHITE);
        g.fillOval(40, 40, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
