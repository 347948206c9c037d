/*
 * Reports applications incrementally. For each App in a batch, it loads the full AppBean,
 * downloads the logo over HTTP and Base64-encodes it, and looks up the creator's department and
 * vendor. Each app is then flattened into a string map. doReport fills a ReportInfo with this
 * type's switch code, timestamp code and save URL, and passes it to the inherited
 * doReport(ReportInfo), which works with the overridden hooks below. Apps are never reported as
 * deleted: isDeleteObject always returns false and no delete URL is set.
 */
package pams.function.smcs.service.impl;

import com.alibaba.fastjson.JSON;
import com.xdja.pams.common.util.Base64Encrypt;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.syms.service.SystemConfigService;
import com.xdja.pams.syn.entity.MDPAndPolice;
import com.xdja.pams.syn.service.PersonMDPService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.mdp.app.bean.App;
import pams.function.mdp.app.bean.AppBean;
import pams.function.mdp.app.service.AppManagerService;
import pams.function.smcs.bean.ReportInfo;
import pams.function.smcs.bean.SmcsTypeEnum;
import pams.function.smcs.dao.SmcsDao;
import pams.function.smcs.service.SmcsReportService;

@Service
public class SmcsAppReportServiceImpl extends SmcsAbstactReportServiceImpl<App> implements SmcsReportService {

    @Autowired
    private SmcsDao smcsDao;

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private AppManagerService appManagerService;

    @Autowired
    private PersonMDPService personMDPService;

    private static final Logger log = LoggerFactory.getLogger(SmcsAppReportServiceImpl.class);


    /**
     * Fetches the next batch of apps from the DAO, given the last reported timestamp and the batch
     * size.
     */
    @Override
    protected List<App> queryAscReportList(Long lastUpdateTime, Integer batchSize) {
        return smcsDao.queryAscAppList(lastUpdateTime, batchSize);
    }

    /**
     * The progress value is the app's modify time in epoch milliseconds, so every app returned by
     * the batch query needs a non-null modifyTime.
     */
    @Override
    protected long getObjectUpdateTime(App app) {
        return app.getModifyTime().getTime();
    }

    /**
     * Always false, so apps are only ever reported as saves.
     */
    @Override
    protected boolean isDeleteObject(App app) {
        return false;
    }

