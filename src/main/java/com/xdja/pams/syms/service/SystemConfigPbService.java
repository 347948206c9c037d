package com.xdja.pams.syms.service;

/**
 * SystemConfigPbService: 系统配置公共Service
 */
public interface SystemConfigPbService {

    /**
     * 按编码取配置值，无此配置时返回null
     */
    String getValueByCode(String code);
}
