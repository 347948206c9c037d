/*
 * Loads the classpath resource /config.properties once, when the class is first used, into a
 * single shared instance. Integer settings are then read through getInt. If reading fails with an
 * IOException, the error is logged and the properties stay empty, so every getInt call returns its
 * default.
 */
package com.xdja.agreement.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SystemConfig: 读取config.properties中的系统配置
 */
public class SystemConfig {

    private static final Logger log = LoggerFactory.getLogger(SystemConfig.class);

    private static final SystemConfig INSTANCE = new SystemConfig();

    private final Properties properties = new Properties();

    private SystemConfig() {
        try (InputStream in = SystemConfig.class.getResourceAsStream("/config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            log.error("读取config.properties失败：{}", e.getMessage());
        }
    }

    public static SystemConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 读取整数配置，未配置时取默认值
     */
    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);
        // Surrounding spaces are trimmed before parsing, so " 30 " gives 30. A value that is
        // present but not a whole number throws NumberFormatException instead of falling back to
        // the default.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
