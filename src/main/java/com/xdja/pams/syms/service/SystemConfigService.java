/*
 * Lookup and update of system settings held in T_SYSTEM_CONFIG.
 */
package com.xdja.pams.syms.service;

import com.xdja.pams.syms.entity.SystemConfig;

/**
 * SystemConfigService: 系统配置Service
 */
public interface SystemConfigService {

    /**
     * 按编码取配置值，无此配置时返回null
     */
    String getValueByCode(String code);

    /**
     * 按编码取配置，无此配置时返回null
     */
    SystemConfig getByCode(String code);

    /**
     * Saves the changes to a configuration object obtained from getByCode.
     */
    void update(SystemConfig systemConfig);
}
