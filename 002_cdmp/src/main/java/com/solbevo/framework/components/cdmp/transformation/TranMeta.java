/*
 * Abstract configuration for a transformation node. Subclasses name the runtime class, which
 * getTransformationInstance loads reflectively and binds back to this meta. They receive node
 * parameters through updateParameter after the base has filtered them into parameterMap.
 * Validation helpers report each problem by appending a ValidationResult to the caller's list.
 * Repository hooks, output row meta, parameter lists and local resources default to no-ops or null
 * for subclasses to override.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Condition;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TranAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.core.ValueMetaAndData;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.TransAttribute;
import com.solbevo.framework.components.cdmp.support.CacheOperUtils;
import com.solbevo.framework.components.cdmp.support.ParameterParse;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDataUtil;
import com.solbevo.framework.components.cdmp.support.log.DataPreviewLogUtils;
import com.solbevo.framework.components.cdmp.support.log.IDataPreviewLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 转换组件配置类
 */
public abstract class TranMeta implements NodeMeta {

    protected static final long serialVersionUID = 1L;

    /**
     * Created once when the class loads and shared by every subclass and instance.
     */
    protected static final IDataPreviewLog dataPreviewLog = DataPreviewLogUtils.getIDataPreviewLog();

    private String id;
    private String name;
    private int copies;
    /**
     * Null until the first parameter update, then replaced wholesale by each
     * updateTranMetaParameter call.
     */
    private Map<String, NodeParameter> parameterMap;
    private TranErrorMeta errorMeta;
    /**
     * Read by validationSystemParameName to look up system parameters, so it must be set before
     * that validation runs.
     */
    private ProcessInstanceExt processInstanceExt;

    /**
     * Passes a null collection to readRep(TranAttributeCollection), whose base body does nothing;
     * subclasses override that overload.
     */
    public void readRep(Repository rep) throws CDMPException {
        TranAttributeCollection tac = null;
        readRep(tac);
    }

    /**
     * Gets its attributes from saveRep(). The base saveRep returns null, so a subclass that does
     * not override it always reaches the IllegalArgumentException below.
     */
    public void saveRep(Repository rep) throws CDMPException {
        TranAttributeCollection tac = saveRep();
        if (tac == null || tac.getTranAttributeList() == null || tac.getTranAttributeList().isEmpty()) {
            throw new IllegalArgumentException("转换组件属性不能为空.");
        }
        String mappingId = null;
        String tranId = null;
        List<TransAttribute> tranAttrList = tac.getTranAttributeList();
        for (TransAttribute tranAttr : tranAttrList) {
            String tranAttributeId = null;
        }
    }

    public void readRep(TranAttributeCollection attrCol) throws CDMPException {

    }

    public TranAttributeCollection saveRep() throws CDMPException {
        return null;
    }

    /**
     * 初始化组件属性
     */
    public abstract void init();

    /**
     * 返回组件类名
     */
    public abstract String providerTransformationClassName();

