// Stand-in for the wallet part of the app's backend server (com.sysarel.property): balances per user and coin, computed from Backend.accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Backend.done;
import static backend.Backend.fail;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.round;
import static backend.Backend.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every movement of a balance goes through {@link #move}, which also writes the profit record that
 * the per-asset history lists. Seed: "coins" (field, type, name, CNY price) and "property".
 */
final class PropertyApi {
    final Backend b;
    final JsonObject conf;
    final List<JsonObject> profits = new ArrayList<>(), cash = new ArrayList<>(), transfers = new ArrayList<>(),
            deposits, draws = new ArrayList<>(), converts = new ArrayList<>(), loans = new ArrayList<>();
    /** The multiple drawn by api/extra/loanFactor, per user, until api/extra/addLoan takes it. */
    final Map<String, double[]> pendingLoans = new HashMap<>();

    private PropertyApi(Backend b) {
        this.b = b;
        conf = b.seed.getAsJsonObject("property");
        deposits = b.list("propertyDeposits");
    }

    static void routes(Backend b) {
        PropertyApi api = new PropertyApi(b);
        api.wallet();
        api.exchange();
        api.supportFund();
        api.wheel();
    }

    void wallet() {
        b.on("api/wallet/getAsset", r -> {
            JsonObject u = r.user(), a = b.balances(u), d = new JsonObject();
            JsonArray list = new JsonArray();
            double cny = 0;
            for (JsonObject c : coins()) {
                JsonObject i = new JsonObject();
                double n = a.get(str(c, "field")).getAsDouble();
                i.addProperty("id", list.size() + 1);
                i.addProperty("coinName", str(c, "name"));
                i.addProperty("coinType", Integer.parseInt(str(c, "type")));
                i.addProperty("coinValue", n);
                i.addProperty("lockValue", conf.getAsJsonObject("locks").has(str(c, "name"))
                        ? a.get(conf.getAsJsonObject("locks").get(str(c, "name")).getAsString()).getAsDouble() : 0);
                i.addProperty("currentPrice", price(c));
                i.addProperty("currentPriceUsd", usdt(c));
                list.add(i);
                cny += n * price(c);
            }
            d.addProperty("totalAssetCny", round(cny, 2));
            d.addProperty("totalAsset", round(cny / price(coin("USDT")), 8));
            d.add("coinList", list);
            return ok("查询成功", d);
        });
        b.on("api/wallet/getAddress", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            String name = r.need("coinName", "请选择币种");
            if (!listed("depositCoins", name)) throw fail("该币种暂不支持充值：" + name);
            d.addProperty("address", "0x" + sha1(str(u, "id") + ":" + name));
            d.addProperty("coinName", name);
            d.addProperty("tag", "");
            return ok("查询成功", d);
        });
        b.on("api/wallet/coinInRecord", r -> ok("查询成功", b.listPage(Backend.mine(deposits, r.user()), r)));
        b.on("api/wallet/getPushCashConfig", r -> {
            JsonObject a = b.balances(r.user()), d = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : conf.getAsJsonArray("withdrawCoins")) {
                JsonObject c = coin(e.getAsString()), i = new JsonObject();
                i.addProperty("fee", Double.parseDouble(b.config("withdraw_cost")));
                i.addProperty("name", str(c, "name"));
                i.addProperty("num", a.get(str(c, "field")).getAsDouble());
                list.add(i);
            }
            d.add("coinNameList", list);
            return ok("查询成功", d);
        });
        b.on("api/wallet/customerCash", r -> {
            JsonObject u = r.user();
            String name = r.need("coinName", "请选择币种");
            if (!listed("withdrawCoins", name)) throw fail("该币种暂不支持提币：" + name);
            cashOut(u, r, coin(name), r.need("destination", "请输入提现地址"), 1);
            return done("提币申请已提交，等待审核");
        });
        b.on("api/wallet/customerCash2", r -> {
            cashOut(r.user(), r, coin("余额"), r.get("destination"), 2);
            return done("提现申请已提交，等待审核");
        });
        b.on("api/wallet/cashRecord", r -> {
            String name = r.has("coinName") ? r.get("coinName") : "USDT";
            return ok("查询成功", b.page(mine(cash, r.user(), c -> str(c, "coinType").equals(name)), r));
        });
        b.on("api/wallet/directTrade", r -> {
            JsonObject u = r.user(), c = coinByType(r.need("type", "请选择币种"));
            if (c == null || !listed("transferCoins", str(c, "name"))) throw fail("该币种不支持互转");
            JsonObject to = b.byPhone(r.need("address", "请输入互转账号"));
            if (to == null) throw fail("对方账号不存在");
            if (to == u) throw fail("不能转给自己");
            double amount = amount(r, "amount");
            Backend.checkPayPass(r, u, "安全密码");
            double fee = round(amount * Double.parseDouble(b.config("direct_rate")), 8);
            move(u, c, -amount, "互转转出：" + str(to, "customerPhone"));
            move(to, c, amount - fee, "互转转入：" + str(u, "customerPhone"));
            JsonObject t = record(u);
            t.addProperty("amount", amount);
            t.addProperty("coinName", str(c, "name"));
            t.addProperty("directType", Integer.parseInt(str(c, "type")));
            t.addProperty("fromId", Backend.num(u, "id"));
            t.addProperty("fromName", str(u, "nickName"));
            t.addProperty("fromPhone", str(u, "customerPhone"));
            t.addProperty("toId", Backend.num(to, "id"));
            t.addProperty("toName", str(to, "nickName"));
            t.addProperty("toPhone", str(to, "customerPhone"));
            transfers.add(0, t);
            return done("互转成功");
        });
        b.on("api/wallet/selectDirectTrade", r -> {
            String id = str(r.user(), "id");
            return ok("查询成功", b.listPage(transfers.stream().filter(t -> str(t, "fromId").equals(id) || str(t, "toId").equals(id))
                    .collect(Collectors.toList()), r));
        });
        b.on("api/wallet/selectProfit", r -> {
            String type = r.get("moneyType");
            return ok("查询成功", b.listPage(mine(profits, r.user(), p -> type.isEmpty() || type.equals("0") || str(p, "moneyType").equals(type)), r));
        });
    }

    void exchange() {
        b.on("api/wallet/getConvertCoinData", r -> {
            JsonObject a = b.balances(r.user()), d = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : conf.getAsJsonArray("convert")) {
                JsonObject c = coin(str(e.getAsJsonObject(), "from")), i = new JsonObject();
                i.addProperty("autoId", str(c, "type"));
                i.addProperty("coinName", str(c, "name"));
                i.addProperty("chinaName", str(c, "name"));
                i.addProperty("logo", str(c, "logo"));
                i.addProperty("num", a.get(str(c, "field")).getAsDouble());
                i.addProperty("rmbPrice", price(c));
                i.addProperty("usdtPrice", usdt(c));
                list.add(i);
            }
            d.add("fromCurrencyList", list);
            return ok("查询成功", d);
        });
        b.on("api/wallet/getConvertToData", r -> {
            JsonObject a = b.balances(r.user()), from = coinByType(r.need("type", "请选择兑换币种"));
            JsonObject pair = from == null ? null : pair(str(from, "name"));
            if (pair == null) throw fail("该币种暂不支持兑换");
            JsonArray list = new JsonArray();
            for (JsonElement e : pair.getAsJsonArray("to")) {
                JsonObject c = coin(e.getAsString()), i = new JsonObject();
                i.addProperty("type", str(c, "type"));
                i.addProperty("name", str(c, "name"));
                i.addProperty("num", a.get(str(c, "field")).getAsDouble());
                i.addProperty("rmbPrice", price(c));
                i.addProperty("usdtPrice", usdt(c));
                i.add("feeRate", pair.get("feeRate"));
                list.add(i);
            }
            return ok("查询成功", list);
        });
        b.on("api/wallet/convertProperty", r -> {
            JsonObject u = r.user(), pair = pair(r.need("fromCoinName", "请选择兑换币种"));
            String toName = r.need("toCoinName", "请选择到账币种");
            if (pair == null || !pair.getAsJsonArray("to").contains(new JsonPrimitive(toName))) throw fail("不支持该兑换");
            JsonObject from = coin(r.get("fromCoinName")), to = coin(toName);
            double amount = amount(r, "coinNum");
            Backend.checkPayPass(r, u, "安全密码");
            double fee = round(amount * pair.get("feeRate").getAsDouble(), 8), rate = price(from) / price(to);
            double got = round((amount - fee) * rate, 8);
            move(u, from, -amount, "闪兑：" + str(from, "name") + "兑换" + toName);
            move(u, to, got, "闪兑：" + str(from, "name") + "兑换" + toName);
            JsonObject c = record(u);
            c.addProperty("convertId", Backend.num(c, "id"));
            c.addProperty("amount", amount);
            c.addProperty("fee", fee);
            c.addProperty("convertRate", round(rate, 8));
            c.addProperty("convertAmount", got);
            c.addProperty("fromCoinName", str(from, "name"));
            c.addProperty("toCoinName", toName);
            c.addProperty("convertRemark", "");
            converts.add(0, c);
            return done("兑换成功");
        });
        b.on("api/wallet/getConvertLog", r -> ok("查询成功", b.listPage(Backend.mine(converts, r.user()), r)));
    }

    /** The loan factor is drawn first and kept for the user; addLoan then freezes its RCC and takes the vouchers. */
    void supportFund() {
        JsonObject loan = conf.getAsJsonObject("loan");
        b.on("api/extra/loanTopData", r -> {
            JsonObject a = b.balances(r.user()), d = new JsonObject();
            d.addProperty("rmbValue", String.valueOf(price(coin("RCC"))));
            d.addProperty("rcc", String.valueOf(round(a.get("useCoin").getAsDouble() + a.get("lockCoin").getAsDouble(), 8)));
            d.addProperty("useCoin", a.get("useCoin").getAsString());
            d.addProperty("useMoney", a.get("useMoney").getAsString());
            d.addProperty("needUseMoney", loan.get("needUseMoney").getAsString());
            d.add("notices", Backend.GSON.toJsonTree(b.scrolling()));
            return ok("查询成功", d);
        });
        b.on("api/extra/loanFactor", r -> {
            JsonObject u = r.user();
            double amount = amount(r, "amount");
            if (b.balances(u).get("useCoin").getAsDouble() < amount) throw fail("RCC余额不足");
            double min = loan.get("factorMin").getAsDouble(), max = loan.get("factorMax").getAsDouble();
            double factor = round(min + b.random.nextDouble() * (max - min), 1);
            pendingLoans.put(str(u, "id"), new double[]{amount, factor});
            return ok("查询成功", String.valueOf(factor));
        });
        b.on("api/extra/addLoan", r -> {
            JsonObject u = r.user(), a = b.balances(u);
            double[] p = pendingLoans.get(str(u, "id"));
            if (p == null) throw fail("请先获取扶持金倍数");
            double need = loan.get("needUseMoney").getAsDouble();
            if (a.get("useMoney").getAsDouble() < need) throw fail("扶持金凭证不足，需要 " + need);
            move(u, coin("RCC"), -p[0], "扶持金冻结");
            b.credit(u, "lockCoin", p[0]);
            move(u, coin("扶持金凭证"), -need, "扶持金申请");
            pendingLoans.remove(str(u, "id"));
            JsonObject l = record(u);
            l.addProperty("amount", p[0]);
            l.addProperty("factor", p[1]);
            l.addProperty("status", 0);
            loans.add(0, l);
            return done("申请已提交，等待客服审核");
        });
    }

    /** A draw takes its cost, picks a prize at random by the prizes' rate weights and credits it. */
    void wheel() {
        JsonObject game = conf.getAsJsonObject("game");
        List<JsonObject> prizes = new ArrayList<>();
        conf.getAsJsonArray("prizes").forEach(e -> prizes.add(e.getAsJsonObject()));
        b.on("api/game/indexData", r -> {
            JsonObject a = b.balances(r.user()), d = new JsonObject();
            d.addProperty("useCoin", a.get("useCoin").getAsString());
            d.addProperty("usePoint", a.get("usePoint").getAsString());
            d.addProperty("rccCost", game.get("rccCost").getAsString());
            d.addProperty("pointCost", game.get("pointCost").getAsString());
            d.add("noticeList", Backend.GSON.toJsonTree(b.scrolling()));
            return ok("查询成功", d);
        });
        b.on("api/game/prizePotions", r -> {
            r.user();
            return ok("查询成功", prizes);
        });
        b.on("api/game/pushDraw", r -> {
            JsonObject u = r.user(), pay;
            String type = r.need("type", "请选择抽奖方式");
            if (type.equals("1")) pay = coin("RCC");
            else if (type.equals("3")) pay = coin("入场券");
            else throw fail("抽奖方式错误");
            double cost = game.get(type.equals("1") ? "rccCost" : "pointCost").getAsDouble();
            if (b.balances(u).get(str(pay, "field")).getAsDouble() < cost) throw fail(str(pay, "name") + "不足");
            move(u, pay, -cost, "幸运转抽奖");
            double total = prizes.stream().mapToDouble(p -> p.get("rate").getAsDouble()).sum(), pick = b.random.nextDouble() * total;
            JsonObject prize = prizes.get(prizes.size() - 1);
            for (JsonObject p : prizes) {
                if ((pick -= p.get("rate").getAsDouble()) < 0) {
                    prize = p;
                    break;
                }
            }
            JsonObject got = coinByType(str(prize, "type"));
            if (got != null) move(u, got, prize.get("amount").getAsDouble(), "幸运转奖励：" + str(prize, "name"));
            JsonObject d = record(u);
            d.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            d.addProperty("prizeId", str(prize, "id"));
            d.addProperty("prizeName", str(prize, "name"));
            d.addProperty("prizeAmount", str(prize, "amount"));
            d.addProperty("cost", String.valueOf(cost));
            d.addProperty("payType", Integer.parseInt(type));
            d.addProperty("status", 1);
            draws.add(0, d);
            return ok("抽奖成功", d);
        });
        b.on("api/game/selectReward", r -> {
            r.user();
            return ok("查询成功", b.listPage(draws, r));
        });
        b.on("api/game/selectDraw", r -> ok("查询成功", b.listPage(Backend.mine(draws, r.user()), r)));
    }

    JsonObject pair(String from) {
        for (JsonElement e : conf.getAsJsonArray("convert")) if (str(e.getAsJsonObject(), "from").equals(from)) return e.getAsJsonObject();
        return null;
    }

    /** Takes amount (the fee, at withdraw_cost, comes out of it) from the coin; the record waits for review. */
    void cashOut(JsonObject u, Backend.Req r, JsonObject c, String destination, int type) {
        double amount = amount(r, "amount");
        Backend.checkPayPass(r, u, "安全密码");
        move(u, c, -amount, type == 1 ? "提币" : "提现");
        JsonObject o = record(u);
        o.addProperty("cashAmount", amount);
        o.addProperty("cost", round(amount * Double.parseDouble(b.config("withdraw_cost")), 8));
        o.addProperty("cashStatus", 2);
        o.addProperty("coinType", str(c, "name"));
        o.addProperty("destination", destination);
        o.addProperty("remark", "");
        o.addProperty("tag", "");
        o.addProperty("type", type);
        cash.add(0, o);
    }

    /** Changes the user's balance of coin c by delta (refused below zero) and records it. */
    void move(JsonObject u, JsonObject c, double delta, String remark) {
        String field = str(c, "field");
        if (b.balances(u).get(field).getAsDouble() + delta < -1e-9) throw fail(str(c, "name") + "余额不足");
        b.credit(u, field, delta);
        JsonObject p = record(u);
        int type = Integer.parseInt(str(c, "type"));
        p.addProperty("moneyType", type);
        p.addProperty("profitType", type);
        p.addProperty("amount", String.valueOf(round(Math.abs(delta), 8)));
        p.addProperty("profitAmount", round(Math.abs(delta), 8));
        p.addProperty("profitRemark", remark);
        p.addProperty("profitStatus", delta >= 0 ? 1 : 2);
        profits.add(0, p);
    }

    /** A new record of this user: id, customer fields, createTime. */
    JsonObject record(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ++b.seq);
        o.addProperty("customerId", str(u, "id"));
        o.addProperty("customerNumber", str(u, "customerNumber"));
        o.addProperty("customerPhone", str(u, "customerPhone"));
        o.addProperty("createTime", now());
        return o;
    }

    static double amount(Backend.Req r, String key) {
        double v;
        try {
            v = Double.parseDouble(r.need(key, "请输入数量"));
        } catch (NumberFormatException e) {
            throw fail("数量格式错误");
        }
        if (!(v > 0)) throw fail("数量必须大于0");
        return v;
    }

    List<JsonObject> mine(List<JsonObject> all, JsonObject u, Predicate<JsonObject> also) {
        return Backend.mine(all, u).stream().filter(also).collect(Collectors.toList());
    }

    List<JsonObject> coins() { return b.list("coins"); }

    JsonObject coin(String name) {
        return coins().stream().filter(c -> str(c, "name").equals(name)).findFirst().orElseThrow(() -> fail("币种不存在：" + name));
    }

    JsonObject coinByType(String type) {
        return coins().stream().filter(c -> str(c, "type").equals(type)).findFirst().orElse(null);
    }

    boolean listed(String key, String name) {
        for (JsonElement e : conf.getAsJsonArray(key)) if (e.getAsString().equals(name)) return true;
        return false;
    }

    static double price(JsonObject c) { return c.get("price").getAsDouble(); }

    double usdt(JsonObject c) { return round(price(c) / price(coin("USDT")), 8); }

    static String sha1(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
