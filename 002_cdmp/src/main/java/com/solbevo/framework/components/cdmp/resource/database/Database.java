/*
 * Wraps one JDBC connection described by a DatabaseMeta and turns queries, lookups, inserts, DDL
 * and stored procedure calls into the framework's RowMeta, Row and RowMetaAndData structures.
 * connect opens the connection, pooled or through DriverManager, and disconnect closes it together
 * with the cached statements; every other method expects the connection to be open. Column
 * metadata flows through getRowMetaInfo, which also overwrites the shared rowMeta field that
 * getRowMetaAndData(ResultSet) and getSqlString read later. Lookups run setLookup,
 * setLookUpValues, getLookup on one kept statement, procedure calls run setProcLookup,
 * setProcValues, callProcedure on cstmt, and commitsize decides whether insertRow commits in
 * intervals.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.google.common.collect.Lists;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.database.bean.DBProcInputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.DBProcOutputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.InputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.OutputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.ProcedureColumnsMeta;
import com.solbevo.framework.components.cdmp.resource.database.bean.ProcedureMetaData;
import com.solbevo.framework.components.cdmp.resource.database.bean.SqlParameter;
import com.solbevo.framework.components.cdmp.support.DataTypeUtil;
import com.solbevo.framework.components.cdmp.support.StringUtil;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * 对数据库的操作
 * 1)连接数据库<br>
 * 2)断开数据库<br>
 * 3)使用SQL查询数据库<br>
 * 4)更新或插入<br>
 * 5)提交事务<br>
 * 6)获取查询结果<br>
 * 7)获得RowMeta的信息(包括:表字段,SQL查询语句)<br>
 * 
 * 
 *
 */
public class Database {
	private ILog log = CommonLogFactory.getLog("logger.cdmp.jms");
	/**
	 * Connection settings and dialect helpers, consulted for quoting, max-row support, batch
	 * support and value binding throughout; replaceable through setMeta.
	 */
	private DatabaseMeta meta;
	/**
	 * Applied with setMaxRows by the SQL-string getRowMetaAndDatas overloads whenever it is 0 or
	 * more and the dialect supports it; the constructor sets 0, which JDBC treats as no limit.
	 */
	private int rowlimit;
	/**
	 * Zero or below means auto-commit (see isAutoCommit); a positive value makes insertRow commit
	 * after every commitsize rows. It starts at 0 because the constructor leaves it unset.
	 */
	private int commitsize;

	/**
	 * The single connection every method uses; null until connect or setConnection, and null again
	 * after disconnect.
	 */
	private Connection connection;
	/**
	 * Only set through setSel_stmt and closed by disconnect.
	 */
	private Statement sel_stmt;
	/**
	 * Holds the last statement from getResultSet or getProcedures, so the result set handed out
	 * stays usable; disconnect closes it.
	 */
	private PreparedStatement pstmt;
	/**
	 * Lookup statement built by setLookup, bound by setLookUpValues and run by getLookup; it stays
	 * open across lookups until disconnect.
	 */
	private PreparedStatement prepStatementLookup;
	/**
	 * Procedure call prepared by setProcLookup, bound by setProcValues or setProcValuesByNull and
	 * executed by callProcedure or callProcGetRowMeta.
	 */
	private CallableStatement cstmt;
	/**
	 * Driver metadata; getDbmd refreshes it from the live connection on each call and
	 * getProcedures overwrites it.
	 */
	private DatabaseMetaData dbmd;
	/**
	 * Column metadata of the most recent read. getRowMetaInfo and getProcRowMetaInfo replace it on
	 * every call, the procedure overload of getRowMetaAndDatas sets it, and getSqlString resolves
	 * parameter names against it.
	 */
	private RowMeta rowMeta;
	/**
	 * Row passed to the procedure overload of getRowMetaAndDatas; getSqlString takes parameter
	 * values from it by index.
	 */
	private Row rowData;
	/**
	 * Count of rows passed through insertRow; it drives the commit interval and only setWritten
	 * resets it.
	 */
	private int written;
	/**
	 * 初始化DataBase信息
	 * 
	 * @param meta
	 */
	public Database(DatabaseMeta meta) {
		this.meta = meta;

		pstmt = null;
		prepStatementLookup = null;

		dbmd = null;

		rowlimit = 0;

		written = 0;
	}

	/**
	 * 连接数据库(根据driver)
	 */
	public void connect() throws DatabaseException {
		try {
			// Cleared first, so a failed attempt leaves the field null rather than holding an
			// earlier connection.
			connection = null;
			if (meta.getAccessType() != 3 && meta.isUsingConnectionPool()) {

				connection = ConnectionPoolUtil.getConnection(meta);
			} else {
				connectWithClass(meta.getDriverClass());
			}
		} catch (Exception e) {
			throw new DatabaseException("Exception while get Connection...", e);
		}
	}

	/**
	 * 连接数据库(根据driverClass)
	 * 
	 * @param driverClass
	 * @throws DatabaseException
	 */
	public void connectWithClass(String driverClass) throws DatabaseException {
		if (meta.getAccessType() == 3) {
			connectionWithDataSource(null);
			return;
		}
		try {
			Class.forName(driverClass);
		} catch (NoClassDefFoundError e) {
			throw new DatabaseException("Exception while loading class", e);
		} catch (ClassNotFoundException e) {
			throw new DatabaseException("Exception while loading class", e);
		} catch (Exception e) {
			throw new DatabaseException("Exception while loading class", e);
		}

		try {
			// When the dialect supports options in the URL, the credentials travel inside the URL
			// and no user or password is passed separately.
			if (meta.supportsOptionsInURL()) {
				this.connection = DriverManager.getConnection(meta.getURL());
			} else if (meta.getDatabaseType() == 2) {
				Properties info = new Properties();
				info.put("user", meta.getUsername());
				info.put("password", meta.getPassword());
				info.put("ResultSetMetaDataOptions", "1");
				this.connection = DriverManager.getConnection(meta.getURL(), info);
			} else {
				this.connection = DriverManager.getConnection(meta.getURL(), meta.getUsername(), meta.getPassword());
			}

		} catch (Throwable e) {
			// Throwable is caught so a driver failure of any kind surfaces as a ConnectException.
			throw new ConnectException("Exception while get Connection", e);
		}

	}

	public void connectionWithDataSource(String dataSourceName) {
	}

	/**
	 * 释放数据库连接
	 * 
	 * 
	 */
	public void disconnect() throws DatabaseException {
		try {
			if (pstmt != null) {
				pstmt.close();
			}
			if (prepStatementLookup != null) {
				prepStatementLookup.close();
			}
			if (sel_stmt != null) {
				sel_stmt.close();
			}
			if (cstmt != null) {
				cstmt.close();
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}

			if (connection == null) {
				return;
			}

			if (connection.isClosed()) {
				return;
			}
		} catch (Exception e) {
			throw new DatabaseException("\u91ca\u653e\u6570\u636e\u5e93\u8fde\u63a5\u51fa\u73b0\u5f02\u5e38...", e);
		}

	}

	/**
	 * 提交事务
	 * 
	 * @throws DatabaseException
	 */
	public void commit() throws DatabaseException {
		try {
			connection.commit();
		} catch (Exception e) {
			throw new DatabaseException("\u63d0\u4ea4\u4e8b\u52a1\u51fa\u73b0\u5f02\u5e38..... ", e);
		}
	}

	/**
	 * 事务回滚
	 * 
	 * @throws DatabaseException
	 */
	public void rollback() throws DatabaseException {
		try {
			connection.rollback();
		} catch (Exception e) {
			throw new DatabaseException("\u4e8b\u52a1\u56de\u6eda\u51fa\u73b0\u5f02\u5e38...", e);
		}
	}

	/**
	 * 判断是否是自动提交
	 */
	public boolean isAutoCommit() {
		return commitsize <= 0;
	}