    /**
     * 根据组件类名实例化对象
     */
    public Transformation getTransformationInstance() {
        // Each call loads the class through Class.forName and makes a new instance with its
        // accessible no-argument constructor, then binds this meta to it. Loading and
        // instantiation errors become RuntimeExceptions carrying only a message, and a class that
        // is not a Transformation also gets a RuntimeException.
        String transformationClassName = providerTransformationClassName();

        try {
            Class cls = Class.forName(transformationClassName);
            Object obj = cls.newInstance();
            if (obj instanceof Transformation) {
                Transformation transformation = (Transformation) obj;
                transformation.setNodeMeta(this);
                return transformation;
            }
            throw new RuntimeException("组件类型定义错误.");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("组件定义实现类[" + transformationClassName + "]不存在.");
        } catch (InstantiationException e) {
            throw new RuntimeException("根据组件定义类实例化失败.");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("组件定义类不可访问.");
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    /**
     * Defaults to false; subclasses that handle errors override it.
     */
    @Override
    public boolean supportsErrorHandling() {
        return false;
    }

    public TranErrorMeta getErrorMeta() {
        return errorMeta;
    }

    public void setErrorMeta(TranErrorMeta errorMeta) {
        this.errorMeta = errorMeta;
    }

    /**
     * Returns null by default; subclasses that change the row layout override it.
     */
    @Override
    public RowMeta getOutputRowMeta(RowMeta inputRowMeta) throws CDMPException {
        return null;
    }

    @Override
    public String getNodeName() {
        return name;
    }

    @Override
    public void updateNodeMetaParameter(List<NodeParameter> parameters) {
        updateTranMetaParameter(parameters);
    }

    /**
     * Keeps parameters whose node name is null, which apply to every node, or equals this node's
     * name. They are keyed by parameter name, so a later duplicate replaces an earlier one.
     * Example: for node A, the parameters (x, none), (y, B), (x, A) give {x → (x, A)}. getName
     * must be non-null once any parameter names a node.
     */
    public void updateTranMetaParameter(List<NodeParameter> parameters) {
        Map<String, NodeParameter> parameterMap = new HashMap<String, NodeParameter>();

        for (NodeParameter parameter : parameters) {
            if (null != parameter.getNodeName() && !getName().equals(parameter.getNodeName())) {
                continue;
            }
            parameterMap.put(parameter.getName(), parameter);
        }
        // The filtered map is stored before updateParameter runs, so subclasses can read it
        // through getParameterMap as well as from the argument. They also receive the unfiltered
        // list.
        updateCommonTranMetaParameter(parameterMap);
        updateParameter(parameters, parameterMap);
    }

    private void updateCommonTranMetaParameter(Map<String, NodeParameter> parameters) {
        this.parameterMap = parameters;
    }

    public abstract void updateParameter(List<NodeParameter> parameters, Map<String, NodeParameter> parameterMap);

    @Override
    public List<NodeParameter> getAllNodeMetaParameters() {
        return null;
    }

    @Override
    public abstract TransType getNodeType();

    public Map<String, NodeParameter> getParameterMap() {
        return parameterMap;
    }

    @Override
    public void validation(List<ValidationResult> remarks, Map<Node, RowMeta> inputRowMetaMaps)
            throws CDMPException {
        // Validates against only the first input's row meta, as chosen by
        // RowMetaAndDataUtil.getFirstRowMeta. The RowMeta overload below does nothing unless
        // overridden.
        RowMeta inputRowMeta = RowMetaAndDataUtil.getFirstRowMeta(inputRowMetaMaps);
        validation(remarks, inputRowMeta);
    }

    /**
     * 验证配置参数
     */
    public void validation(List<ValidationResult> remarks, RowMeta inputRowMeta) throws CDMPException {

    }

    /**
     * A type of -1 skips the type check, so only the field's presence is verified.
     */
    protected void validationFieldName(List<ValidationResult> remarks, RowMeta input, String filedName) {
        validationFieldName(remarks, input, filedName, -1);
    }

    protected void validationFieldName(List<ValidationResult> remarks, RowMeta input,
            String filedName, int type) {
        validationFieldName(remarks, input, filedName, type, null);
    }

    /**
     * 校验系统参数
     */
    protected void validationSystemParameName(List<ValidationResult> remarks, Condition condition,
            ValueMeta leftMeta) {
        // condition must be non-null, and its exact value, when present, must be a String or the
        // cast fails. Each system parameter found in it is looked up for this process instance. A
        // missing one adds a remark and is skipped; otherwise its type group must equal that of
        // leftMeta.
        if (null != condition.getExact()) {
            ValueMetaAndData valueData = condition.getExact();
            Value value = valueData.getValue();
            if (null != value) {
                String valueStr = (String) value.getValue();
                if (StringUtils.isNotEmpty(valueStr)) {
                    List<String> parameterSets = ParameterParse.parseParametersList(valueStr);
                    if (CollectionUtils.isNotEmpty(parameterSets)) {
                        for (String paramName : parameterSets) {
                            // 是系统变量则进行校验
                            if (ParameterParse.isSystemParameter(paramName, valueStr)) {
                                NodeParameter nodeParameter = CacheOperUtils.getNodeParameterByName(paramName,
                                        this.getProcessInstanceExt());
                                if (nodeParameter == null) {
                                    remarks.add(new ValidationResult(this, "未找到系统变量:【" + paramName + "】"));
                                    continue;
                                }
                                int grouptype1 = ValueMeta.typeGroup(leftMeta.getType());
                                int grouptype2 = ValueMeta.typeGroup(nodeParameter.getType());
                                if (grouptype1 != grouptype2)
                                    remarks.add(new ValidationResult(this, "字段列【" + leftMeta.getName()
                                            + "】与系统变量【" + paramName + "】数据类型不一致!"));
                            }
                        }
                    }
                }
            }
        }
    }

    protected void validationFieldName(List<ValidationResult> remarks, RowMeta input, String filedName, int type,
            String nodeName) {
        // The code treats -1 as "field not found", which is also what a null input yields.
        int index = null == input ? -1 : input.getFieldNameIndex(filedName);

        int grouptype1 = ValueMeta.typeGroup(type);
        int grouptype2 = 0;
        // grouptype2 stays 0 when the field is missing, but it is compared only in the branch
        // where the field was found.
        if (null != input && index != -1)
            grouptype2 = ValueMeta.typeGroup(input.getValueMeta(index).getType());

        // A missing field always gives a not-found remark, whatever the type. A found field is
        // type-checked only when type is not -1, by comparing type groups. A non-null nodeName
        // adds a "node." prefix to the field in the message.
        if (index == -1) {
            remarks.add(new ValidationResult(this, "来源列中未找到字段名：【" + (null == nodeName ? "" : nodeName + ".")
                    + filedName + "】"));
        } else if (type != -1 && (grouptype2 != grouptype1)) {
            remarks.add(
                    new ValidationResult(this, "来源列字段类型不匹配：【" + (null == nodeName ? "" : nodeName + ".")
                            + filedName + "】"));
        }
    }

    private boolean isValueMetaName(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        if (value.matches("^[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z_0-9\\u4e00-\\u9fa5]*")) {
            return true;
        }
        return false;
    }

    public ProcessInstanceExt getProcessInstanceExt() {
        return processInstanceExt;
    }

    public void setProcessInstanceExt(ProcessInstanceExt processInstanceExt) {
        this.processInstanceExt = processInstanceExt;
    }

    /**
     * Returns null by default; subclasses override it to list their files.
     */
    public List<File> getAllLocalResources() {
        return null;
    }

}
