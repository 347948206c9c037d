/*
 * Reads T_APP_PERSON_LIMITS a page at a time through the shared BaseDao, passing a count query
 * alongside an ordered select.
 */
package pams.function.smcs.dao.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Page;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.smcs.bean.AppPersonLimits;
import pams.function.smcs.dao.AppPersonLimitsDao;

@Repository
public class AppPersonLimitsDaoImpl implements AppPersonLimitsDao {
    @Autowired
    private BaseDao baseDao;

    @Override
    public List<AppPersonLimits> pageListAppPersonLimits(Page page) {
        String countSql = "select count(*) from T_APP_PERSON_LIMITS";
        // The quoted aliases keep the exact case of userId and appId in the result columns.
        // Ordering by both columns keeps rows in a fixed sequence from one page to the next.
        String querySql = "select PERSON_ID as \"userId\", APP_ID as \"appId\" from T_APP_PERSON_LIMITS order by PERSON_ID, APP_ID";
        // Null goes in the parameter slot because neither query has placeholders.
        return this.baseDao.getListBySQL(countSql,querySql,null,page,  AppPersonLimits.class);
    }
}
