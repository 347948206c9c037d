/*
 * Code-table lookup that turns a code and its type into a display name by querying T_COMMON_CODE.
 */
package com.xdja.pams.syms.service.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.syms.entity.CommonCode;
import com.xdja.pams.syms.service.CommonCodePbService;
import com.xdja.pams.syms.service.CommonCodeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * CommonCodeServiceImpl: 码表Service，读T_COMMON_CODE
 */
@Service
public class CommonCodeServiceImpl implements CommonCodeService, CommonCodePbService {

    @Autowired
    private BaseDao baseDao;

    @Override
    public String getCodeNameByCode(String code, String type) {
        // Full rows are mapped as CommonCode entities because that class is an @Entity.
        List<CommonCode> list = baseDao.getListBySQL("select * from T_COMMON_CODE where CODE = ? and TYPE = ?", new Object[]{code, type}, CommonCode.class);
        // With several matches, the first returned row wins; with none, the result is null.
        return list.isEmpty() ? null : list.get(0).getName();
    }
}
