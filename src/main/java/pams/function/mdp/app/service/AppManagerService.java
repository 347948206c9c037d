package pams.function.mdp.app.service;

import pams.function.mdp.app.bean.AppBean;

/**
 * AppManagerService: 应用管理Service
 */
public interface AppManagerService {

    /**
     * 按应用ID取应用详情，无此应用时返回null
     */
    AppBean getAppManager(String appId);
}
