/*
 * Spring calls doReport on a fixed delay, so each run starts ten minutes after the previous one
 * ends, and it calls five report services in a fixed order: departments, persons, devices, apps,
 * then app status. No exception is caught, so a failure in one service skips the later ones for
 * that run and propagates to the scheduler. Each stage and the total elapsed time are logged at
 * debug level.
 */
package pams.function.smcs.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import pams.function.smcs.service.SmcsReportService;

@Service
public class SmcsReportServiceImpl implements SmcsReportService {

    /**
     * Concrete implementation classes are injected here rather than an interface.
     */
    @Autowired
    private SmcsDepartmentReportServiceImpl smcsDepartmentReportService;

    @Autowired
    private SmcsPersonReportServiceImpl smcsPersonReportService;

    @Autowired
    private SmcsDeviceReportServiceImpl smcsDeviceReportService;

    @Autowired
    private SmcsAppReportServiceImpl smcsAppReportService;
    
    @Autowired
    private SmcsAppStatusReportServiceImpl smcsAppStatusReportService;

    private static final Logger log = LoggerFactory.getLogger(SmcsReportServiceImpl.class);

    /**
     * 向集中管控上报信息，10分钟上报一次
     * 
     * @throws Exception
     * @see pams.function.smcs.service.SmcsReportService#doReport()
     */
    @Override
    @Scheduled(fixedDelay = 600000)
    public void doReport() throws Exception {
        log.debug("向集中管控上报开始-----------------------------------------------");
        // Start of the run, used only for the elapsed-time log at the end.
        long time1 = System.currentTimeMillis();
        
        smcsDepartmentReportService.doReport();
        log.debug("部门上报结束------");
        
        smcsPersonReportService.doReport();
        log.debug("人员上报结束------");
        
        smcsDeviceReportService.doReport();
        log.debug("安全卡上报结束------");
        
        smcsAppReportService.doReport();
        log.debug("应用上报结束------");
        
        smcsAppStatusReportService.doReport();
        log.debug("应用统计上报结束------");
        
        long time2 = System.currentTimeMillis();
        // Elapsed milliseconds, for example 1500 for a run lasting one and a half seconds.
        log.debug("向集中管控上报结束,耗时：{}-----------------------------------------------------------", (time2 - time1));
    }

}
