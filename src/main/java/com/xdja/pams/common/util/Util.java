/*
 * Static helpers for writing JSON responses and formatting dates in the JVM's default time zone.
 */
package com.xdja.pams.common.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util: 通用工具
 */
public class Util {

    private static final Logger log = LoggerFactory.getLogger(Util.class);

    /**
     * 以UTF-8向响应写出对象的JSON
     */
    public static void writeUtf8JSON(HttpServletResponse response, Object obj) {
        // The charset must be set before getWriter is called, or the writer would not encode the
        // JSON as UTF-8.
        response.setContentType("application/json;charset=UTF-8");
        try {
            response.getWriter().write(JSON.toJSONString(obj));
        } catch (IOException e) {
            // Write errors are only logged; the caller is not told.
            log.error("写出响应失败：{}", e.getMessage());
        }
    }

    /**
     * 按格式格式化日期
     */
    public static String getDate(String pattern, Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // must not be shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按格式格式化当前时间
     */
    public static String getDate(String pattern) {
        return getDate(pattern, new Date());
    }

    /**
     * 毫秒时间戳转为yyyy-MM-dd HH:mm:ss
     */
    public static String getStrDate(long time) {
        // For example, 0 gives 1970-01-01 00:00:00 when the default zone is UTC.
        return getDate("yyyy-MM-dd HH:mm:ss", new Date(time));
    }
}
