/*
 * Reports departments incrementally. Batches come from the DAO by timestamp, and each Department
 * becomes an org map holding its parent id, formatted times and a four-character area prefix taken
 * from its code. Departments whose flag is "1" are reported for deletion by id only. doReport sets
 * the save and delete URLs and the timestamp code. It uses the SMCS_DEPARTMENT_PERSON_SWITCH
 * switch code, which the person report also uses.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsTypeEnum;
import pams.function.smcs.dao.SmcsDao;

@Service
public class SmcsDepartmentReportServiceImpl extends SmcsAbstactReportServiceImpl<Department> {
    @Autowired
    private SmcsDao smcsDao;

    private static final Logger log = LoggerFactory.getLogger(SmcsDepartmentReportServiceImpl.class);

    @Override
    public List<Department> queryAscReportList(Long lastUpdateTime, Integer batchSize) {
        return smcsDao.queryAscDepartmentList(lastUpdateTime, batchSize);
    }

    /**
     * The timestamp is in epoch milliseconds. It is the batch progress value and also the source
     * of both time fields in formatReportList.
     */
    @Override
    protected long getObjectUpdateTime(Department department) {
        return department.getTimestamp();
    }

    @Override
    protected List<Map<String, String>> formatReportList(List<Department> reportList) throws Exception {
        List<Map<String, String>> formatList = new ArrayList<Map<String, String>>();
        for(Department department : reportList){
            Map<String, String> map = new HashMap<String, String>();
            // 所属机构ID
            map.put("orgId", department.getId());
            // 名称
            map.put("orgName", department.getName());
            // Departments without a parent get no "parentOrgId" key rather than a null value.
            if(department.getParentDep() != null){
                // 上级所属单位ID
                map.put("parentOrgId", department.getParentDep().getId());
            }
            // "updateTime" and "createTime" both come from this one timestamp, so they are always
            // equal.
            Date date = new Date(department.getTimestamp());
            // 更新时间
            map.put("updateTime", Util.getDate("yyyy-MM-dd HH:mm:ss", date));
            // 创建时间
            map.put("createTime", Util.getDate("yyyy-MM-dd HH:mm:ss", date));
            // 当前时间
            map.put("time", Util.getDate("yyyy-MM-dd HH:mm:ss"));
            String area = "";
            // "area" is the first four characters of the code, so "410102" gives "4101". A null
            // code, or one shorter than four characters such as "41", gives an empty string.
            if(department.getCode() != null && department.getCode().length() >= 4){
                area = department.getCode().substring(0, 4);
            }
            // 地区
            map.put("area", area);
            // 机构编码
            map.put("code", department.getCode());
            formatList.add(map);
        }
        return formatList;
    }

    @Override
    protected Map<String, String> formatDeleteReportMap(Department reportDepartment) {
        // A null department or a blank id returns null instead of a map with an empty "orgId".
        if(reportDepartment == null || StringUtils.isBlank(reportDepartment.getId())){
            return null;
        }
        Map<String, String> deleteReportMap = new HashMap<>();
        deleteReportMap.put("orgId", reportDepartment.getId());
        return deleteReportMap;
    }

    /**
     * A flag of "1" marks a deleted department. Any other value, including null, is reported as a
     * save.
     */
    @Override
    protected boolean isDeleteObject(Department department) {
        return "1".equals(department.getFlag());
    }

    /**
     * 增量上报：查询上次上报时间戳之后变更的数据并上报。
     *
     * @throws Exception
     */
    @Override
    public void doReport() throws Exception {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setSwitchCode("SMCS_DEPARTMENT_PERSON_SWITCH");
        reportInfo.setTimestampCode("SMCS_DEPARTMENT_TIMESTAMP");
        reportInfo.setSaveUrl("/api/public/person/org/save");
        reportInfo.setDeleteUrl("/api/public/person/org/delete");
        reportInfo.setSmcsTypeEnum(SmcsTypeEnum.smcsDepartment);
        log.debug("增量向集中管控上报部门线程开始。reportInfo:{}", JSON.toJSONString(reportInfo));
        super.doReport(reportInfo);
    }

}
