// Part of the backend stand-in: the Mine tab's team, ranking and city-partner endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.done;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.str;

final class UserApi {
    private UserApi() {}

    static void routes(Backend b) {
        // a team is the users registered with one's invite code, and theirs, all the way down
        b.on("api/customer/selectFriendsData", r -> {
            JsonObject u = r.user(), d = member(b, u), ref = b.userById(str(u, "refereeId"));
            d.addProperty("parentCode", ref == null ? "" : str(ref, "shareCode"));
            d.addProperty("parentHead", ref == null ? "" : str(ref, "customerHead"));
            return ok("查询成功", d);
        });
        b.on("api/customer/selectFriends", r -> {
            return ok("查询成功", b.listPage(direct(b, r.user()).stream().map(m -> member(b, m)).collect(Collectors.toList()), r));
        });
        b.on("api/extra/rankList", r -> {
            r.user();
            return ok("查询成功", b.users.stream().filter(u -> u.get("teamHash").getAsDouble() > 0)
                    .sorted((x, y) -> Double.compare(y.get("teamHash").getAsDouble(), x.get("teamHash").getAsDouble()))
                    .limit(20).map(u -> {
                        JsonObject o = new JsonObject();
                        String phone = str(u, "customerPhone");
                        o.addProperty("nickName", str(u, "nickName"));
                        o.addProperty("customerPhone", phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
                        o.addProperty("levelName", level(b, u));
                        o.add("teamHash", u.get("teamHash"));
                        return o;
                    }).collect(Collectors.toList()));
        });

        // city partners: one per grade and region, paid in RCC (useCoin)
        b.on("api/extra/cityTopData", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            d.addProperty("levelName", level(b, u));
            d.addProperty("proxyIntroduction", b.config("proxy_introduction"));
            d.add("proxyList", b.seed.get("userCityProxies"));
            d.add("useCoin", b.balances(u).get("useCoin"));
            return ok("查询成功", d);
        });
        b.on("api/extra/applyAgent", r -> {
            JsonObject u = r.user(), grade = null;
            for (JsonElement e : b.seed.getAsJsonArray("userCityProxies")) {
                if (str(e.getAsJsonObject(), "id").equals(r.get("id"))) grade = e.getAsJsonObject();
            }
            if (grade == null) throw fail("请选择合伙人等级");
            String region = r.need("province", "请选择合伙人区域") + r.need("city", "请选择合伙人区域")
                    + (str(grade, "gradeName").contains("县级") ? r.need("area", "请选择合伙人区域") : "");
            if (!str(u, "proxyName").isEmpty()) throw fail("您已是" + str(u, "proxyName"));
            String id = str(grade, "id");
            if (b.users.stream().anyMatch(o -> id.equals(str(o, "proxyId")) && region.equals(str(o, "proxyRegion")))) {
                throw fail("该区域已有合伙人");
            }
            b.take(u, "useCoin", grade.get("cost").getAsDouble(), "RCC余额不足，需 " + num(grade, "cost") + " RCC");
            u.addProperty("proxyId", id);
            u.addProperty("proxyRegion", region);
            u.addProperty("proxyName", region + str(grade, "gradeName"));
            return done("申请成功");
        });
    }

    static List<JsonObject> direct(Backend b, JsonObject u) {
        return b.users.stream().filter(o -> str(o, "refereeId").equals(str(u, "id"))).collect(Collectors.toList());
    }

    static List<JsonObject> team(Backend b, JsonObject u) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : direct(b, u)) {
            all.add(d);
            all.addAll(team(b, d));
        }
        return all;
    }

    /** The counts a team row and the team head show, from who registered under whom. */
    static JsonObject member(Backend b, JsonObject u) {
        List<JsonObject> direct = direct(b, u), team = team(b, u);
        String today = Backend.now().substring(0, 10);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "createTime", "customerHead", "customerPhone", "flagAuth", "levelId", "selfHash", "teamHash"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("levelName", level(b, u));
        o.addProperty("machineNum", 0);
        o.addProperty("selfAmount", direct.size());
        o.addProperty("teamAmount", team.size());
        o.addProperty("selfActive", direct.stream().filter(m -> num(m, "flagActive") == 1).count());
        o.addProperty("teamActive", team.stream().filter(m -> num(m, "flagActive") == 1).count());
        o.addProperty("todayActive", team.stream().filter(m -> str(m, "createTime").startsWith(today)).count());
        o.addProperty("monthActive", team.stream().filter(m -> str(m, "createTime").startsWith(today.substring(0, 7))).count());
        return o;
    }

    static String level(Backend b, JsonObject u) {
        JsonElement l = b.seed.getAsJsonObject("levels").get(str(u, "levelId"));
        return l == null ? "" : l.getAsString();
    }
}