	/**
	 * get rows from sql,set condition parameter
	 * 
	 * @param sql 查询语句
	 * @param params 条件参数
	 * @param rowMeta 条件类型
	 * @return 返回结果集
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public List<RowMetaAndData> getRowMetaAndDatas(String sql, Object[] params, RowMeta rowMeta) throws SQLException,
			DatabaseException {
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<RowMetaAndData> ls = new ArrayList<RowMetaAndData>();
		try {
			pre = connection.prepareStatement(sql);
			if (params != null) {
				if (rowMeta != null) {
					setValues(pre, params, rowMeta);
				} else {
					setNullValues(pre);
				}

			}
			// With rowlimit at its default 0 this calls setMaxRows(0), meaning no limit; after
			// setRowlimit(100) at most 100 rows come back.
			if (rowlimit >= 0 && meta.supportsSetMaxRows()) {
				pre.setMaxRows(rowlimit);
			}
			
			rs = pre.executeQuery();
			ls = getRowMetaAndDatas(rs);
		} finally {
			// Both are closed here, so the returned list no longer depends on JDBC objects.
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(pre);
		}
		return ls;
	}
	/**
	 *  get rows counts from sql
	 * @param sql 查询语句返回记录行数
	 * @param params 条件参数
	 * @param rowMeta 条件参数类型
	 * @return rows数据
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public int getRows(String sql, Object[] params, RowMeta rowMeta) throws SQLException,
			DatabaseException {		
		int dataNum =0;
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			sql = "select count(*) as dataNum from ("+sql+") ttdata";
			pre = connection.prepareStatement(sql);
			if (params != null) {
				if (rowMeta != null) {
					setValues(pre, params, rowMeta);
				} else {
					setNullValues(pre);
				}
			}
			rs = pre.executeQuery();
			while (rs.next()) {
				dataNum = rs.getInt("dataNum");
			}
		} finally {
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(pre);
		}
		return dataNum;
	}

	/**
	 * 返回ResultSet
	 * 
	 * @param sql sql语句
	 * @param params 参数
	 * @param rowMeta rowMeta
	 * @param fetch_size 最大读取数量
	 * @return ResultSet
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public ResultSet getResultSet(String sql, Object[] params, RowMeta rowMeta, int fetch_size) throws SQLException,
			DatabaseException {

		ResultSet rs = null;

		pstmt = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

		// For MySQL a fetch size of Integer.MIN_VALUE tells the driver to stream rows one at a
		// time instead of loading the whole result; other drivers get fetch_size only when it is
		// positive.
		if (meta.getDatabaseMetaInterface() instanceof MySQLDataBaseMeta) {
			pstmt.setFetchSize(Integer.MIN_VALUE);
			pstmt.setFetchDirection(ResultSet.FETCH_FORWARD);
		} else if (fetch_size > 0) {
			pstmt.setFetchSize(fetch_size);
		}

		// Unlike getRowMetaAndDatas, an empty params array is treated like null and binds nothing.
		if (params != null && params.length > 0) {
			if (rowMeta != null) {
				setValues(pstmt, params, rowMeta);
			} else {
				setNullValues(pstmt);
			}
		}
		rs = pstmt.executeQuery();
		return rs;

	}

	/**
	 * 把查询语句的结果集放进List中
	 * 
	 * @param rs 查询语句返回的结果集
	 * @return 结果
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	private List<RowMetaAndData> getRowMetaAndDatas(ResultSet rs) throws SQLException, DatabaseException {
		List<RowMetaAndData> ls = new ArrayList<RowMetaAndData>();
		ResultSetMetaData rm = rs.getMetaData();
		rowMeta = getRowMetaInfo(rm);

		while (rs.next()) {
			ls.add(getRowMetaAndData(rs, rowMeta));
		}
		// An empty result still yields one element carrying the column metadata and an empty Row,
		// so column names can be read from element 0 even when nothing matched; the element count
		// is therefore not the row count.
		if (CollectionUtils.isEmpty(ls)) {
			RowMeta retRowMeta = getRowMetaInfo(rs.getMetaData());
			RowMetaAndData rowAndData = new RowMetaAndData();
			Row row = new Row();
			rowAndData.setRowMeta(retRowMeta);
			rowAndData.setRowData(row);
			ls.add(rowAndData);
		}
		return ls;
	}

	/**
	 * 往preparestatement添加参数
	 * 
	 * @param ps preparestatement
	 * @param data 参数数据
	 * @param rowMeta 参数的metadata
	 * @throws DatabaseException
	 */
	public void setValues(PreparedStatement ps, Object[] data, RowMeta rowMeta) throws DatabaseException {
		if (data.length > 0) {
			for (int i = 0; i < rowMeta.getValueMetaList().size(); i++) {
				ValueMeta v = rowMeta.getValueMeta(i);
				Object object = data[i];
				try {
					DatabaseUtil.setValue(ps, v, object, i + 1, meta);
				} catch (Exception e) {
					// The message carries the whole rowMeta to help locate the failing binding.
					throw new DatabaseException("offending row : " + rowMeta, e);
				}
			}
		}
	}

	/**
	 * 如果preparestatement没有参数传入，则其参数都置为null
	 * 
	 * @param ps preparestatement
	 * @throws DatabaseException
	 */
	public void setNullValues(PreparedStatement ps) throws DatabaseException {

		try {
			ParameterMetaData pmd = ps.getParameterMetaData();
			for (int i = 0; i < pmd.getParameterCount(); i++) {
				ps.setString(i + 1, null);
			}
		} catch (Exception e) {
			throw new DatabaseException("set Null Value : ", e);
		}

	}

