package com.solbevo.framework.components.cdmp.core;

/**
 * Condition data shared by subclasses: a left operand and either a right operand, a fixed string
 * or an in-list, each with its value name and field index. Setters store references as given, so
 * the inList array is shared with the caller.
 */
public abstract class BaseCondition implements ICondition {
	protected long id;
	/**
	 * 比较类型
	 */
	protected int operator;

	/**
	 * 运算类型
	 */
	protected int function;
	/**
	 * 左参数变量名
	 */
	protected String leftValueName;
	/**
	 * 右参数变量名
	 */
	protected String rightValueName;
	/**
	 * 数据格式
	 */
	protected String dataFormat;
	/**
	 * 左参数字段索引
	 */
	protected int leftFieldNr;
	/**
	 * 右参数字段索引
	 */
	protected int rightFieldNr;
	/**
	 * 固定值字符（如NULL常量）
	 */
	protected String rightString;
	/**
	 * 固定值集合（in/not in）
	 */
	protected String[] inList;

	/**
	 * @return the current id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the operator
	 */
	public int getOperator() {
		return operator;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(int operator) {
		this.operator = operator;
	}

	/**
	 * @return the function
	 */
	public int getFunction() {
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(int function) {
		this.function = function;
	}

	/**
	 * @return the leftValueName
	 */
	public String getLeftValueName() {
		return leftValueName;
	}

	/**
	 * @param leftValueName
	 *            the leftValueName to set
	 */
	public void setLeftValueName(String leftValueName) {
		this.leftValueName = leftValueName;
	}

	/**
	 * @return the rightValueName
	 */
	public String getRightValueName() {
		return rightValueName;
	}

	/**
	 * @param rightValueName
	 *            the rightValueName to set
	 */
	public void setRightValueName(String rightValueName) {
		this.rightValueName = rightValueName;
	}

	/**
	 * Field indexes default to 0 when never set, which cannot be told apart from an explicit index
	 * 0.
	 */
	public int getLeftFieldNr() {
		return leftFieldNr;
	}

	public void setLeftFieldNr(int leftFieldNr) {
		this.leftFieldNr = leftFieldNr;
	}

	public int getRightFieldNr() {
		return rightFieldNr;
	}

	public void setRightFieldNr(int rightFieldNr) {
		this.rightFieldNr = rightFieldNr;
	}

	/**
	 * @return the rightString
	 */
	public String getRightString() {
		return rightString;
	}

	/**
	 * @param rightString
	 *            the rightString to set
	 */
	public void setRightString(String rightString) {
		this.rightString = rightString;
	}

	/**
	 * @return the inList
	 */
	public String[] getInList() {
		// Returns the stored array itself; changes made by the caller are seen by this condition.
		return inList;
	}

	/**
	 * @param inList
	 *            the inList to set
	 */
	public void setInList(String[] inList) {
		// Keeps the caller's array rather than a copy; null is stored as given.
		this.inList = inList;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}
}
