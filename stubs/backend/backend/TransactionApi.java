// Stand-in for the app's backend server (trading part): the RCC trade book of buy orders, matched
// by a seller, paid with a voucher and confirmed, with market figures computed from finished trades.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Backend.at;
import static backend.Backend.done;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.round;
import static backend.Backend.str;

/** Order states: 1 wait-match, 2 wait-pay, 3 wait-confirm, 4 cancelled, 5 finished, 7 in appeal. */
final class TransactionApi {
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Backend b;
    final JsonObject seed;
    final List<JsonObject> trades = new ArrayList<>(), converts;

    private TransactionApi(Backend b) {
        this.b = b;
        seed = b.seed.getAsJsonObject("transaction");
        converts = list("converts");
        long now = System.currentTimeMillis();
        for (JsonObject t : list("trades")) {
            long at = now - t.get("daysAgo").getAsLong() * DAY;
            t.addProperty("id", String.valueOf(++b.seq));
            t.addProperty("tradeSerial", serial(at));
            for (String k : Arrays.asList("createTime", "matchTime", "payTime", "finishTime")) t.addProperty(k, at(at));
            t.addProperty("tradeType", 2);
            t.addProperty("tradeStatus", 5);
            t.addProperty("flagFinish", 1);
            trades.add(t);
        }
    }

    static void routes(Backend b) {
        TransactionApi t = new TransactionApi(b);
        b.on("api/trade/getTopData", t::top);
        b.on("api/trade/getLine", t::line);
        b.on("api/trade/pushBuyTrade", t::publish);
        b.on("api/trade/selectTradeList", r -> {
            r.user();
            return ok("查询成功", t.page(t.trades.stream().filter(o -> num(o, "tradeStatus") == 1
                    && str(o, "tradeType").equals(r.get("tradeType"))).collect(Collectors.toList()), r, null));
        });
        b.on("api/trade/matchBuyTrade", t::match);
        b.on("api/trade/selectMyTrading", r -> {
            JsonObject u = r.user();
            return ok("查询成功", t.page(t.trades.stream().filter(o -> str(o, "tradeStatus").equals(r.get("type"))
                    && t.party(o, u)).collect(Collectors.toList()), r, u));
        });
        b.on("api/trade/getTradeDetail", r -> {
            JsonObject u = r.user();
            return ok("查询成功", t.view(t.mine(r, u), u));
        });
        b.on("api/trade/cancelTrade", r -> {
            JsonObject o = t.mine(r, r.user());
            if (!t.buyer(o, r.user())) throw fail("只能取消自己发布的订单");
            t.move(o, 1, 4, "只能取消待匹配的订单");
            o.addProperty("finishTime", now());
            return done("取消成功");
        });
        b.on("api/trade/pushTradeVoucher", r -> {
            JsonObject o = t.mine(r, r.user());
            if (!t.buyer(o, r.user())) throw fail("只有买家可以提交付款凭证");
            String img = r.need("img", "请上传凭证");
            t.move(o, 2, 3, "该订单当前不能付款");
            o.addProperty("imgUrl", img);
            o.addProperty("payTime", now());
            return done("提交成功，请等待卖家确认收款");
        });
        b.on("api/trade/confirmTrade", r -> {
            JsonObject o = t.mine(r, r.user());
            if (t.buyer(o, r.user())) throw fail("只有卖家可以确认收款");
            t.move(o, 3, 5, "买家尚未付款，不能确认收款");
            b.credit(b.userById(str(o, "saleId")), "lockCoin", -o.get("tradeAmount").getAsDouble());
            b.credit(b.userById(str(o, "buyId")), "useCoin", o.get("tradeAmount").getAsDouble());
            o.addProperty("finishTime", now());
            o.addProperty("flagFinish", 1);
            return done("确认收款成功");
        });
        b.on("api/trade/complainTrade", r -> {
            JsonObject o = t.mine(r, r.user());
            String remark = r.need("remark", "请填写申诉内容");
            if (num(o, "tradeStatus") != 2 && num(o, "tradeStatus") != 3) throw fail("该订单不能申诉");
            o.addProperty("tradeStatus", 7);
            o.addProperty("flagComplain", 1);
            o.addProperty("complainRemark", remark);
            return done("申诉已提交，请等待平台处理");
        });
        b.on("api/coin/selectConvert", r -> {
            JsonObject u = r.user();
            return ok("查询成功", t.page(Backend.mine(t.converts, u).stream()
                    .filter(c -> str(c, "convertType").equals(r.get("type"))).collect(Collectors.toList()), r, null));
        });
        b.on("api/extra/repeatPoint", t::repeat);
    }

    // ---------------------------------------------------------------- market

