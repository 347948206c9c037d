/*
 * Looks up one MDP person record in T_MDP_PERSON by ID.
 */
package com.xdja.pams.syn.service.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.syn.entity.MDPAndPolice;
import com.xdja.pams.syn.service.PersonMDPService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PersonMDPServiceImpl: MDP人员Service，读T_MDP_PERSON
 */
@Service
public class PersonMDPServiceImpl implements PersonMDPService {

    @Autowired
    private BaseDao baseDao;

    @Override
    public MDPAndPolice getMDPAndPoliceById(String userId) {
        // Selects every column. BaseDao maps the result as an entity or by alias depending on
        // whether MDPAndPolice is annotated with @Entity.
        List<MDPAndPolice> list = baseDao.getListBySQL("select * from T_MDP_PERSON where ID = ?", new Object[]{userId}, MDPAndPolice.class);
        // Returns null when no row matches.
        return list.isEmpty() ? null : list.get(0);
    }
}
