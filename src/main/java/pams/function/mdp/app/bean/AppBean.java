/*
 * Plain holder for one application's details, filled by BaseDao through aliasToBean from the
 * quoted aliases in AppManagerServiceImpl's query. Field names must match those aliases exactly,
 * and there are no setters.
 */
package pams.function.mdp.app.bean;

import java.util.Date;

/**
 * AppBean: 应用详情，由查询别名填充
 */
public class AppBean {

    // 应用ID
    private String appId;

    // 名称
    private String appName;

    // 包名
    private String appPackage;

    // 版本
    private String appVersion;

    // 描述
    private String appDescription;

    // 状态
    private String appStatus;

    // 运行网络类型：1、2、3
    private String appFlag;

    // 框架类型
    private String appFrameworkType;

    // 应用类型ID
    private String appTypeId;

    // 应用类型名称
    private String appTypeName;

    // logo文件名
    private String appLogoFileName;

    // 安装文件路径
    private String appFileName;

    // 安装文件大小（MB）
    private String appFileSizeMB;

    // 创建人ID
    private String createUserId;

    // 创建时间
    private Date createTime;

    // 变更时间
    private Date modifyTime;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppStatus() {
        return appStatus;
    }

    /**
     * Returns the flag as stored, as a string.
     */
    public String getAppFlag() {
        return appFlag;
    }

    public String getAppFrameworkType() {
        return appFrameworkType;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    /**
     * Comes from the joined type table, so it is null when the application has no matching type.
     */
    public String getAppTypeName() {
        return appTypeName;
    }

    public String getAppLogoFileName() {
        return appLogoFileName;
    }

    public String getAppFileName() {
        return appFileName;
    }

    /**
     * Already rounded and converted to text by the query, not a number.
     */
    public String getAppFileSizeMB() {
        return appFileSizeMB;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}
