/*
 * Loads one application's details from T_APP, joined with its type name, into an AppBean.
 */
package pams.function.mdp.app.service.impl;

import com.xdja.pams.common.basedao.BaseDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.mdp.app.bean.AppBean;
import pams.function.mdp.app.service.AppManagerService;

/**
 * AppManagerServiceImpl: 应用管理Service，读T_APP
 */
@Service
public class AppManagerServiceImpl implements AppManagerService {

    @Autowired
    private BaseDao baseDao;

    @Override
    public AppBean getAppManager(String appId) {
        // Aliases are double-quoted so the database keeps their camel case and they match
        // AppBean's field names.
        StringBuilder sb = new StringBuilder(" select a.APP_ID as \"appId\", a.APP_NAME as \"appName\", a.APP_PACKAGE as \"appPackage\", ");
        sb.append(" a.APP_VERSION as \"appVersion\", a.APP_DESCRIPTION as \"appDescription\", a.APP_STATUS as \"appStatus\", ");
        sb.append(" a.APP_FLAG as \"appFlag\", a.APP_FRAMEWORK_TYPE as \"appFrameworkType\", a.APP_TYPE_ID as \"appTypeId\", ");
        sb.append(" t.NAME as \"appTypeName\", a.APP_LOGO_FILE_NAME as \"appLogoFileName\", a.APP_FILE_NAME as \"appFileName\", ");
        // The byte size is divided by 1048576 (1024 × 1024) and rounded to two decimals, for
        // example 1572864 bytes gives 1.5, then returned as text.
        sb.append(" to_char(round(a.APP_FILE_SIZE / 1048576, 2)) as \"appFileSizeMB\", a.CREATE_USER_ID as \"createUserId\", ");
        sb.append(" a.CREATE_TIME as \"createTime\", a.MODIFY_TIME as \"modifyTime\" ");
        // A left join keeps applications that have no matching type row.
        sb.append(" from T_APP a left join T_APP_TYPE t on a.APP_TYPE_ID = t.ID ");
        sb.append(" where a.APP_ID = ? ");
        List<AppBean> list = baseDao.getListBySQL(sb.toString(), new Object[]{appId}, AppBean.class);
        // Returns null when the ID does not exist.
        return list.isEmpty() ? null : list.get(0);
    }
}
