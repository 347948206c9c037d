/*
 * Read-only JPA mapping of T_DEVICE rows, each describing one security card. A card holds
 * identifiers for itself and for the phone and SIM it is used with, along with status codes and
 * lifecycle dates. The holder is kept only as a PERSON_ID string, while the bound terminal is a
 * real @ManyToOne relation. There are no setters, so values come only from Hibernate when the
 * entity is loaded, for example by BaseDao.getListBySQL with Device.class, which maps columns by
 * name.
 */
package com.xdja.pams.scms.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Device: 安全卡
 */
@Entity
@Table(name = "T_DEVICE")
public class Device {

    /**
     * 安全卡ID
     */
    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 持卡人员ID
     */
    @Column(name = "PERSON_ID")
    private String personId;

    /**
     * 设备名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 状态
     */
    @Column(name = "STATE")
    private String state;

    /**
     * 领用模式
     */
    @Column(name = "TYPE")
    private String type;

    /**
     * 是否备用卡
     */
    @Column(name = "FLAG")
    private String flag;

    /**
     * 申请日期
     */
    @Column(name = "APPLY_DATE")
    private Date applyDate;

    /**
     * 开通日期
     */
    @Column(name = "OPEN_DATE")
    private Date openDate;

    /**
     * 审批日期
     */
    @Column(name = "EXAMINE_DATE")
    private Date examineDate;

    /**
     * 吊销日期
     */
    @Column(name = "REVOCATION_DATE")
    private Date revocationDate;

    /**
     * 暂停日期
     */
    @Column(name = "PAUSE_DATE")
    private Date pauseDate;

    /**
     * 设备序列号
     */
    @Column(name = "SN")
    private String sn;

    /**
     * 硬件唯一标识
     */
    @Column(name = "HARD_NO")
    private String hardNo;

    /**
     * SIM卡标识
     */
    @Column(name = "ICCID")
    private String iccid;

    /**
     * 加密算法类型
     */
    @Column(name = "ALG_TYPE")
    private String algType;

    /**
     * 写卡时间
     */
    @Column(name = "WRITE_CARD_DATE")
    private Date writeCardDate;

    /**
     * 手机卡标识
     */
    @Column(name = "IMSI")
    private String imsi;

    /**
     * 手机硬件imei码
     */
    @Column(name = "IMEI")
    private String imei;

    /**
     * 锁定状态
     */
    @Column(name = "LOCK_STATE")
    private String lockState;

    /**
     * 绑定状态
     */
    @Column(name = "BINDING_STATE")
    private String bindingState;

    /**
     * 绑定日期
     */
    @Column(name = "BINDING_DATE")
    private Date bindingDate;

    /**
     * 安全卡通信类型
     */
    @Column(name = "COMM_TYPE")
    private String commType;

    /**
     * 最后更新时间戳（毫秒）
     */
    @Column(name = "N_LAST_UPDATE_TIME")
    private long timestamp;

    /**
     * 绑定的终端
     */
    @ManyToOne
    @JoinColumn(name = "TERMINAL_ID")
    private Terminal terminal;

    public String getId() {
        return id;
    }

    /**
     * A plain ID with no relation to a person entity, so finding the holder takes a separate
     * query.
     */
    public String getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    /**
     * State, type and flag are returned as raw stored codes; nothing here turns them into names.
     */
    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * The Date is returned as the stored object itself, so a caller that changes it changes the
     * entity's field too. The same holds for the other date getters.
     */
    public Date getApplyDate() {
        return applyDate;
    }

    public Date getOpenDate() {
        return openDate;
    }

    public Date getExamineDate() {
        return examineDate;
    }

    public Date getRevocationDate() {
        return revocationDate;
    }

    public Date getPauseDate() {
        return pauseDate;
    }

    public String getSn() {
        return sn;
    }

    public String getHardNo() {
        return hardNo;
    }

    public String getIccid() {
        return iccid;
    }

    public String getAlgType() {
        return algType;
    }

    public Date getWriteCardDate() {
        return writeCardDate;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getLockState() {
        return lockState;
    }

    public String getBindingState() {
        return bindingState;
    }

    public Date getBindingDate() {
        return bindingDate;
    }

    public String getCommType() {
        return commType;
    }

    /**
     * Primitive long, so the field can hold no "not set" value.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public Terminal getTerminal() {
        return terminal;
    }
}
