// The backend stand-in's mill-task part: mining machines, group buying and devices, from the seed's
// mill* keys; balances are taken from and credited to the users' accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.GSON;
import static backend.Backend.at;
import static backend.Backend.done;
import static backend.Backend.fail;
import static backend.Backend.intOf;
import static backend.Backend.mine;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.str;

/** Machines are paid in RCC (useCoin), groups in SUT (useDus), devices and hash power in 钻石 (useUsdt). */
final class MillTaskApi {
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    final Backend b;
    final List<JsonObject> machines, devices, owned = new ArrayList<>(), groups = new ArrayList<>(), orders = new ArrayList<>();
    int seq = 300;

    static void routes(Backend b) { new MillTaskApi(b).routes(); }

    private MillTaskApi(Backend b) {
        this.b = b;
        machines = b.list("millMachines");
        devices = b.list("millDevices");
        long now = System.currentTimeMillis();
        for (JsonObject s : b.list("millMyMachines")) own(str(s, "customerId"), machine(str(s, "machineId")), now - num(s, "daysAgo") * DAY, num(s, "source"));
        for (JsonObject s : b.list("millGroups")) {
            long created = now - num(s, "ageHours") * HOUR;
            JsonObject g = group(num(s, "id"), machine(str(s, "machineId")), created);
            String pending = str(s, "unconfirmed");
            for (JsonElement e : s.getAsJsonArray("members")) join(g, e.getAsString(), created, !pending.equals(e.getAsString()));
            if (members(g).size() >= groupNum(g)) fill(g, created + HOUR);
        }
        for (JsonObject s : b.list("millDeviceOrders")) {
            JsonObject u = b.userById(str(s, "customerId"));
            JsonObject o = order(u, device(str(s, "deviceId")), b.myAddress(u, str(s, "addressId")), now - num(s, "daysAgo") * DAY);
            o.addProperty("shipCode", str(s, "shipCode"));
            o.addProperty("shipFlag", str(s, "shipCode").isEmpty() ? 0 : 1);
            for (JsonElement e : s.getAsJsonArray("invests")) invest(o, num(e.getAsJsonObject(), "num"), now - num(e.getAsJsonObject(), "daysAgo") * DAY);
        }
    }

    void routes() {
        // machines
        b.on("api/machine/selectMachines", r -> {
            JsonObject u = r.user();
            return ok("查询成功", machines.stream().map(m -> {
                JsonObject o = m.deepCopy();
                o.addProperty("flaAuth", num(u, "flagAuth"));
                o.addProperty("buyAmount", mine(owned, u).stream().filter(x -> str(x, "machineId").equals(str(m, "id"))).count());
                return o;
            }).collect(Collectors.toList()));
        });
        b.on("api/machine/buyMachine", r -> {
            JsonObject u = r.user(), m = machine(r.need("id", "未获取到矿机ID"));
            Backend.checkPayPass(r, u, "安全密码");
            if (mine(owned, u).stream().filter(x -> str(x, "machineId").equals(str(m, "id"))).count() >= num(m, "limitAmount")) throw fail("已达限购数量");
            b.take(u, "useCoin", dbl(m, "machinePrice"), "RCC余额不足");
            own(str(u, "id"), m, System.currentTimeMillis(), 1);
            return done("购买成功");
        });
        b.on("api/machine/selectMyMachines", r -> {
            int type = intOf(r, "type", 1);
            return ok("查询成功", myMachines(r.user()).stream().filter(x -> num(x, "machineStatus") == type).collect(Collectors.toList()));
        });
        b.on("api/machine/getTopData", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            expire();
            List<JsonObject> all = myMachines(u), running = all.stream().filter(x -> num(x, "machineStatus") == 1).collect(Collectors.toList());
            JsonArray notice = new JsonArray();
            running.forEach(x -> notice.add(str(x, "machineName") + "（" + str(x, "identifier") + "）今日产出 " + str(x, "yield") + " RCC"));
            d.addProperty("currentYield", running.stream().mapToDouble(x -> dbl(x, "yield")).sum());
            d.addProperty("runningNum", running.size());
            d.addProperty("totalProfile", all.stream().mapToDouble(x -> dbl(x, "getEarnings")).sum());
            d.addProperty("groupAmount", String.format("%.2f", groups.stream().filter(g -> num(g, "status") != 2 && member(g, u) != null)
                    .mapToDouble(g -> dbl(machine(str(g, "machineId")), "machinePrice")).sum()));
            d.add("notice", notice);
            return ok("查询成功", d);
        });

