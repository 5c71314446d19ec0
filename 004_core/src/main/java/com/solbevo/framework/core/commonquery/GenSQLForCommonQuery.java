/*
 * Turns an XML condition document into a SQL where-clause fragment. parseXmlByMode reads each
 * child of the root into an Expression tree, with condition elements nesting as parenthesized
 * groups. It then joins each node's rendering and folds repeated order by clauses into one.
 * Rendering maps the operate attribute through a shared operator table and formats the value by
 * the type attribute, taking date syntax and string escaping from the thread's DataBaseType.
 * parseXml and relateAndParseXml add placeholder predicates such as 1=1 or 1=0 around the result.
 */
package com.solbevo.framework.core.commonquery;

import com.solbevo.framework.core.support.XmlHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

public class GenSQLForCommonQuery {
	
	/**
	 * Maps operate attribute values to SQL operators, or to the marker words that
	 * Expression.toString branches on (like, beginlike, endlike, null, notnull, in, order).
	 * Symbolic forms map to themselves so either spelling works; for example ge and >= both give
	 * >=. An operate that is not listed maps to null.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	/**
	 * Sample condition XML in the shape parseXmlByMode reads: field elements with value, operate,
	 * operation and type attributes, nested condition groups, and order elements.
	 */
	private static final String data = "<rootCondition entityName = \"test\"><station value=\"2008-10-10\" operate=\"ge\" operation=\"and\" type=\"date\"/>\t<station value=\"2009-10-11\" operate=\"gt\" operation=\"and\" type=\"date\"/>\t<condition operation=\"or\">\t<visable value=\"0\" operate=\"equal\" operation=\"or\" type=\"int\"/><visable value=\"1\" operate=\"equal\" operation=\"or\" type=\"int\"/><condition>\t<visable value=\"0\" operate=\"le\" operation=\"or\" type=\"int\"/><visable value=\"1\" operate=\"lt\" type=\"int\"/></condition></condition><other value=\"sdf\" operate=\"like\"  operation=\"or\" /><condition>\t<sb value=\"0\" operate=\"equal\" operation=\"or\" type=\"int\"/><sb value=\"1\" operate=\"notequal\" type=\"int\"/></condition><starttime value=\"asc\" operate=\"order\" /><endtime value=\"desc\" operate=\"order\" /></rootCondition>";
	static {
		map.put("ge", ">=");
		map.put("gt", ">");
		map.put("le", "<=");
		map.put("lt", "<");
		map.put("equal", "=");
		map.put("like", "like");
		map.put("order", "order");
		map.put("notequal", "!=");
		map.put(">=", ">=");
		map.put(">", ">");
		map.put("<=", "<=");
		map.put("<", "<");
		map.put("=", "=");
		map.put("beginlike", "beginlike");
		map.put("endlike", "endlike");
		map.put("order", "order");
		map.put("!=", "!=");
		map.put("null", "null");
		map.put("notnull", "notnull");
		map.put("in", "in");
	}

	/**
	 * One node of the condition tree. It is either a leaf comparison built from a field element,
	 * or, when the field name is condition, a group whose child expressions render inside
	 * parentheses.
	 */
	public static class Expression {
		// 属性名称
		private String fieldName;
		// 属性值
		private String fieldValue;
		// 操作符
		private String operator;
		// 连接符:and or
		private String connection;

		/**
		 * Value of the type attribute. Only date and number change how the value is rendered; any
		 * other type is quoted as a string.
		 */
		private String filedType;

		/**
		 * Leaves every field null, and toString dereferences fieldName, filedType and operator, so
		 * those must be set before rendering.
		 */
		public Expression() {
		}

		public Expression(String fieldName, String fieldValue, String operator,
				String connection, String type) {
			this.fieldName = fieldName;
			this.fieldValue = fieldValue;
			this.operator = operator;
			this.connection = connection;
			this.filedType = type;
		}

		// 所包含的表达式
		private Vector<Expression> childNodes = new Vector<Expression>();

