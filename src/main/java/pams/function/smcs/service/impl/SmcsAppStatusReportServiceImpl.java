/*
 * Sends the full set of app status records to the central control service on each run, since these
 * records carry no change marker. doReport builds a ReportInfo with the switch code, save URL and
 * type, then stores it in the inherited reportInfo field. It checks the switch, queries every
 * AppStatus row and passes the list to reportTwice. The hook overrides turn off incremental
 * behaviour: they supply no update time, no deletions and no reformatting.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsTypeEnum;
import pams.function.smcs.dao.SmcsDao;
import pams.function.smcs.entity.AppStatus;
import pams.function.smcs.service.SmcsReportService;

/**
 * 上报应用统计数据到集中管控
 * 全量上报。
 * AppStatus对象没有变更标识，无法进行增量上报
 */
@Service
public class SmcsAppStatusReportServiceImpl extends SmcsAbstactReportServiceImpl<AppStatus> implements SmcsReportService {

    @Autowired
    private SmcsDao smcsDao;

    private static final Logger log = LoggerFactory.getLogger(SmcsAppStatusReportServiceImpl.class);


    @Override
    public List<AppStatus> queryAscReportList(Long lastUpdateTime, Integer batchSize) {
        // Ignores lastUpdateTime and batchSize and returns every row on each call.
        return smcsDao.queryAppStatus();
    }

    @Override
    protected long getObjectUpdateTime(AppStatus appStatus) {
        // -1 stands in for a timestamp that AppStatus does not carry.
        return -1;
    }

    @Override
    protected boolean isDeleteObject(AppStatus appStatus) {
        return false;
    }

    @Override
    protected List<AppStatus> formatReportList(List<AppStatus> reportList) throws Exception {
        return reportList;
    }

    @Override
    protected Map<String, String> formatDeleteReportMap(AppStatus reportAppStatus) {
        return null;
    }


    /**
     * 全量上报应用统计数据。
     * 每次定时任务都需要覆盖集中管控数据
     *
     * @throws Exception
     */
    @Override
    public void doReport() throws Exception {

        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setSwitchCode("SMCS_APP_STATUS_SWITCH");
        reportInfo.setSaveUrl("/api/public/app/saveStatus");
        reportInfo.setSmcsTypeEnum(SmcsTypeEnum.smcsAppStatus);
        log.debug("全量向集中管控上报应用统计线程开始。reportInfo:{}", JSON.toJSONString(reportInfo));

        // 对象赋值，其他方法需要用到
        super.reportInfo = reportInfo;

        // When the switch is off, this returns before any query runs.
        if (!super.checkReportSwitch()) {
            log.debug("{}上报开关未开启", this.reportInfo.getSwitchCode());
            return;
        }

        // 查询待上报的对象
        List<AppStatus> reportList = this.smcsDao.queryAppStatus();
        // A null or empty list also ends the run without reporting.
        if (CollectionUtils.isEmpty(reportList)) {
            log.debug("待上报集中管控的应用统计为空，不需上报");
            return;
        }

        // 上报处理
        super.reportTwice(reportList);

    }
}
