package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;

import java.util.List;

/**
 * 流程运行服务JAVA接口
 */
public interface IPublishProcessService {

    /**
     * 手动执行流程
     *
     * @return
     */
    List<RowMetaAndData> execProcessInstance(String processId, int rejectedRecordsNum, List<NodeParameter> processParams);

    /**
     * 手动执行流程
     *
     * @return
     */
    String getXMLByExecProcessInstance(String processId, int rejectedRecordsNum, List<NodeParameter> processParams);

    /**
     * 手动执行多个流程,采用线程来控制并发度
     *
     * @param runtimeProcesses
     * @return
     */
    List<RowMetaAndData> execProcessesInstance(List<RuntimeProcess> runtimeProcesses);

    /**
     * 流程调度时，调用执行流程
     *
     * @param processId       流程ID
     * @param paramConfig     流程参数设置
     * @return
     */
    String execProcess(String processId, ParameterConfig paramConfig);

    /**
     * 对文件执行数据集时调用的接口
     * 方法名：execFileProcess
     *
     * @param filePath
     * @return
     */
    boolean execFileProcess(String filePath);

    /**
     * 对文件执行任务时调用的接口
     * 方法名：execFileTaskProcess
     *
     * @param filePath
     * @return
     */
    boolean execFileTaskProcess(String filePath);
}
