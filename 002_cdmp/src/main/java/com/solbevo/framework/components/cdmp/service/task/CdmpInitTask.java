/*
 * Empties the H2 database folder under the web application path when the Spring bean is
 * initialised. init delegates to clear, which deletes each entry in that folder and logs an error
 * for any entry it could not remove.
 */
package com.solbevo.framework.components.cdmp.service.task;

import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.core.event.BeanPostProcess;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.io.File;

import org.springframework.stereotype.Component;

@Component("cdmpInitTask")
@BeanPostProcess
public class CdmpInitTask implements IClearTask {
    protected ILog log = CommonLogFactory.getLog("com.solbevo.framework");

    public void init() {
        clear();
    }

    @Override
    public void clear() {
        clearH2File();
    }

    /**
     * 清理h2文件夹
     */
    private void clearH2File() {
        log.info("开始清理h2文件夹.................");
        File dir = new File(Constants.H2_FILE_PATH);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Only direct entries are removed. File.delete returns false for a non-empty
            // subfolder, so such a folder is reported as an error and left in place.
            for (File file : files) {
                boolean delete = file.delete();
                if (!delete) {
                    log.error("未成功清理h2文件，请手工删除文件：" + file.getName());
                }
            }

        }
        log.info("清理h2文件夹介绍.................");
    }
}
