// The backend replacement's real-name verification endpoints (com.sysarel.cllc). The verdict on a
// name and ID number is worked out from what was sent: name format, ID number format, birth date
// and check digit, and not verified on another account. No face is compared: the face SDKs are
// stand-ins that send no photo, so a capture that reaches the server counts as a match.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import static backend.Backend.done;
import static backend.Backend.fail;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.str;

final class CllcApi {
    static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void routes(Backend b) {
        // Aliyun: ticket id -> request; Chuanglan: "cl" + user id -> the capture that passed
        Map<String, JsonObject> requests = new HashMap<>();
        b.on("api/extra/describeVerifyToken", r -> {
            JsonObject u = r.user(), t = request(b, u, r.need("trueName", "请输入姓名"), r.need("customerCard", "请输入身份证号"));
            String ticket = "T" + (++b.seq);
            requests.put(ticket, t);
            JsonObject d = new JsonObject();
            d.addProperty("certifyId", new BigInteger(64, b.random).toString(16));
            d.addProperty("ticketId", ticket);
            return ok("获取成功", d);
        });
        b.on("api/extra/notifyVerify", r -> {
            JsonObject u = r.user(), t = requests.get(r.need("id", "认证编号不能为空"));
            if (t == null || !str(t, "customerId").equals(str(u, "id"))) throw fail("认证记录不存在");
            requests.remove(r.get("id"));
            return verified(b, u, t);
        });
        // the liveness SDK's verification URL: answers in the SDK's own shape
        b.on("api/extra/rxzh", r -> {
            JsonObject u = r.user();
            requests.put("cl" + str(u, "id"), request(b, u, r.need("name", "请输入姓名"), r.need("cardNo", "请输入身份证号")));
            return JsonParser.parseString("{code:'200000',msg:'成功',data:{status:'OK',confidence:1.0,"
                    + "identity:{validity:true,reason:'Success'}}}").getAsJsonObject();
        });
        b.on("api/extra/auth", r -> {
            JsonObject u = r.user(), t = requests.get("cl" + str(u, "id"));
            if (t == null || !r.get("trueName").equals(str(t, "trueName")) || !r.get("customerCard").equalsIgnoreCase(str(t, "customerCard"))) {
                throw fail("请先完成人脸识别");
            }
            requests.remove("cl" + str(u, "id"));
            return verified(b, u, t);
        });
        b.on("api/extra/alipayLogin", r -> ok("获取成功", "auth_type=AUTHACCOUNT&target_id=" + str(r.user(), "id") + "-" + (++b.seq)));
        b.on("api/extra/alipayAuth", r -> {
            JsonObject u = r.user();
            String userId = r.need("userId", "支付宝授权失败");
            r.need("authCode", "支付宝授权失败");
            u.addProperty("alipayUserId", userId);
            u.addProperty("flagAlipay", 1);
            return done("支付宝授权成功");
        });
    }

    /** Checks what was sent and takes one verification try: the request to remember. */
    static JsonObject request(Backend b, JsonObject u, String name, String card) {
        check(b, u, name, card);
        if (num(u, "authCount") <= 0) throw fail("认证次数不足，请先支付");
        u.addProperty("authCount", num(u, "authCount") - 1);
        JsonObject t = new JsonObject();
        t.addProperty("customerId", str(u, "id"));
        t.addProperty("trueName", name);
        t.addProperty("customerCard", card.toUpperCase());
        return t;
    }

    static JsonObject verified(Backend b, JsonObject u, JsonObject t) {
        check(b, u, str(t, "trueName"), str(t, "customerCard"));
        u.addProperty("trueName", str(t, "trueName"));
        u.addProperty("customerCard", str(t, "customerCard"));
        u.addProperty("flagAuth", 1);
        return done("认证成功");
    }

    static void check(Backend b, JsonObject u, String name, String card) {
        if (num(u, "flagAuth") == 1) throw fail("您已完成实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw fail("姓名格式不正确");
        if (!card.matches("\\d{17}[\\dXx]") || !born(card.substring(6, 14))) throw fail("身份证号码格式不正确");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * WEIGHTS[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) throw fail("身份证号码校验不通过");
        if (b.users.stream().anyMatch(o -> o != u && num(o, "flagAuth") == 1 && card.equalsIgnoreCase(str(o, "customerCard")))) {
            throw fail("该身份证号已在其他账号认证");
        }
    }

    /** yyyyMMdd is a real date from 1900 to today. */
    static boolean born(String ymd) {
        try {
            LocalDate d = LocalDate.parse(ymd, DateTimeFormatter.BASIC_ISO_DATE);
            return d.getYear() >= 1900 && !d.isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
