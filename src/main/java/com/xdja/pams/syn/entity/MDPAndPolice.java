/*
 * JPA entity for rows of T_MDP_PERSON keyed by the ID column; callers can read only the department
 * name and the vendor name, since no setter and no ID getter is declared.
 */
package com.xdja.pams.syn.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * MDPAndPolice: MDP人员（应用开发者）
 */
@Entity
@Table(name = "T_MDP_PERSON")
public class MDPAndPolice {

    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 所在机构名称
     */
    @Column(name = "DEP_NAME")
    private String depName;

    /**
     * 开发商名称
     */
    @Column(name = "VENDORS_NAME")
    private String vendorsName;

    public String getDepName() {
        return depName;
    }

    public String getVendorsName() {
        return vendorsName;
    }
}
