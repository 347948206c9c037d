/*
 * Seeds T_APP_PERSON_LIMITS with 250 person/app rows and checks two paths. A request to
 * testReport2.do must end with every pair committed to the stub's t_app_permissions report. A job
 * run that the stub refuses must leave a Quartz retry two hours later, until the third failure,
 * after which no retry trigger is left.
 */
package pams.function.smcs.job;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import pams.function.smcs.SmcsTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * AppPersonLimitsReportJobTest: 人员应用权限全量上报，及失败后的重试任务
 */
@Sql(statements = {"DELETE FROM T_APP_PERSON_LIMITS",
        "INSERT INTO T_APP_PERSON_LIMITS (PERSON_ID, APP_ID) SELECT 'p' || X, 'app' || MOD(X, 3) FROM SYSTEM_RANGE(1, 250)"})
public class AppPersonLimitsReportJobTest extends SmcsTestBase {

    @Test
    public void testReport2DeliversEveryRowInPages() throws Exception {
        MockHttpServletResponse response = call("/smcs/ReportLogManagerController/testReport2.do");
        // 不找以URL为名的视图（容器里找不到会答404）
        assertEquals(200, response.getStatus());
        assertNull(response.getForwardedUrl());
        // The stub fills this entry only when commitReport's recordCount equals the number of rows
        // uploaded since the matching preReport.
        JSONArray rows = stub.reports.get("t_app_permissions");
        Set<String> distinct = new HashSet<>();
        for (Object row : rows) {
            distinct.add(((JSONObject) row).getString("userId") + "/" + ((JSONObject) row).getString("appId"));
        }
        assertEquals(250, distinct.size());
        // p250 pairs with app1 because MOD(250, 3) = 1, so this checks the last inserted row.
        assertTrue(distinct.contains("p250/app1"));
    }

    @Test
    public void failedReportIsRetriedUntilRetryTimesRunOut() throws Exception {
        Scheduler scheduler = context.getBean(Scheduler.class);
        // Queues three refusals in the stub, which counts down on every call except login; the
        // loop expects each of the three runs to fail.
        stub.refuseNext.set(3);
        for (int failure = 1; failure <= 3; failure++) {
            long now = System.currentTimeMillis();
            new AppPersonLimitsReportJob().execute(null);
            Trigger retry = scheduler.getTrigger(TriggerKey.triggerKey("sapl-retry"));
            if (failure < 3) {
                // 重试任务在2小时后（smcs.app.person.limits.report.retry.interval.hour）
                long delay = retry.getNextFireTime().getTime() - now;
                assertTrue(new Date(retry.getNextFireTime().getTime()).toString(), Math.abs(delay - 2 * 3600 * 1000L) < 60 * 1000L);
                // Removing the retry job means the next iteration's lookup can only find a trigger
                // created by that run.
                scheduler.deleteJob(JobKey.jobKey("sapl-retry"));
            } else {
                // 第3次失败（smcs.app.person.limits.report.retry.times）后不再重试
                assertNull(retry);
            }
        }
    }
}