    /**
     * Works in two passes. The first loads the full AppBean for each app id, one service call per
     * app. The second formats those beans in the same order, one map per app.
     */
    @Override
    protected List<Map<String, String>> formatReportList(List<App> reportList) throws Exception {
        List<AppBean> appBeanList = new ArrayList<>();
        for (App app : reportList) {
            AppBean appBean = appManagerService.getAppManager(app.getAppId());
            appBeanList.add(appBean);
        }
        // Logo URLs are built from the configured FAST_DFS_SERVER_URL value, a slash and the
        // stored logo file name.
        String fastdfsUrl = systemConfigService.getValueByCode("FAST_DFS_SERVER_URL")+"/";
        List<Map<String, String>> paramList = new ArrayList<>();
        for (AppBean appBean : appBeanList){
            Map<String, String> paramMap = new HashMap<>();
            // APP的logo
            String logoFileName = appBean.getAppLogoFileName();
            if(logoFileName != null){
                // The extension is the text after the last dot, so "M00/logo.png" gives "png". A
                // name with no dot gives the whole name, because lastIndexOf returns -1 and adding
                // one makes it 0.
                String logoFileExt = logoFileName.substring(logoFileName.lastIndexOf(".") + 1);
                byte[] logoByte = this.getLogo(fastdfsUrl+appBean.getAppLogoFileName());
                // getLogo returns null for a malformed URL and possibly an empty array when the
                // download fails. Both cases leave the "logo" key out of the map.
                if(logoByte != null && logoByte.length > 0){
                    Base64Encrypt base64Encrypt = new Base64Encrypt();
                    String imgBase64 = base64Encrypt.getBase64FromBytes(logoByte);
                    // Stored as a data URI, for example "data:image/png;base64,..." followed by
                    // the encoded bytes.
                    paramMap.put("logo", "data:image/"+logoFileExt+";base64,"+imgBase64);
                }
            }
            // 应用ID
            paramMap.put("appId", appBean.getAppId());
            // APP的包名
            paramMap.put("appPackage", appBean.getAppPackage());
            // 名称
            paramMap.put("name", appBean.getAppName());
            // 应用创建人所属组织 根据应用的创建人id 查询人员mdp表
            String userId = appBean.getCreateUserId();
            // The creator lookup may come back null, which leaves out both "org" and "developer".
            // Each of those is also left out when its value is blank.
            MDPAndPolice creater = personMDPService.getMDPAndPoliceById(userId);
            if (creater != null) {
                // 所在机构
                if(StringUtils.isNotBlank(creater.getDepName())){
                    paramMap.put("org", creater.getDepName());
                }
                // 开发者
                if(StringUtils.isNotBlank(creater.getVendorsName())){
                    paramMap.put("developer", creater.getVendorsName());
                }
            }
            // 类型
            paramMap.put("type", appBean.getAppTypeName());
            // 应用的版本
            paramMap.put("version", appBean.getAppVersion());
            // 应用的描述信息
            paramMap.put("description", appBean.getAppDescription());
            // APP状态
            paramMap.put("state", appBean.getAppStatus());
            // 文件路径
            paramMap.put("fileUrl", appBean.getAppFileName());
            // 文件大小
            paramMap.put("fileSize", appBean.getAppFileSizeMB());
            // 变更时间
            paramMap.put("updateTime", Util.getDate("yyyy-MM-dd HH:mm:ss", appBean.getModifyTime()));
            // 创建时间
            paramMap.put("createTime", Util.getDate("yyyy-MM-dd HH:mm:ss", appBean.getCreateTime()));
            // 记录上传的时间
            paramMap.put("time", Util.getDate("yyyy-MM-dd HH:mm:ss"));
            // 应用类型:SYS_I,SYS_II,SYS_III
            String appNetworkType = null;
            // Maps appFlag "1", "2" and "3" to SYS_I, SYS_II and SYS_III. Any other value,
            // including null, leaves appNetworkType null, and that null is still put into the
            // HashMap.
            if ("2".equals(appBean.getAppFlag())) {
                appNetworkType = "SYS_II";
            }
            if ("3".equals(appBean.getAppFlag())) {
                appNetworkType = "SYS_III";
            }
            if ("1".equals(appBean.getAppFlag())) {
                appNetworkType = "SYS_I";
            }
            // APP运行网络类型
            paramMap.put("appNetworkType", appNetworkType);
            // APP的框架类型
            paramMap.put("appFrameworkType", appBean.getAppFrameworkType());
            // app类型id
            paramMap.put("appTypeId", appBean.getAppTypeId());
            paramList.add(paramMap);
        }
        return paramList;
    }

    /**
     * Returns null. Since isDeleteObject is always false, there is no delete payload for apps.
     */
    @Override
    protected Map<String, String> formatDeleteReportMap(App reportApp) {
        return null;
    }

    /**
     * Reads the whole response body at logoUrl into memory in 1024-byte chunks, with a 3 second
     * connect timeout and no read timeout set. A malformed URL returns null. An IOException is
     * logged, and the bytes read up to that point are returned, which can be an empty array.
     */
    private byte[] getLogo(String logoUrl) {
        URL url = null;
        try {
            url = new URL(logoUrl);
        } catch (MalformedURLException e) {
            return null;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        // ByteArrayOutputStream相当于内存输出流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 打开网络输入流
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inputStream = conn.getInputStream();
            // 将网络流放入字节数组中
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the collected bytes.
            bos.close();
        } catch (IOException e) {
            log.error("getLogo失败：{}", e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                log.error("关闭输入流失败");
            }
        }
        // 获取字节数组
        return bos.toByteArray();
    }

    @Override
    public void doReport() throws Exception {
        ReportInfo reportInfo = new ReportInfo();
        // The switch and timestamp codes are the config keys for the app report. No delete URL is
        // set, which matches isDeleteObject.
        reportInfo.setSwitchCode("SMCS_APP_STATUS_SWITCH");
        reportInfo.setSaveUrl("/api/public/app/save");
        reportInfo.setTimestampCode("SMCS_APP_TIMESTAMP");
        reportInfo.setSmcsTypeEnum(SmcsTypeEnum.smcsApp);
        log.debug("增量向集中管控上报应用线程开始。reportInfo:{}", JSON.toJSONString(reportInfo));
        super.doReport(reportInfo);
    }

}
