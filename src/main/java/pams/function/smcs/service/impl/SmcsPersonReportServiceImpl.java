/*
 * Reports people incrementally. queryAscReportList fetches a batch and, before formatting,
 * replaces each stored image path with the Base64 text of the downloaded image, so
 * formatReportList copies personImage as it is. Each person becomes a map of org, identity,
 * contact, police classification and time fields. People whose flag is "1" are reported to the
 * delete URL by userId. The switch code is the one the department report uses, so a single setting
 * gates both reports.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.xdja.pams.bims.entity.Person4Smcs;
import com.xdja.pams.common.util.FastDfsUtils;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.syms.service.CommonCodeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsTypeEnum;
import pams.function.smcs.dao.SmcsDao;

@Service
public class SmcsPersonReportServiceImpl extends SmcsAbstactReportServiceImpl<Person4Smcs> {

    @Autowired
    private SmcsDao smcsDao;

    @Autowired
    private CommonCodeService commonCodeService;

    private static final Logger log = LoggerFactory.getLogger(SmcsPersonReportServiceImpl.class);

    @Autowired
    private FastDfsUtils fastDfsUtils;

    @Override
    public List<Person4Smcs> queryAscReportList(Long lastUpdateTime, Integer batchSize) {
        List<Person4Smcs> personList = smcsDao.queryAscPersonList4Smcs(lastUpdateTime, batchSize);
        for (Person4Smcs person : personList) {
            // Only non-empty image paths are downloaded. A null or empty value is left as it is.
            if (StringUtils.isNotEmpty(person.getPersonImage())) {
                try {
                    byte[] bytes = fastDfsUtils.downloadFromFASTDFS(person.getPersonImage());
                    // From here on, personImage holds Base64 text rather than a path, because the
                    // same field carries both.
                    person.setPersonImage(new String(Base64.encode(bytes)));
                } catch (Exception e) {
                    // The log still shows the path, because the download threw before
                    // setPersonImage ran. The image is then cleared to an empty string, so the
                    // person is still reported, just without a picture.
                    log.error("下载头像失败：{}-{}", person.getId(), person.getPersonImage());
                    person.setPersonImage("");
                }
            }
        }
        return personList;
    }

    @Override
    protected long getObjectUpdateTime(Person4Smcs person) {
        return person.getTimestamp();
    }

    /**
     * A flag of "1" marks a deleted person. Any other value, including null, is reported as a
     * save.
     */
    @Override
    protected boolean isDeleteObject(Person4Smcs person) {
        return "1".equals(person.getFlag());
    }

    @Override
    protected List<Map<String, String>> formatReportList(List<Person4Smcs> reportList) throws Exception {
        List<Map<String, String>> formatList = new ArrayList<Map<String, String>>();
        for (Person4Smcs person : reportList) {
            // Sex is normalised: "1" stays "1", and any other value, including null, becomes "2".
            Map<String, String> map = new HashMap<String, String>();
            // 所属机构id
            map.put("orgId", person.getDepId());
            // 人员id
            map.put("userId", person.getId());
            // 人员名称
            map.put("userName", person.getName());
            // 人员性别
            map.put("sex", "1".equals(person.getSex()) ? "1" : "2");
            // 办公电话
            map.put("officePhone", person.getOfficePhone());
            // 手机号码
            map.put("mobile", person.getMobile());
            //  用户类型
            map.put("type", person.getPersonType());
            // 身份证号
            map.put("cardNo", person.getIdentifier());
            // 警号
            map.put("policeId", person.getCode());
            // 警种（警种类别）
            String police = person.getPolice();
            // The police category code is translated to its display name through code table 2012.
            map.put("classification", commonCodeService.getCodeNameByCode(police, "2012"));
            // "updateTime" and "createTime" both come from this one timestamp, so they are always
            // equal.
            Date date = new Date(person.getTimestamp());
            // 更新时间
            map.put("updateTime", Util.getDate("yyyy-MM-dd HH:mm:ss", date));
            // 创建时间
            map.put("createTime", Util.getDate("yyyy-MM-dd HH:mm:ss", date));
            // 当前时间
            map.put("time", Util.getDate("yyyy-MM-dd HH:mm:ss"));
            // 头像（Base64）
            map.put("personImage", person.getPersonImage());
            formatList.add(map);
        }
        return formatList;
    }

    @Override
    protected Map<String, String> formatDeleteReportMap(Person4Smcs reportPerson) {
        // A null person or a blank id returns null instead of a map with an empty "userId".
        if (reportPerson == null || StringUtils.isBlank(reportPerson.getId())) {
            return null;
        }
        Map<String, String> deleteReportMap = new HashMap<>();
        deleteReportMap.put("userId", reportPerson.getId());
        return deleteReportMap;
    }

    /**
     * 增量上报：查询上次上报时间戳之后变更的数据并上报。
     *
     * @throws Exception
     */
    @Override
    public void doReport() throws Exception {
        ReportInfo reportInfo = new ReportInfo();
        // This is the same switch code the department report uses, but it is paired with its own
        // timestamp code and person URLs.
        reportInfo.setSwitchCode("SMCS_DEPARTMENT_PERSON_SWITCH");
        reportInfo.setTimestampCode("SMCS_PERSON_TIMESTAMP");
        reportInfo.setSaveUrl("/api/public/person/save");
        reportInfo.setDeleteUrl("/api/public/person/delete");
        reportInfo.setSmcsTypeEnum(SmcsTypeEnum.smcsPerson);
        log.debug("增量向集中管控上报人员线程开始。reportInfo:{}", JSON.toJSONString(reportInfo));
        super.doReport(reportInfo);
    }

}
