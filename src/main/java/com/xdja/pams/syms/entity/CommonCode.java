/*
 * JPA mapping of T_COMMON_CODE rows, exposing only the display name of a code.
 */
package com.xdja.pams.syms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * CommonCode: 码表项
 */
@Entity
@Table(name = "T_COMMON_CODE")
public class CommonCode {

    /**
     * The key is mapped but no getter exposes it.
     */
    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 码值名称
     */
    @Column(name = "NAME")
    private String name;

    public String getName() {
        return name;
    }
}
