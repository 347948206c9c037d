/*
 * Drives testReport.do against the stub and checks which org, person, device, app and appStatus
 * records the stub ends up holding, plus the per-kind timestamps in T_SYSTEM_CONFIG. The cases
 * cover a full run followed by a repeat run, switches turned off, refusals that one retry does or
 * does not absorb, and a rejected login. A successful run answers the JSON string "成功"; a failed
 * one answers a string starting with "失败：".
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import pams.function.smcs.SmcsTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * SmcsReportServiceTest: testReport.do的增量上报和全量应用统计上报
 */
public class SmcsReportServiceTest extends SmcsTestBase {

    private static final String URL = "/smcs/ReportLogManagerController/testReport.do";

    /**
     * Reloads smcs-data.sql and empties the stub's records and refusal counter before each test.
     * It then writes the two files whose bytes the person image and app logo assertions expect
     * into the stub's file directory.
     */
    @Before
    public void resetStub() throws Exception {
        // 启动时的@Scheduled上报停止后再装数据
        new ResourceDatabasePopulator(new ClassPathResource("smcs-data.sql")).execute(jdbcTemplate.getDataSource());
        stub.records.clear();
        stub.refuseNext.set(0);
        Files.write(files.toPath().resolve("avatar.jpg"), "avatar".getBytes(StandardCharsets.UTF_8));
        Files.write(files.toPath().resolve("logo.png"), "logo".getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, JSONObject> held(String kind) {
        return stub.records.get(kind);
    }

    private String timestamp(String code) {
        return jdbcTemplate.queryForObject("select CONFIG_VALUE from T_SYSTEM_CONFIG where CODE = ?", String.class, code);
    }

    @Test
    public void reportsEachKindOnceAndMovesTimestamps() throws Exception {
        // 已删除的部门和人员先在集中管控里
        stub.records.put("org", new HashMap<>());
        // Seeding d3 and p3 lets the key-set checks below show that the run's delete calls removed
        // them, since the stub drops a key on each delete.
        held("org").put("d3", new JSONObject());
        stub.records.put("person", new HashMap<>());
        held("person").put("p3", new JSONObject());

        assertEquals("\"成功\"", call(URL).getContentAsString());

        JSONObject org = held("org").get("d2");
        assertEquals("市局", org.getString("orgName"));
        assertEquals("8888888888", org.getString("parentOrgId"));
        assertEquals("4101", org.getString("area"));
        assertEquals("41010000", org.getString("code"));
        assertEquals("[8888888888, d2, dx]", new TreeSet<>(held("org").keySet()).toString());
        assertEquals("3000", timestamp("SMCS_DEPARTMENT_TIMESTAMP"));

        JSONObject person = held("person").get("p1");
        assertEquals("刑侦", person.getString("classification"));
        // The stub serves avatar.jpg as the bytes of "avatar", so p1's image is expected as their
        // Base64 text, while p2 is expected to have none.
        assertEquals(Base64.getEncoder().encodeToString("avatar".getBytes(StandardCharsets.UTF_8)), person.getString("personImage"));
        assertNull(held("person").get("p2").getString("personImage"));
        assertEquals("[p1, p2]", new TreeSet<>(held("person").keySet()).toString());
        assertEquals("700", timestamp("SMCS_PERSON_TIMESTAMP"));

        // 只报8888888888及其下级部门中未删除人员的安全卡
        assertEquals("[card1]", held("device").keySet().toString());
        assertEquals("华为手机", held("device").get("card1").getString("terminalType"));
        assertEquals("Android", held("device").get("card1").getString("terminalOs"));
        assertEquals("100", timestamp("SMCS_DEVICE_TIMESTAMP"));

        JSONObject app = held("app").get("app1");
        // The logo arrives as a data URI, a PNG prefix in front of the Base64 of the logo.png
        // bytes written in resetStub.
        assertEquals("data:image/png;base64," + Base64.getEncoder().encodeToString("logo".getBytes(StandardCharsets.UTF_8)), app.getString("logo"));
        assertEquals("信通处", app.getString("org"));
        assertEquals("开发商甲", app.getString("developer"));
        assertEquals("办公", app.getString("type"));
        assertEquals("SYS_II", app.getString("appNetworkType"));
        assertEquals("2026-01-01 08:00:00", app.getString("updateTime"));
        assertEquals("1767225600000", timestamp("SMCS_APP_TIMESTAMP"));

        JSONObject status = held("appStatus").get("app1");
        assertEquals("4", status.getString("score"));
        assertEquals("2", status.getString("appraiseNum"));
        assertEquals("1", status.getString("pointsRank"));
        assertEquals("50", status.getString("downNum"));
        assertEquals("2", status.getString("downRank"));
        assertEquals("1", held("appStatus").get("app2").getString("downRank"));

        // 再上报一次：增量的都没有变化，只有应用统计全量再报
        stub.records.clear();
        // After the first run's timestamps have moved, the second run sends nothing for org,
        // person, device or app, and only the full appStatus report reaches the stub.
        assertEquals("\"成功\"", call(URL).getContentAsString());
        assertEquals("[appStatus]", stub.records.keySet().toString());
    }

    @Test
    public void switchOffSendsNothing() throws Exception {
        jdbcTemplate.update("update T_SYSTEM_CONFIG set CONFIG_VALUE = 'off' where CODE in ('SMCS_DEVICE_SWITCH', 'SMCS_APP_STATUS_SWITCH')");
        assertEquals("\"成功\"", call(URL).getContentAsString());
        // With the device and app-status switches off, only org and person are saved: device, app
        // and appStatus records are all absent, and the device timestamp stays at 0.
        assertEquals("[org, person]", new TreeSet<>(stub.records.keySet()).toString());
        assertEquals("0", timestamp("SMCS_DEVICE_TIMESTAMP"));
    }

    @Test
    public void refusedCallsAreRetriedOnceAndKeepTimestamp() throws Exception {
        // 首次保存被拒，第二次上报成功
        stub.refuseNext.set(1);
        // One refusal makes the first non-login call fail. The run still answers success and d2 is
        // held, so the refused save was sent again.
        assertEquals("\"成功\"", call(URL).getContentAsString());
        assertTrue(held("org").containsKey("d2"));
        assertEquals("3000", timestamp("SMCS_DEPARTMENT_TIMESTAMP"));

        // 两次都被拒：本次上报失败，时间戳不动
        jdbcTemplate.update("update T_SYSTEM_CONFIG set CONFIG_VALUE = '0' where CODE = 'SMCS_DEPARTMENT_TIMESTAMP'");
        // Resetting the department timestamp to 0 makes departments due again, so with the records
        // cleared, an absent org entry afterwards means no save got through.
        stub.records.clear();
        // Two refusals use up both attempts, so the run fails and the department timestamp must
        // stay at 0.
        stub.refuseNext.set(2);
        assertTrue(call(URL).getContentAsString().startsWith("\"失败："));
        assertFalse(stub.records.containsKey("org"));
        assertEquals("0", timestamp("SMCS_DEPARTMENT_TIMESTAMP"));
    }

    @Test
    public void refusedLoginFailsTheRun() throws Exception {
        jdbcTemplate.update("update T_SYSTEM_CONFIG set CONFIG_VALUE = 'wrong' where CODE = 'SMCS_PASSWORD'");
        // Clears the cache of every report service bean, so that state kept from earlier tests
        // cannot carry this run past the login that the stub now rejects.
        for (SmcsAbstactReportServiceImpl<?> service : context.getBeansOfType(SmcsAbstactReportServiceImpl.class).values()) {
            service.cache.invalidateAll();
        }
        String answer = call(URL).getContentAsString();
        assertTrue(answer, answer.startsWith("\"失败：") && answer.contains("用户名或密码错误"));
        assertTrue(stub.records.isEmpty());
        assertEquals("0", timestamp("SMCS_DEPARTMENT_TIMESTAMP"));
    }
}