        // group buying: a group fills at its machine's groupNum; one not full by its end refunds its members
        b.on("api/extra/selectGroup", r -> {
            r.user();
            expire();
            return ok("查询成功", b.listPage(groups.stream().filter(g -> num(g, "status") == 0).map(this::groupView).collect(Collectors.toList()), r));
        });
        b.on("api/extra/selectGroupDetail", r -> {
            r.user();
            expire();
            return ok("查询成功", groupView(groupById(r.need("id", "未获取到拼团ID"))));
        });
        b.on("api/extra/startGroup", r -> {
            JsonObject u = r.user(), m = machine(r.need("id", "未获取到矿机ID"));
            if (num(m, "machineType") == 0) throw fail("该矿机不支持开团");
            Backend.checkPayPass(r, u, "安全密码");
            b.take(u, "useDus", dbl(m, "machinePrice"), "SUT余额不足");
            long now = System.currentTimeMillis();
            join(group(++seq, m, now), str(u, "id"), now, true);
            return done("开团成功");
        });
        b.on("api/extra/addGroup", r -> {
            JsonObject u = r.user();
            expire();
            JsonObject g = groupById(r.need("id", "未获取到拼团ID"));
            if (num(g, "status") == 2) throw fail("该团已结束，请另行参团");
            if (members(g).size() >= groupNum(g)) throw fail("当前团已满，请另行参团");
            if (member(g, u) != null) throw fail("您已在该团中");
            Backend.checkPayPass(r, u, "安全密码");
            b.take(u, "useDus", dbl(machine(str(g, "machineId")), "machinePrice"), "SUT余额不足");
            long now = System.currentTimeMillis();
            join(g, str(u, "id"), now, true);
            if (members(g).size() < groupNum(g)) return ok("参团成功", null);
            fill(g, now);
            return ok("参团成功", notice(g));
        });
        b.on("api/extra/getGroupNotice", r -> {
            JsonObject u = r.user();
            expire();
            return ok("查询成功", groups.stream().filter(g -> pending(g, u)).findFirst().map(this::notice).orElse(null));
        });
        b.on("api/extra/confirmGroupNotice", r -> {
            JsonObject u = r.user();
            groups.stream().filter(g -> pending(g, u)).findFirst().ifPresent(g -> member(g, u).addProperty("confirmed", true));
            return done("已确认");
        });

