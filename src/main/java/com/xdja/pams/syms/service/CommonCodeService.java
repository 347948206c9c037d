package com.xdja.pams.syms.service;

/**
 * CommonCodeService: 码表Service
 */
public interface CommonCodeService {

    /**
     * 取码表中码值的名称，无此码值时返回null
     *
     * @param code 码值
     * @param type 码表类型
     */
    String getCodeNameByCode(String code, String type);
}