    List<JsonObject> finished() {
        return trades.stream().filter(o -> num(o, "tradeStatus") == 5)
                .sorted((x, y) -> str(x, "finishTime").compareTo(str(y, "finishTime"))).collect(Collectors.toList());
    }

    double price() {
        List<JsonObject> f = finished();
        return f.isEmpty() ? seed.get("basePrice").getAsDouble() : f.get(f.size() - 1).get("tradePrice").getAsDouble();
    }

    JsonObject top(Backend.Req r) {
        JsonObject u = r.user(), d = new JsonObject();
        String today = now().substring(0, 10);
        double last = price(), before = seed.get("basePrice").getAsDouble(), volume = 0, band = seed.get("priceBand").getAsDouble();
        List<JsonObject> f = finished();
        for (JsonObject o : f) {
            if (str(o, "finishTime").startsWith(today)) volume += o.get("tradeAmount").getAsDouble();
            else before = o.get("tradePrice").getAsDouble();
        }
        JsonArray messages = new JsonArray();
        for (int i = f.size() - 1; i >= Math.max(0, f.size() - 5); i--) {
            JsonObject o = f.get(i), m = new JsonObject(), buyer = b.userById(str(o, "buyId"));
            m.addProperty("id", str(o, "id"));
            m.addProperty("createTime", str(o, "finishTime"));
            m.addProperty("content", str(buyer, "customerPhone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")
                    + " 买入 " + str(o, "tradeAmount") + " RCC，单价 $" + str(o, "tradePrice"));
            messages.add(m);
        }
        d.add("cuMessages", messages);
        d.addProperty("changePercent", round((last - before) / before * 100, 2));
        d.addProperty("confirmAmount", String.valueOf(round(volume, 4)));
        d.addProperty("dollarValue", last);
        d.addProperty("rmbValue", round(last * Double.parseDouble(b.config("exchange_rate")), 2));
        d.addProperty("minPrice", round(last * (1 - band), 4));
        d.addProperty("maxPrice", round(last * (1 + band), 4));
        d.addProperty("tradeFee", u.get("tradeCharge").getAsDouble());
        return ok("查询成功", d);
    }

    /** The closing price of each of the last seven days that had trades, labelled MM-dd. */
    JsonObject line(Backend.Req r) {
        r.user();
        Map<String, Double> close = new LinkedHashMap<>();
        finished().forEach(o -> close.put(str(o, "finishTime").substring(0, 10), o.get("tradePrice").getAsDouble()));
        List<String> days = new ArrayList<>(close.keySet());
        days = days.subList(Math.max(0, days.size() - 7), days.size());
        JsonObject d = new JsonObject();
        d.add("date", Backend.GSON.toJsonTree(days.stream().map(day -> day.substring(5)).collect(Collectors.toList())));
        d.add("value", Backend.GSON.toJsonTree(days.stream().map(close::get).collect(Collectors.toList())));
        return ok("查询成功", d);
    }

    // ---------------------------------------------------------------- trade book

    JsonObject publish(Backend.Req r) {
        JsonObject u = r.user();
        double price = number(r, "tradePrice", "请输入价格"), amount = number(r, "tradeAmount", "请输入求购数量");
        double band = seed.get("priceBand").getAsDouble(), last = price();
        if (price < round(last * (1 - band), 4) || price > round(last * (1 + band), 4))
            throw fail("单价须在 $" + round(last * (1 - band), 4) + " ~ $" + round(last * (1 + band), 4) + " 之间");
        if (Arrays.stream(b.config("trade_options").split(",")).noneMatch(s -> Double.parseDouble(s) == amount))
            throw fail("求购数量须为 " + b.config("trade_options") + " 之一");
        if (!r.get("payType").matches("[123]")) throw fail("请选择支付方式");
        Backend.checkPayPass(r, u, "交易密码");
        JsonObject o = new JsonObject();
        long at = System.currentTimeMillis();
        o.addProperty("id", String.valueOf(++b.seq));
        o.addProperty("tradeSerial", serial(at));
        o.addProperty("tradeType", 2);
        o.addProperty("tradeStatus", 1);
        o.addProperty("buyId", str(u, "id"));
        o.addProperty("tradePrice", price);
        o.addProperty("tradeAmount", amount);
        o.addProperty("payType", Integer.parseInt(r.get("payType")));
        o.addProperty("createTime", at(at));
        trades.add(o);
        return done("发布成功");
    }

