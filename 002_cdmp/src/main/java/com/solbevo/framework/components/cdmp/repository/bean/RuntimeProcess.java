/*
 * Serializable bean for one collection process: its id, name, type, a file-start flag, a directory
 * name and a ParameterConfig of runtime parameters. Its natural order follows runtimeIndex from
 * low to high. Sorting a list of these therefore puts lower indices first.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 采集元数据流程
 */
@SerializableClass
public class RuntimeProcess implements Comparable, Serializable {

  private String processId;

  private String processName;

  private int processType;

  /**
   * 程序执行的序号，按序号升序排列
   */
  private int runtimeIndex;

  /**
   * False until set.
   */
  private boolean ifFileStart = false;

  /**
   * 流程涉及的文件搜索路径名
   */
  private String taskDirName;

  //运行时参数
  private ParameterConfig config;

  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  public int getProcessType() {
    return processType;
  }

  public void setProcessType(int processType) {
    this.processType = processType;
  }

  public int getRuntimeIndex() {
    return runtimeIndex;
  }

  public void setRuntimeIndex(int runtimeIndex) {
    this.runtimeIndex = runtimeIndex;
  }

  public ParameterConfig getConfig() {
    return config;
  }

  public void setConfig(ParameterConfig config) {
    this.config = config;
  }

  public boolean isIfFileStart() {
    return ifFileStart;
  }

  public void setIfFileStart(boolean ifFileStart) {
    this.ifFileStart = ifFileStart;
  }

  public String getTaskDirName() {
    return taskDirName;
  }

  public void setTaskDirName(String taskDirName) {
    this.taskDirName = taskDirName;
  }

  /**
   * Returns 1, 0 or -1 from the two runtimeIndex values. For example, indices 3 and 5 give -1 and
   * indices 5 and 5 give 0. A stable sort such as Collections.sort keeps tied processes in their
   * input order. Any argument that is not a RuntimeProcess throws RuntimeException, and so does
   * null, because instanceof is false for null.
   */
  @Override
  public int compareTo(Object o) {
    if (o instanceof RuntimeProcess) {
      if (this.getRuntimeIndex() > ((RuntimeProcess)o).getRuntimeIndex()) {
        return 1;
      } else if (this.getRuntimeIndex() == ((RuntimeProcess)o).getRuntimeIndex()) {
        return 0;
      } else {
        return -1;
      }
    } else {
      throw new RuntimeException("object [" + o + "] is not a RuntimeProcess instance!");
    }
  }

}
