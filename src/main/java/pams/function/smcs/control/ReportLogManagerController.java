/*
 * Spring MVC controller with two request handlers that run report pushes on demand, one through
 * the report service and one through the person-limits service. The first writes a UTF-8 JSON
 * message back saying whether the push worked; the second writes no response.
 */
package pams.function.smcs.control;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.util.Util;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import pams.function.smcs.service.AppPersonLimitsService;
import pams.function.smcs.service.impl.SmcsReportServiceImpl;

/**
 * Session scope gives each HTTP session its own instance of this controller.
 */
@Controller
@Scope("session")
public class ReportLogManagerController extends BaseControler {
    private static final Logger log = LoggerFactory.getLogger(ReportLogManagerController.class);

    @Autowired
    private SmcsReportServiceImpl smcsReportService;

    @Autowired
    private AppPersonLimitsService appPersonLimitsService;

    @RequestMapping(value = "/smcs/ReportLogManagerController/testReport.do")
    @ResponseBody
    public void testReport(HttpServletResponse response) {
        try {
            smcsReportService.doReport();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("testReportDevice失败：{}", e.getMessage());
            Util.writeUtf8JSON(response, "失败：" + e.getMessage());
            // Returning here stops the success message below from being written after the failure
            // text.
            return;
        }
        Util.writeUtf8JSON(response, "成功");
    }

    @RequestMapping(value = "/smcs/ReportLogManagerController/testReport2.do")
    @ResponseBody
    public void testReport2() {
        try {
            appPersonLimitsService.reportToSmcs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
