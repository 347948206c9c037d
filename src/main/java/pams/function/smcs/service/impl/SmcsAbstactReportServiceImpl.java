/*
 * Pushes entity records to a remote service over HTTP in batches, resuming from where the last run
 * stopped. Subclasses supply the batch query, delete detection, update timestamps and JSON shapes.
 * doReport(ReportInfo) stores its parameters in a shared field and checks an "on" switch in system
 * config. It then loops: read the last timestamp from config, query a batch after it, and send it
 * through reportTwice. Each batch writes its last record's timestamp back to config, so the next
 * query moves forward. afterPropertiesSet must run first, because it builds the token cache that
 * every batch reads.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.xdja.pams.sso.util.HttpRequestUtil;
import com.xdja.pams.syms.entity.SystemConfig;
import com.xdja.pams.syms.service.SystemConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsResult;
import pams.function.smcs.service.SmcsReportService;

/**
 * SmcsAbstactReportServiceImpl: 集中管控上报实体数据Service
 */
public abstract class SmcsAbstactReportServiceImpl<T> implements InitializingBean, SmcsReportService {

    /**
     * Replaced on each doReport call and read by every helper below, so it holds the parameters of
     * the report currently running.
     */
    protected ReportInfo reportInfo; //用于持有本次上报各项参数

    /**
     * Only the constant key "SMCS_TOKEN" is used. It stays null until afterPropertiesSet runs.
     */
    protected LoadingCache<String, String> cache; //用于存储smcs的token

    @Autowired
    private SystemConfigService systemConfigService;

    private final static Logger log = LoggerFactory.getLogger(SmcsAbstactReportServiceImpl.class);

    /**
     * Spring calls this after injection. The cache it builds forgets the token 25 minutes after
     * loading it, and the next get logs in again.
     */
    @Override
    public void afterPropertiesSet() {
        // 初始化缓存
        cache = CacheBuilder.newBuilder().expireAfterWrite(25, TimeUnit.MINUTES).build(new CacheLoader<String, String>() {
            // The key is ignored; every load performs a fresh login. A failure here reaches
            // callers of get as a Guava ExecutionException.
            @Override
            public String load(String cacheKey) throws Exception {
                // 第一次调用get()，自动调用getSmcsToken()之后再返回结果，并自动把结果写入cache;
                // 下次调用get()，会直接拿到缓存的Token。
                return getSmcsToken();
            }
        });
    }


    /**
     * 查询需要上报的记录
     *
     * @param lastUpdateTime 上次更新的时间戳
     * @param batchSize      上报的批次(分页起始下标不需要提供!)
     * @return 角色/应用/应用授权/应用使用记录等 实体bean列表
     */
    protected abstract List<T> queryAscReportList(Long lastUpdateTime, Integer batchSize);

    /**
     * 获取更新时间戳(用于判定是否更新后的记录)
     *
     * @param t 角色/应用等 实体bean
     * @return 当前实体更新时间戳
     */
    protected abstract long getObjectUpdateTime(T t);

    /**
     * 查询记录是否已删除(用于判定是否增/改/删)
     */
    protected abstract boolean isDeleteObject(T recordT);


    /**
     * 获取上次更新的时间戳
     */
    protected Long getLastUpdateTime() {
        // The config code to read comes from the current reportInfo, so this only works after
        // doReport has set that field.
        String timestamp = systemConfigService.getValueByCode(reportInfo.getTimestampCode());
        log.debug("获取到的{}的时间戳为:{}。smcsType:" + reportInfo.getSmcsTypeEnum().getName(), reportInfo.getTimestampCode(), timestamp);
        // A missing or empty value falls back to 0, so the first run queries from the very
        // beginning.
        if (StringUtils.isEmpty(timestamp)) {
            log.error("未获取到{}的时间戳，默认取0。smcsType:" + reportInfo.getSmcsTypeEnum().getName(), reportInfo.getTimestampCode());
            return 0L;
        }
        // Non-numeric config text throws NumberFormatException here and aborts the whole report.
        return new Long(timestamp);
    }

