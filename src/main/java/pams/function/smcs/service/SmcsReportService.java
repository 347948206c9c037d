/*
 * Declares one no-argument reporting entry point that may throw any exception.
 */
package pams.function.smcs.service;

/**
 * SmcsReportService: 集中管控上报实体数据Service
 */
public interface SmcsReportService {

    void doReport() throws Exception;

}
