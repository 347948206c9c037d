/*
 * Pairs a person ID with an application ID, filled from column aliases.
 */
package pams.function.smcs.bean;

/**
 * AppPersonLimits: 人员应用权限，由查询别名填充，以JSON上报集中管控
 */
public class AppPersonLimits {

    // 人员ID
    private String userId;

    // 应用ID
    private String appId;

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }
}
