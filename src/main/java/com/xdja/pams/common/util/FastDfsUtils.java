/*
 * Downloads files from FastDFS over plain HTTP using a base address held in T_SYSTEM_CONFIG.
 */
package com.xdja.pams.common.util;

import com.google.common.io.Resources;
import com.xdja.pams.syms.service.SystemConfigService;

import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * FastDfsUtils: 通过FastDFS的HTTP访问下载文件
 */
@Component
public class FastDfsUtils {

    @Autowired
    private SystemConfigService systemConfigService;

    /**
     * 下载文件
     *
     * @param fileId FastDFS文件ID
     * @return 文件内容
     */
    public byte[] downloadFromFASTDFS(String fileId) throws Exception {
        // The base address is read on every call, so a changed FAST_DFS_SERVER_URL applies at
        // once. The URL is that value, a slash, then the file ID, and the whole response body is
        // read into memory.
        return Resources.toByteArray(new URL(systemConfigService.getValueByCode("FAST_DFS_SERVER_URL") + "/" + fileId));
    }
}
