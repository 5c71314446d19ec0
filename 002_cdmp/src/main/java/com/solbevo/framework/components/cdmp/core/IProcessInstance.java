/*
 * Graph queries over a process instance: node neighbours, validation results, extension state and
 * process id.
 */
package com.solbevo.framework.components.cdmp.core;

import java.util.List;

public interface IProcessInstance {
	List<Node> getNextNodes(Node node); 
	List<Node> getPreviousNodes(Node node);
	List<Node> getAllNodes(Node node);
	List<ValidationResult> getValidationResult();
	ProcessInstanceExt getProcessInstanceExt();
	String getProcessId();
}
