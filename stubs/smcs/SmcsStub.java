package smcs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SmcsStub: 替身，代替集中管控（SMCS）服务端和FastDFS的HTTP文件访问，只实现PAMS调用的接口。
 * 启动：java -cp fastjson.jar stubs/smcs/SmcsStub.java 端口 用户名 密码 文件目录
 */
public class SmcsStub {

    // 保存和删除接口：路径 -> {记录种类, ID字段}
    private static final Map<String, String[]> SAVE = new HashMap<>();
    private static final Map<String, String[]> DELETE = new HashMap<>();

    // 全量上报的接口：路径 -> 业务表
    private static final Map<String, String> REPORT = new HashMap<>();

    static {
        SAVE.put("/api/public/person/org/save", new String[]{"org", "orgId"});
        SAVE.put("/api/public/person/save", new String[]{"person", "userId"});
        SAVE.put("/api/public/person/device/save", new String[]{"device", "deviceId"});
        SAVE.put("/api/public/app/save", new String[]{"app", "appId"});
        SAVE.put("/api/public/app/saveStatus", new String[]{"appStatus", "appId"});
        DELETE.put("/api/public/person/org/delete", new String[]{"org", "orgId"});
        DELETE.put("/api/public/person/delete", new String[]{"person", "userId"});
        REPORT.put("/api/public/app/permissions/report", "t_app_permissions");
    }

    // 收到的记录：种类 -> ID -> 记录
    public final Map<String, Map<String, JSONObject>> records = new ConcurrentHashMap<>();

    // 已提交的全量上报：业务表 -> 记录
    public final Map<String, JSONArray> reports = new ConcurrentHashMap<>();

    // 预上报后正在上传的记录：业务表 -> 记录
    private final Map<String, JSONArray> uploads = new ConcurrentHashMap<>();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    // 测试用：接下来的N次接口调用（登录除外）答复失败
    public final AtomicInteger refuseNext = new AtomicInteger();

    private final String username;
    private final String password;
    private final File fileDir;
    private final HttpServer server;

    public SmcsStub(int port, String username, String password, File fileDir) throws IOException {
        this.username = username;
        this.password = password;
        this.fileDir = fileDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new SmcsStub(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        System.out.println("集中管控替身已启动：http://localhost:" + args[0] + "，文件目录：" + args[3]);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!path.startsWith("/api/")) {
            File file = new File(fileDir, path);
            byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("code", "1");
        if ("/api/public/login".equals(path)) {
            JSONObject login = JSON.parseObject(body);
            if (username.equals(login.getString("username")) && password.equals(login.getString("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer.put("result", token);
            } else {
                fail(answer, "用户名或密码错误");
            }
        } else if (refuseNext.getAndUpdate(n -> Math.max(n - 1, 0)) > 0) {
            fail(answer, "拒绝本次调用");
        } else if (SAVE.containsKey(path) || DELETE.containsKey(path)) {
            String[] kind = SAVE.containsKey(path) ? SAVE.get(path) : DELETE.get(path);
            if (!tokens.contains(exchange.getRequestHeaders().getFirst("token"))) {
                fail(answer, "token无效");
            } else {
                Map<String, JSONObject> held = records.computeIfAbsent(kind[0], k -> new ConcurrentHashMap<>());
                for (Object item : JSON.parseArray(body)) {
                    String id = ((JSONObject) item).getString(kind[1]);
                    if (SAVE.containsKey(path)) {
                        held.put(id, (JSONObject) item);
                    } else {
                        held.remove(id);
                    }
                }
                System.out.println("  " + kind[0] + " 共" + held.size() + "条：" + JSON.toJSONString(held.values()));
            }
        } else if ("/api/public/report/preReport".equals(path)) {
            uploads.put(query.get("businessTable"), new JSONArray());
        } else if (REPORT.containsKey(path)) {
            JSONArray upload = uploads.get(REPORT.get(path));
            if (upload == null) {
                fail(answer, "未预上报");
            } else {
                upload.addAll(JSON.parseArray(body));
            }
        } else if ("/api/public/report/commitReport".equals(path)) {
            String table = query.get("businessTable");
            JSONArray upload = uploads.remove(table);
            if (upload == null || upload.size() != Integer.parseInt(query.get("recordCount"))) {
                fail(answer, "记录数与上传的不符");
            } else {
                reports.put(table, upload);
                System.out.println("  " + table + " 共" + upload.size() + "条：" + upload.toJSONString());
            }
        } else {
            fail(answer, "无此接口");
        }
        System.out.println("  答复：" + answer.toJSONString());
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void fail(JSONObject answer, String message) {
        answer.put("code", "0");
        answer.put("message", message);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
