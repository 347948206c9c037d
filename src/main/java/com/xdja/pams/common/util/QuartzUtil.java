/*
 * Registers one-off or repeating jobs with the Quartz Scheduler bean, which it gets from Spring
 * through BeanUtils.
 */
package com.xdja.pams.common.util;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * QuartzUtil: 在Spring启动的Quartz调度器上创建任务
 */
public class QuartzUtil {

    /**
     * 创建简单任务：从startTime起执行，之后每隔intervalHours小时重复repeatCount次；同名任务已存在时替换
     *
     * @param jobName       任务名，也是触发器名
     * @param startTime     首次执行时间
     * @param jobClass      任务类
     * @param intervalHours 重复间隔（小时）
     * @param priority      触发器优先级
     * @param repeatCount   重复次数，0为只执行一次
     * @param jobData       任务参数，可为null
     */
    public static void startSimpleJob(String jobName, Date startTime, Class<? extends Job> jobClass, int intervalHours,
                                      int priority, int repeatCount, Map<String, ?> jobData) throws SchedulerException {
        // The job and its trigger share jobName as their identity, which is what lets a second
        // call with the same name replace both.
        JobBuilder jobBuilder = JobBuilder.newJob(jobClass).withIdentity(jobName);
        if (jobData != null) {
            jobBuilder.usingJobData(new JobDataMap(jobData));
        }
        JobDetail jobDetail = jobBuilder.build();
        // The total count includes the first firing. repeatCount 0 gives a total of 1, so the job
        // runs once; repeatCount 2 gives 3 runs, at startTime, startTime plus intervalHours, and
        // plus twice that.
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName).startAt(startTime).withPriority(priority)
                .withSchedule(SimpleScheduleBuilder.repeatHourlyForTotalCount(repeatCount + 1, intervalHours)).build();
        // The final true makes Quartz replace an existing job and trigger with the same name
        // instead of failing.
        BeanUtils.getBean(Scheduler.class).scheduleJob(jobDetail, Collections.singleton(trigger), true);
    }
}