    /**
     * 数据上报到集中管控
     *
     * @param reportInfo 本次上报的参数
     * @throws Exception 上报失败
     */
    protected void doReport(ReportInfo reportInfo) throws Exception {

        if (null == reportInfo) {
            log.error("reportInfo为null");
            throw new Exception("reportInfo为null");
        }
        // Stored before the switch check because checkReportSwitch and every later helper read
        // this field rather than a parameter.
        this.reportInfo = reportInfo;


        if (!checkReportSwitch()) {
            log.debug("{}上报开关未开启", this.reportInfo.getSwitchCode());
            return;
        }
        List<T> reportList = null;
        int cycleIndex = 0;
        // Each pass re-reads the timestamp that the previous batch persisted, which is what
        // advances the query. An exception from reportTwice leaves the loop and the method.
        do {
            //0.获取上次更新的时间戳
            Long lastUpdateTime = getLastUpdateTime();
            log.debug("第" + (cycleIndex + 1) + "次更新的时间戳lastUpdateTime:{}。smcsType:" + reportInfo.getSmcsTypeEnum().getName(), lastUpdateTime);
            //1.获取增量上报的记录
            reportList = queryAscReportList(lastUpdateTime, this.reportInfo.getBatchSize());

            //2.开始上报
            if (CollectionUtils.isEmpty(reportList)) {
                log.debug("上报记录已全部增量更新完。smcsType:" + reportInfo.getSmcsTypeEnum().getName());
                // An empty or null batch is the normal end: nothing newer than the stored
                // timestamp remains.
                break;
            }
            log.debug("本次上报的记录数：{}， smcsType:{}", reportList.size(), reportInfo.getSmcsTypeEnum().getName());
            //进行两次接口请求，最大努力上报
            reportTwice(reportList);
            //最多上报10000批次，超出则强制中断
            if (++cycleIndex >= 10000) {
                log.error("本次增量更新，已上报了10000批次。强制中断。smcsType:" + reportInfo.getSmcsTypeEnum().getName());
                break;
            }
        } while (true);


    }

    /**
     * 检查上报的开关是否开启
     *
     * @return true:开启 false：未开启
     */
    protected boolean checkReportSwitch() {
        String switchCode = systemConfigService.getValueByCode(this.reportInfo.getSwitchCode());
        log.debug("{}上报开关的值为：{}", this.reportInfo.getSwitchCode(), switchCode);
        // The match is exact and case-sensitive, so null, "ON" or "true" all count as off.
        if ("on".equals(switchCode)) {
            return true;
        }
        return false;
    }

    /**
     * 获取Smcs的token
     *
     * @return token
     */
    public String getSmcsToken() throws Exception {
        String url = systemConfigService.getValueByCode("SMCS_URL") + "/api/public/login";
        String username = systemConfigService.getValueByCode("SMCS_USERNAME");
        String password = systemConfigService.getValueByCode("SMCS_PASSWORD");
        log.debug("获取token的url:" + url + "username: {}", username);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil();

        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        paramMap.put("password", password);
        // The login body is a JSON object with username and password fields, sent with a JSON
        // content type.
        String param = JSON.toJSONString(paramMap);
        String response = httpRequestUtil.post(url, param, header);
        log.debug("获取token的返回结果为, response:{}", response);
        SmcsResult smcsResult = JSON.parseObject(response, SmcsResult.class);
        // Only code "0" is treated as failure; any other code returns the result field as the
        // token.
        if ("0".equals(smcsResult.getCode())) {
            log.error("获取票据token失败:{}", smcsResult.getMessage());
            throw new Exception("获取票据token失败," + smcsResult.getMessage());
        }
        return smcsResult.getResult();
    }

    /**
     * 尽最大努力，上报两次
     *
     * @param reportList 本批次待上报的记录
     * @throws Exception 第二次上报仍失败
     */
    protected void reportTwice(List<T> reportList) throws Exception {

        // Retries once; a second failure propagates to doReport. The retry repeats the whole
        // batch, so deletes already accepted are sent again.
        try {
            reportOneBatch(reportList);
        } catch (Exception e) {
            log.error("首次上报本批次记录失败，将进行第二次上报重试。失败原因：{}。smcsType:" + this.reportInfo.getSmcsTypeEnum().getName(), e.getMessage());
            //再次上报一次
            reportOneBatch(reportList);
        }
    }

    /**
     * 根据集中管控的接口要求,将List<T>进行json格式器
     *
     * @param reportList 待更新的T实体
     * @return 格式化后的上报列表
     */
    protected abstract List<?> formatReportList(List<T> reportList) throws Exception;

    /**
     * 根据集中管控的接口要求,将删除的T实体，转成Map<String,String>进行json格式化
     *
     * @param reportList 待删除的T实体
     * @return 待删除的T实体转换为Map
     */
    private List<Map<String, String>> formatDeleteReportList(List<T> reportList) {
        List<Map<String, String>> deleteReportList = new ArrayList<Map<String, String>>();
        // Empty input yields an empty list rather than null.
        if (CollectionUtils.isEmpty(reportList)) {
            return deleteReportList;
        }
        Map<String, String> deleteReportMap = null;
        for (T reportT : reportList) {
            deleteReportMap = formatDeleteReportMap(reportT);
            // Records whose subclass map is null or empty are dropped, so the result can be
            // shorter than the input.
            if (CollectionUtils.isEmpty(deleteReportMap)) {
                continue;
            }
            deleteReportList.add(deleteReportMap);
        }
        return deleteReportList;
    }

    /**
     * 将待删除的T实体，转成Map<String,String>进行json格式化
     *
     * @param reportObject 待删除的T实体
     */
    protected abstract Map<String, String> formatDeleteReportMap(T reportObject);