		/**
		 * 返回SQL语句
		 * 
		 * @return
		 */
		public String toString() {
			// A group ignores its own value, operator and type. It renders its children in
			// insertion order and appends its own connection; for example children a=1 with
			// connection or and b=2 with none give " ( ( a = '1' ) or( b = '2' )  ) ".
			if (fieldName.equalsIgnoreCase("condition")) {
				// 如果，是一个condition则进行组合
				StringBuffer sb = new StringBuffer();
				sb.append(" ( ");
				for (Expression ex : childNodes) {
					sb.append(ex.toString());
				}
				sb.append(" ) ");
				sb.append(this.connection);
				return sb.toString();
			} else {
				// The date check runs before any operator check, so a date leaf always goes to the
				// dialect helper. On Oracle, station ge 2008-10-10 with connection and gives "(
				// station >= to_date('2008-10-10','yyyy-mm-dd hh24:mi:ss')  ) and".
				if (this.filedType.equals("date")) {
					return DataBaseType.getDateSQLWithGenSQLForCommonQuery(fieldName,map.get(operator), fieldValue, connection);
				} else if (map.get(operator).equals("in")) {
					// The value goes in verbatim between the parentheses, so value 1,2 gives "( id
					// in (1,2) ) and".
					return new StringBuilder().append("( ").append(fieldName)
							.append(" ").append(map.get(operator)).append(" (")
							.append(fieldValue).append(") ) ")
							.append(connection).toString();

				} else if (this.filedType.equals("number")) {
					// The value is converted and left unquoted, so 5 stays 5 and 2.5 stays 2.5; a
					// non-numeric value throws NumberFormatException out of convertStringToNumber.
					return new StringBuilder().append("( ").append(fieldName)
							.append(" ").append(map.get(operator)).append(" ")
							.append(convertStringToNumber(fieldValue))
							.append(" ) ").append(connection).toString();
				} else if (map.get(operator).equals("like")) {
					// The three like variants differ only in where % goes: like gives '%v%',
					// beginlike gives 'v%', and endlike gives '%v'. The value is escaped for the
					// thread's dialect first.
					return new StringBuilder().append("( ").append(fieldName)
							.append(" like ").append(" '%")
							.append(DataBaseType.getStringValueForCommonQuery(fieldValue)).append("%' ").append(" ) ")
							.append(connection).toString();
				} else if (map.get(operator).equals("beginlike")) {
					return new StringBuilder().append("( ").append(fieldName)
							.append(" like ").append(" '")
							.append(DataBaseType.getStringValueForCommonQuery(fieldValue)).append("%' ").append(" ) ")
							.append(connection).toString();
				} else if (map.get(operator).equals("endlike")) {
					return new StringBuilder().append("( ").append(fieldName)
							.append(" like ").append(" '%")
							.append(DataBaseType.getStringValueForCommonQuery(fieldValue)).append("' ").append(" ) ")
							.append(connection).toString();
				}  else if (map.get(operator).equals("null")) {
					return new StringBuilder().append("( ").append(fieldName)
							.append(" is null ").append(" ) ")
							.append(connection).toString();
				}  else if (map.get(operator).equals("notnull")) {
					return new StringBuilder().append("( ").append(fieldName)
							.append(" is not null ").append(" ) ")
							.append(connection).toString();
				} 
				else if (map.get(operator).equals("order")) {
					// The connection is dropped here. Any value other than desc, ignoring case and
					// surrounding spaces, sorts ascending. The double space after "order by" is
					// the marker that parseXmlByMode uses when merging.
					return " order by  " + fieldName+" "+("desc".equalsIgnoreCase(fieldValue.trim()) ? "desc" : "asc");
				} else {
					// Remaining operators compare against a quoted, escaped value, so equal with
					// O'Brien and connection or gives "( name = 'O''Brien' ) or".
					return new StringBuilder().append("( ").append(fieldName)
							.append(" ").append(map.get(operator))
							.append(" '").append(DataBaseType.getStringValueForCommonQuery(fieldValue))
							.append("' ").append(" ) ").append(connection)
							.toString();
				}
			}
		}

