/*
 * Defines the system variables that templates can show, each with a code of the form @{name}, a
 * description and a value that getValue computes afresh on every call. Every constant returns its
 * description, a colon and a value taken from MDCUtil, from the current time, or from the input
 * and output nodes that MDCForPredefine finds in the data map. getExpression returns null for all
 * six.
 */
package com.solbevo.framework.components.cdmp.template;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.support.DateUtil;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description: <br>
 * 系统预定义变量。变量代码由@符号和{}包裹变量名称形成，
 * 变量值由描述、:符号和当前的值组成。
 */
public enum PredefineVariable {
	//系统属性定义
	PROCESS_NAME{
		public String getCode(){
			return "@{流程名称}";
		}
		public String getDescription(){
			return "流程名称";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 返回当前流程的名称。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			return getDescription()+":"+MDCUtil.getProcessName();
		}
	},PROCESS_RUN_TIME{
		public String getCode(){
			return "@{流程运行时长}";
		}
		public String getDescription(){
			return "流程运行时长";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 返回流程从开始到现在的运行时长，单位毫秒。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			// str stays null when the start time is absent or when the lookup or cast throws, so
			// the result then ends with the text null. Example: a start at 1000 ms and a current
			// time of 3500 ms give 流程运行时长:2500毫秒.
			String str = null;
			try{
				Date startDate = (Date) MDCUtil.getProcessStartTime();
				Date endDate = new Date();
				if(startDate!= null && endDate!= null){
					str = String.valueOf(endDate.getTime()-startDate.getTime()) + "毫秒";
				}
			}catch(Exception e){
				//获取失败时值为null。
			}
			return getDescription()+":"+str;
		}
	},PROCESS_START_TIME{
		public String getCode(){
			return "@{流程开始时间}";
		}
		public String getDescription(){
			return "流程开始时间";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 返回流程的开始时间。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			// As with the run time, a missing or failing start time yields a trailing null rather
			// than an exception.
			String str = null;
			try{
				Date date = (Date) MDCUtil.getProcessStartTime();
				if(date != null){
					str = DateUtil.dateToStrMillstone(date);
				}
			}catch(Exception e){
				//获取失败时值为null。
			}
			return getDescription()+":"+str;
		}
	},PROCESS_END_TIME{
		public String getCode(){
			return "@{流程结束时间}";
		}
		public String getDescription(){
			return "流程结束时间";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 以当前时间作为流程的结束时间。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			// The time of the call is reported as the end time, so the value depends on when the
			// template is rendered.
			String str = DateUtil.dateToStrMillstone(new Date());
			return getDescription()+":"+str;
		}
	},PROCESS_INPUT_INFO{
		public String getCode(){
			return "@{流程来源信息}";
		}
		public String getDescription(){
			return "流程来源信息";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 返回流程输入组件的数量以及每个输入组件输出结果集的条数。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			// A null list yields a zero count, while an empty list yields [0] followed by a
			// newline. Each node is cast to AbstractTransformation, so a node of another type
			// throws ClassCastException here, and nothing catches it. Example: node A with 5 rows
			// and node B with 0 rows give a header with [2] and one line per node.
			List<Node> nodes = MDCForPredefine.getProcessInputNodeInfo(hashtable);
			if(nodes == null){//没有获取到输入组件
				return getDescription()+":共有输入组件[0]个.";
			}
			MDCForPredefine.getContext();
			StringBuffer sb = new StringBuffer();
			sb.append(getDescription()+":共有输入组件["+nodes.size()+"]个.");
			sb.append("\n");
			for(Node nd : nodes){
				AbstractTransformation as = (AbstractTransformation)nd;
				sb.append("输入组件["+as.getNodeMeta().getNodeName()+"]输出结果集:" + as.getOutSetSize()+"条");
				sb.append("\n");
			}
			return sb.toString();
		}
	},PROCESS_OUTPUT_INFO{
		public String getCode(){
			return "@{流程输出信息}";
		}
		public String getDescription(){
			return "流程输出信息";
		}
		public String getExpression(){
			return null;
		}
		/** 
		 * 返回流程输出组件的数量以及每个输出组件输出结果集的条数。
		 * @see com.solbevo.framework.components.cdmp.template.PredefineVariable#getValue(Map)  
		 */
		public String getValue(Map hashtable){
			// Builds the same report as PROCESS_INPUT_INFO from the output nodes, with one line
			// per node that holds its name and output set size.
			List<Node> nodes = MDCForPredefine.getProcessOutputNodeInfo(hashtable);
			if(nodes == null){//没有获取到输出组件
				return getDescription()+":共有输出组件[0]个.";
			}
			StringBuffer sb = new StringBuffer();
			sb.append(getDescription()+":共有输出组件["+nodes.size()+"]个.");
			sb.append("\n");
			for(Node nd : nodes){
				AbstractTransformation as = (AbstractTransformation)nd;
				sb.append("输出组件["+as.getNodeMeta().getNodeName()+"]输出结果集:" + as.getOutSetSize()+"条");
				sb.append("\n");
			}
			return sb.toString();
		}
	};
	/**
	 * 变量的代码。
	 */
	public abstract String getCode();
	/**
	 * 变量的描述
	 */
	public abstract String getDescription();
	
	/**
	 * 变量的约束表达式。
	 */
	public abstract String getExpression();
	/**
	 * 返回这个预定义变量的值，每次请求该值都会实时计算。
	 * getValue:获得值。 <br/> 
	 * @param data 获取的数据源。
	 */
	public String getValue(Map data){
		// Reached only by a constant that does not override getValue; each of the six shown
		// overrides it, so a new constant without an override fails when getValue is called.
		throw new AbstractMethodError();
	}
}
