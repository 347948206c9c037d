/*
 * System-settings service over T_SYSTEM_CONFIG. getValueByCode builds on getByCode, and update
 * writes back a changed entity. A typical change is getByCode, then setValue on the result, then
 * update.
 */
package com.xdja.pams.syms.service.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.syms.entity.SystemConfig;
import com.xdja.pams.syms.service.SystemConfigPbService;
import com.xdja.pams.syms.service.SystemConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SystemConfigServiceImpl: 系统配置Service，读写T_SYSTEM_CONFIG
 */
@Service
public class SystemConfigServiceImpl implements SystemConfigService, SystemConfigPbService {

    @Autowired
    private BaseDao baseDao;

    @Override
    public String getValueByCode(String code) {
        SystemConfig systemConfig = getByCode(code);
        // Returns null both when the code is missing and when its stored value is null.
        return systemConfig == null ? null : systemConfig.getValue();
    }

    @Override
    public SystemConfig getByCode(String code) {
        // CODE is the entity's @Id, so at most one row is expected.
        List<SystemConfig> list = baseDao.getListBySQL("select * from T_SYSTEM_CONFIG where CODE = ?", new Object[]{code}, SystemConfig.class);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void update(SystemConfig systemConfig) {
        // The object came from a session that is already closed, so BaseDao.update reattaches it
        // in a new session and commits.
        baseDao.update(systemConfig);
    }
}