    /**
     * 完整上报一批数据
     *
     * @param reportList 本批次待上报的记录
     * @throws Exception 上报失败
     */
    private void reportOneBatch(List<T> reportList) throws Exception {
        //1.处理本批次待更新和待删除的记录
        List<T> saveReportList = new ArrayList<T>();
        // Splits the batch into deletes and saves while keeping each record's order, using the
        // subclass's isDeleteObject.
        List<T> deleteReportList = new ArrayList<T>();
        for (T t : reportList) {
            if (isDeleteObject(t)) {
                deleteReportList.add(t);
                continue;
            }
            saveReportList.add(t);
        }

        // The token is fetched once per attempt, before any request, and the same value goes on
        // both the delete and the save requests. A login failure stops the batch here.
        String smcsToken = this.cache.get("SMCS_TOKEN");
        //2.先上删除
        //3.如果有删除的记录的话
        if (!CollectionUtils.isEmpty(deleteReportList)) {
            // The endpoint is the configured SMCS_URL base followed by the path in reportInfo; the
            // save URL below is built the same way.
            String deleteUrl = this.systemConfigService.getValueByCode("SMCS_URL") + this.reportInfo.getDeleteUrl();
            log.debug("待删除的上报url:{}", deleteUrl);
            List<Map<String, String>> formatDeleteReportList = formatDeleteReportList(deleteReportList);
            // If every delete record formats to an empty map, no delete request is sent at all.
            if (!CollectionUtils.isEmpty(formatDeleteReportList)) {
                //封装请求集中管控的参数
                Map<String, String> header = new HashMap<String, String>();
                header.put("token", smcsToken);
                header.put("Content-Type", "application/json;charset=UTF-8");
                HttpRequestUtil httpRequestUtil = new HttpRequestUtil();
                String formatDeleteReportListJson = JSON.toJSONString(formatDeleteReportList);
                log.debug("开始向集中管控上报待删除的记录：{}", formatDeleteReportListJson);
                String response = httpRequestUtil.post(deleteUrl, formatDeleteReportListJson, header);
                log.debug("待删除的集中管控上报返回结果：{}", response);
                SmcsResult smcsResult = JSON.parseObject(response, SmcsResult.class);
                // A delete failure throws before the save request and before the timestamp update,
                // so the whole batch stays pending.
                if ("0".equals(smcsResult.getCode())) {
                    log.error("待删除的集中管控上报失败:{}。smcsType:" + this.reportInfo.getSmcsTypeEnum().getName(), smcsResult.getMessage());
                    throw new Exception("待删除的集中管控上报失败," + smcsResult.getMessage());
                }
            }
        }
        //4.再封装更新的bean数据,上报待更新的记录
        if (!CollectionUtils.isEmpty(saveReportList)) {
            String saveUrl = systemConfigService.getValueByCode("SMCS_URL") + reportInfo.getSaveUrl();
            log.debug("上报url:{}", saveUrl);
            // Subclass formatting errors propagate and count as a failed attempt for reportTwice.
            List<?> formatSaveReportList = formatReportList(saveReportList);
            //封装请求集中管控的参数
            Map<String, String> header = new HashMap<String, String>();
            header.put("token", smcsToken);
            header.put("Content-Type", "application/json;charset=UTF-8");
            HttpRequestUtil httpRequestUtil = new HttpRequestUtil();
            String formatSaveReportListJson = JSON.toJSONString(formatSaveReportList);
            log.debug("开始向集中管控上报待更新的记录：{}", formatSaveReportListJson);
            String response = httpRequestUtil.post(saveUrl, formatSaveReportListJson, header);
            log.debug("待更新的集中管控上报返回结果：{}", response);
            SmcsResult smcsResult = JSON.parseObject(response, SmcsResult.class);
            if ("0".equals(smcsResult.getCode())) {
                log.error("待更新的集中管控上报失败:{}", smcsResult.getMessage());
                throw new Exception("待更新的集中管控上报失败," + smcsResult.getMessage());
            }
        }
        //5.将本次上报的最大时间戳持久化到系统配置
        long maxUpdateTime = getObjectUpdateTime(reportList.get(reportList.size() - 1));
        log.debug("本次更新记录中最大时间戳为{}。 switchCode:" + reportInfo.getSwitchCode(), maxUpdateTime);
        // With no timestamp code configured, the position is not saved. The timestamp is written
        // only after every request in the batch has succeeded.
        if (!StringUtils.isEmpty(reportInfo.getTimestampCode())) {
            SystemConfig systemConfig = systemConfigService.getByCode(reportInfo.getTimestampCode());
            systemConfig.setValue(Long.toString(maxUpdateTime));
            systemConfigService.update(systemConfig);
            log.debug("时间戳{}数据库持久化成功：{}。smcsType:" + reportInfo.getSmcsTypeEnum().getName(), reportInfo.getTimestampCode(), maxUpdateTime);
        }
    }

}
