/*
 * Quartz job that reports person app-permission data to SMCS through the service bean, and on
 * failure schedules a one-off rerun of this same class after a configured delay. A static failure
 * counter is shared by every instance and run. A success resets it, and each failure increments
 * it. Once the counter reaches the configured retry limit, it is reset and no further retry is
 * scheduled.
 */
package pams.function.smcs.job;

import com.xdja.agreement.config.SystemConfig;
import com.xdja.pams.common.util.BeanUtils;
import com.xdja.pams.common.util.QuartzUtil;

import java.util.Calendar;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pams.function.smcs.service.AppPersonLimitsService;

/**
 * AppPersonLimitsReportJob: 人员应用权限上报集中管控
 */
public class AppPersonLimitsReportJob implements Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppPersonLimitsReportJob.class);

    /**
     * Filled lazily from the bean container on the first execute rather than injected.
     */
    private AppPersonLimitsService appPersonLimitsService;

    private SystemConfig systemConfig = SystemConfig.getInstance();

    private static int todayExecuteTimes = 0;


    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        if (appPersonLimitsService == null) {
            appPersonLimitsService = BeanUtils.getBean(AppPersonLimitsService.class);
        }

        try {
            appPersonLimitsService.reportToSmcs();
            //成功后需要将失败次数归零
            todayExecuteTimes = 0;
        } catch (Exception e) {
            LOGGER.error("人员应用权限上报集中管控 失败", e);
            LOGGER.info("创建临时任务，再次上报数据", e);
            todayExecuteTimes++;
            //执行失败后，判断次数，如果失败次数在阀值内，则创建临时定时任务
            int retryTime = systemConfig.getInt("smcs.app.person.limits.report.retry.times", 3);
            // With the default limit of 3, the first failure sets the count to 1 and the second to
            // 2, and both schedule a retry. The third sets it to 3, so 3-3 is not above 0 and the
            // count is reset, giving at most two retries after a first failure.
            if (retryTime - todayExecuteTimes > 0) {
                //创建临时定时任务
                createTmpJob();
            } else {
                //重试次数用尽后将失败次数归零
                todayExecuteTimes = 0;
            }
        }
    }

    private Date getRetryTime() {
        int interval = systemConfig.getInt("smcs.app.person.limits.report.retry.interval.hour", 2);

        Calendar calendar = Calendar.getInstance();
        // The retry fires at the current time plus the configured number of hours, 2 by default.
        calendar.add(Calendar.HOUR_OF_DAY, interval);

        return calendar.getTime();
    }

    private void createTmpJob() {
        try {

            QuartzUtil.startSimpleJob("sapl-retry", getRetryTime(), AppPersonLimitsReportJob.class, 1, 3, 0, null);
        } catch (SchedulerException e) {
            LOGGER.error("创建重新上报任务失败", e);
        }
    }

}
