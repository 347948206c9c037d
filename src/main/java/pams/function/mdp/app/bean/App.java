/*
 * Holder for an application ID and its change time, filled from column aliases.
 */
package pams.function.mdp.app.bean;

import java.util.Date;

/**
 * App: 应用变更记录，由查询别名填充
 */
public class App {

    // 应用ID
    private String appId;

    // 变更时间
    private Date modifyTime;

    public String getAppId() {
        return appId;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}
