/*
 * Read-only JPA mapping of T_TERMINAL that exposes a phone's type and operating system as stored
 * codes.
 */
package com.xdja.pams.scms.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Terminal: 终端（手机）
 */
@Entity
@Table(name = "T_TERMINAL")
public class Terminal {

    /**
     * Only the key; no getter exposes it.
     */
    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 终端类型，码表2020
     */
    @Column(name = "TERMINALTYPE")
    private String terminaltype;

    /**
     * 操作系统，码表2022
     */
    @Column(name = "TERMINALOS")
    private String terminalos;

    /**
     * Returns the raw code, not a display name.
     */
    public String getTerminaltype() {
        return terminaltype;
    }

    public String getTerminalos() {
        return terminalos;
    }
}
