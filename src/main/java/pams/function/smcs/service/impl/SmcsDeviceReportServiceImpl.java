/*
 * Reports devices incrementally. Each batch from the DAO becomes one string map per device,
 * holding identifiers, state fields and dates formatted as yyyy-MM-dd HH:mm:ss. Terminal type and
 * operating system are resolved to display names through the code tables. Devices are never
 * reported as deleted, so doReport configures only a save URL, the timestamp code and
 * SMCS_DEVICE_SWITCH before calling the inherited doReport.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.entity.Terminal;
import com.xdja.pams.syms.service.CommonCodePbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsTypeEnum;
import pams.function.smcs.dao.SmcsDao;

@Service
public class SmcsDeviceReportServiceImpl extends SmcsAbstactReportServiceImpl<Device> {

    @Autowired
    private SmcsDao smcsDao;

    private static final Logger log = LoggerFactory.getLogger(SmcsDeviceReportServiceImpl.class);

    @Autowired
    private CommonCodePbService commonCodePbService;

    @Override
    public List<Device> queryAscReportList(Long lastUpdateTime, Integer batchSize) {
        return smcsDao.queryAscDeviceList(lastUpdateTime, batchSize);
    }

    /**
     * This epoch-millisecond timestamp is the batch progress value. It is also formatted into
     * "lastUpdateDate" through Util.getStrDate.
     */
    @Override
    protected long getObjectUpdateTime(Device device) {
        return device.getTimestamp();
    }

    @Override
    protected boolean isDeleteObject(Device device) {
        // 设备不做删除上报
        return false;
    }

    /**
     * Returns null. Since isDeleteObject is always false, there is no delete payload for devices.
     */
    @Override
    protected Map<String, String> formatDeleteReportMap(Device reportDevice) {
        return null;
    }

    /**
     * Builds one map per device. "certificate" is always sent as an empty string, and "time" is
     * the moment of formatting rather than any device date.
     */
    @Override
    protected List<Map<String, String>> formatReportList(List<Device> reportList) throws Exception {
        List<Map<String, String>> formatList = new ArrayList<Map<String, String>>();
        for (Device device : reportList) {
            Map<String, String> map = new HashMap<String, String>();
            // 用户安全卡id
            map.put("deviceId", device.getId());
            // 安全卡对应的用户id
            map.put("userId", device.getPersonId());
            //  设备名称
            map.put("name", device.getName());
            //  状态
            map.put("state", device.getState());
            // type，字符串类型，领用模式
            map.put("type", device.getType());
            // 是否备用卡
            map.put("isUse", device.getFlag());
            // Each optional date is added only when present, so the map lacks that key instead of
            // holding a formatted null. Util.getDate is never handed a null date here.
            if (device.getApplyDate() != null) {
                // 申请日期
                map.put("applyDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getApplyDate()));
            }
            if (device.getOpenDate() != null) {
                // 开通日期
                map.put("openDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getOpenDate()));
            }
            if (device.getExamineDate() != null) {
                // 审批日期
                map.put("examineDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getExamineDate()));
            }
            if (device.getRevocationDate() != null) {
                // 吊销日期
                map.put("revocationDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getRevocationDate()));
            }
            if (device.getPauseDate() != null) {
                // 暂停时间
                map.put("pauseDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getPauseDate()));
            }
            // 设备序列号
            map.put("sn", device.getSn());
            // 硬件唯一标识
            map.put("hardNo", device.getHardNo());
            // iccid（SIM卡标识）
            map.put("iccid", device.getIccid());
            // 加密算法类型
            map.put("algType", device.getAlgType());
            // 证书
            map.put("certificate", "");
            if (device.getWriteCardDate() != null) {
                // 写卡时间
                map.put("writeCardDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getWriteCardDate()));
            }
            // 手机卡标识
            map.put("imsi", device.getImsi());
            // 手机硬件的imei码
            map.put("imei", device.getImei());
            // 锁定状态
            map.put("lockState", device.getLockState());
            // 设备绑定信息状态
            map.put("bindingState", device.getBindingState());
            // 最后更新日期
            map.put("lastUpdateDate", Util.getStrDate(device.getTimestamp()));
            if (device.getBindingDate() != null) {
                // 绑定日期
                map.put("bindingDate", Util.getDate("yyyy-MM-dd HH:mm:ss", device.getBindingDate()));
            }
            // 安全卡通信类型
            map.put("commType", device.getCommType());
            // 当前时间
            map.put("time", Util.getDate("yyyy-MM-dd HH:mm:ss"));

            // Terminal data is optional. Without a terminal, both "terminalType" and "terminalOs"
            // are left out.
            Terminal terminal = device.getTerminal();
            if (terminal != null) {
                // This is Spring's StringUtils.hasText, so null, empty and whitespace-only codes
                // skip the lookup. A present code is translated to its display name through code
                // table 2020.
                if (StringUtils.hasText(terminal.getTerminaltype())) {
                    // 终端类型（设备手机类型，参考码表 2020）
                    map.put("terminalType", commonCodePbService.getCodeNameByCode(terminal.getTerminaltype(), "2020"));
                }

                // The operating-system code is translated the same way, but through code table
                // 2022.
                if (StringUtils.hasText(terminal.getTerminalos())) {
                    // 系统环境 （设备操作系统，参考码表 2022 ）
                    map.put("terminalOs", commonCodePbService.getCodeNameByCode(terminal.getTerminalos(), "2022"));
                }
            }

            formatList.add(map);
        }
        return formatList;
    }

    /**
     * 增量上报：查询上次上报时间戳之后变更的数据并上报。
     *
     * @throws Exception
     */
    @Override
    public void doReport() throws Exception {
        ReportInfo reportInfo = new ReportInfo();
        // No delete URL is set, which matches isDeleteObject always returning false.
        reportInfo.setSwitchCode("SMCS_DEVICE_SWITCH");
        reportInfo.setTimestampCode("SMCS_DEVICE_TIMESTAMP");
        reportInfo.setSaveUrl("/api/public/person/device/save");
        reportInfo.setSmcsTypeEnum(SmcsTypeEnum.smcsDevice);
        log.debug("增量向集中管控上报安全卡线程开始。reportInfo:{}", JSON.toJSONString(reportInfo));
        super.doReport(reportInfo);
    }

}
