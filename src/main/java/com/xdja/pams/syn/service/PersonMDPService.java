package com.xdja.pams.syn.service;

import com.xdja.pams.syn.entity.MDPAndPolice;

/**
 * PersonMDPService: MDP人员Service
 */
public interface PersonMDPService {

    /**
     * 按人员ID取MDP人员，无此人员时返回null
     */
    MDPAndPolice getMDPAndPoliceById(String userId);
}
