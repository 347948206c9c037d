/*
 * Declares a single no-argument reporting operation that may throw any exception.
 */
package pams.function.smcs.service;

/**
 * AppPersonLimitsService: 人员应用权限上报集中管控
 */
public interface AppPersonLimitsService {

    void reportToSmcs() throws Exception;
}
