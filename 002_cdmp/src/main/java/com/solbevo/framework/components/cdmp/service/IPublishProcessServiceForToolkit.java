package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.debug.NodeDebugParam;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.service.dto.Requestor;
import com.solbevo.framework.components.cdmp.service.dto.ResponseDebugDto;

import java.util.List;
import java.util.Map;

/**
 * 发布给前端调用的接口
 */
public interface IPublishProcessServiceForToolkit {
    /**
     * 手动执行流程
     *
     * @param processId        流程ID
     * @param rejectedNum
     * @param logId            对应该表的logId
     * @return
     */
    int startProcessInstance(String processId, int rejectedNum, Requestor requestor, String logId, ParameterConfig paramConfig);

    /**
     * 打开执行对话框时，获得当前流程的所有组件参数设置
     *
     * @param processId 流程ID
     * @return
     */
    List<NodeParameter> getProcessParameters(String processId);

    /**
     * 执行过程中进行暂停
     *
     * @return
     */
    int pauseRunning(Requestor requestor) throws CDMPException;

    /**
     * 执行暂停后，进行恢复运行；
     * 根据实例取得变压器的集合
     *
     * @return
     */
    int resumeRunning(Requestor requestor) throws CDMPException;

    /**
     * 执行中，手工停止流程时；
     * 根据实例取得变压器的集合
     *
     * @param requestor
     */
    int stopProcess(Requestor requestor) throws CDMPException;

    /**
     * 是否暂停
     *
     * @return true     暂停
     * false    未暂停
     */
    boolean isPaused(Requestor requestor) throws CDMPException;

    /**
     * 是否已停止
     *
     * @return true     停止
     * false    未停止
     */
    boolean isStopped(Requestor requestor) throws CDMPException;

    /**
     * 是否已结束，流程正常执行完毕
     *
     * @return
     */
    boolean isFinished(Requestor requestor) throws CDMPException;

    /**
     * 取得流程中各节点的输入字段定义
     *
     * @param nodeName
     */
    Map<Node, RowMeta> getInputRowMetaOfNode(String processId, int previewId, String nodeName) throws CDMPException;

    /**
     * 流程配置好后，对此流程中所配置的流程进行校验，校验不通过直接返回错误信息，除了校验表或者视图是否存在没有进行，其他都做了。
     *
     * @param processId
     * @return
     * @throws CDMPException
     */
    List<ValidationResult> validationProcess(String processId, int previewId, Requestor requestor) throws CDMPException;

    /**
     * 获取正在调试中的流程的所有运行信息
     *
     * @return
     * @throws CDMPException
     */
    ResponseDebugDto debugProcess(String processInstance, int rejectedNum, List<NodeDebugParam> dibugList, Requestor requestor) throws CDMPException;

    /**
     * 获取正在运行的流程的所有运行信息
     *
     * @return
     * @throws CDMPException
     */
    ResponseDebugDto debugRunningProcess(String processInstance, int rejectedNum, Requestor requestor) throws CDMPException;

    /**
     * 更新流程或者组件的断点
     *
     * @param instanceId 流程实例ID
     * @param requestor  断点的数据结构
     * @return
     */
    int updateBreakPoint(String instanceId, Requestor requestor, List<NodeDebugParam> breakList);

    /**
     * 改变正在运行中的日志级别
     *
     * @param type
     * @return
     */
    boolean changeLogLevel(Requestor requestor, String type);

    /**
     * 验证流程验证是否成功
     *
     * @param instanceId
     * @return
     */
    boolean isProcessValidationSuccess(String instanceId);

    /**
     * 获取系统所注册的运行期组件对应的界面组件
     *
     * @return
     */
    List<String> getAllParameterRegisteredClasses();
}
