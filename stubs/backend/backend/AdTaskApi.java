// Part of the backend replacement (stand-in for the app's backend server): the daily ad tasks,
// finishing one with its reward, and the file that the app version's url names.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

final class AdTaskApi {
    private AdTaskApi() {
    }

    static void routes(Backend b) {
        JsonObject tasks = b.seed.getAsJsonObject("adTasks");
        // finished today per user: [type 1 video, type 2 news, type 3 video]
        Map<String, int[]> finished = new HashMap<>();
        b.on("api/extra/taskData", r -> {
            int[] f = finished.getOrDefault(today(r.user()), new int[3]);
            JsonObject o = tasks.deepCopy();
            o.addProperty("finishNum", f[0]);
            o.addProperty("finishNum2", f[1]);
            o.addProperty("finishNum3", f[2]);
            return Backend.ok("查询成功", o);
        });
        b.on("api/extra/finishTask", r -> {
            JsonObject u = r.user();
            int type = Backend.intOf(r, "type", 0);
            if (type < 1 || type > 3) throw Backend.fail("任务类型错误");
            long sent = Long.parseLong(r.need("timestamp", "请求数据格式错误"));
            if (Math.abs(System.currentTimeMillis() - sent) > Backend.CODE_TTL) throw Backend.fail("请求已过期，请重试");
            int[] f = finished.computeIfAbsent(today(u), k -> new int[3]);
            if (f[type - 1] >= Backend.num(tasks, type == 1 ? "taskNum" : "taskNum" + type)) throw Backend.fail("今日该任务已完成");
            f[type - 1]++;
            // type 1 unlocks the day's recycling income, collected elsewhere; 2 and 3 pay tickets
            if (type == 1) return Backend.done("任务完成");
            b.credit(u, "usePoint", tasks.get("rewardNum").getAsDouble());
            return Backend.done("任务完成，获得" + tasks.get("rewardNum").getAsBigDecimal().stripTrailingZeros().toPlainString() + "张入场券");
        });
        // the release package that the version's url points at (its bytes only name the version)
        JsonObject v = b.seed.getAsJsonObject("versions").getAsJsonObject("android_version");
        String url = Backend.str(v, "url");
        b.files.put(url.substring(url.lastIndexOf('/') + 1), ("zaisb " + Backend.str(v, "version") + "\n").getBytes(UTF_8));
    }

    static String today(JsonObject u) {
        return Backend.str(u, "id") + "#" + LocalDate.now();
    }
}
