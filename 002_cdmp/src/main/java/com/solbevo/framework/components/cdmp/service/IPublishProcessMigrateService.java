package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.service.dto.MigrAttachment;

/**
 * Moves processes and subjects in and out as attachments; importProcess places the import under
 * the given directory id for the given user.
 */
public interface IPublishProcessMigrateService {
    /**
     * 流程xml字符创导出方法
     *
     * @param processId
     * @return
     */
    MigrAttachment exportProcess(String processId);

    /**
     * 主题下所有资源的导出
     *
     * @param subjectId 层次主题ID
     * @return xml的文件流
     */
    MigrAttachment exportSubject(String subjectId);

    /**
     * 层次主题下关联的流程或者任务的导出
     *
     * @param taskXmlsArray
     * @return
     */
    MigrAttachment exportTaskDefines(String taskXmlsArray);

    /**
     * xml字符串导入方法
     *
     * @param repAttachement
     */
    String importProcess(MigrAttachment repAttachement, String userId, int thedirectory_id);

    /**
     * 主题下的所有内容的导入
     *
     * @param repAttachement 流程XML字符流
     * @return
     */
    String importSubject(MigrAttachment repAttachement);

    /**
     * Removes the process identified by processId; the result reports whether it succeeded.
     */
    boolean deleteProcess(String processId);
}