        // devices: bought with a shipping address from the address book, then hash power invested in the order
        b.on("api/funding/getFundingIndex", r -> {
            JsonObject u = r.user(), a = b.balances(u), d = new JsonObject();
            d.add("useDus", a.get("useDus"));
            d.add("useUsdt", a.get("useUsdt"));
            d.add("list", GSON.toJsonTree(devices.stream().map(x -> {
                JsonObject o = x.deepCopy();
                o.addProperty("haveNum", bought(u, x));
                return o;
            }).collect(Collectors.toList())));
            return ok("查询成功", d);
        });
        b.on("api/funding/purchaseFunding", r -> {
            JsonObject u = r.user(), a = b.myAddress(u, r.need("addressId", "请选择收货地址")), x = device(r.need("id", "未找到设备ID"));
            int n = intOf(r, "num", 1);
            if (n < 1) throw fail("请输入正确的购买数量");
            Backend.checkPayPass(r, u, "安全密码");
            if (bought(u, x) + n > num(x, "numLimit")) throw fail("已达限购数量");
            b.take(u, "useUsdt", dbl(x, "num") * n, "钻石余额不足");
            for (int i = 0; i < n; i++) order(u, x, a, System.currentTimeMillis());
            return done("设备购买成功");
        });
        b.on("api/funding/getFundingOrderList", r ->
                ok("查询成功", b.listPage(mine(orders, r.user()).stream().map(this::orderView).collect(Collectors.toList()), r)));
        b.on("api/funding/invest", r -> {
            JsonObject u = r.user(), o = myOrder(u, r.need("id", "订单ID未找到")), x = device(str(o, "configId"));
            double n;
            try { n = Double.parseDouble(r.need("num", "请输入算力购买数量")); } catch (NumberFormatException e) { throw fail("请输入正确的算力购买数量"); }
            if (n <= 0) throw fail("请输入正确的算力购买数量");
            if (n > dbl(x, "reinvestLimit")) throw fail("超过购买封顶值 " + str(x, "reinvestLimit"));
            Backend.checkPayPass(r, u, "安全密码");
            b.take(u, "useUsdt", n, "钻石余额不足");
            invest(o, n, System.currentTimeMillis());
            return done("算力购买成功");
        });
        b.on("api/funding/getFundingListByOrderId", r -> {
            List<JsonObject> children = new ArrayList<>();
            orderView(myOrder(r.user(), r.need("id", "订单ID未找到"))).getAsJsonArray("children").forEach(e -> children.add(e.getAsJsonObject()));
            return ok("查询成功", b.listPage(children, r));
        });
    }

    // ---------------------------------------------------------------- state

    void own(String uid, JsonObject m, long start, int source) {
        JsonObject x = new JsonObject();
        x.addProperty("id", ++seq);
        x.addProperty("customerId", uid);
        x.addProperty("machineId", str(m, "id"));
        x.addProperty("start", start);
        x.addProperty("source", source);
        owned.add(0, x);
    }

    /** A machine runs machinePeriod days from its start and yields its daily yield for each whole day run. */
    List<JsonObject> myMachines(JsonObject u) {
        long now = System.currentTimeMillis();
        return mine(owned, u).stream().map(x -> {
            JsonObject m = machine(str(x, "machineId")), o = new JsonObject();
            long start = x.get("start").getAsLong(), end = start + num(m, "machinePeriod") * DAY, days = (Math.min(now, end) - start) / DAY;
            for (String k : new String[]{"machineName", "machineImg", "machinePeriod", "totalYield", "machineHash", "machinePrice", "yield"}) o.add(k, m.get(k));
            o.addProperty("id", num(x, "id"));
            o.addProperty("machineId", num(m, "id"));
            o.addProperty("customerId", num(u, "id"));
            o.addProperty("customerPhone", str(u, "customerPhone"));
            o.addProperty("customerNumber", str(u, "customerNumber"));
            o.addProperty("identifier", String.format("KJ%06d", num(x, "id")));
            o.addProperty("machineSource", num(x, "source"));
            o.addProperty("createTime", at(start));
            o.addProperty("startTime", at(start));
            o.addProperty("endTime", at(end));
            o.addProperty("workDays", days);
            o.addProperty("getEarnings", days * dbl(m, "yield"));
            o.addProperty("machineStatus", now < end ? 1 : 0);
            return o;
        }).collect(Collectors.toList());
    }

    JsonObject group(int id, JsonObject m, long created) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("machineId", str(m, "id"));
        g.addProperty("created", created);
        g.addProperty("end", created + num(m, "expireHour") * HOUR);
        g.addProperty("status", 0);
        g.add("members", new JsonArray());
        groups.add(0, g);
        return g;
    }

    void join(JsonObject g, String uid, long at, boolean confirmed) {
        JsonObject x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("groupRole", members(g).size() == 0 ? 1 : 0);
        x.addProperty("createTime", at(at));
        x.addProperty("confirmed", confirmed);
        members(g).add(x);
    }

    /** The group is full: every member gets the machine. */
    void fill(JsonObject g, long at) {
        g.addProperty("status", 1);
        g.addProperty("successTime", at(at));
        for (JsonElement e : members(g)) own(str(e.getAsJsonObject(), "uid"), machine(str(g, "machineId")), at, 2);
    }

    /** Groups past their end without filling fail, and their members get their SUT back. */
    void expire() {
        long now = System.currentTimeMillis();
        for (JsonObject g : groups) {
            if (num(g, "status") != 0 || g.get("end").getAsLong() > now) continue;
            g.addProperty("status", 2);
            for (JsonElement e : members(g)) {
                b.credit(b.userById(str(e.getAsJsonObject(), "uid")), "useDus", dbl(machine(str(g, "machineId")), "machinePrice"));
                e.getAsJsonObject().addProperty("confirmed", false);
            }
        }
    }

    JsonArray members(JsonObject g) { return g.getAsJsonArray("members"); }

    int groupNum(JsonObject g) { return num(machine(str(g, "machineId")), "groupNum"); }

    JsonObject member(JsonObject g, JsonObject u) {
        for (JsonElement e : members(g)) if (str(e.getAsJsonObject(), "uid").equals(str(u, "id"))) return e.getAsJsonObject();
        return null;
    }

    boolean pending(JsonObject g, JsonObject u) {
        JsonObject x = member(g, u);
        return num(g, "status") != 0 && x != null && !x.get("confirmed").getAsBoolean();
    }

    JsonObject groupView(JsonObject g) {
        JsonObject m = machine(str(g, "machineId")), o = new JsonObject();
        JsonArray adds = new JsonArray();
        for (JsonElement e : members(g)) {
            JsonObject x = e.getAsJsonObject(), a = new JsonObject(), u = b.userById(str(x, "uid"));
            String head = u == null ? "" : str(u, "customerHead");
            a.addProperty("id", adds.size() + 1);
            a.addProperty("uid", num(x, "uid"));
            a.addProperty("groupId", num(g, "id"));
            a.addProperty("machineId", num(m, "id"));
            a.add("groupRole", x.get("groupRole"));
            a.add("createTime", x.get("createTime"));
            a.addProperty("headImg", head.isEmpty() ? b.base + "/files/head.png" : head);
            a.add("status", g.get("status"));
            adds.add(a);
        }
        o.addProperty("id", num(g, "id"));
        o.addProperty("machineId", num(m, "id"));
        o.add("machineName", m.get("machineName"));
        o.addProperty("machinePrice", dbl(m, "machinePrice"));
        o.addProperty("groupNum", num(m, "groupNum"));
        o.addProperty("headId", adds.size() == 0 ? 0 : num(adds.get(0).getAsJsonObject(), "uid"));
        o.addProperty("joinNum", adds.size());
        o.addProperty("createTime", at(g.get("created").getAsLong()));
        o.addProperty("endTime", at(g.get("end").getAsLong()));
        o.add("status", g.get("status"));
        o.add("successTime", g.get("successTime"));
        o.add("groupAdds", adds);
        return o;
    }

    JsonObject notice(JsonObject g) {
        JsonObject m = machine(str(g, "machineId")), n = new JsonObject();
        JsonArray content = new JsonArray();
        boolean full = num(g, "status") == 1;
        n.addProperty("status", full ? 1 : 0);
        n.addProperty("title", full ? "恭喜您，拼团成功" : "抱歉，拼团失败");
        n.addProperty("brief", str(m, "machineName") + " " + num(m, "groupNum") + "人团" + (full ? "已成团" : "未成团"));
        content.add(full ? "矿机已加入“我的矿机”" : "参团的 " + str(m, "machinePrice") + " SUT 已退回");
        content.add(full ? "成团时间：" + str(g, "successTime") : "截止时间：" + at(g.get("end").getAsLong()));
        n.add("content", content);
        return n;
    }

    JsonObject order(JsonObject u, JsonObject x, JsonObject address, long at) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(++seq));
        o.addProperty("customerId", str(u, "id"));
        o.addProperty("customerAccount", str(u, "customerPhone"));
        o.addProperty("configId", str(x, "id"));
        o.add("name", x.get("name"));
        o.add("realName", address.get("contactName"));
        o.add("phone", address.get("mobile"));
        o.add("address", address.get("location"));
        o.addProperty("createTime", at(at));
        o.addProperty("shipCode", "");
        o.addProperty("shipFlag", 0);
        o.add("children", new JsonArray());
        orders.add(0, o);
        return o;
    }

    /** Hash power after the first is a reinvestment; it earns profitRate a day up to totalProfitRate times itself. */
    void invest(JsonObject o, double n, long at) {
        JsonObject c = new JsonObject();
        JsonArray children = o.getAsJsonArray("children");
        c.addProperty("id", String.valueOf(++seq));
        c.add("orderId", o.get("id"));
        c.add("customerId", o.get("customerId"));
        c.addProperty("num", n);
        c.addProperty("start", at);
        c.addProperty("createTime", at(at));
        c.addProperty("reinvestFlag", children.size() == 0 ? 0 : 1);
        children.add(c);
    }

    JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), x = device(str(o, "configId"));
        long now = System.currentTimeMillis();
        for (JsonElement e : v.getAsJsonArray("children")) {
            JsonObject c = e.getAsJsonObject();
            long start = c.get("start").getAsLong();
            double n = dbl(c, "num"), out = n * dbl(x, "totalProfitRate"), profit = Math.min(out, n * dbl(x, "profitRate") * ((now - start) / DAY));
            c.addProperty("outNum", out);
            c.addProperty("totalProfit", Backend.round(profit, 4));
            c.add("purchaseNumLimit", x.get("reinvestLimit"));
            c.addProperty("expireTime", at(start + num(x, "dayNum") * DAY));
            c.addProperty("status", profit >= out ? 1 : 0);
        }
        return v;
    }

    long bought(JsonObject u, JsonObject x) {
        return mine(orders, u).stream().filter(o -> str(o, "configId").equals(str(x, "id"))).count();
    }

    JsonObject machine(String id) { return byId(machines, id, "矿机不存在"); }

    JsonObject device(String id) { return byId(devices, id, "设备不存在"); }

    JsonObject groupById(String id) { return byId(groups, id, "拼团不存在"); }

    JsonObject myOrder(JsonObject u, String id) { return byId(mine(orders, u), id, "订单不存在"); }

    static JsonObject byId(List<JsonObject> all, String id, String missing) {
        return all.stream().filter(x -> str(x, "id").equals(id)).findFirst().orElseThrow(() -> fail(missing));
    }

    static double dbl(JsonObject o, String k) { return str(o, k).isEmpty() ? 0 : Double.parseDouble(str(o, k)); }
}