    /** A seller takes a buy order: the fee is taken and the RCC locked (lockCoin holds whole coins) until the buyer's payment is confirmed. */
    JsonObject match(Backend.Req r) {
        JsonObject u = r.user(), o = order(r);
        if (num(o, "tradeStatus") != 1) throw fail("该订单已被匹配或已取消");
        if (buyer(o, u)) throw fail("不能出售给自己的求购单");
        Backend.checkPayPass(r, u, "交易密码");
        String[] need = {"customerAlipay", "支付宝", "customerWechat", "微信", "bankCard", "银行卡"};
        int type = num(o, "payType");
        if (str(u, need[type * 2 - 2]).isEmpty()) throw fail("请先设置" + need[type * 2 - 1] + "收款信息");
        double lock = round(o.get("tradeAmount").getAsDouble() * (1 + u.get("tradeCharge").getAsDouble()), 4);
        if (b.balances(u).get("useCoin").getAsDouble() < lock) throw fail("RCC余额不足，需 " + lock + " RCC（含手续费）");
        b.checkCode(str(u, "customerPhone"), "5", r.need("code", "请输入短信验证码"));
        b.credit(u, "useCoin", -lock);
        b.credit(u, "lockCoin", o.get("tradeAmount").getAsDouble());
        o.addProperty("lockAmount", lock);
        o.addProperty("saleId", str(u, "id"));
        o.addProperty("matchTime", now());
        o.addProperty("tradeStatus", 2);
        return done("匹配成功，请等待买家付款");
    }

    /** The order as its buyer (flagSale 0) or seller (flagSale 1) sees it, with the seller's accounts. */
    JsonObject view(JsonObject o, JsonObject u) {
        JsonObject v = o.deepCopy(), buy = b.userById(str(o, "buyId")), sale = b.userById(str(o, "saleId"));
        v.addProperty("flagSale", str(o, "saleId").equals(str(u, "id")) ? 1 : 0);
        v.addProperty("exchangeRate", b.config("exchange_rate"));
        v.addProperty("buyName", name(buy));
        v.addProperty("buyPhone", str(buy, "customerPhone"));
        if (sale == null) return v;
        String[][] copy = {{"saleName", null}, {"salePhone", "customerPhone"}, {"saleAlipay", "customerAlipay"},
                {"saleAliImg", "alipayImg"}, {"saleWechat", "customerWechat"}, {"saleWechatImg", "wechatImg"},
                {"saleBankAccount", "bankAccount"}, {"saleBankCard", "bankCard"}, {"saleBankName", "bankName"},
                {"saleBankAddress", "bankAddress"}};
        for (String[] c : copy) v.addProperty(c[0], c[1] == null ? name(sale) : str(sale, c[1]));
        return v;
    }

    /** A page of all, newest first, each as viewer sees it (no viewer: as stored). */
    JsonObject page(List<JsonObject> all, Backend.Req r, JsonObject viewer) {
        List<JsonObject> newest = all.stream().map(o -> viewer == null ? o : view(o, viewer)).collect(Collectors.toList());
        java.util.Collections.reverse(newest);
        return b.listPage(newest, r);
    }

    // ---------------------------------------------------------------- re-invest

    /** Moves points (useDus) into the static investment; the fee is three times the amount, in RCC. */
    JsonObject repeat(Backend.Req r) {
        JsonObject u = r.user(), a = b.balances(u);
        double amount = number(r, "amount", "请输入复投数量"), fee = amount * 3;
        Backend.checkPayPass(r, u, "交易密码");
        if (a.get("useDus").getAsDouble() < amount) throw fail("可复投积分不足");
        if (a.get("useCoin").getAsDouble() < fee) throw fail("RCC余额不足，手续费需 " + fee + " RCC");
        b.credit(u, "useDus", -amount);
        b.credit(u, "useCoin", -fee);
        b.credit(u, "useStatic", amount);
        return done("复投成功");
    }

    // ---------------------------------------------------------------- helpers

    JsonObject order(Backend.Req r) {
        String id = r.need("id", "订单编号不能为空");
        return trades.stream().filter(o -> str(o, "id").equals(id)).findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    /** An order that the user takes part in. */
    JsonObject mine(Backend.Req r, JsonObject u) {
        JsonObject o = order(r);
        if (!party(o, u)) throw fail("订单不存在");
        return o;
    }

    boolean party(JsonObject o, JsonObject u) { return buyer(o, u) || str(o, "saleId").equals(str(u, "id")); }

    boolean buyer(JsonObject o, JsonObject u) { return str(o, "buyId").equals(str(u, "id")); }

    static void move(JsonObject o, int from, int to, String refused) {
        if (num(o, "tradeStatus") != from) throw fail(refused);
        o.addProperty("tradeStatus", to);
    }

    static double number(Backend.Req r, String key, String missing) {
        double v;
        try { v = Double.parseDouble(r.need(key, missing)); } catch (NumberFormatException e) { throw fail(missing); }
        if (!(v > 0)) throw fail(missing);
        return v;
    }

    static String name(JsonObject u) { return u == null ? "" : str(u, str(u, "trueName").isEmpty() ? "nickName" : "trueName"); }

    String serial(long at) { return "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(at)) + b.seq; }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject().deepCopy()));
        return l;
    }
}
