// The shop's endpoints of the backend replacement: goods, collections, comments, cart, orders,
// second-hand publishing, merchant applications and the paid daily sign-in. State lives here, per
// Backend; goods and categories start from seed.json's shopClassify and shopGoods.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.done;
import static backend.Backend.str;

final class ShopApi {
    final Backend b;
    final List<JsonObject> classify, goods, comments, orders = new ArrayList<>(), cart = new ArrayList<>(),
            applications = new ArrayList<>(), signs = new ArrayList<>();
    final Set<String> collections = new HashSet<>();

    private ShopApi(Backend b) {
        this.b = b;
        classify = b.list("shopClassify");
        goods = b.list("shopGoods").stream().map(this::complete).collect(Collectors.toList());
        comments = b.list("shopComments");
    }

    static void routes(Backend b) {
        ShopApi s = new ShopApi(b);
        s.catalogue();
        s.ordering();
        s.secondHand();
        s.signIn();
    }

    void catalogue() {
        b.on("api/common/selectIndexData", r -> {
            JsonObject u = r.userOrNull(), d = new JsonObject(); // the home tab is open to a logged-out user too
            d.addProperty("signDays", String.valueOf(u == null ? 0 : Backend.mine(signs, u).size()));
            d.addProperty("usePoint", u == null ? "0" : str(b.balances(u), "usePoint"));
            d.add("notices", Backend.GSON.toJsonTree(b.scrolling()));
            d.add("hotList", tree(onSale(g -> num(g, "productType") == 1 && num(g, "flagTop") == 1).map(this::good)));
            d.add("banner", tree(b.banners.stream().filter(x -> str(x, "bannerType").equals("1")).map(x -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(x, "bannerId"));
                o.addProperty("bannerImg", str(x, "bannerImage"));
                o.addProperty("url", str(x, "bannerUrl"));
                o.addProperty("bannerTitle", str(x, "bannerTitle"));
                o.addProperty("bannerSort", num(x, "bannerSort"));
                o.addProperty("bannerType", 1);
                o.addProperty("createTime", str(x, "createTime"));
                return o;
            })));
            return ok("查询成功", d);
        });
        b.on("api/secondhand/selectClassify", r -> {
            r.user();
            int parent = Backend.intOf(r, "id", 0);
            return ok("查询成功", classify.stream().filter(c -> num(c, "parentId") == parent).collect(Collectors.toList()));
        });
        b.on("api/secondhand/selectGoodsList", r -> {
            r.user();
            String type = r.get("productType"), cls = r.get("classifyId");
            return ok("查询成功", b.listPage(onSale(g -> (type.isEmpty() || str(g, "productType").equals(type))
                    && (cls.isEmpty() || str(g, "classifyId").equals(cls))).map(this::good).collect(Collectors.toList()), r));
        });
        b.on("api/secondhand/selectGoodsInfo", r -> {
            r.user();
            return ok("查询成功", good(goodById(r.need("id", "商品ID不能为空"))));
        });
        b.on("api/mall/addCollection", r -> {
            String key = str(r.user(), "id") + "#" + str(goodById(r.need("id", "商品ID不能为空")), "id");
            boolean now = collections.add(key) || !collections.remove(key);
            return ok(now ? "收藏成功" : "已取消收藏", now ? 1 : 0);
        });
        b.on("api/secondhand/selectComment", r -> {
            r.user();
            String id = r.get("id");
            return ok("查询成功", b.listPage(comments.stream().filter(c -> str(c, "goodsId").equals(id)).collect(Collectors.toList()), r));
        });
    }

    void ordering() {
        b.on("api/mall/modifyMyCar", r -> {
            JsonObject u = r.user(), g = goodById(r.need("goodsId", "商品ID不能为空"));
            int n = Backend.intOf(r, "goodsNum", 0);
            if (n <= 0) throw fail("请添加购买数量");
            JsonObject c = combination(g, r.get("combinationId"));
            JsonObject line = Backend.mine(cart, u).stream().filter(x -> r.get("carId").isEmpty()
                    ? str(x, "combinationId").equals(str(c, "combinationId")) : str(x, "carId").equals(r.get("carId")))
                    .findFirst().orElse(null);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("carId", String.valueOf(++b.seq));
                line.addProperty("customerId", str(u, "id"));
                line.addProperty("goodsId", str(g, "id"));
                line.addProperty("combinationId", str(c, "combinationId"));
                cart.add(line);
            } else if (r.get("carId").isEmpty()) {
                n += num(line, "goodsNum");
            }
            if (n > num(c, "stockNum")) throw fail("库存不足");
            line.addProperty("goodsNum", n);
            return done("已加入购物车");
        });
        // buy now: one good (or several ids), one each
        b.on("api/mall/createOrder", r -> {
            JsonObject u = r.user();
            List<Object[]> lines = new ArrayList<>();
            for (String id : r.need("productId", "商品ID不能为空").split(",")) {
                JsonObject g = goodById(id);
                lines.add(new Object[]{g, combination(g, ""), 1});
            }
            return ok("下单成功", order(u, lines, r));
        });
        // from the spec sheet: goodsNum of the chosen combination
        b.on("api/mall/createFastOrder", r -> {
            JsonObject u = r.user(), g = goodById(r.need("goodsId", "商品ID不能为空"));
            int n = Backend.intOf(r, "goodsNum", 0);
            if (n <= 0) throw fail("请添加购买数量");
            return ok("下单成功", order(u, Arrays.<Object[]>asList(new Object[]{g, combination(g, r.get("combinationId")), n}), r));
        });
        // the order page's tea-price line: RCC's price and the user's trade charge
        b.on("api/trade/selectTradeRateAndPrice", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            for (JsonElement c : b.seed.getAsJsonArray("coins"))
                if (str(c.getAsJsonObject(), "field").equals("useCoin")) d.add("price", c.getAsJsonObject().get("price"));
            d.add("rate", u.get("tradeCharge"));
            return ok("查询成功", d);
        });
        b.on("api/mall/selectMyOrder", r -> {
            JsonObject u = r.user();
            int type = Backend.intOf(r, "type", 0);
            return ok("查询成功", orders.stream().filter(o -> mineOrShop(o, u) && (type == 0 || num(o, "orderStatus") == type))
                    .collect(Collectors.toList()));
        });
        b.on("api/mall/cancleOrder", r -> {
            JsonObject u = r.user(), o = myOrder(u, r.need("id", "订单ID不能为空"), false);
            if (num(o, "orderStatus") > 2) throw fail("商家已发货，不能取消");
            if (num(o, "orderStatus") == 2) b.credit(u, "useCoin", o.get("orderPrice").getAsDouble());
            o.addProperty("orderStatus", 5);
            return done("订单已取消");
        });
        b.on("api/mall/pushExpress", r -> {
            JsonObject u = r.user(), o = myOrder(u, r.need("id", "订单ID不能为空"), true);
            String no = r.need("expressNumber", "请输入物流单号");
            if (num(o, "orderStatus") != 2) throw fail("订单不是待发货状态");
            o.addProperty("expressNumber", no);
            o.addProperty("expressTime", System.currentTimeMillis());
            o.addProperty("orderStatus", 3);
            return done("发货成功");
        });
        b.on("api/mall/confirmOrder", r -> {
            JsonObject u = r.user(), o = myOrder(u, r.need("id", "订单ID不能为空"), false);
            Backend.checkPayPass(r, u, "安全密码");
            if (num(o, "orderStatus") != 3) throw fail("订单不是待收货状态");
            o.addProperty("orderStatus", 4);
            o.addProperty("finishTime", System.currentTimeMillis());
            b.credit(b.userById(str(o, "shopId")), "useCoin", o.get("orderPrice").getAsDouble());
            return done("确认收货成功");
        });
        b.on("api/secondhand/pushComment", r -> {
            JsonObject u = r.user(), o = myOrder(u, r.need("orderId", "订单ID不能为空"), false), c = new JsonObject();
            String text = r.need("commentContext", "请输入评价内容");
            if (num(o, "orderStatus") != 4 || num(o, "flagComment") == 1) throw fail("该订单不能评价");
            c.addProperty("id", String.valueOf(++b.seq));
            c.addProperty("goodsId", str(o, "productId"));
            c.addProperty("customerName", str(u, "nickName"));
            c.addProperty("customerHead", str(u, "customerHead"));
            c.addProperty("commentContext", text);
            c.addProperty("createTime", Backend.now());
            c.add("imageList", new JsonArray());
            comments.add(0, c);
            o.addProperty("flagComment", 1);
            return done("评价成功");
        });
    }

    void secondHand() {
        b.on("api/secondhand/selectMallIndex", r -> {
            r.user();
            JsonObject d = new JsonObject();
            d.addProperty("introduction", b.config("secondhand_introduction"));
            d.addProperty("publishNum", onSale(g -> num(g, "productType") == 2).count());
            d.add("notices", Backend.GSON.toJsonTree(b.scrolling()));
            d.add("hotList", tree(onSale(g -> num(g, "productType") == 2 && num(g, "flagTop") == 1).map(this::good)));
            return ok("查询成功", d);
        });
        b.on("api/secondhand/publish", r -> {
            JsonObject u = r.user(), g = new JsonObject();
            String cls = r.need("classifyId", "请选择商品分类"), album = r.need("productAlbum", "请上传商品图片");
            JsonObject c = classify.stream().filter(x -> str(x, "id").equals(cls)).findFirst().orElseThrow(() -> fail("商品分类不存在"));
            g.addProperty("id", String.valueOf(++b.seq));
            g.addProperty("classifyId", num(c, "id"));
            g.addProperty("classifyName", str(c, "classifyName"));
            g.addProperty("productName", r.need("productName", "请输入商品名称"));
            g.addProperty("productContext", r.get("productContext"));
            g.addProperty("productAlbum", album);
            g.addProperty("productPrice", money(r, "productPrice", "商品价格", true));
            g.addProperty("productOriginal", money(r, "productOriginal", "商品原价", false));
            g.addProperty("productFreight", money(r, "productFreight", "运费", false));
            g.addProperty("productType", 2);
            g.addProperty("productStock", 1);
            g.addProperty("shopId", str(u, "id"));
            g.addProperty("createTime", Backend.now());
            goods.add(0, complete(g));
            return done("发布成功");
        });
        b.on("api/mall/selectMyProduct", r -> {
            JsonObject u = r.user();
            return ok("查询成功", b.listPage(onSale(g -> num(g, "productType") == 2 && str(g, "shopId").equals(str(u, "id")))
                    .map(this::good).collect(Collectors.toList()), r));
        });
        b.on("api/secondhand/cancelPublish", r -> {
            JsonObject u = r.user(), g = goodById(r.need("id", "商品ID不能为空"));
            if (!str(g, "shopId").equals(str(u, "id"))) throw fail("只能下架自己发布的商品");
            g.addProperty("productStatus", 0);
            return done("商品已下架");
        });
        // recycle records: orders of second-hand goods that this user bought or sold
        b.on("api/mall/selectOrder", r -> {
            JsonObject u = r.user();
            return ok("查询成功", b.listPage(orders.stream().filter(o -> mineOrShop(o, u) && num(o, "productType") == 2)
                    .collect(Collectors.toList()), r));
        });
        b.on("api/shop/applyShop", r -> {
            JsonObject u = r.user(), a = new JsonObject();
            String[] need = {"shopName", "请输入店铺名称", "contactName", "请输入联系人姓名", "shopPhone", "请输入联系电话",
                    "idImg", "请上传身份证正面图", "reverseImg", "请上传身份证反面图", "shopLicense", "请上传营业执照图片"};
            for (int i = 0; i < need.length; i += 2) a.addProperty(need[i], r.need(need[i], need[i + 1]));
            Backend.checkPhone(r.get("shopPhone"));
            if (!Backend.mine(applications, u).isEmpty()) throw fail("您已提交过申请，请等待审核");
            double pledge = Double.parseDouble(b.config("apply_mall_shop"));
            b.take(u, "useCoin", pledge, "RCC余额不足，需质押 " + b.config("apply_mall_shop") + " RCC");
            b.credit(u, "lockCoin", pledge);
            a.addProperty("customerId", str(u, "id"));
            a.addProperty("status", 0);
            a.addProperty("createTime", Backend.now());
            applications.add(a);
            return done("申请已提交，请等待审核");
        });
    }

    void signIn() {
        b.on("api/machine/machineTime", r -> ok("查询成功", signedToday(r.user()) ? 0 : 1));
        b.on("api/customer/signRecord", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            String month = String.format("%04d-%02d-", Backend.intOf(r, "year", 0), Backend.intOf(r, "month", 0));
            d.addProperty("usePoint", b.balances(u).get("usePoint").getAsDouble());
            d.addProperty("days", Backend.mine(signs, u).size());
            d.add("miningList", tree(Backend.mine(signs, u).stream().filter(s -> str(s, "signDate").startsWith(month))));
            return ok("查询成功", d);
        });
        // the body is AES-encrypted JSON carrying the token; paid from the balance
        b.on("api/customer/sign", r -> {
            JsonObject u = r.user();
            if (signedToday(u)) throw fail("今日已签到");
            b.take(u, "useBalance", b.seed.getAsJsonObject("shopSign").get("price").getAsDouble(), "余额不足");
            return ok("签到成功", sign(u));
        });
        // signing paid through the Alipay page (doPay type 2) once that page is paid
        b.onPaid.put("doPay#2", u -> { if (!signedToday(u)) sign(u); });
    }

    // ---------------------------------------------------------------- helpers

    String sign(JsonObject u) {
        JsonObject s = new JsonObject();
        int tickets = b.seed.getAsJsonObject("shopSign").get("tickets").getAsInt();
        s.addProperty("id", String.valueOf(++b.seq));
        s.addProperty("customerId", num(u, "id"));
        s.addProperty("signDate", LocalDate.now().toString());
        s.addProperty("amount", tickets);
        s.addProperty("createTime", System.currentTimeMillis());
        s.addProperty("delFlag", 0);
        signs.add(s);
        b.credit(u, "usePoint", tickets);
        return String.valueOf(tickets);
    }

    boolean signedToday(JsonObject u) {
        return Backend.mine(signs, u).stream().anyMatch(s -> str(s, "signDate").equals(LocalDate.now().toString()));
    }

    /** Checks the password, address, stock and balance, takes the total from the RCC balance; returns the order ids. */
    String order(JsonObject u, List<Object[]> lines, Backend.Req r) {
        Backend.checkPayPass(r, u, "安全密码");
        JsonObject addr = b.myAddress(u, r.need("addressId", "请选择收货地址"));
        double total = 0;
        for (Object[] l : lines) {
            JsonObject g = (JsonObject) l[0], c = (JsonObject) l[1];
            if (str(g, "shopId").equals(str(u, "id"))) throw fail("不能购买自己的商品");
            if ((int) l[2] > num(c, "stockNum")) throw fail("库存不足");
            total += c.get("combinationPrice").getAsDouble() * (int) l[2] + g.get("productFreight").getAsDouble();
        }
        b.take(u, "useCoin", total, "RCC余额不足");
        List<String> ids = new ArrayList<>();
        for (Object[] l : lines) {
            JsonObject g = (JsonObject) l[0], c = (JsonObject) l[1], o = new JsonObject();
            int n = (int) l[2];
            double price = c.get("combinationPrice").getAsDouble() * n + g.get("productFreight").getAsDouble();
            c.addProperty("stockNum", num(c, "stockNum") - n);
            c.addProperty("sellNum", num(c, "sellNum") + n);
            g.addProperty("productSale", num(g, "productSale") + n);
            o.addProperty("id", String.valueOf(++b.seq));
            o.addProperty("orderNumber", "S" + System.currentTimeMillis() + b.seq);
            o.addProperty("customerId", str(u, "id"));
            o.addProperty("shopId", str(g, "shopId"));
            o.addProperty("productId", str(g, "id"));
            o.addProperty("productName", str(g, "productName"));
            o.addProperty("productImg", str(c, "combinationImg"));
            o.addProperty("productPrice", c.get("combinationPrice").getAsDouble());
            o.addProperty("productType", num(g, "productType"));
            o.addProperty("specification", str(c, "combinationName") + " x" + n);
            o.addProperty("orderPrice", price);
            o.addProperty("orderReceiver", str(addr, "contactName"));
            o.addProperty("receiverPhone", str(addr, "mobile"));
            o.addProperty("addressDetail", str(addr, "location"));
            o.addProperty("orderStatus", 2);
            o.addProperty("orderType", 1);
            o.addProperty("flagComment", 0);
            o.addProperty("productGive", 0);
            o.addProperty("createTime", Backend.now());
            o.addProperty("payTime", System.currentTimeMillis());
            for (String k : new String[]{"expressNumber", "expressCode", "expressName"}) o.addProperty(k, "");
            o.addProperty("expressTime", 0);
            o.addProperty("finishTime", 0);
            orders.add(0, o);
            ids.add(str(o, "id"));
        }
        return String.join(",", ids);
    }

    JsonObject myOrder(JsonObject u, String id, boolean asShop) {
        return orders.stream().filter(o -> str(o, "id").equals(id) && str(o, asShop ? "shopId" : "customerId").equals(str(u, "id")))
                .findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    static boolean mineOrShop(JsonObject o, JsonObject u) {
        return str(o, "customerId").equals(str(u, "id")) || str(o, "shopId").equals(str(u, "id"));
    }

    JsonObject goodById(String id) {
        return goods.stream().filter(g -> str(g, "id").equals(id) && num(g, "productStatus") == 1).findFirst()
                .orElseThrow(() -> fail("商品不存在或已下架"));
    }

    java.util.stream.Stream<JsonObject> onSale(Predicate<JsonObject> p) {
        return goods.stream().filter(g -> num(g, "productStatus") == 1).filter(p);
    }

    /** The chosen combination; none chosen (buy now) is the first. */
    JsonObject combination(JsonObject g, String id) {
        JsonArray all = g.getAsJsonArray("combinationsStock");
        if (id.isEmpty()) return all.get(0).getAsJsonObject();
        for (JsonElement e : all) if (str(e.getAsJsonObject(), "combinationId").equals(id)) return e.getAsJsonObject();
        throw fail("请选择规格");
    }

    /** Fills what the seed or a publisher leaves out: ids, picture, shop, specs' stock combinations. */
    JsonObject complete(JsonObject g) {
        String id = str(g, "id");
        String[] album = str(g, "productAlbum").replaceAll("^,|,$", "").split(",");
        JsonObject shop = b.userById(str(g, "shopId"));
        g.addProperty("productId", id);
        g.addProperty("productImg", album[0]);
        g.addProperty("productStatus", g.has("productStatus") ? num(g, "productStatus") : 1);
        g.addProperty("shopName", shop == null ? "" : str(shop, "nickName"));
        g.addProperty("goodsType", 1);
        for (String k : new String[]{"productSale", "flagTop", "collection"}) g.addProperty(k, num(g, k));
        for (String k : new String[]{"productOriginal", "productFreight"}) g.addProperty(k, g.has(k) ? g.get(k).getAsDouble() : 0);
        g.addProperty("goodsFreight", g.get("productFreight").getAsDouble());
        g.addProperty("goodsCost", g.get("productOriginal").getAsDouble());
        if (!g.has("kindsList")) g.add("kindsList", new JsonArray());
        // one stock combination per choice of one value of each kind, keyed by the value ids joined with "/"
        List<String[]> combos = new ArrayList<>();
        combos.add(new String[]{"", ""});
        for (JsonElement k : g.getAsJsonArray("kindsList")) {
            JsonObject kind = k.getAsJsonObject();
            kind.addProperty("img", album[0]);
            List<String[]> next = new ArrayList<>();
            for (String[] c : combos) for (JsonElement v : kind.getAsJsonArray("kindValues")) {
                JsonObject value = v.getAsJsonObject();
                next.add(new String[]{c[0] + (c[0].isEmpty() ? "" : "/") + str(value, "detailId"),
                        c[1] + (c[1].isEmpty() ? "" : "/") + str(value, "detailName")});
            }
            combos = next;
        }
        JsonArray stock = new JsonArray();
        for (String[] c : combos) {
            JsonObject s = new JsonObject();
            s.addProperty("combination", c[0]);
            s.addProperty("combinationId", id + "-" + (stock.size() + 1));
            s.addProperty("combinationName", c[1].isEmpty() ? "默认" : c[1]);
            s.addProperty("combinationImg", album[0]);
            s.addProperty("combinationPrice", g.get("productPrice").getAsDouble());
            s.addProperty("goodsId", id);
            s.addProperty("goodsName", str(g, "productName"));
            s.addProperty("sellNum", 0);
            s.addProperty("stockNum", num(g, "productStock"));
            stock.add(s);
        }
        g.add("combinationsStock", stock);
        return g;
    }

    /** A good as the app reads it: its comments, newest first, and its shop's name. */
    JsonObject good(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.add("comments", tree(comments.stream().filter(c -> str(c, "goodsId").equals(str(g, "id")))));
        return o;
    }

    static double money(Backend.Req r, String key, String label, boolean positive) {
        try {
            double v = Double.parseDouble(r.need(key, "请输入" + label));
            if (v < 0 || positive && v == 0) throw fail(label + "格式错误");
            return v;
        } catch (NumberFormatException e) {
            throw fail(label + "格式错误");
        }
    }

    static JsonElement tree(java.util.stream.Stream<JsonObject> items) {
        return Backend.GSON.toJsonTree(items.collect(Collectors.toList()));
    }
}
