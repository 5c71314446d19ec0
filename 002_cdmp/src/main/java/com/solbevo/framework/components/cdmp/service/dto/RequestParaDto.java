package com.solbevo.framework.components.cdmp.service.dto;

/**
 * 外部系统调用cdmp-schedule的流程mapping
 * 
 */

public class RequestParaDto {

}