	/**
	 * get rows from sql, without condition parameter
	 * 
	 * @param sql 查询语句
	 * @return 返回结果集
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public List<RowMetaAndData> getRowMetaAndDatas(String sql) throws SQLException, DatabaseException {
		List<RowMetaAndData> ls = new ArrayList<RowMetaAndData>();

		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			pre = connection.prepareStatement(sql);

			if (rowlimit >= 0 && meta.supportsSetMaxRows()) {
				pre.setMaxRows(rowlimit);
			}
			rs = pre.executeQuery();
			ls = getRowMetaAndDatas(rs);
		} finally {
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(pre);
		}

		return ls;
	}

	/**
	 * 
	 * @param processName 过程名称
	 * @param paras 存储过程的参数
	 * @param returnParas 参数
	 * @return 结果集
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public List<RowMetaAndData> getRowMetaAndDatas(String processName, List<InputParameter> paras,
			List<OutputParameter> returnParas, RowMeta rowMeta, Row rowData) throws SQLException, DatabaseException {
		List<RowMetaAndData> list = new ArrayList<RowMetaAndData>();
		CallableStatement cs = null;
		try {
			connection.setAutoCommit(false);
			StringBuffer sb = new StringBuffer();
			List<OutputParameter> outputList = new ArrayList<OutputParameter>();
			RowMetaAndData rowMetaAndData = new RowMetaAndData();
			this.rowMeta = rowMeta;
			this.rowData = rowData;
			if (null == paras || paras.size() <= 0) {
				sb.append("{ call " + processName + " }");
				cs = connection.prepareCall(sb.toString());
				cs.execute();
				rowMetaAndData.setRowMeta(rowMeta);
				rowMetaAndData.setRowData(rowData);

			} else {
				// One placeholder per parameter: for three parameters the loop writes ?,?,?, and
				// the trailing comma is deleted, giving { call p(?,?,?) }.
				sb.append("{ call " + processName);
				if (paras.size() > 0) {
					sb.append("(");
					for (int i = 0; i < paras.size(); i++) {
						sb.append("?,");
					}
					sb.delete(sb.length() - 1, sb.length());
					sb.append(")");
				}
				sb.append(" }");

				cs = connection.prepareCall(sb.toString());

				if (paras.size() > 0) {
					// Binds inputs and registers outputs, collecting those flagged for the row
					// into outputList with their placeholder positions.
					setProcessPara(cs, paras, outputList);
				}

				cs.execute();
				// When no parameter is flagged for the row, the result is the empty RowMetaAndData
				// created above, not the passed rowMeta and rowData.
				if (outputList.size() > 0) {
					rowMetaAndData = getOutputRowMetaAndDatas(outputList, cs, rowMeta, rowData);
				}
			}
			list.add(rowMetaAndData);
		} finally {
			DatabaseUtil.closeStatement(cs);
		}
		return list;
	}

	/**
	 * 
	 * @param ops
	 * @param cs
	 * @param rowMeta
	 * @param rowData
	 * @return
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public RowMetaAndData getOutputRowMetaAndDatas(List<OutputParameter> ops, CallableStatement cs, RowMeta rowMeta,
			Row rowData) throws SQLException, DatabaseException {
		if (ops.size() <= 0) {
			return null;
		}
		RowMetaAndData rowMetaAndData = new RowMetaAndData();

		Iterator<OutputParameter> it = ops.iterator();

		while (it.hasNext()) {
			OutputParameter rtnParam = it.next();
			// Each call appends its column to rowMeta, and for scalars its value to rowData,
			// before the type check below, so earlier outputs stay in the row.
			RowMetaAndData outputRow = getOutputRowMetaAndData(rtnParam, cs, rowMeta, rowData);
			// the row that a cursor holds is the procedure's result
			if (rtnParam.getParaType() == 10) {
				return outputRow;
			}
		}
		// Reached when no output has data type 10; the result is the passed rowMeta and rowData,
		// now extended by the outputs.
		rowMetaAndData.setRowData(rowData);
		rowMetaAndData.setRowMeta(rowMeta);

		return rowMetaAndData;
	}

	/**
	 * 
	 * @param op
	 * @param cs
	 * @param rowMeta
	 * @param rowData
	 * @return
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public RowMetaAndData getOutputRowMetaAndData(OutputParameter op, CallableStatement cs, RowMeta rowMeta, Row rowData)
			throws SQLException, DatabaseException {
		RowMetaAndData rowMetaAndData = new RowMetaAndData();
		ValueMeta valueMeta = new ValueMeta();
		Value val = new Value();
		valueMeta.setType(op.getParaType());
		valueMeta.setName(op.getRowMetaColName());
		rowMeta.addValueMeta(valueMeta);

		switch (op.getParaType()) {
		case 1:
			// getDouble, getBoolean and getInt give 0 or false for SQL NULL, so a null output of
			// these types arrives as 0 or false; getString, getDate and getBigDecimal keep null.
			Double d = cs.getDouble(op.getParaIndex());
			val.setValue(d);
			break;
		case 2:
			String s = cs.getString(op.getParaIndex());
			val.setValue(s);
			break;
		case 3:
			java.sql.Date date = cs.getDate(op.getParaIndex());
			val.setValue(date);
			break;
		case 5:
			boolean b = cs.getBoolean(op.getParaIndex());
			val.setValue(b);
			break;
		case 6:
			Integer i = cs.getInt(op.getParaIndex());
			val.setValue(i);
			break;
		case 7:
			BigDecimal decimal = cs.getBigDecimal(op.getParaIndex());
			val.setValue(decimal);
			break;
		case 10:
			ResultSet rs = null;
			try {
				rs = (ResultSet) cs.getObject(op.getParaIndex());
				// the cursor's first row, read by the cursor's own columns; an empty cursor leaves its column empty
				if (rs.next()) {
					return getRowMetaAndData(rs, getRowMetaInfo(rs.getMetaData()));
				}
			} finally {
				// The cursor is closed after its first row is read, so any further rows are
				// discarded.
				DatabaseUtil.closeResultSet(rs);
			}
		}
		rowData.addValue(val);
		rowMetaAndData.setRowMeta(rowMeta);
		rowMetaAndData.setRowData(rowData);
		return rowMetaAndData;
	}

	/**
	 * 
	 * @param cs
	 * @param parameters
	 * @param outputList
	 * @throws SQLException
	 */
	private void setProcessPara(CallableStatement cs, List<InputParameter> parameters, List<OutputParameter> outputList)
			throws SQLException {
		InputParameter para = new InputParameter();
		OutputParameter op = new OutputParameter();
		Iterator<InputParameter> it = parameters.iterator();
		int paraIndex = 1;
		while (it.hasNext()) {
			para = it.next();
			switch (para.getParaDataType()) {
			case 1:
				op = setNumberPara(cs, paraIndex, para);
				break;
			case 2:
				op = setStringPara(cs, paraIndex, para);
				break;
			case 3:
				op = setDatePara(cs, paraIndex, para);
				break;
			case 5:
				op = setBooleanPara(cs, paraIndex, para);
				break;
			case 6:
				op = setIntegerPara(cs, paraIndex, para);
				break;
			case 7:
				op = setBigDecimalPara(cs, paraIndex, para);
				break;
			case 8:
				op = setSerializalbePara(cs, paraIndex, para);
				break;
			case 9:
				op = setBinaryPara(cs, paraIndex, para);
				break;
			case 10:
				op = setCursorPara(cs, paraIndex, para);
				break;
			}
			if (op != null) {
				outputList.add(op);
			}
			// Advances for every parameter, so placeholder numbers match list positions even for
			// types that bind nothing.
			paraIndex++;
		}
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setNumberPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		switch (para.getParaType()) {
		case 1:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.DOUBLE);
			} else {
				cs.setDouble(paraIndex, ((Double) setNullValues(para.getParaValueExact())).doubleValue());
			}
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.DOUBLE);
			break;
		case 3:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.DOUBLE);
			} else {
				cs.setDouble(paraIndex, ((Double) setNullValues(para.getParaValueExact())).doubleValue());
			}
			cs.registerOutParameter(paraIndex, Types.DOUBLE);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setStringPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		switch (para.getParaType()) {
		case 1:

			cs.setString(paraIndex, (String) setNullValues(para.getParaValueExact()));
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.VARCHAR);
			break;
		case 3:
			cs.setString(paraIndex, (String) setNullValues(para.getParaValueExact()));
			cs.registerOutParameter(paraIndex, Types.VARCHAR);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param para
	 * @param paraIndex
	 * @return
	 */
	private OutputParameter setOutputParameter(InputParameter para, int paraIndex) {
		OutputParameter outputParameter = new OutputParameter();
		if (!para.isPutRow()) {
			return null;
		}
		outputParameter.setParaIndex(paraIndex);
		outputParameter.setParaType(para.getParaDataType());
		outputParameter.setRowMetaColName(para.getOutParamColName());
		return outputParameter;

	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setDatePara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		switch (para.getParaType()) {
		case 1:
			cs.setDate(paraIndex, (Date) setNullValues(para.getParaValueExact()));
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.DATE);
			break;
		case 3:
			cs.setDate(paraIndex, (Date) setNullValues(para.getParaValueExact()));
			cs.registerOutParameter(paraIndex, Types.DATE);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setBooleanPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		switch (para.getParaType()) {
		case 1:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.BOOLEAN);
			} else {
				cs.setBoolean(paraIndex, ((Boolean) setNullValues(para.getParaValueExact())).booleanValue());
			}
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.BOOLEAN);
			break;
		case 3:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.BOOLEAN);
			} else {
				cs.setBoolean(paraIndex, ((Boolean) setNullValues(para.getParaValueExact())).booleanValue());
			}
			cs.registerOutParameter(paraIndex, Types.BOOLEAN);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setIntegerPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		switch (para.getParaType()) {
		case 1:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.INTEGER);
			} else {
				cs.setInt(paraIndex, ((Integer) setNullValues(para.getParaValueExact())).intValue());
			}
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.INTEGER);
			break;
		case 3:
			if (para.getParaValueExact() == null) {
				cs.setNull(paraIndex, Types.INTEGER);
			} else {
				cs.setInt(paraIndex, ((Integer) setNullValues(para.getParaValueExact())).intValue());
			}
			cs.registerOutParameter(paraIndex, Types.INTEGER);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setBigDecimalPara(CallableStatement cs, int paraIndex, InputParameter para)
			throws SQLException {
		switch (para.getParaType()) {
		case 1:
			cs.setBigDecimal(paraIndex, (BigDecimal) setNullValues(para.getParaValueExact()));
			break;
		case 2:
			cs.registerOutParameter(paraIndex, Types.DECIMAL);
			break;
		case 3:
			cs.setBigDecimal(paraIndex, (BigDecimal) setNullValues(para.getParaValueExact()));
			cs.registerOutParameter(paraIndex, Types.DECIMAL);
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setSerializalbePara(CallableStatement cs, int paraIndex, InputParameter para)
			throws SQLException {
		return null;
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setBinaryPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {
		return null;
	}

	/**
	 * 
	 * @param cs
	 * @param paraIndex
	 * @param para
	 * @return
	 * @throws SQLException
	 */
	private OutputParameter setCursorPara(CallableStatement cs, int paraIndex, InputParameter para) throws SQLException {

		switch (para.getParaType()) {
		case 2:
			if (meta.getDatabaseType() == 2) {
				cs.registerOutParameter(paraIndex, -10);
			} else {
				cs.registerOutParameter(paraIndex, Types.OTHER);
			}
			break;
		default:
			break;
		}
		return setOutputParameter(para, paraIndex);
	}

	/**
	 * 
	 * @param rs
	 * @param rowMeta
	 * @return
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public RowMetaAndData getRowMetaAndData(ResultSet rs, RowMeta rowMeta) throws SQLException, DatabaseException {
		RowMetaAndData rowMetaAndData = new RowMetaAndData();
		rowMetaAndData.setRowData(getOneRow(rs, rowMeta));
		rowMetaAndData.setRowMeta(rowMeta);
		return rowMetaAndData;
	}

	/**
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public RowMetaAndData getRowMetaAndData(ResultSet rs) throws SQLException, DatabaseException {
		ResultSetMetaData rm = rs.getMetaData();
		if (rowMeta == null) {
			rowMeta = getRowMetaInfo(rm);
		}
		RowMetaAndData rowMetaAndData = new RowMetaAndData();
		rowMetaAndData.setRowData(getOneRow(rs, rowMeta));
		rowMetaAndData.setRowMeta(rowMeta);
		return rowMetaAndData;
	}

	/**
	 * get a row data from resultset
	 *
	 * @param rs ResultSet
	 * @param rowMeta ResultSetMetaDate
	 * @return
	 * @throws SQLException
	 */
	public Row getOneRow(ResultSet rs, RowMeta rowMeta) throws SQLException {
		Object[] obj = DatabaseUtil.getRow(rs, rowMeta, meta);
		if (obj == null) {
			return null;
		}
		List<Value> ls = new ArrayList<Value>();
		for (Object subObj : obj) {
			ls.add(new Value(subObj));
		}
		Row r = new Row(ls);
		return r;
	}

	/**
	 * 获得SQL查询结果
	 * 
	 * @return List<Row>
	 * @throws DatabaseException
	 */
	public List<Row> getLookup() throws DatabaseException {
		return getLookup(prepStatementLookup);
	}

	/**
	 * @param lookupStatement preparedStatement
	 * @return set with resultset
	 * @throws DatabaseException
	 */
	public List<Row> getLookup(PreparedStatement lookupStatement) throws DatabaseException {
		List<Row> ls = new ArrayList<Row>();
		ResultSet rs = null;
		try {

			rs = lookupStatement.executeQuery();

			rowMeta = getRowMetaInfo(lookupStatement.getMetaData());

			while (rs.next()) {
				ls.add(getOneRow(rs, rowMeta));

			}
		} catch (SQLException e) {
			throw new DatabaseException("\u83b7\u53d6Lookup\u7ed3\u679c\u96c6\u51fa\u73b0\u5f02\u5e38:", e);
		} finally {
			DatabaseUtil.closeResultSet(rs);
		}
		return ls;
	}

	/**
	 * get table fields metadata
	 * 
	 * @param tableName tablename
	 * @return RowMeta
	 * @throws DatabaseException
	 */
	public RowMeta getTableFields(String tableName) throws DatabaseException {
		return getSQLQueryFields(meta.getSQLQueryFields(tableName));
	}

	/**
	 * get Metadata for SQL query
	 * 
	 * @param sql sql
	 * @return RowMeta
	 * @throws DatabaseException
	 */
	public RowMeta getSQLQueryFields(String sql) throws DatabaseException {
		return getSQLQueryFields(sql, null);
	}

	/**
	 * get Metadata for SQL query
	 *
	 * @param sql sql 
	 * @return RowMeta
	 * @throws DatabaseException
	 */
	public RowMeta getSQLQueryFields(String sql, Object[] params) throws DatabaseException {
		if (connection == null) {
			return null;
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(sql);
			if (params != null && params.length > 0) {
				RowMeta meta = new RowMeta();
				for (int i = 0; i < params.length; i++) {
					int type = DataTypeUtil.getDataType(params[i]);
					ValueMeta valueMeta = new ValueMeta("param" + i, type);
					meta.addValueMeta(valueMeta);
				}
				if (meta != null) {
					setValues(preparedStatement, params, meta);
				} else {
					setNullValues(preparedStatement);
				}
			}
			// meta here is again the DatabaseMeta field, since the RowMeta of that name is scoped
			// to the block above. Database type 10 reads metadata from the executed result set,
			// others from the prepared statement.
			if (meta.getDatabaseType() == 10) {
				ResultSet rs = preparedStatement.executeQuery();
				return getRowMetaInfo(rs.getMetaData());
			} else {
				preparedStatement.execute();
				return getRowMetaInfo(preparedStatement.getMetaData());
			}
		} catch (SQLException e) {
			throw new DatabaseException("Exception while getSQLQueryFileds....", e);
		} finally {
			DatabaseUtil.closeStatement(preparedStatement);
		}

	}

	/**
	 * Like getRowMetaInfo, but when result is non-empty only columns whose label matches an output
	 * parameter name, ignoring case, are kept, each renamed to anotherName when set and retyped to
	 * the parameter type; e.g. label USER_ID with parameter user_id and anotherName uid becomes
	 * column uid. The metadata also replaces the rowMeta field.
	 */
	public RowMeta getProcRowMetaInfo(ResultSetMetaData rm, List<DBProcOutputParameter> result) throws DatabaseException {
		if (rm == null) {
			return null; // no metadata to speak of.
		}
		rowMeta = new RowMeta();
		try {
			int columnCount = rm.getColumnCount();

			for (int i = 1; i <= columnCount; i++) {
				String name = rm.getColumnLabel(i);
				if (CollectionUtils.isNotEmpty(result)) {
					// 过滤结果集字段
					DBProcOutputParameter output = (DBProcOutputParameter) CollectionUtils.find(result, new Predicate() {
						@Override
						public boolean evaluate(Object object) {
							DBProcOutputParameter output = (DBProcOutputParameter) object;
							String columnName = output.getParamName();
							return name.toUpperCase().equals(columnName.toUpperCase());
						}
					});
					if (null != output) {
						ValueMeta valueMeta = DatabaseUtil.getValueMeta(name, rm, i, false, false, meta);
						String paramName = output.getParamName();
						String anotherName = output.getAnotherName();
						String valueName = StringUtils.isNotEmpty(anotherName) ? anotherName : paramName;
						valueMeta.setName(valueName);
						valueMeta.setType(output.getParamType());
						rowMeta.addValueMeta(valueMeta);
					}
				} else {
					ValueMeta valueMeta = DatabaseUtil.getValueMeta(name, rm, i, false, false, meta);
					rowMeta.addValueMeta(valueMeta);
				}

			}
		} catch (Exception e) {
			throw new DatabaseException("Exception while get RowMeta Info...", e);
		}

		return rowMeta;
	}

	/**
	 * get this.rowmeta from the resultsetmetadata
	 * 
	 * @param rm ResultSetMetaData
	 *
	 * @return cdmp rowmeta(with name,type,length,strinformat,precision(if
	 *         number or decimal))
	 * @throws DatabaseException
	 */
	public RowMeta getRowMetaInfo(ResultSetMetaData rm) throws DatabaseException {
		if (rm == null) {
			return null; // no metadata to speak of.
		}
		rowMeta = new RowMeta();
		try {
			int columnCount = rm.getColumnCount();

			for (int i = 1; i <= columnCount; i++) {
				String name = rm.getColumnLabel(i);
				ValueMeta valueMeta = DatabaseUtil.getValueMeta(name, rm, i, false, false, meta);
				rowMeta.addValueMeta(valueMeta);
			}
		} catch (Exception e) {
			throw new DatabaseException("Exception while get RowMeta Info...", e);
		}

		return rowMeta;
	}

	/**
	 * set Lookup,生成SQL执行预处理
	 * 
	 * @param schemaName
	 * @param tableName
	 * @throws DatabaseException
	 */
	public void setLookup(String schemaName, String tableName, String[] conditionFields, String[] condition,
			String[] getFileds, String[] rename, String orderby, boolean checkForMultipleResults)
			throws DatabaseException {
		prepStatementLookup = getLookupPreparedStatment(schemaName, tableName, conditionFields, condition, getFileds,
				rename, orderby, checkForMultipleResults);
	}

	/**
	 * 生成SQL执行预处理
	 * 
	 * @param schemaName
	 * @param tableName
	 * @return prepStatementLookup
	 * @throws DatabaseException
	 */
	public PreparedStatement getLookupPreparedStatment(String schemaName, String tableName, String[] conditionFields,
			String[] condition, String[] getFileds, String[] rename, String orderby, boolean checkForMultipleResults)
			throws DatabaseException {
		PreparedStatement lookupStatement = null;
		String sql = null;
		try {
			sql = getSQLForSetLookup(schemaName, tableName, conditionFields, condition, getFileds, rename, orderby);
			log.info("\u67e5\u8be2SQL:{}", new Object[] { sql });

			lookupStatement = connection.prepareStatement(meta.stripCR(sql)); // Strip CR
			if (!checkForMultipleResults) {
				if (meta.supportsSetMaxRows()) {
					lookupStatement.setMaxRows(1); // alywas get only 1 line back
												   // if possible...
				}
			}

			return lookupStatement;

		} catch (SQLException ex) {
			throw new DatabaseException("\u6784\u9020LookupStatement\u51fa\u73b0\u5f02\u5e38 [" + sql + "]", ex);
		}
	}

	/**
	 * 得到setlookup产生的SQL语句
	 * 
	 * @return sql
	 */
	public String getSQLForSetLookup(String schemaName, String tableName, String[] conditionFields, String[] condition,
			String[] getFileds, String[] rename, String orderby) {
		String table = meta.getQuotedSchemaTableCombination(schemaName, tableName);
		String sql = "SELECT ";
		if (getFileds == null) {
			sql += " * ";
		} else if (StringUtil.isEmpty(getFileds)) {
			sql += " * ";
		} else {
			for (int i = 0; i < getFileds.length; i++) {

				if (i != 0) {
					sql += ", ";
				}
				sql += meta.quoteField(getFileds[i]);

				// rename is indexed like getFileds, so it must be at least as long; a field
				// renamed to itself, ignoring case, gets no alias.
				if (rename != null && StringUtil.isNotEmpty(rename) && !getFileds[i].equalsIgnoreCase(rename[i])) {
					sql += " AS " + meta.quoteField(rename[i]);
				}
			}
		}
		sql += " FROM " + table + " WHERE ";

		if (StringUtil.isEmpty(conditionFields)) {
			sql += " 1=1 ";
		} else {
			for (int i = 0; i < conditionFields.length; i++) {
				if (i != 0) {
					sql += " AND ";
				}
				sql += meta.quoteField(conditionFields[i]);

				// BETWEEN takes two placeholders and IS NULL or IS NOT NULL none, so the bound
				// values must follow that count in order; any other operator text is copied
				// verbatim followed by one placeholder.
				if ("BETWEEN".equalsIgnoreCase(condition[i])) {
					sql += " BETWEEN ? AND ? ";
				} else if ("IS NULL".equalsIgnoreCase(condition[i]) || "IS NOT NULL".equalsIgnoreCase(condition[i])) {
					sql += " " + condition[i] + " ";
				} else {
					sql += " " + condition[i] + " ? ";
				}
			}
		}

		// orderby is appended verbatim, unquoted.
		if (orderby != null && orderby.length() != 0) {
			sql += " ORDER BY " + orderby;
		}
		return sql;

	}

	/**
	 * 
	 * @param rowMeta
	 * @param data
	 * @throws DatabaseException
	 */
	public void setLookUpValues(RowMeta rowMeta, Object[] data) throws DatabaseException {
		setValues(prepStatementLookup, data, rowMeta);
	}

	/**
	 * 得到insert的sql语句
	 * 
	 * @param schemaName 如果该rdbms支持表空间，则需要
	 * @param tableName 表名
	 * @param fields rowmeta
	 * @return String 返回sql语句
	 */
	public String getInsertStatement(String schemaName, String tableName, RowMeta fields) {
		StringBuffer ins = new StringBuffer(128);

		String schemaTable = meta.getQuotedSchemaTableCombination(schemaName, tableName);

		ins.append("INSERT INTO ").append(schemaTable).append(" (");

		// now add the names in the row:
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				ins.append(", ");
			}

			String name = fields.getValueMeta(i).getName();
			ins.append(name);
		}
		ins.append(") VALUES (");

		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				ins.append(", ");
			}
			ins.append(" ?");
		}
		ins.append(')');

		return ins.toString();
	}

	/**
	 * 方法功能: (根据rowData) 获取将要被插入的数据
	 * 
	 * @return Object[]
	 */
	public Object[] getInsertData(Row rowData) {
		Object[] insertData = new Object[rowData.size()];

		for (int i = 0; i < rowData.size(); i++) {
			insertData[i] = rowData.getActualValueObject(i);
		}

		return insertData;
	}

	/**
	 * 为insert process预处理,
	 * 
	 * @param sql sql
	 * @return pstmt
	 * @throws DatabaseException
	 */
	public PreparedStatement prepareSQL(String sql) throws DatabaseException {
		return prepareSQL(sql, false);
	}

	/**
	 * 
	 * @param sql
	 * @param returnKeys 是否返回autogenids
	 * @return PreparedStatement
	 */
	public PreparedStatement prepareSQL(String sql, boolean returnKeys) throws DatabaseException {
		try {
			if (returnKeys) {
				return connection.prepareStatement(meta.stripCR(sql), Statement.RETURN_GENERATED_KEYS);
			} else {
				return connection.prepareStatement(meta.stripCR(sql));
			}
		} catch (SQLException e) {
			throw new DatabaseException("\u6784\u9020Preparement\u65f6\u51fa\u73b0\u5f02\u5e38:" + sql, e);
		}
	}

	public void insertRow(PreparedStatement ps) throws DatabaseException {
		insertRow(ps, false);
	}

	public void insertRow(PreparedStatement ps, boolean batch) throws DatabaseException {
		insertRow(ps, batch, true);
	}

	/**
	 * Executes the row at once, or only adds it to the batch when batching is asked for, driver
	 * and dialect support it and auto-commit is off. E.g. with commitsize 100 the 100th, 200th and
	 * later multiples trigger batch execution and a commit; rows after the last multiple stay
	 * pending until the caller runs and commits them, and handleCommit false leaves all committing
	 * to the caller.
	 */
	public void insertRow(PreparedStatement ps, boolean batch, boolean handleCommit) throws DatabaseException {
		try {
			boolean useBatch = batch && getDbmd().supportsBatchUpdates() && getMeta().supportsBatchUpdates();

			if (!isAutoCommit()) {
				if (useBatch) {
					ps.addBatch(); // Add the batch, but don't forget to run
									// executeBatch()
				} else {
					ps.executeUpdate();
				}
			} else {
				ps.executeUpdate();
			}

			written++;
			// isAutoCommit is checked before the modulo, so a commitsize of 0 never reaches the
			// division.
			if (handleCommit && !isAutoCommit() && (written) % commitsize == 0) {
				if (useBatch) {
					ps.executeBatch();
					commit();
					// Cleared after the commit so the next interval starts with an empty batch.
					ps.clearBatch();
				} else {
					commit();
				}

			}

		} catch (Exception e) {
			throw new DatabaseException("\u6570\u636e\u63d2\u5165/\u66f4\u65b0\u51fa\u73b0\u5f02\u5e38:", e);
		}

	}

	/**
	 * 按条件查询表数据
	 */
	public List<RowMetaAndData> executeQuery(String tableName, String[] conditionFields, String[] condition,
			String[] getFileds, String[] rename, String orderby, RowMeta rowMeta, Object[] data,
			boolean checkForMultipleResults) throws DatabaseException, SQLException {

		List<RowMetaAndData> rowMetaAndDatas = new ArrayList<RowMetaAndData>();

		PreparedStatement lookupStatement = null;
		ResultSet rs = null;
		try {
			lookupStatement = getLookupPreparedStatment(null, tableName, conditionFields, condition, getFileds, rename,
					orderby, checkForMultipleResults);
			if (rowMeta != null && data != null) {
				setValues(lookupStatement, data, rowMeta);
			}

			rs = lookupStatement.executeQuery();

			ResultSetMetaData rm = rs.getMetaData();
			rowMeta = getRowMetaInfo(rm);

			while (rs.next()) {
				RowMetaAndData rowMetaAndData = getRowMetaAndData(rs, rowMeta);

				rowMetaAndDatas.add(rowMetaAndData);
			}
		} finally {
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(lookupStatement);
		}

		return rowMetaAndDatas;
	}

	/**
	 * 检查数据库表是否存在
	 * 
	 * @param tablename
	 * @return
	 */
	public boolean isTableExist(String tablename) {
		boolean isExist = false;
		try {
			DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();
			String sql = databaseMetaInterface.existTableSql(tablename);
			if (StringUtils.isNotEmpty(sql)) {
				List<Map> list = queryForList(sql);
				double a = Double.parseDouble(list.get(0).get("NUM").toString());
				if (a > 0) {
					isExist = true;
				}
			}
		} catch (Throwable e) {
			isExist = false;
			e.printStackTrace();
		}

		return isExist;
	}

	/**
	 * 数据库表创建
	 * 
	 * @param tablename
	 * @param valueMetas
	 */
	public boolean createTable(String tablename, List<ValueMeta> valueMetas) {
		boolean isSucCreate = true;
		String createTableSQL = "";
		try {
			DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

			createTableSQL = databaseMetaInterface.getCreateTableStatement(tablename, valueMetas);

			String sql = databaseMetaInterface.existTableSql(tablename);
			if (StringUtils.isNotEmpty(sql)) {
				List<Map> list = queryForList(sql);
				double a = Double.parseDouble(list.get(0).get("NUM").toString());
				if (a > 0) {
					dropTable(tablename);
				}
			}
		} catch (Throwable e) {
			isSucCreate = false;
			e.printStackTrace();
		}

		Statement stmt = null;

		try {
			stmt = connection.createStatement();

			System.out.println("createTable[" + createTableSQL + "]");

			stmt.executeUpdate(createTableSQL);
		} catch (SQLException e) {
			isSucCreate = false;
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return isSucCreate;
	}

	/**
	 * 数据库表删除
	 * 
	 * @param tablename
	 */
	public boolean dropTable(String tablename) {
		boolean isSucDrop = true;
		String dropTableSQL = "";
		try {
			DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

			dropTableSQL = databaseMetaInterface.getDropTableStatement(tablename);
		} catch (Throwable e) {
			isSucDrop = false;
			e.printStackTrace();
		}
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			stmt.executeUpdate(dropTableSQL);
		} catch (SQLException e) {
			isSucDrop = false;
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeStatement(stmt);
		}
		return isSucDrop;
	}
	
	/**
	 * 数据库表数据清空
	 * 
	 * @param tablename
	 */
	public boolean truncateTable(String tablename) {
		boolean isSucDrop = true;
		String dropTableSQL = "";
		try {
			DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

			dropTableSQL = databaseMetaInterface.getTruncateTableStatement(tablename);
		} catch (Throwable e) {
			isSucDrop = false;
			e.printStackTrace();
		}
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			stmt.executeUpdate(dropTableSQL);
		} catch (SQLException e) {
			isSucDrop = false;
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeStatement(stmt);
		}
		return isSucDrop;
	}

	/**
	 * 添加列
	 * 
	 * @param tablename
	 * @param valueMeta
	 * @throws SQLException
	 */
	public void addTableColumn(String tablename, ValueMeta valueMeta) throws SQLException {
		DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

		String addColumnSQL = databaseMetaInterface.getAddColumnStatement(tablename, valueMeta, null, true, null,
				false);
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			stmt.executeUpdate(addColumnSQL);
		} finally {
			DatabaseUtil.closeStatement(stmt);
		}
	}

	/**
	 * 删除列
	 * 
	 * @param tablename
	 * @param valueMeta
	 * @throws SQLException
	 */
	public void dropTableColumn(String tablename, ValueMeta valueMeta) throws SQLException {
		DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

		String dropColumnSQL = databaseMetaInterface.getDropColumnStatement(tablename, valueMeta, null, true, null,
				false);
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			stmt.executeUpdate(dropColumnSQL);
		} finally {
			DatabaseUtil.closeStatement(stmt);
		}
	}

	/**
	 * 修改列
	 * 
	 * @param tablename
	 * @param valueMeta
	 * @throws SQLException
	 */
	public void modifyTableColumn(String tablename, ValueMeta valueMeta) throws SQLException {
		DatabaseMetaInterface databaseMetaInterface = meta.getDatabaseMetaInterface();

		String modifyColumnSQL = databaseMetaInterface.getModifyColumnStatement(tablename, valueMeta, null, true, null,
				false);
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			stmt.executeUpdate(modifyColumnSQL);
		} finally {
			DatabaseUtil.closeStatement(stmt);
		}
	}

	public DatabaseMeta getMeta() {
		return meta;
	}

	public void setMeta(DatabaseMeta meta) {
		this.meta = meta;
	}

	public int getRowlimit() {
		return rowlimit;
	}

	public void setRowlimit(int rowlimit) {
		this.rowlimit = rowlimit;
	}

	public int getCommitsize() {
		return commitsize;
	}

	/**
	 * Keeps the driver's auto-commit in step with the size: 0 switches it on, 500 switches it off
	 * so insertRow commits every 500 rows. Needs a connection; a driver refusal is only logged.
	 */
	public void setCommitsize(int commitsize) {
		this.commitsize = commitsize;
		String manner = commitsize <= 0 ? "\u81ea\u52a8" : "\u624b\u52a8";
		try {
			connection.setAutoCommit(commitsize <= 0);
		} catch (SQLException e) {
			log.error("\u4e0d\u80fd\u8bbe\u7f6e\u4e8b\u52a1\u63d0\u4ea4\u65b9\u5f0f\u4e3a\uff1a" + manner);
		}
	}

	/**
	 * Stores commitsize but turns driver auto-commit off whatever the size, so commits come from
	 * insertRow's interval or explicit commit calls.
	 */
	public void setAutoCommitsize(int commitsize) {
		this.commitsize = commitsize;
		String manner = commitsize <= 0 ? "\u81ea\u52a8" : "\u624b\u52a8";
		try {
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			log.error("\u4e0d\u80fd\u8bbe\u7f6e\u4e8b\u52a1\u63d0\u4ea4\u65b9\u5f0f\u4e3a\uff1a" + manner);
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public Statement getSel_stmt() {
		return sel_stmt;
	}

	public void setSel_stmt(Statement sel_stmt) {
		this.sel_stmt = sel_stmt;
	}

	public PreparedStatement getPstmt() {
		return pstmt;
	}

	public void setPstmt(PreparedStatement pstmt) {
		this.pstmt = pstmt;
	}

	public CallableStatement getCstmt() {
		return cstmt;
	}

	public void setCstmt(CallableStatement cstmt) {
		this.cstmt = cstmt;
	}

	/**
	 * Refreshes from the live connection each time; without a connection it returns the cached
	 * value, possibly null, and a metadata error yields null.
	 */
	public DatabaseMetaData getDbmd() {
		if (connection != null) {
			try {
				dbmd = connection.getMetaData();
			} catch (SQLException e) {
				dbmd = null;
			}
		}
		return dbmd;
	}

	public void setDbmd(DatabaseMetaData dbmd) {
		this.dbmd = dbmd;
	}

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public void setRowMeta(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

	public int getWritten() {
		return written;
	}

	public void setWritten(int written) {
		this.written = written;
	}

	/**
	 * 执行sql语句返回map
	 * 
	 * @param sql
	 * @return
	 * @throws DatabaseException
	 */
	public Map<String, Object> queryForMap(final String sql) throws DatabaseException {
		Map<String, Object> map = new HashMap<String, Object>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSQL(sql, true);
			rs = ps.executeQuery();
			ResultSetMetaData rsMeta = rs.getMetaData();
			int columnLength = rsMeta.getColumnCount();
			if (rs.next()) {
				for (int i = 1; i <= columnLength; i++) {
					String columnName = rsMeta.getColumnLabel(i);
					Object object = rs.getObject(columnName);
					map.put(columnName, object);
				}

			}
		} catch (SQLException e) {
			throw new DatabaseException("\u6267\u884c\u67e5\u8be2\u51fa\u9519[" + sql + "].", e);
		} finally {
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(ps);
		}
		return map;

	}

	/**
	 * 执行sql语句返回list<map>
	 * 
	 * @param sql
	 * @return
	 * @throws DatabaseException
	 */
	public List<Map> queryForList(final String sql) throws DatabaseException {
		List lst = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSQL(sql, true);
			rs = ps.executeQuery();
			ResultSetMetaData rsMeta = rs.getMetaData();
			int columnLength = rsMeta.getColumnCount();
			while (rs.next()) {// 循环结果集
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 1; i < columnLength + 1; i++) {
					String columnName = rsMeta.getColumnLabel(i);
					int columnType = rsMeta.getColumnType(i);
					Object object = DatabaseUtil.getValue(rs, columnType, columnName);
					map.put(columnName, object);
				}
				lst.add(map);
			}
		} catch (SQLException e) {
			throw new DatabaseException("\u6267\u884c\u67e5\u8be2\u51fa\u9519[" + sql + "].", e);
		} finally {
			DatabaseUtil.closeResultSet(rs);
			DatabaseUtil.closeStatement(ps);
		}
		return lst;

	}

	/**
	 * 方法功能: 执行SQL语句
	 * 
	 * @param sql
	 * @return
	 */
	public boolean execSql(String sql) throws DatabaseException {
		if (StringUtils.isNotEmpty(sql)) {
			Statement st = null;
			try {
				st = connection.createStatement();
				return st.execute(sql);
			} catch (SQLException e) {
				throw new DatabaseException(e);
			} finally {
				DatabaseUtil.closeStatement(st);
			}
		}
		return false;
	}

	/**
	 * Returns the update count, or 0 for null or empty SQL.
	 */
	public int executeUpdate(String sql) throws DatabaseException {
		int result = 0;
		if (StringUtils.isNotEmpty(sql)) {
			Statement st = null;
			try {
				st = connection.createStatement();
				result = st.executeUpdate(sql);
			} catch (SQLException e) {
				throw new DatabaseException(e);
			} finally {
				DatabaseUtil.closeStatement(st);
			}
		}
		return result;
	}

	/**
	 * 方法功能: 执行批量sql语句
	 * 
	 * @param sqls
	 * @throws DatabaseException
	 */
	public void execBatchSql(List<String> sqls) throws DatabaseException {
		if (null == sqls) {
			return;
		}

		if (sqls.size() == 0) {
			return;
		}

		Statement st = null;

		try {
			st = connection.createStatement();

			Iterator<String> it = sqls.iterator();
			String tmpSql = "";

			while (it.hasNext()) {
				tmpSql = it.next();

				if ((null != tmpSql) && (!tmpSql.equals(""))) {
					st.addBatch(tmpSql);
				}
			}

			st.executeBatch();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		} finally {
			DatabaseUtil.closeStatement(st);
		}

	}

	/**
	 * 获取SqL语句
	 * 
	 * @param sql
	 * @param sqlParameters
	 * @return
	 */
	public String getSqlString(String sql, List<SqlParameter> sqlParameters) {
		if (null == sqlParameters) {
			return sql;
		}

		if (sqlParameters.size() <= 0) {
			return sql;
		}

		int paraValueIndex = -1;
		int searchFrom = 0;
		Iterator<SqlParameter> itSqlParameter = sqlParameters.iterator();
		SqlParameter sqlParameter = null;

		while (itSqlParameter.hasNext()) {
			String tmpPara = "";
			sqlParameter = itSqlParameter.next();
			ValueMeta valueMeta = new ValueMeta("", sqlParameter.getDataType());

			paraValueIndex = sqlParameter.getParaValueIndex();

			String paraValueName = sqlParameter.getParaValueName();
			Object fieldValue = sqlParameter.getExactValue();

			// A name is looked up only when no index is set, that is the index is -1 or below.
			if ((paraValueName != null) && (paraValueName.length() > 0)
					&& (paraValueIndex <= -1)) {
				paraValueIndex = rowMeta.indexOfValue(paraValueName);
			}

			// none exact or para name of valueMeta
			if (paraValueIndex > -1)
			{
				// rowData and rowMeta come from an earlier procedure getRowMetaAndDatas call.
				fieldValue = rowData.getValue(paraValueIndex).getValue();
			}

			try {
				// If rendering fails the stack trace is printed and the placeholder is replaced
				// with an empty string.
				tmpPara = valueMeta.getSqlString(fieldValue);
			} catch (CDMPException e) {
				e.printStackTrace();
			}

			// searchFrom skips past the inserted text so a ? inside a rendered value is not
			// replaced: for a=? and b=?, a first value rendered as 'x?' (4 characters) at position
			// 2 moves the search to 6. Parameters with no ? left change nothing.
			int markPos = sql.indexOf('?', searchFrom);
			if (markPos > -1) {
				sql = sql.substring(0, markPos) + tmpPara + sql.substring(markPos + 1);
				searchFrom = markPos + tmpPara.length();
			}
		}

		return sql;

	}

	/**
	 * Lists stored procedures with their parameter columns. With a dialect listing query the name
	 * is its first column; otherwise JDBC getProcedures is used and column 3 holds PROCEDURE_NAME.
	 * On Oracle the search is limited to the current user's schema in upper case, and the catalog
	 * field is the meta name in upper case.
	 */
	public List<ProcedureMetaData> getProcedures() throws SQLException {
		List<ProcedureMetaData> procedureMetaDataList = new ArrayList<ProcedureMetaData>();
		ResultSet res = null;
		String sql = meta.getSQLListOfProcedures();
		String catalog = connection.getCatalog();
		dbmd = connection.getMetaData();
		String user = null;
		boolean gettype = true;
		if (dbmd.getDatabaseProductName().equals("Oracle")) {
			user = dbmd.getUserName().toUpperCase();
		}
		if (StringUtils.isNotEmpty(sql)) {
			// The listing statement is kept in pstmt and closed only by disconnect.
			pstmt = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			res = pstmt.executeQuery();
		} else {
			gettype = false;
			res = dbmd.getProcedures(catalog, user, "%");
		}

		if (null != res) {
			while (res.next()) {
				String procedureCat = meta.getName();
				if (StringUtils.isNotEmpty(procedureCat)) {
					procedureCat = procedureCat.toUpperCase();
				}
				String procedureName = "";
				if (gettype) {
					procedureName = res.getString(1);
				} else {
					procedureName = res.getString(3);
				}
				ProcedureMetaData pm = new ProcedureMetaData();

				pm.setDbProductName(catalog);
				pm.setProcedureCat(procedureCat);
				pm.setProcedureName(procedureName);

				// Parameter columns are fetched by the upper-cased procedure name, and columns 1
				// to 13 are read in the standard JDBC getProcedureColumns order, from
				// PROCEDURE_CAT through REMARKS.
				ResultSet rs = dbmd.getProcedureColumns(catalog, user, pm.getProcedureName().toUpperCase(), "%");

				List<ProcedureColumnsMeta> columnsMetaList = new ArrayList<ProcedureColumnsMeta>();
				while (rs.next()) {
					ProcedureColumnsMeta columnsMeta = new ProcedureColumnsMeta();
					columnsMeta.setProcedureCat(rs.getString(1));
					columnsMeta.setProcedureSchem(rs.getString(2));
					columnsMeta.setProcedureName(rs.getString(3));
					columnsMeta.setColumnName(rs.getString(4));
					columnsMeta.setColumnType(rs.getString(5));
					columnsMeta.setDataType(rs.getInt(6));
					columnsMeta.setTypeName(rs.getString(7));
					columnsMeta.setPrecision(rs.getInt(8));
					columnsMeta.setLength(rs.getInt(9));
					columnsMeta.setScale(rs.getShort(10));
					columnsMeta.setRadix(rs.getShort(11));
					columnsMeta.setNullable(rs.getShort(12));
					columnsMeta.setRemarks(rs.getString(13));
					columnsMetaList.add(columnsMeta);
				}
				pm.setColumnsMeta(columnsMetaList);

				procedureMetaDataList.add(pm);
			}
		}

		return procedureMetaDataList;
	}

	/**
	 * Always uses JDBC getProcedures; the catalog field takes column 2, which the JDBC layout
	 * defines as PROCEDURE_SCHEM, and the name column 3.
	 */
	public List<ProcedureMetaData> getProcedureMetaData() throws SQLException {
		DatabaseMetaData md = connection.getMetaData();
		String catalog = connection.getCatalog();
		String user = null;
		if (md.getDatabaseProductName().equals("Oracle")) {
			user = md.getUserName().toUpperCase();
		}
		ResultSet resultSet = md.getProcedures(catalog, user, "%");

		List<ProcedureMetaData> procedureMetaDataList = new ArrayList<ProcedureMetaData>();
		while (resultSet.next()) {
			ProcedureMetaData pm = new ProcedureMetaData();

			pm.setDbProductName(catalog);
			pm.setProcedureCat(resultSet.getString(2));
			pm.setProcedureName(resultSet.getString(3));

			ResultSet rs = md.getProcedureColumns(catalog, user, pm.getProcedureName().toUpperCase(), "%");

			List<ProcedureColumnsMeta> columnsMetaList = new ArrayList<ProcedureColumnsMeta>();
			while (rs.next()) {
				ProcedureColumnsMeta columnsMeta = new ProcedureColumnsMeta();
				columnsMeta.setProcedureCat(rs.getString(1));
				columnsMeta.setProcedureSchem(rs.getString(2));
				columnsMeta.setProcedureName(rs.getString(3));
				columnsMeta.setColumnName(rs.getString(4));
				columnsMeta.setColumnType(rs.getString(5));
				columnsMeta.setDataType(rs.getInt(6));
				columnsMeta.setTypeName(rs.getString(7));
				columnsMeta.setPrecision(rs.getInt(8));
				columnsMeta.setLength(rs.getInt(9));
				columnsMeta.setScale(rs.getShort(10));
				columnsMeta.setRadix(rs.getShort(11));
				columnsMeta.setNullable(rs.getShort(12));
				columnsMeta.setRemarks(rs.getString(13));
				columnsMetaList.add(columnsMeta);
			}
			pm.setColumnsMeta(columnsMetaList);

			procedureMetaDataList.add(pm);
		}
		return procedureMetaDataList;
	}

	/**
	 * Procedure call returning results in an IdentityHashMap under keys whose text is execProcess.
	 * With no parameters and no return parameters it only executes and maps the literal key to
	 * null. Otherwise the outputs flagged in paras are read, or returnParas when none is flagged;
	 * auto-commit is turned off and not restored.
	 */
	public Map<String, List<RowMetaAndData>> getRowMetaAndDataMap(String processName, List<InputParameter> paras,
			List<OutputParameter> returnParas, boolean isQueryAllColumns) throws SQLException, DatabaseException {
		CallableStatement cs = null;
		Map<String, List<RowMetaAndData>> rowMetdDataMap = new IdentityHashMap<String, List<RowMetaAndData>>();
		try {
			connection.setAutoCommit(false);
			StringBuffer sb = new StringBuffer();
			List<OutputParameter> outputList = new ArrayList<OutputParameter>();
			// 没有返回值的存储过程
			if (CollectionUtils.isEmpty(paras) && CollectionUtils.isEmpty(returnParas)) {
				sb.append("{ call " + processName + " }");
				cs = connection.prepareCall(sb.toString());
				cs.execute();
				rowMetdDataMap.put("execProcess", null);
			} else {// 带返回值的存储过程
				sb.append("{ call " + processName);
				if (paras.size() > 0) {
					sb.append("(");
					for (int i = 0; i < paras.size(); i++) {
						sb.append("?,");
					}
					sb.delete(sb.length() - 1, sb.length());
					sb.append(")");
				}
				sb.append(" }");
				cs = connection.prepareCall(sb.toString());

				if (paras.size() > 0) {
					setProcessPara(cs, paras, outputList);
				}

				cs.execute();
				// returnParas is read only when no parameter in paras produced an output; its own
				// indexes and types are then used.
				if (outputList.size() > 0 || returnParas.size() > 0) {
					if (CollectionUtils.isEmpty(outputList)) {
						outputList = returnParas;
					}
					rowMetdDataMap = getOutputRowMetaAndDatas(outputList, cs, isQueryAllColumns);
				}

			}

		} finally {
			DatabaseUtil.closeStatement(cs);
		}
		return rowMetdDataMap;
	}

	/**
	 * Each output is stored under a newly created String, so the identity map keeps one entry per
	 * output even though every key reads execProcess; the entries must be iterated, since get with
	 * a literal key matches none of them. An empty list gives null.
	 */
	public Map<String, List<RowMetaAndData>> getOutputRowMetaAndDatas(List<OutputParameter> ops, CallableStatement cs,
			boolean isQueryAllColumns) throws SQLException, DatabaseException {
		if (ops.size() <= 0) {
			return null;
		}
		Map<String, List<RowMetaAndData>> rowMetdDataMap = new IdentityHashMap<String, List<RowMetaAndData>>();
		List<RowMetaAndData> list = new ArrayList<RowMetaAndData>();
		Iterator<OutputParameter> it = ops.iterator();

		while (it.hasNext()) {
			OutputParameter rtnParam = it.next();

			list = getOutputRowMetaAndData(rtnParam, cs, isQueryAllColumns);
			String keypro = new String("execProcess");
			rowMetdDataMap.put(keypro, list);
		}
		return rowMetdDataMap;
	}

	/**
	 * Reads one output into a fresh single-column row, unlike the other overload, which extends
	 * shared rows. Type 10 reads the output as a cursor and 11 the statement's current result set;
	 * both return their rows through getDBProcRowMetaAndData.
	 */
	public List<RowMetaAndData> getOutputRowMetaAndData(OutputParameter op, CallableStatement cs,
			boolean isQueryAllColumns) throws SQLException, DatabaseException {
		List<RowMetaAndData> list = new ArrayList<RowMetaAndData>();
		RowMetaAndData rowMetaAndData = new RowMetaAndData();
		ValueMeta valueMeta = new ValueMeta();
		Value val = new Value();
		valueMeta.setType(op.getParaType());
		valueMeta.setName(op.getRowMetaColName());
		RowMeta rowMeta = new RowMeta();
		Row rowData = new Row();
		rowMeta.addValueMeta(valueMeta);

		switch (op.getParaType()) {
		case 1:
			Double d = cs.getDouble(op.getParaIndex());
			val.setValue(d);
			break;
		case 2:
			String s = cs.getString(op.getParaIndex());
			val.setValue(s);
			break;
		case 3:
			java.sql.Date date = cs.getDate(op.getParaIndex());
			val.setValue(date);
			break;
		case 4:
			Timestamp timesTamp = cs.getTimestamp(op.getParaIndex());
			val.setValue(timesTamp);
			break;
		case 5:
			boolean b = cs.getBoolean(op.getParaIndex());
			val.setValue(b);
			break;
		case 6:
			Integer i = cs.getInt(op.getParaIndex());
			val.setValue(i);
			break;
		case 7:
			BigDecimal decimal = cs.getBigDecimal(op.getParaIndex());
			val.setValue(decimal);
			break;
		case 10:
			ResultSet cursorRs = (ResultSet) cs.getObject(op.getParaIndex());
			return getDBProcRowMetaAndData(cursorRs, isQueryAllColumns);
		case 11:
			ResultSet resultSet = null;
			try {
				// Closed once its rows have been converted.
				resultSet = cs.getResultSet();
				return getDBProcRowMetaAndData(resultSet, isQueryAllColumns);
			} finally {
				DatabaseUtil.closeResultSet(resultSet);
			}
		}
		rowData.addValue(val);
		rowMetaAndData.setRowMeta(rowMeta);
		rowMetaAndData.setRowData(rowData);
		list.add(rowMetaAndData);
		return list;
	}

	/**
	 * When isQueryAllColumns is false every row is returned; when true only one element with the
	 * column metadata and no row data. The metadata build also replaces the rowMeta field.
	 */
	public List<RowMetaAndData> getDBProcRowMetaAndData(ResultSet rs, boolean isQueryAllColumns) throws SQLException,
			DatabaseException {
		List<RowMetaAndData> list = new ArrayList<RowMetaAndData>();
		ResultSetMetaData rm = rs.getMetaData();
		RowMeta rowMeta = getRowMetaInfo(rm);
		if (!isQueryAllColumns) {
			while (rs.next()) {
				RowMetaAndData rowMetaAndData = new RowMetaAndData();
				rowMetaAndData.setRowData(getOneRow(rs, rowMeta));
				rowMetaAndData.setRowMeta(rowMeta);
				list.add(rowMetaAndData);
			}
		} else {
			RowMetaAndData rowMetaAndData = new RowMetaAndData();
			rowMetaAndData.setRowMeta(rowMeta);
			list.add(rowMetaAndData);
		}
		return list;
	}

	/**
	 * Returns its argument unchanged, null included; the parameter helpers pass values through it
	 * before casting.
	 */
	private Object setNullValues(Object param) {
		if (null == param) {
			return null;
		}
		return param;
	}

	/**
	 * First step of the procedure sequence: prepares cstmt with one placeholder per argument, e.g.
	 * two arguments give { call p(?, ?)}, and registers OUT and INOUT arguments by type.
	 * setProcValues or setProcValuesByNull follow, then callProcedure or callProcGetRowMeta.
	 * Auto-commit is turned off here.
	 */
	public void setProcLookup(String proc, List<DBProcInputParameter> argument, List<DBProcOutputParameter> result)
			throws DatabaseException {
		int pos = 0;

		String sql = "";
		if (CollectionUtils.isEmpty(argument)) {
			sql = "{ call " + proc + " }";
		} else {
			sql = "{ call " + proc;
			if (CollectionUtils.isNotEmpty(argument)) {
				sql += "(";
			}
			for (int i = 0; i < argument.size(); i++) {
				if (i != 0) {
					sql += ", ";
				}
				sql += "?";
			}
			
			if (CollectionUtils.isNotEmpty(argument)) {
				sql += ")";
			}
			
			sql += "}";
		}

		try {
			connection.setAutoCommit(false);
			cstmt = connection.prepareCall(sql);
			pos = 1;
			if (CollectionUtils.isNotEmpty(argument)) {
				for (DBProcInputParameter inputParameter : argument) {
					if ((inputParameter.getParamDirection_en().equalsIgnoreCase("OUT"))
							|| (inputParameter.getParamDirection_en().equalsIgnoreCase("INOUT"))) {
						// Here type 3 is registered as TIMESTAMP and type 6 as BIGINT, matching
						// callProcedure's getLong read; 1111 is the value of Types.OTHER.
						switch (inputParameter.getParamType()) {
						case 1:
							cstmt.registerOutParameter(pos, Types.DOUBLE);
							break;
						case 2:
							cstmt.registerOutParameter(pos, Types.VARCHAR);
							break;
						case 3:
							cstmt.registerOutParameter(pos, Types.TIMESTAMP);
							break;
						case 5:
							cstmt.registerOutParameter(pos, Types.BOOLEAN);
							break;
						case 6:
							cstmt.registerOutParameter(pos, Types.BIGINT);
							break;
						case 7:
							cstmt.registerOutParameter(pos, Types.DECIMAL);
							break;
						case 10:
							if (meta.getDatabaseType() == 2) {
								cstmt.registerOutParameter(pos, -10);
							} else {
								cstmt.registerOutParameter(pos, 1111);
							}
							break;
						case 11:
							cstmt.registerOutParameter(pos, 1111);
						}
					}
					// Advances for every argument, IN ones included, so it always equals the
					// placeholder number.
					pos++;
				}
			}
		} catch (SQLException ex) {
			throw new DatabaseException("Unable to prepare database procedure call", ex);
		}
	}

	/**
	 * Binds each IN or INOUT argument's value at its placeholder through DatabaseUtil.setValue,
	 * using a ValueMeta of the argument's type; OUT arguments are skipped but counted.
	 * setProcLookup must come first.
	 */
	public void setProcValues(List<DBProcInputParameter> argument, boolean result) throws DatabaseException {
		int pos = 1;

		for (DBProcInputParameter inputParameter : argument) {
			if ((inputParameter.getParamDirection_en().equalsIgnoreCase("IN"))
					|| (inputParameter.getParamDirection_en().equalsIgnoreCase("INOUT"))) {
				ValueMeta valueMeta = new ValueMeta();
				valueMeta.setName(inputParameter.getParamName());
				valueMeta.setType(inputParameter.getParamType());
				Object value = inputParameter.getParamValue();
				DatabaseUtil.setValue(cstmt, valueMeta, value, pos, meta);
			}
			pos++;
		}
	}

	/**
	 * Same walk as setProcValues but binds null to every input, so the call can run without real
	 * values.
	 */
	public void setProcValuesByNull(List<DBProcInputParameter> argument) throws DatabaseException {
		int pos = 1;

		for (DBProcInputParameter inputParameter : argument) {
			if ((inputParameter.getParamDirection_en().equalsIgnoreCase("IN"))
					|| (inputParameter.getParamDirection_en().equalsIgnoreCase("INOUT"))) {
				ValueMeta valueMeta = new ValueMeta();
				valueMeta.setName(inputParameter.getParamName());
				valueMeta.setType(inputParameter.getParamType());

				DatabaseUtil.setValue(cstmt, valueMeta, null, pos, meta);
			}
			pos++;
		}
	}

	/**
	 * Executes cstmt and collects the column metadata of each flagged output of type 10 or 11 into
	 * one RowMeta, in result order. pos counts entries of result, so result must list one entry
	 * per placeholder, in placeholder order.
	 */
	public RowMeta callProcGetRowMeta(List<DBProcOutputParameter> result) throws DatabaseException {
		RowMeta callProcRowMeta = new RowMeta();
		try {
			cstmt.execute();
			int pos = 1;
			if (CollectionUtils.isNotEmpty(result)) {
				for (DBProcOutputParameter outputParameter : result) {
					if (!outputParameter.isPutRow()) {
						pos++;
						continue;
					}
					if ((outputParameter.getParamType() == 11)
							|| (outputParameter.getParamType() == 10)) {
						String valueName = outputParameter.getParamName();
						new ValueMeta(valueName, outputParameter.getParamType());
						ResultSet rs = null;
						switch (outputParameter.getParamType()) {
						case 10:
							// Type 10 is read as a cursor from its placeholder, while 11 takes the
							// statement's current result set regardless of position.
							rs = (ResultSet) this.cstmt.getObject(pos);
							break;
						case 11:
							rs = this.cstmt.getResultSet();
							break;
						}
						if (null != rs) {
							ResultSetMetaData rm = rs.getMetaData();
							callProcRowMeta.addRowMeta(getRowMetaInfo(rm));
						}
					}
					pos++;
				}
			}
			return callProcRowMeta;
		} catch (SQLException ex) {
			throw new DatabaseException("Unable to call procedure", ex);
		}
	}

	/**
	 * Executes cstmt and reads each flagged output. Scalar outputs become columns of one shared
	 * row; a result-set output becomes the row list, a later one replacing an earlier one. With
	 * both, the scalars are appended to each result-set row: rows (A1,B1) and (A2,B2) plus scalar
	 * X give (A1,B1,X) and (A2,B2,X) with metadata A, B, X.
	 */
	public List<RowMetaAndData> callProcedure(List<DBProcInputParameter> argument, List<DBProcOutputParameter> result)
			throws DatabaseException {
		List<RowMetaAndData> dataList = Lists.newArrayList();
		List<RowMetaAndData> dataListTemp = Lists.newArrayList();
		try {
			cstmt.execute();
			RowMetaAndData ret = new RowMetaAndData();
			int pos = 1;
			if (CollectionUtils.isNotEmpty(result)) {
				for (DBProcOutputParameter outputParameter : result) {
					if (!outputParameter.isPutRow()) {
						pos++;
						continue;
					}

					String paramName = outputParameter.getParamName();
					String anotherName = outputParameter.getAnotherName();
					String valueName = StringUtils.isNotEmpty(anotherName) ? anotherName : paramName;
					// The column is named by the alias when set, otherwise by the parameter name.
					ValueMeta vMeta = new ValueMeta(valueName, outputParameter.getParamType());

					Object v = null;

					switch (outputParameter.getParamType()) {
					case 1:
						// getDouble, getBoolean and getLong give 0 or false for SQL NULL.
						v = new Double(cstmt.getDouble(pos));
						break;
					case 2:
						v = cstmt.getString(pos);
						break;
					case 3:
						// Dialects that support the conversion read type 3 as a Timestamp, keeping
						// the time part; others read a Date.
						if (meta.supportsTimeStampToDateConversion()) {
							v = cstmt.getTimestamp(pos);
							break;
						}
						v = cstmt.getDate(pos);

						break;

					case 5:
						v = cstmt.getBoolean(pos);
						break;
					case 6:
						v = cstmt.getLong(pos);
						break;
					case 7:
						v = cstmt.getBigDecimal(pos);
						break;
					case 9:
						if (meta.supportsGetBlob()) {
							Blob blob = cstmt.getBlob(pos);
							if (blob != null) {
								// Blob positions are 1-based, so reading from 1 for length bytes
								// takes the whole value; the length is narrowed to int.
								v = blob.getBytes(1L, (int) blob.length());
							} else {
								v = null;
							}
						} else {
							v = cstmt.getBytes(pos);
						}
						break;
					case 10:
						ResultSet rs = (ResultSet) cstmt.getObject(pos);
						v = rs;
						break;
					case 11:
						ResultSet resultSet = cstmt.getResultSet();
						v = resultSet;
						break;
					default:
						break;
					}

					if (v instanceof ResultSet) {
						dataList = getDBProcRowMetaAndData((ResultSet) v, outputParameter.getResultSetValueMeta());
					} else {
						// ret enters dataListTemp only once, so later scalar columns extend the
						// same row.
						ret.addRow(vMeta, new Value(v).clone());
						if (dataListTemp.isEmpty()) {
							dataListTemp.add(ret);
						}
					}

					pos++;
				}
			}

			if (CollectionUtils.isNotEmpty(dataList) && CollectionUtils.isNotEmpty(dataListTemp)) {
				boolean isAdd = true;
				for (RowMetaAndData rowMetaAndData : dataList) {
					if (CollectionUtils.isNotEmpty(dataListTemp)) {
						RowMeta rowMeta = new RowMeta();
						for (RowMetaAndData data : dataListTemp) {
							rowMeta.addRowMeta(data.getRowMeta());
							rowMetaAndData.getRowData().getValueList().addAll(data.getRowData().getValueList());
						}
						if (isAdd) {
							// All rows from getDBProcRowMetaAndData share one RowMeta object, so
							// the scalar columns are added to it once while each row's values are
							// extended separately.
							rowMetaAndData.getRowMeta().addRowMeta(rowMeta);
							isAdd = false;
						}
					}
				}
				return dataList;
			} else if (CollectionUtils.isEmpty(dataList)) {
				return dataListTemp;
			} else if (!CollectionUtils.isEmpty(dataListTemp)) {
				return dataList;
			} else {
				return dataList;
			}
		} catch (SQLException ex) {
			throw new DatabaseException("Unable to call procedure", ex);
		}
	}

	/**
	 * 
	 * @param rs
	 * @param result
	 * @return
	 * @throws SQLException
	 * @throws DatabaseException
	 */
	public List<RowMetaAndData> getDBProcRowMetaAndData(ResultSet rs, List<DBProcOutputParameter> result) throws SQLException,
			DatabaseException {
		List<RowMetaAndData> dataList = Lists.newArrayList();
		ResultSetMetaData rm = rs.getMetaData();
		RowMeta rowMeta = getProcRowMetaInfo(rm,result);
		while (rs.next()) {
			RowMetaAndData rowMetaAndData = new RowMetaAndData();
			rowMetaAndData.setRowData(CollectionUtils.isNotEmpty(result) ? getDBProcOneRow(rs, result) : getOneRow(
					rs, rowMeta));
			rowMetaAndData.setRowMeta(rowMeta);
			dataList.add(rowMetaAndData);
		}
		return dataList;
	}

	/**
	 * 
	 * @param rs
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public Row getDBProcOneRow(ResultSet rs, List<DBProcOutputParameter> result) throws SQLException {
		Object[] obj = DatabaseUtil.getOupPutRow(rs, result, meta);
		if (obj == null) {
			return null;
		}
		List<Value> ls = new ArrayList<Value>();
		for (Object subObj : obj) {
			ls.add(new Value(subObj));
		}
		Row r = new Row(ls);
		return r;
	}

	private static final double round(double f, int places) {
		BigDecimal bdtemp = BigDecimal.valueOf(f);
		bdtemp = bdtemp.setScale(places, BigDecimal.ROUND_HALF_EVEN);
		return (bdtemp.doubleValue());
	}

	public static void main(String[] agrs) {
		String s = "agdsgwrtewllkjioklfdsa;";
		s = s.replaceFirst("a", "@@@@@@@@");
		System.out.println(s);

	}

}
