/*
 * JPA mapping of T_DEPARTMENT rows into read-only department objects. Each department points to
 * its parent through PARENT_ID, which forms the tree that BimsUtil walks with recursive SQL. There
 * are no setters, so instances are only filled by Hibernate when queried, for example through
 * BaseDao.getListBySQL with the entity class.
 */
package com.xdja.pams.bims.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Department: 部门
 */
@Entity
@Table(name = "T_DEPARTMENT")
public class Department {

    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 机构编码
     */
    @Column(name = "CODE")
    private String code;

    /**
     * 删除标识，1为已删除
     */
    @Column(name = "FLAG")
    private String flag;

    /**
     * 最后更新时间戳（毫秒）
     */
    @Column(name = "N_LAST_UPDATE_TIME")
    private long timestamp;

    /**
     * 上级部门
     */
    @ManyToOne
    @JoinColumn(name = "PARENT_ID")
    private Department parentDep;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Department getParentDep() {
        return parentDep;
    }
}
