package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.Map;

/**
 * One link between two tasks in a process, built from a row map.
 */
public class ProcessLink
{

    private String processLinkId;
    private String processId;
    private String fromTaskId;
    private String toTaskId;
    private char enabled;
    private char evaluation;
    private char unconditional;

    public ProcessLink(Map param)
    {
        // A missing key gives null. A non-String value throws ClassCastException.
        fromTaskId = (String) param.get("FROM_TASK_ID");
        toTaskId = (String) param.get("TO_TASK_ID");
    }


    public String getProcessLinkId() {
  		return processLinkId;
  	}


  	public void setProcessLinkId(String processLinkId) {
  		this.processLinkId = processLinkId;
  	}


  	public String getProcessId() {
  		return processId;
  	}


  	public void setProcessId(String processId) {
  		this.processId = processId;
  	}


  	/**
     * @return Returns the fromTaskId.
     */
    public String getFromTaskId()
    {
        return fromTaskId;
    }

    /**
     * @param fromTaskId The fromTaskId to set.
     */
    public void setFromTaskId(String fromTaskId)
    {
        this.fromTaskId = fromTaskId;
    }

    /**
     * @return Returns the toTaskId.
     */
    public String getToTaskId()
    {
        return toTaskId;
    }

    /**
     * @param toTaskId The toTaskId to set.
     */
    public void setToTaskId(String toTaskId)
    {
        this.toTaskId = toTaskId;
    }

    /**
     * @return Returns the enabled.
     */
    public char getEnabled()
    {
        return enabled;
    }

    /**
     * @param enabled The enabled to set.
     */
    public void setEnabled(char enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return Returns the evaluation.
     */
    public char getEvaluation()
    {
        return evaluation;
    }

    /**
     * @param evaluation The evaluation to set.
     */
    public void setEvaluation(char evaluation)
    {
        this.evaluation = evaluation;
    }

    /**
     * @return Returns the unconditional.
     */
    public char getUnconditional()
    {
        return unconditional;
    }

    /**
     * @param unconditional The unconditional to set.
     */
    public void setUnconditional(char unconditional)
    {
        this.unconditional = unconditional;
    }

}
