/*
 * Stand-in for the app's backend, which is not available: a small HTTP server on 127.0.0.1 that
 * answers every endpoint the app calls, in the reply shapes JSONAdapter parses, doing the real work
 * on in-memory state loaded from seed.json beside it. It prints each SMS code it issues (standing
 * in for the SMS gateway). Start: see README.md.
 */
package com.sz.qjt.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {
    static final long CODE_WAIT = 60 * 1000L, CODE_LIFE = 10 * 60 * 1000L;
    public final JSONObject state;
    final Map<String, String> tokens = new HashMap<>();       // token -> coach id
    public final Map<String, String[]> codes = new HashMap<>(); // tel -> {code, issued millis}
    final Map<String, byte[]> files = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();
    final Random random = new Random();
    HttpServer http;
    int nextId = 1000;

    public StubServer(String seedPath) throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        JSONArray reservations = state.getJSONArray("reservations");
        for (int i = 0; i < reservations.length(); i++) {   // seed days are relative to today
            JSONObject r = reservations.getJSONObject(i);
            String day = day(r.getInt("day"));
            r.put("startTime", day + " " + r.getString("start") + ":00").put("endTime", day + " " + r.getString("end") + ":00")
                    .put("trainDate", day).put("createdTime", day(r.getInt("day") - 1) + " 10:00:00")
                    .put("beginTime", day + " " + r.optString("slot", r.getString("start")) + ":00")
                    .put("orderId", "O" + r.getString("reservationId"));
        }
        for (Iterator<String> keys = state.getJSONObject("plans").keys(); keys.hasNext(); ) {
            JSONArray days = state.getJSONObject("plans").getJSONArray(keys.next());
            for (int i = 0; i < days.length(); i++) {
                String day = day(days.getJSONObject(i).getInt("day"));
                days.getJSONObject(i).put("date", day).put("trainDate", day);
            }
        }
        JSONObject seedTokens = state.getJSONObject("tokens");
        for (Iterator<String> keys = seedTokens.keys(); keys.hasNext(); ) {
            String token = keys.next();
            tokens.put(token, seedTokens.getString(token));
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? args[0] : "stubs/server/seed.json");
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("stub server on " + server.url());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- transport

    void handle(HttpExchange ex) throws IOException {
        // a path with a double slash reads as a host to URI, so the request target is taken as text
        String target = ex.getRequestURI().toString();
        String path = target.replaceFirst("\\?.*", "").replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new HashMap<>();
        parseForm(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Object reply;
        try {
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    byte[] data = files.get(path.substring(7));
                    send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                    return;
                } else if (type != null && type.startsWith("multipart/")) {
                    reply = upload(body, type);
                } else if (type != null && type.startsWith("application/json")) {
                    int at = path.indexOf("/access_token_");
                    p.put("access_token", path.substring(at + 14, path.length() - 1));
                    path = path.substring(0, at);
                    reply = json(path, p, new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("dataList"));
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                    reply = form(path, p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "{\"code\":\"500\"}";
        }
        if (reply == null) {
            send(ex, 404, new byte[0]);
        } else {
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static JSONObject code(String code) throws Exception {
        return new JSONObject().put("code", code);
    }

    static JSONObject ok(Object data) throws Exception {
        return code("0").put("data", data);
    }

    // ---------------------------------------------------------------- lookups

    JSONObject coachByTel(String tel) throws Exception {
        return find(state.getJSONArray("coaches"), "tel", tel);
    }

    JSONObject coach(Map<String, String> p) throws Exception {
        String id = tokens.get(p.get("access_token"));
        return id == null ? null : find(state.getJSONArray("coaches"), "id", id);
    }

    static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) return array.getJSONObject(i);
        }
        return null;
    }

    static JSONArray select(JSONArray array, String key, String value, String... keep) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (key == null || o.optString(key).equals(value)) {
                JSONObject item = new JSONObject();
                for (String k : keep) item.put(k, o.opt(k));
                out.put(item);
            }
        }
        return out;
    }

    /** "0" when the tel holds this code, issued under ten minutes ago; else 105 or 104. */
    String checkCode(String tel, String code) {
        String[] issued = codes.get(tel);
        if (issued == null || !issued[0].equals(code)) return "105";
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_LIFE) return "104";
        codes.remove(tel);
        return "0";
    }

    static String money(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    // ---------------------------------------------------------------- form endpoints

    Object form(String path, Map<String, String> p) throws Exception {
        String tel = p.get("tel");
        switch (path) {
            case "/user/api/validPhone": {
                String[] last = codes.get(tel);
                if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < CODE_WAIT) return code("106");
                String c = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, new String[]{c, String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS to " + tel + ": code " + c);
                return code("0");
            }
            case "/user/api/registerCoach": {
                if (coachByTel(tel) != null) return code("102");
                String check = checkCode(tel, p.get("validCode"));
                if (!check.equals("0")) return code(check);
                state.getJSONArray("coaches").put(new JSONObject().put("id", String.valueOf(nextId++)).put("tel", tel)
                        .put("state", "new").put("balance", "0").put("ranking", "0").put("promotionCode", "P" + tel.substring(7)));
                return code("0");
            }
            case "/user/api/coachLoginApi": {
                String check = checkCode(tel, p.get("validCode"));
                if (!check.equals("0")) return code(check);
                JSONObject c = coachByTel(tel);
                if (c == null) return code("101");
                switch (c.getString("state")) {
                    case "new": return code("507");
                    case "review": return code("503");
                    case "rejected": return code("505");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, c.getString("id"));
                return code("0").put("access_token", token);
            }
            case "/province/api/queryProviceList":
            case "/city/api/queryCityList":
                return ok(select(state.getJSONArray(path.startsWith("/city") ? "cities" : "provinces"), null, null, "id", "name"));
            case "/api/queryCityListByProvinceId":
                return ok(select(state.getJSONArray("cities"), "provinceId", p.get("provinceId"), "id", "name", "provinceId", "provinceName"));
            case "/city/api/queryCityByName": {
                JSONObject city = find(state.getJSONArray("cities"), "name", p.get("name"));
                return city == null ? code("1") : ok(new JSONObject().put("id", city.get("id")).put("name", city.get("name")).put("provinceId", city.get("provinceId")));
            }
            case "/subject/api/querySubjectListByCityId":
                return ok(select(state.getJSONArray("subjects"), "cityId", p.get("cityId"), "id", "name", "type"));
            case "/coach/api/updateCoach": {
                JSONObject c = coachByTel(tel);
                if (c == null) return code("1");
                String[] keys = {"realName", "experienceYears", "identity", "teachSubjects", "drivingLicenseType", "identityPhoto",
                        "driversLicense", "proCoachCard", "carPhoto", "gender", "imageUrl"};
                for (String k : keys) if (p.containsKey(k)) c.put(k, p.get(k));
                if (p.containsKey("carPhoto") && c.getString("state").equals("new")) c.put("state", "approved");
                return code("0");
            }
        }
        JSONObject c = coach(p);
        if (c == null) return code("401");
        String coachId = c.getString("id");
        switch (path) {
            case "/district/api/queryDistrictListByCityId":
                return ok(select(state.getJSONArray("districts"), "cityId", p.get("cityId"), "id", "name", "cityId", "cityName", "provinceId", "provinceName"));
            case "/feedBack/api/insertFeedBack":
                if (p.getOrDefault("content", "").isEmpty()) return code("1");
                feedback.add(coachId + ":" + p.get("content"));
                return code("0");
            case "/coach/api/queryCoach":
                return ok(new JSONObject().put("id", coachId).put("enabledFlag", "1").put("ranking", c.optString("ranking"))
                        .put("realName", c.optString("realName")).put("gender", c.optString("gender"))
                        .put("experienceYears", c.optString("experienceYears")).put("identity", c.optString("identity"))
                        .put("tel", c.getString("tel")).put("balance", c.optString("balance")).put("promotionCode", c.optString("promotionCode"))
                        .put("status", "1").put("drivingLicenseType", c.optString("drivingLicenseType"))
                        .put("teachSubjects", c.optString("teachSubjects")).put("imageUrl", c.optString("imageUrl")));
            case "/reservation/api/queryCoachReservationList":
                return ok(reservations(coachId, p.get("trainDate"), p.get("status")));
            case "/trainplan/api/queryCurrentPlanInfo": {
                JSONArray days = state.getJSONObject("plans").optJSONArray(coachId + "_" + p.get("subjectId"));
                return ok(days == null ? new JSONArray() : days);
            }
            case "/reservation/api/updateStutusTocompleteTrain":
                for (String id : p.get("id").split(",")) reservation(coachId, id).put("status", "2");
                return code("0");
            case "/reservation/api/cancelReservation":
                reservation(coachId, p.get("id")).put("status", "5");
                return code("0");
            case "/reservation/api/updateReservationInfoTime": {
                JSONObject r = reservation(coachId, p.get("reservationId"));
                if (!r.getString("status").equals("0")) return code("1");
                r.put("status", "1");
                if (p.containsKey("beginTime")) {
                    int begin = Integer.parseInt(p.get("beginTime")), end = Integer.parseInt(p.get("endTime"));
                    r.put("startTime", String.format("%s %02d:00:00", r.getString("trainDate"), begin))
                            .put("endTime", String.format("%s %02d:00:00", r.getString("trainDate"), end))
                            .put("amount", money((end - begin) * r.getDouble("price")));
                }
                return code("0");
            }
            case "/coach/api/queryCoachScore": {
                int months = Integer.parseInt(p.get("selectedMonth"));
                Map<String, Integer> counts = new HashMap<>();
                JSONArray comments = state.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject o = comments.getJSONObject(i);
                    if (o.getString("coachId").equals(coachId) && (months == 0 || o.getInt("daysAgo") <= months * 30))
                        counts.merge(o.getString("level"), 1, Integer::sum);
                }
                return ok(new JSONObject().put("goodCount", "" + counts.getOrDefault("good", 0))
                        .put("normalCount", "" + counts.getOrDefault("normal", 0)).put("badCount", "" + counts.getOrDefault("bad", 0)));
            }
            case "/coach/api/passwordExit":
                return code("0").put("data", c.optString("password").isEmpty() ? "N" : "Y");
            case "/coach/api/updatePassWord": {
                String newPsw = p.getOrDefault("newPassWord", "");
                if (newPsw.isEmpty()) return code("509");
                if (!c.optString("password").isEmpty() && !c.getString("password").equals(p.get("oldPassWord"))) return code("510");
                c.put("password", newPsw);
                return code("0");
            }
            case "/coach/api/resetPassword": {
                String check = checkCode(c.getString("tel"), p.get("validCode"));
                if (!check.equals("0")) return code(check);
                if (p.getOrDefault("password", "").isEmpty()) return code("509");
                c.put("password", p.get("password"));
                return code("0");
            }
            case "/bill/api/withdrawCash": {
                if (c.optString("password").isEmpty() || !c.getString("password").equals(p.get("password"))) return code("510");
                double amount = Double.parseDouble(p.get("amount")), balance = Double.parseDouble(c.getString("balance"));
                if (amount <= 0 || amount > balance) return code("511");
                c.put("balance", money(balance - amount));
                state.getJSONArray("bills").put(new JSONObject().put("id", String.valueOf(nextId++)).put("coachId", coachId)
                        .put("billTime", now()).put("payTime", now()).put("status", "1").put("amount", money(amount)).put("type", "4")
                        .put("paymethod", p.get("paymethodType")).put("account", p.get("account")));
                return code("0");
            }
            case "/trainee/api/queryTraineeByCoach": {
                JSONArray out = new JSONArray(), trainees = state.getJSONArray("trainees");
                for (int i = 0; i < trainees.length(); i++) {
                    JSONObject t = trainees.getJSONObject(i);
                    if (t.getString("coachId").equals(coachId))
                        out.put(new JSONObject().put("trainInfoBO", t).put("trainingField", t.getJSONObject("field")));
                }
                return ok(out);
            }
            case "/price/api/queryDrivingPrice": {
                String price = state.getJSONObject("prices").optString(p.get("subjectId") + "_" + p.get("mode"), null);
                return price == null ? code("1") : ok(price);
            }
            case "/reservation/api/insertReservationByCoach": {
                JSONObject trainee = find(state.getJSONArray("trainees"), "id", p.get("traineeId"));
                JSONObject subject = find(state.getJSONArray("subjects"), "id", p.get("subjectId"));
                if (trainee == null || subject == null) return code("1");
                int begin = Integer.parseInt(p.get("startTime")), end = Integer.parseInt(p.get("endTime"));
                String id = String.valueOf(nextId++), start = String.format("%s %02d:00:00", p.get("trainDate"), begin);
                state.getJSONArray("reservations").put(new JSONObject().put("reservationId", id).put("orderId", "O" + id)
                        .put("coachId", coachId).put("status", "1").put("mode", p.get("mode")).put("traineeName", trainee.getString("realName"))
                        .put("traineeTel", trainee.getString("tel")).put("rendezvous", p.get("addr")).put("price", p.get("price"))
                        .put("amount", money((end - begin) * Double.parseDouble(p.get("price")))).put("payAmount", "0").put("payStatus", "0")
                        .put("subjectName", subject.getString("name")).put("subjectType", subject.getString("type"))
                        .put("trainDate", p.get("trainDate")).put("startTime", start).put("beginTime", start).put("createdTime", now())
                        .put("endTime", String.format("%s %02d:00:00", p.get("trainDate"), end)).put("traineeImgaeUrl", ""));
                return code("0");
            }
            case "/testItemProgress/api/queryTestItemProgressList": {
                JSONArray out = new JSONArray(), items = state.getJSONArray("testItems");
                JSONObject marks = state.getJSONObject("progress").optJSONObject(p.get("tel"));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject mark = marks == null ? null : marks.optJSONObject(item.getString("id"));
                    out.put(new JSONObject().put("id", p.get("tel") + "_" + item.get("id")).put("enabledFlag", "1").put("testItem", item)
                            .put("mark", mark == null ? "-1" : mark.get("mark")).put("hour", mark == null ? "" : mark.get("hour"))
                            .put("coachName", mark == null ? "" : mark.get("coachName")).put("createdTime", mark == null ? "" : mark.get("createdTime")));
                }
                return ok(out);
            }
            case "/testItemProgress/api/insertTestItemProgress": {
                JSONObject data = new JSONObject(p.get("data"));
                JSONObject progress = state.getJSONObject("progress");
                if (!progress.has(data.getString("tel"))) progress.put(data.getString("tel"), new JSONObject());
                JSONArray list = data.getJSONArray("dataList");
                for (int i = 0; i < list.length(); i++) {
                    progress.getJSONObject(data.getString("tel")).put(list.getJSONObject(i).getString("testItemId"), new JSONObject()
                            .put("mark", list.getJSONObject(i).getString("mark")).put("hour", p.get("hour"))
                            .put("coachName", c.optString("realName")).put("createdTime", now()));
                }
                JSONObject order = find(state.getJSONArray("reservations"), "orderId", p.get("orderId"));
                if (order != null) order.put("trainHour", p.get("hour"));
                return code("0");
            }
            case "/bill/api/queryBillList": {
                JSONArray out = new JSONArray(), bills = state.getJSONArray("bills");
                for (int i = bills.length() - 1; i >= 0; i--) {
                    JSONObject b = bills.getJSONObject(i);
                    if (!b.getString("coachId").equals(coachId)) continue;
                    JSONObject item = new JSONObject().put("id", b.get("id")).put("billTime", b.get("billTime")).put("status", b.get("status"))
                            .put("amount", b.get("amount")).put("payTime", b.get("payTime")).put("type", b.get("type"))
                            .put("trainInfo", new JSONObject().put("balance", c.getString("balance")))
                            .put("paymethod", new JSONObject().put("type", b.get("paymethod")));
                    JSONObject r = b.has("reservationId") ? reservation(coachId, b.getString("reservationId")) : null;
                    if (r != null) item.put("reservation2", new JSONObject().put("startTime", r.get("startTime"))
                            .put("subjectInfo", new JSONObject().put("name", r.get("subjectName"))));
                    out.put(item);
                }
                return ok(out);
            }
        }
        return null;
    }

    JSONObject reservation(String coachId, String id) throws Exception {
        JSONObject r = find(state.getJSONArray("reservations"), "reservationId", id);
        if (r == null || !r.getString("coachId").equals(coachId)) throw new IllegalArgumentException("no reservation " + id);
        return r;
    }

    /** The coach's reservations grouped under the start time of the slot they booked, earliest first. */
    JSONArray reservations(String coachId, String trainDate, String status) throws Exception {
        TreeMap<String, JSONArray> groups = new TreeMap<>();
        JSONArray all = state.getJSONArray("reservations");
        String[] keys = {"reservationId", "orderId", "rendezvous", "traineeTel", "price", "amount", "mode", "startTime", "endTime", "status",
                "subjectName", "trainDate", "subjectType", "traineeImgaeUrl", "payStatus", "payAmount", "createdTime", "traineeName"};
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (!r.getString("coachId").equals(coachId) || (trainDate != null && !r.getString("trainDate").equals(trainDate))
                    || (status != null && !r.getString("status").equals(status))) continue;
            JSONObject item = new JSONObject();
            for (String k : keys) item.put(k, r.optString(k));
            groups.computeIfAbsent(r.getString("beginTime"), k -> new JSONArray()).put(item);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet())
            out.put(new JSONObject().put("beginTime", e.getKey()).put("reservationList", e.getValue()));
        return out;
    }

    // ---------------------------------------------------------------- JSON and upload endpoints

    Object json(String path, Map<String, String> p, JSONArray dataList) throws Exception {
        JSONObject c = coach(p);
        if (c == null) return code("401");
        String coachId = c.getString("id");
        if (path.equals("/trainplan/api/insertTrainPlan")) {
            JSONObject plans = state.getJSONObject("plans");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject d = dataList.getJSONObject(i);
                String key = coachId + "_" + d.getString("subject");
                if (!plans.has(key)) plans.put(key, new JSONArray());
                JSONObject day = find(plans.getJSONArray(key), "date", d.getString("date"));
                if (day == null) plans.getJSONArray(key).put(day = new JSONObject().put("date", d.getString("date")).put("trainDate", d.getString("date")));
                if (d.has("dayFlag")) {
                    day.put("dayStatus", d.getString("dayFlag")).put("seatNum", d.optString("seatNum"));
                } else {
                    day.put("morStatus", d.getString("morningFlag")).put("aftStatus", d.getString("afternoonFlag"))
                            .put("nigStatus", d.getString("nightFlag")).put("districtIds", d.optJSONArray("districtIds"));
                }
            }
            return code("0");
        } else if (path.equals("/reservation/api/updateReservitonListPrice")) {
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject d = dataList.getJSONObject(i), r = reservation(coachId, d.getString("id"));
                r.put("amount", money(r.getDouble("amount") + d.getDouble("amount")));
            }
            return code("0");
        }
        return null;
    }

    /** Keeps the one file of a multipart form and answers as JSONAdapter.convertUploadImg reads. */
    Object upload(byte[] body, String type) throws Exception {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"");
        if (name < 0) return new JSONArray().put(code("1"));
        String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        byte[] data = new byte[end - start];
        System.arraycopy(body, start, data, 0, data.length);
        String stored = UUID.randomUUID().toString().replace("-", "") + "_" + fileName;
        files.put(stored, data);
        return new JSONArray().put(new JSONObject().put("fileName", fileName).put("fullUrl", url() + "/files/" + stored));
    }

    // ---------------------------------------------------------------- for tests

    public synchronized JSONObject coachState(String tel) throws Exception {
        return coachByTel(tel);
    }

    public synchronized JSONObject reservationState(String id) throws Exception {
        return find(state.getJSONArray("reservations"), "reservationId", id);
    }

    public synchronized String lastCode(String tel) {
        String[] issued = codes.get(tel);
        return issued == null ? null : issued[0];
    }
}
