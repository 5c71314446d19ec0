package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.Map;

/**
 * One link between two trans ids in a mapping, built from a row map keyed by column name.
 */
public class MappingLink
{

    private String mappingLinkId;
    private String mappingId;
    private String fromTransId;
    private String toTransId;
    private char enabled;
    private char evaluation;
    private char unconditional;

    /**
     * A missing key leaves the field null. A non-String value under a key throws
     * ClassCastException.
     */
    public MappingLink(Map param)
    {
        mappingLinkId = (String) param.get("MAPPING_LINK_ID");
        mappingId = (String) param.get("MAPPING_ID");
        fromTransId = (String) param.get("FROM_TRANS_ID");
        toTransId = (String) param.get("TO_TRANS_ID");
    }

    /**
     * @return Returns the mappingId.
     */
    public String getMappingId()
    {
        return mappingId;
    }

    /**
     * @param mappingId The mappingId to set.
     */
    public void setMappingId(String mappingId)
    {
        this.mappingId = mappingId;
    }

    /**
     * @return Returns the fromTransId.
     */
    public String getFromTransId()
    {
        return fromTransId;
    }

    /**
     * @param fromTransId The fromTransId to set.
     */
    public void setFromTransId(String fromTransId)
    {
        this.fromTransId = fromTransId;
    }

    /**
     * @return Returns the toTransId.
     */
    public String getToTransId()
    {
        return toTransId;
    }

    /**
     * @param toTransId The toTransId to set.
     */
    public void setToTransId(String toTransId)
    {
        this.toTransId = toTransId;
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

  /**
   * @return the mappingLinkId
   */
  public String getMappingLinkId() {
    return mappingLinkId;
  }

  /**
   * @param mappingLinkId the mappingLinkId to set
   */
  public void setMappingLinkId(String mappingLinkId) {
    this.mappingLinkId = mappingLinkId;
  }

  
}