		/**
		 * 根据前台实体属性字段和数据库属性的对应关系，组合SQL语句
		 * 
		 * @param classMetaMap
		 * @return
		 */
		public String toString(Map classMetaMap) {
			// Same rendering as toString(), but each field name is replaced by classMetaMap's
			// entry for its upper-cased form; for example userId looks up USERID. A missing entry
			// appends the text null.
			if (fieldName.equalsIgnoreCase("condition")) {
				// 如果，是一个condition则进行组合
				StringBuffer sb = new StringBuffer();
				sb.append(" ( ");
				for (Expression ex : childNodes) {
					sb.append(ex.toString(classMetaMap));
				}
				sb.append(" ) ");
				sb.append(this.connection);
				return sb.toString();
			} else {
				if (this.filedType.equals("date")) {
					// Unlike toString(), this always emits the Oracle to_date form whatever the
					// thread's database type, and it keeps any T in the value.
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" ").append(map.get(operator)).append(" to_date('")
							.append(fieldValue).append("','yyyy-mm-dd hh24:mi:ss') ").append(
							" ) ").append(connection).toString();
				} else if (map.get(operator).equals("in")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" ").append(map.get(operator)).append(" (")
							.append(fieldValue).append(") ) ")
							.append(connection).toString();
				} else if (this.filedType.equals("number")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" ").append(map.get(operator)).append(" ").append(
							convertStringToNumber(fieldValue)).append(" ) ")
							.append(connection).toString();
				} else if (map.get(operator).equals("like")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" ").append(map.get(operator)).append(" '%")
							.append(fieldValue).append("%' ").append(" ) ")
							.append(connection).toString();

				} else if (map.get(operator).equals("order")) {
					return " order by  "
							+ classMetaMap.get(fieldName.toUpperCase()) + " "
							+ ("desc".equalsIgnoreCase(fieldValue.trim()) ? "desc" : "asc");
				} else if (map.get(operator).equals("beginlike")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" like '").append(DataBaseType.getStringValueForCommonQuery(fieldValue))
							.append("%' ) ").append(connection).toString();
				} else if (map.get(operator).equals("endlike")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase())).append(
							" like '%").append(DataBaseType.getStringValueForCommonQuery(fieldValue))
							.append("' ) ").append(connection).toString();
				} else if (map.get(operator).equals("null")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase()))
							.append(" is null ").append(" ) ").append(
									connection).toString();
				} else if (map.get(operator).equals("notnull")) {
					return new StringBuilder().append("( ").append(
							classMetaMap.get(fieldName.toUpperCase()))
							.append(" is not null ").append(" ) ").append(
									connection).toString();
				} else {
					// An empty value with a comparison operator becomes an is null test, so equal
					// with value "" on userId gives "( USERID_COLUMN is null ) " when the map
					// holds USERID_COLUMN for USERID.
					if (fieldValue.equals("")) {
						return new StringBuilder().append("( ").append(
								classMetaMap.get(fieldName.toUpperCase()))
								.append(" is null ").append(" ) ").append(
										connection).toString();
					} else {
						return new StringBuilder().append("( ").append(
								classMetaMap.get(fieldName.toUpperCase()))
								.append(" ").append(map.get(operator)).append(
										" '").append(DataBaseType.getStringValueForCommonQuery(fieldValue)).append("' ")
								.append(" ) ").append(connection).toString();
					}
				}
			}
		}

		/**
		 * Returns the live vector, so changes made through it alter what toString renders.
		 */
		public Vector getChildNodes() {
			return childNodes;
		}

		/**
		 * 添加子表达式
		 * 
		 * @param childNode
		 */
		public void addChildNodes(Expression childNode) {
			// Children render in the order they are added here.
			this.childNodes.add(childNode);
		}

		public String getConnection() {
			return connection;
		}

		public void setConnection(String connection) {
			this.connection = connection;
		}

		public String getFieldName() {
			return fieldName;
		}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}

		public String getFieldValue() {
			return fieldValue;
		}

		public void setFieldValue(String fieldValue) {
			this.fieldValue = fieldValue;
		}

		public String getOperator() {
			return operator;
		}

		public void setOperator(String operator) {
			this.operator = operator;
		}

		public String getFiledType() {
			return filedType;
		}

		public void setFiledType(String filedType) {
			this.filedType = filedType;
		}
	}

	/*
	 * 将非空的关联条件用and连接在xml解析出的条件之前，解析失败时返回 1=0
	 */
	public static String relateAndParseXml(String expression,
			String... relationShip) {

		// Conditions that are null or empty are skipped. The rest are each followed by " and ", so
		// relateAndParseXml(xml, "t.a = s.a", "") gives "t.a = s.a and " followed by the parsed
		// XML.
		try {
			StringBuffer relationStr = new StringBuffer(128);
			if (relationShip != null) {
				for (String relationCondition : relationShip) {
					if (StringUtils.isNotEmpty(relationCondition)) {
						relationStr.append(relationCondition).append(" and ");
					}
				}
			}
			relationStr.append(parseXml(expression));
			return relationStr.toString();
		} catch (Exception e) {
			// Any exception gives 1=0, so the query matches no rows; this includes a parse failure
			// or a non-date leaf whose operate is missing from the operator table, where the null
			// lookup throws.
			return " 1=0 ";
		}
	}
	// 将xml转换为表达式对象
	public static String parseXml(String parseXml) throws Exception {
		// Always uses direct SQL mode, so tag names are used as column names as they stand.
		String condition = parseXmlByMode(parseXml, true, null);
		StringBuffer sb = new StringBuffer();
		// Only order elements produced the clause, so 1=1 is put in front to keep a predicate
		// before it; " order by  x asc" becomes " 1=1  order by  x asc".
		if (condition.trim().startsWith("order")) {
			sb.append(" 1=1 ");
		}
		sb.append(condition);
		return sb.toString();
	}
	
	// 将xml转换为表达式对象
	@SuppressWarnings("unchecked")
	public static String parseXmlByMode(String parseXml, boolean isSql,
			Map classMeta) throws Exception {
		Vector<Expression> vt = new Vector<Expression>();
		// Null or empty input skips parsing and matches every row.
		if(parseXml == null)
		{
			return " 1 = 1 " ;
		}
		else if(parseXml.length()==0)
		{
			return " 1 = 1 " ;
		}
		Document document = XmlHelper.readXMLString(parseXml);
		Element root = document.getRootElement();
		List allChildren = root.elements();
		Iterator iter = allChildren.iterator();
		while (iter.hasNext()) {
			Element element = (Element) iter.next();
			// Only direct children of the root are read, and root attributes such as entityName
			// are ignored. Any missing value, operate, operation or type attribute becomes "", so
			// later equals calls on them do not see null.
			Expression ex = new Expression(element.getName(), element
					.attributeValue("value") == null ? "" : element
					.attributeValue("value"), element
					.attributeValue("operate") == null ? "" : element
					.attributeValue("operate"), element
					.attributeValue("operation") == null ? "" : element
					.attributeValue("operation"), element
					.attributeValue("type") == null ? "" : element
					.attributeValue("type"));
			vt.add(ex);
			// Nested condition elements are attached recursively, so each group renders inside its
			// parent's parentheses.
			if (ex.fieldName.equalsIgnoreCase("condition")) {
				parseConditionXml(ex, element);
			}
		}

		StringBuffer sb = new StringBuffer();
		for (Expression ex : vt) {
			// isSql chooses between tag names as columns and tag names mapped through classMeta.
			if (isSql) {
				sb.append(ex.toString());
			} else {
				sb.append(ex.toString(classMeta));
			}
		}
		// Every expression renders non-empty text, so this case is reached only when the root has
		// no child elements.
		if (sb.length() == 0) {
			sb.append(" 1 = 1 ");
			return sb.toString();
		} else {
			String temp = sb.toString();
			// 多个排序条件合并为一个order by子句
			if(temp.length()>0 && temp.indexOf("order by")!=-1 ){
				String pre = temp.substring(0, temp.indexOf("order by")+"order by".length());
				String last = temp.substring(temp.indexOf("order by")+"order by".length());
				String s = last.replace(" order by  ", " , ");
				temp = pre + s;
			}
			return temp;
		}
	}

	/**
	 * Builds children the same way as the root loop, with the same "" defaults, and recurses once
	 * per level of condition nesting.
	 */
	private static void parseConditionXml(Expression parentex, Element element)
			throws Exception {
		List ls = element.elements();
		Iterator it = ls.iterator();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			Expression ex = new Expression(e.getName(), e
					.attributeValue("value") == null ? "" : e
					.attributeValue("value"), e.attributeValue("operate") == null ? ""
					: e.attributeValue("operate"), e
					.attributeValue("operation") == null ? "" : e
					.attributeValue("operation"), e.attributeValue("type") == null ? ""
					: e.attributeValue("type"));
			parentex.addChildNodes(ex);
			if (ex.fieldName.equalsIgnoreCase("condition")) {
				parseConditionXml(ex, e);
			}
		}
	}

	/**
	 * 从XML里面得到实体名称
	 * 
	 * @param xmlString
	 * @return
	 */
	public static String getEntityName(String xmlString) {
		try {
			Document document = XmlHelper.readXMLString(xmlString);
			Element root = document.getRootElement();
			// Returns the root's entityName attribute, or null if it is absent; any exception
			// while reading the XML gives "".
			return root.attributeValue("entityName");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 将字符串转换为数字
	 * @param value
	 * @return
	 */
	private static Number convertStringToNumber(String value) {
		// Long is tried first so that 42 stays integral. A value such as 2.5 fails Long and parses
		// as Double, and a value neither accepts, such as abc or "", throws NumberFormatException
		// from the Double parse.
		Number number = 0;
		try {
			number = Long.valueOf(value);
		} catch (Exception e) {
			number = Double.valueOf(value);
		}
		return number;
	}

	/**
	 * 测试程序
	 * 
	 */

	public static void main(String args[]) {
		// A group of two userid equality tests joined by or. The run prints the generated clause,
		// the entity name and the elapsed milliseconds.
		String data = " <rootCondition entityName=\"Configdata\">"+
		"  <condition>"+
		"    <userid  value=\"671D3E16-3DB6-40da-B843-2959A8328F6A\" operate=\"equal\" type=\"string\" operation=\"or\"/>"+
		"    <userid  value=\"testuser\" operate=\"equal\" type=\"string\" />"+
		"  </condition>"+
		"</rootCondition>";
		long startTime = System.currentTimeMillis();
		try {
			System.out.println(GenSQLForCommonQuery.parseXml(data));
			System.out.println(GenSQLForCommonQuery.getEntityName(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		System.out.println("处理时间:" + (endTime - startTime));

	}

}
