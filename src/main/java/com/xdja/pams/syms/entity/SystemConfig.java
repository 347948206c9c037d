/*
 * JPA mapping of T_SYSTEM_CONFIG rows, keyed by configuration code. The value can be changed and
 * then saved.
 */
package com.xdja.pams.syms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * SystemConfig: 系统配置
 */
@Entity
@Table(name = "T_SYSTEM_CONFIG")
public class SystemConfig {

    /**
     * 配置编码
     */
    @Id
    @Column(name = "CODE")
    private String code;

    /**
     * 配置值
     */
    @Column(name = "CONFIG_VALUE")
    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Changes only this object; SystemConfigService.update must be called to store the change.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
