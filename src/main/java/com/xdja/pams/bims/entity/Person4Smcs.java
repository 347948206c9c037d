/*
 * Plain holder for a person's data, not a JPA entity. BaseDao therefore fills it by matching each
 * quoted column alias in a native query to a field of the same name. Only some fields have
 * getters, and only the image field can be written after loading, so the image value is the one
 * field changed between query and report. Field names are the contract with the SQL: renaming a
 * field silently leaves it null unless the matching alias is renamed too.
 */
package com.xdja.pams.bims.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Person4Smcs: 上报集中管控的人员，由查询别名填充
 */
public class Person4Smcs {

    // 人员ID
    private String id;

    // 客户端登录时间
    private Date clientLoginTime;

    // 警号
    private String code;

    // 通信类型
    private String commType;

    // 创建时间
    private Date createDate;

    // 创建人ID
    private String creatorId;

    // 所属部门ID
    private String depId;

    // 删除标识，1为已删除
    private String flag;

    // 级别
    private String grade;

    // 身份证号
    private String identifier;

    // 最后修改密码时间
    private Date lastChangePwDate;

    // 最后登录失败时间
    private Date lastErrorLoginTime;

    // 最后更新口令时间
    private Date lastUpdatePassTime;

    // 领导级别
    private String leaderLevel;

    // 客户端锁定状态
    private String lockState;

    // 登录失败次数
    private BigDecimal loginErrorTimes;

    // 手机号码
    private String mobile;

    // 姓名
    private String name;

    // 备注
    private String note;

    // 办公电话
    private String officePhone;

    // 排序
    private BigDecimal orderField;

    // 密码
    private String password;

    // 状态
    private String personState;

    // 警种
    private String police;

    // 职务
    private String position;

    // 职务（手工输入）
    private String positionInput;

    // 短号
    private String sMobile;

    // 性别
    private String sex;

    // 主题
    private String theme;

    // 最后更新时间戳（毫秒）
    private BigDecimal timestamp;

    // 部门编码
    private String depCode;

    // 姓名简拼
    private String nameBriefSpell;

    // 人员类型
    private String personType;

    // PC标识
    private String pcId;

    // 显示状态
    private String displayState;

    // 快捷菜单
    private String shortcutMenu;

    // 个人手机
    private String mobilePersonal;

    // 彩信手机
    private String mobileMultimediaMessage;

    // 警信标识
    private String jxFlag;

    // 岗位
    private String jobIds;

    // 头像（FastDFS文件ID，上报前转为Base64）
    private String personImage;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDepId() {
        return depId;
    }

    public String getFlag() {
        return flag;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getPolice() {
        return police;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Converts the BigDecimal to a long with longValue, dropping any fractional part, so
     * 1700000000000.9 becomes 1700000000000.
     */
    public long getTimestamp() {
        return timestamp.longValue();
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonImage() {
        return personImage;
    }

    /**
     * The only mutator: it lets a caller overwrite the stored file ID with the encoded image
     * content before the object is sent on.
     */
    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }
}
