/*
 * Reports all person app-permission rows to SMCS in three HTTP phases. A preReport GET comes
 * first, then paged POSTs of the rows as JSON arrays, then a commitReport GET carrying the total
 * row count. Each reply goes through resolveResultJson, which throws on any non-success code. A
 * failure in any phase therefore stops the remaining phases and propagates to the caller.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.sso.util.HttpRequestUtil;
import com.xdja.pams.syms.service.SystemConfigPbService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

import pams.function.smcs.bean.AppPersonLimits;
import pams.function.smcs.dao.AppPersonLimitsDao;
import pams.function.smcs.service.AppPersonLimitsService;

/**
 * AppPersonLimitsServiceImpl: 人员应用权限上报集中管控
 */
@Service
public class AppPersonLimitsServiceImpl implements AppPersonLimitsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppPersonLimitsServiceImpl.class);


    @Autowired
    private AppPersonLimitsDao appPersonLimitsDao;

    @Autowired
    private SystemConfigPbService systemConfigPbService;

    /**
     * SMCS signals success with code "1" in its JSON reply; any other code is treated as a
     * failure.
     */
    private final static String SMCS_RESULT_CODE_SUCCESS = "1";

    @Override
    public void reportToSmcs() throws Exception {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start("上报应用权限到集中管控");
        //1.上报之前，需要调用一次预上报To SMCS
        //2.分页查询应用权限列表，然后上报
        //3.结束之后，需要调用提交上报消息To SMCS
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil();
        //应用权限上报
        String smcsUrl = systemConfigPbService.getValueByCode("SMCS_URL");
        String reportUrl = smcsUrl + "/api/public/app/permissions/report";
        //1.预上报
        String preReportUrl = smcsUrl + "/api/public/report/preReport";
        String preReportResult = httpRequestUtil.get(preReportUrl, "businessTable=t_app_permissions");
        resolveResultJson(preReportResult);
        Page page;
        int pageNo = 1;
        int pageSize = 200;
        int total = 0;
        do {
            page = new Page(pageNo, pageSize);
            List<AppPersonLimits> appPersonLimits = appPersonLimitsDao.pageListAppPersonLimits(page);
            // A null page ends paging, but the commit below still runs with the count gathered so
            // far.
            if (appPersonLimits == null) {
                break;
            }
            // Empty pages are not posted; with exactly 400 rows, page 3 comes back empty and only
            // ends the loop.
            if (!appPersonLimits.isEmpty()) {
                //json format
                total += appPersonLimits.size();
                String json = JSONArray.toJSONString(appPersonLimits);
                String resultJson = httpRequestUtil.httpPostJson(reportUrl, json);
                resolveResultJson(resultJson);
            }
            //最后一页，跳出
            if (appPersonLimits.size() < pageSize) {
                break;
            }
            pageNo++;
        } while (true);
        //提交上报
        String commitUrl = smcsUrl + "/api/public/report/commitReport";
        // recordCount is the number of rows actually posted across all pages.
        String resultJson = httpRequestUtil.get(commitUrl, "businessTable=t_app_permissions&recordCount=" + total);
        resolveResultJson(resultJson);
        stopWatch.stop();
        LOGGER.info(stopWatch.prettyPrint());
    }

    private void resolveResultJson(String resultJson) throws Exception {
        // Logs the full reply, then throws with its message field, so a failed step stops the
        // report sequence.
        JSONObject result = JSON.parseObject(resultJson);
        String code = result.getString("code");
        if (!SMCS_RESULT_CODE_SUCCESS.equals(code)) {
            LOGGER.error("请求集中管控失败：{}", result);
            throw new Exception(result.getString("message"));
        }
    }
}
