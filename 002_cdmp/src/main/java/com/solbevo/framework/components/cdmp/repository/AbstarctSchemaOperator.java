/*
 * Moves gathered rows for a schema into storage tables and reads the schema metadata that
 * describes them. A save method inserts every row of a RowMetaAndData list into a temp table,
 * tagged with the batch number after the highest one stored for the schema. It then calls a merge
 * that copies the new batch into the real-time table, skips md5 values already present in the
 * previous batch, and deletes batches older than the previous one. All SQL runs on the connection
 * held by the Database field, and the static jobTimes map, shared by every instance, records per
 * timer task when a save began. Most failures are printed and turned into null, empty, 0 or -1
 * results rather than thrown.
 */
package com.solbevo.framework.components.cdmp.repository;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.repository.bean.SchemaStoreColumn;
import com.solbevo.framework.components.cdmp.repository.bean.schema.SchemaBean;
import com.solbevo.framework.components.cdmp.repository.bean.schema.SchemaBeanColumn;
import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseException;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.DateConvertUtils;
import com.solbevo.framework.components.cdmp.support.GenerateKeyUtil;
import com.solbevo.framework.components.cdmp.support.StringUtil;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.support.sqlparse.PropertiesParse;
import com.solbevo.framework.components.dictionary.dto.SysDicInfo;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class AbstarctSchemaOperator {

	private ILogger4CDMP log = Logger4CDMP.getInstance();

	/**
	 * Source of the connection for every query in this class. The merge used by
	 * batchSaveTableValue closes the connection that getConnection() returns when it finishes.
	 */
	public Database database;
	/**
	 * Loaded once, when the class is initialised, from schemaData.properties in the resources
	 * folder under Constants.CDMP_PATH, and shared by every instance.
	 */
	public static Properties properties;

	/**
	 * 模型临时存储表表名
	 */
	public static final String SCHEMA_GATHER_TEMP_TABLE_NAME = "visu_gather_value_temp";
	/**
	 * 模型临时采集存储表表名前缀
	 */
	public static final String SCHEMA_GATHER_TEMP_TABLE_NAME_PREFIX = "_gatherTemp";
	/**
	 * 采集数据发生异常表表名
	 */
	public static final String SCHEMA_GATHER_VALUE_EXCEPTION_TABLE_NAME_PREFIX = "_GatherException";
	/**
	 * 模型可采集的表清单表名
	 */
	public static final String SCHEMA_TABLE_NAME = "VISU_SCHEMA_TABLE_INFO";
	/**
	 * 表字段表名
	 */
	public static final String SCHEMA_TABLE_COLUMN_NAME = "VISU_SCHEMA_TABLE_COLUMN";
	
	public static final String availableTableStr = "tables_for_sql";
	
	/**
	 * 依赖 表名称 字典
	 */
	public static final String schemaStoreTableDicTypeId = "48484a2730b1703c0130b5651e9a001e";
	/**
	 * 模型实时表采集数据发生异常时的数据表名
	 * */
	public static final String SCHEMA_GATHER_VALUE_EXCEPTION_TABLE_NAME = "visu_gather_value_exception";
	
	/**
	 * 配置文件路径     
	 */
	public static final String path = Constants.CDMP_PATH
			+ Constants.FILE_SEPARATOR + "resources";
	/**
	 * 绝对路径下的配置文件
	 */
	public static final String realPathFileName = path
			+ Constants.FILE_SEPARATOR + "schemaData.properties";
	/**
	 * Keyed by schema timer task id, each entry holds a startTime set when a save method begins
	 * and an endTime left null. A later save for the same task replaces the entry, and all
	 * instances share the one map.
	 */
	private static Map<String, Map<String, Timestamp>> jobTimes;
	static {
		// 初始化配置对象
		properties = new PropertiesParse(realPathFileName).getProperties();
		jobTimes = new HashMap<String, Map<String, Timestamp>>();
	}
	/**
	 * 每累计此数量的记录执行一次批处理
	 */
	private int commitNum = 5000;

	/**
	 * Only stores the database; connecting is left to connect().
	 */
	public AbstarctSchemaOperator(Database database) {
		this.database = database;
	}

	/**
	 * 创建一个数据库连接
	 */
	public void connect() {		
		// A failure to connect is only printed, so the method returns normally and the caller
		// cannot tell that it failed.
		try {
			database.connect();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取字段所对应的字典信息
	 * @param sysdic 字段字典id
	 * @return
	 */
	public SysDicInfo getSysDicInfo(String sysdic){
		// Stays null when no row has the given id or the query fails; if several rows matched, the
		// last one read would win.
		SysDicInfo sysDicInfo = null;
		String sql = "select t.id ,t.name ,t.code ,t.typeid ,t.fatherid ,t.orderno ,t.isvalid ,t.createdate from JHOP_DIC_INFO t where t.id = ?";		
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		try {
			ps = this.database.getConnection().prepareStatement(sql);
			ps.setString(1,sysdic);
			resultSet = ps.executeQuery();
			while(resultSet.next()){
				String id = resultSet.getString(1); 
				String name = resultSet.getString(2);
				String code = resultSet.getString(3);
				String typeid = resultSet.getString(4); 
				String fatherid = resultSet.getString(5); 
				long orderno = resultSet.getLong(6); 
				String isvalid = resultSet.getString(7); 
				Timestamp createdate = resultSet.getTimestamp(8); 
				sysDicInfo = new SysDicInfo(id, name, code, null, null, null, fatherid, orderno, isvalid);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeRsAndPs(resultSet, ps);
		}
		return sysDicInfo;
	}
	
	/**
	 * 通过md5验证，并将重复验证码去掉，保留不重复的验证码；并且验证码在以下业务表中"visu_gather_value_temp"为唯一
	 * @return
	 */
	public List<String> removeDuplicateRecordByMD5(String md5list, String schemaId) {
		// Passing null as the table makes the lookup use the shared visu_gather_value_temp table.
		return removeDuplicateRecordByMD5(md5list, schemaId, null);
	}
	
	/**
	 * 通过md5验证，并将重复验证码去掉，保留不重复的验证码；并且验证码在以下业务表中"visu_gather_value_temp"为唯一
	 * @return
	 */
	public List<String> removeDuplicateRecordByMD5(String md5list, String schemaId, String realTimeTable) {
		// Collects every md5 already stored for the schema; the group by in the query means each
		// value arrives once.
		HashSet<String> hs = new HashSet<String>();
		// The input is a comma-separated md5 list, kept in input order.
		String num[] = md5list.split(",");
		int i = 0;
		int q = num.length;
		int number = 900;
		long oldtime = System.currentTimeMillis();
		StringBuilder validate = new StringBuilder();
		validate.append("select md5 ");
		validate.append("from ");
		// With a real-time table named T the lookup reads T_gatherTemp, the same temp table the
		// newer save methods fill.
		if(realTimeTable != null){
			validate.append(realTimeTable + SCHEMA_GATHER_TEMP_TABLE_NAME_PREFIX);
		}else{
			validate.append(SCHEMA_GATHER_TEMP_TABLE_NAME);			
		}
		// Only the schema id filters the rows, so an md5 stored in any batch or by any timer task
		// counts as a duplicate.
		validate.append(" where schemaid = ");
		validate.append(" ? ");
		validate.append(" group by md5 ");
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		try {
			ps = this.database.getConnection().prepareStatement(validate.toString());
			ps.setString(1, schemaId);
			resultSet = ps.executeQuery();
			while(resultSet.next()){
				String md5 = resultSet.getString(1);
				hs.add(md5);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			this.closeRsAndPs(resultSet, ps);
		}
		ArrayList<String> tempmd5 = new ArrayList<String>();
		for (i = 0; i < q; i++) {
			tempmd5.add(num[i]);
		}
		// removeAll drops every occurrence of a stored value but keeps repeats within the input.
		// Input "a,b,a,c" with stored {b} gives [a, a, c].
		ArrayList<String> c = (ArrayList<String>) tempmd5.clone();
		c.removeAll(hs);
		return c;
	}
	
	public void batchSaveTableValue(List<RowMetaAndData> vsDataset, String tableName, String schemaId,
			String schemaTimerTaskId, Map<String, String> storeMap){
		// Nothing happens for a null or empty row list or a blank table name. A non-empty call
		// needs a non-null storeMap and rows at least as long as the first row's metadata list.
		if(null != vsDataset && CollectionUtils.isNotEmpty(vsDataset) && StringUtil.isNotNullOrTrimEmpty(tableName)){
			Map<String, Timestamp> time = new HashMap<String, Timestamp>();
			time.put("startTime", new Timestamp(new Date().getTime()));
			time.put("endTime", null);
			jobTimes.put(schemaTimerTaskId, time);
			
			int num = 0;
			List<Map<String, Object>> exceptionDatas = new ArrayList<Map<String, Object>>();
			// The first row's metadata fixes the column list and bind positions for all rows.
			List<ValueMeta> valueMetas = vsDataset.get(0).getRowMeta().getValueMetaList();
			int realTimeTableColNum = -1;
			long oldBatch = 0;
			PreparedStatement stm = null;
			Boolean autoCommit = null;
			try {				
				// Returns without saving if the batch lookup fails (-1). A schema with no rows yet
				// gives 0, so this run writes batch 1.
				oldBatch = getBiggestBatchForSchema(schemaId, SCHEMA_GATHER_TEMP_TABLE_NAME);
				if(oldBatch == -1){
					return;
				}
				// Also returns when the real-time table is not registered in
				// VISU_SCHEMA_TABLE_INFO or is not marked created.
				realTimeTableColNum = getRealTimeTableColNum(tableName, schemaTimerTaskId);
				if(realTimeTableColNum == -1){
					return;
				}
				
				StringBuffer colCodes = new StringBuffer();
				StringBuffer questionMarks = new StringBuffer();
				// id and recordtime are always appended. schemaid and gathertime are appended only
				// when no source column is already mapped to them, so each of those columns
				// appears once.
				boolean isAddId = true, isAddSchemaId = true, isAddGatherTime = true, isAddRecordTime = true;
				Timestamp gatherTime = new Timestamp(new Date().getTime());
				// Each source column is stored under its storeMap target name, or under its own
				// name when it has no mapping. Metadata [a, b] with b mapped to GatherTime gives
				// "a, GatherTime, id, schemaid, recordtime, timertaskid, batch" and seven
				// placeholders.
				for(ValueMeta col:valueMetas){
					if(storeMap.get(col.getName()) != null && "schemaid".equals(storeMap.get(col.getName()).toLowerCase()) && isAddSchemaId){
						isAddSchemaId = false;
					}
					if(storeMap.get(col.getName()) != null && "gathertime".equals(storeMap.get(col.getName()).toLowerCase()) && isAddGatherTime){
						isAddGatherTime = false;
					}
					colCodes.append((storeMap.get(col.getName()) == null ? col.getName() : storeMap.get(col.getName())) + ", ");
					questionMarks.append("?, ");
				}
				if(isAddId){
					colCodes.append("id, ");
					questionMarks.append("?, ");
				}
				if(isAddSchemaId){
					colCodes.append("schemaid, ");
					questionMarks.append("?, ");
				}
				if(isAddGatherTime){
					colCodes.append("gathertime, ");
					questionMarks.append("?, ");
				}
				if(isAddRecordTime){
					colCodes.append("recordtime, ");
					questionMarks.append("?, ");
				}
				colCodes.append("timertaskid, batch, ");
				questionMarks.append("?, ?, ");
				// Both buffers end with ", " after the fixed timertaskid and batch entries, so
				// removing the last two characters leaves valid SQL.
				colCodes.delete(colCodes.length() - 2, colCodes.length());
				questionMarks.delete(questionMarks.length() - 2, questionMarks.length());
				
				StringBuffer sql = new StringBuffer();
				// This variant always writes into visu_gather_value_temp, whatever tableName is.
				sql.append("insert into " + SCHEMA_GATHER_TEMP_TABLE_NAME + " (" + colCodes.toString() + ")");
				sql.append(" values (" + questionMarks.toString() + ")");
				Timestamp startTime = null;
				Timestamp endTime = null;
				stm = this.database.getConnection().prepareStatement(sql.toString());
				autoCommit = this.database.getConnection().getAutoCommit();
				// Auto-commit is switched off so that all batches are committed once at the end.
				// The previous mode is restored after the commit, or after the rollback when a
				// statement fails.
				this.database.getConnection().setAutoCommit(false);
				boolean exception = false;
				// Row j is bound position by position: source column i goes to placeholder i + 1,
				// and the appended columns follow.
				for(int j = 0; j < vsDataset.size(); j ++){
					exception = false;
					List<Value> rowData = vsDataset.get(j).getRowData().getValueList();
					// Rows with no values add nothing to the batch, but they still count toward
					// the j-based flush below.
					if(CollectionUtils.isNotEmpty(rowData)){
						for(int i = 0; i < valueMetas.size(); i ++){
							Object cell = rowData.get(i).getValue();
							if(storeMap.get(valueMetas.get(i).getName()) != null && "gathertime".equals(storeMap.get(valueMetas.get(i).getName()).toLowerCase())){
								if(null == cell){
									// A null gathertime cell is stored as SQL NULL instead of the
									// default gather time.
									stm.setTimestamp(i + 1, null);
								} else{
									// Converts strings, dates and similar values through
									// getTimestampOfObject, which falls back to the current time.
									Timestamp tTime = getTimestampOfObject(cell);
									if(null == tTime){
										exception = true;
										break;
									} else{
										stm.setTimestamp(i + 1, tTime);
									}
								}
							} else if(storeMap.get(valueMetas.get(i).getName()) != null
									&& "extendvalue".equals(storeMap.get(valueMetas.get(i).getName()).toLowerCase())){
								String str;
								// Clob values are sent as their text content. Other values in an
								// extendvalue column are serialised to XML. The stream length is
								// the character count.
								if(cell instanceof Clob){
									str = ((Clob) cell).getSubString(1, (int) ((Clob) cell).length());
								} else{
									str = XStreamUtils.toXML(cell);
								}
								StringReader sr = new StringReader(str);
								stm.setCharacterStream(i + 1, sr, str.length());
							} else{
								// All other mapped or unmapped cells are bound as their toString
								// text, or as NULL.
								stm.setString(i + 1, null != cell ? cell.toString() : null);
							}
						}
						if(exception){
							continue;
						}
						// Appended values start right after the source columns, in the same order
						// the flags added them to colCodes.
						int index = valueMetas.size() + 1;
						if(isAddId){
							// Each row gets a fresh key from getSynchronizedUUID.
							stm.setString(index, this.getSynchronizedUUID());
							index ++;
						}
						if(isAddSchemaId){
							stm.setString(index, schemaId);
							index ++;
						}
						if(isAddGatherTime){
							stm.setTimestamp(index, gatherTime);
							index ++;
						}
						if(isAddRecordTime){
							stm.setTimestamp(index, new Timestamp(new Date().getTime()));
							index ++;
						}
						stm.setString(index, schemaTimerTaskId);
						index ++;
						// Every row of this run carries the same new batch number, oldBatch + 1,
						// which the merge later selects.
						stm.setLong(index, oldBatch + 1);
						stm.addBatch();
						// Flushes every 5000 row indexes (commitNum) to bound the batch size. With
						// 12000 rows the flushes happen after rows 5000 and 10000, and the final
						// call sends the last 2000.
						if((j + 1) % commitNum == 0){
							num += stm.executeBatch().length;
						}
					}
				}
				// num adds up the per-statement result counts, which gives the number of rows
				// sent.
				num += stm.executeBatch().length;
				this.database.getConnection().commit();
				this.database.getConnection().setAutoCommit(autoCommit);
				stm.close();
			} catch(SQLException e){
				// Any SQL failure discards the whole batch: the count is zeroed, so no merge runs,
				// and the transaction is rolled back.
				num = 0;
				exceptionDatas.clear();
				e.printStackTrace();
				rollbackAndClose(this.database.getConnection(), stm, autoCommit);
			}
			// The merge runs only after a committed batch with at least one row.
			if(num > 0){		
				mergeTempIntoRealTimeTable(tableName, SCHEMA_GATHER_TEMP_TABLE_NAME, schemaId, schemaTimerTaskId, realTimeTableColNum, oldBatch);
			} else if(CollectionUtils.isNotEmpty(exceptionDatas)){
				
			}
		}
	}
	
	/**
	 * Copies the batch just saved from the temp table into the real-time table, whose value
	 * columns are counted by realTimeTableColNum.
	 */
	private void mergeTempIntoRealTimeTable(String realTimeTableName, String tempTableName, String schemaId, 
			String schemaTimerTaskId, int realTimeTableColNum, long oldBatch){
		try {			
			PreparedStatement stm = null;
			PreparedStatement statement = null;
			StringBuffer insertSql = new StringBuffer();
			StringBuffer deleteSql = new StringBuffer();
			long newBatch = oldBatch + 1;
			// Column lists come from SchemaStoreColumn for the registered value-column count. With
			// a count of 0 only id, schemaid, gathertime and recordtime are copied, and
			// extendvalue is left out.
			insertSql.append("insert into " + realTimeTableName + " (id, schemaid, gathertime, recordtime" 
					+ (realTimeTableColNum == 0 ? ")" : ", " + SchemaStoreColumn.getColumnValueStrWithComma(realTimeTableColNum) + ", extendvalue)"));
			insertSql.append(" select c.id, c.schemaid, c.gathertime, c.recordtime" 
					+ (realTimeTableColNum == 0 ? "" : ", " + SchemaStoreColumn.getColumnValueStrWithAliasAndComma(realTimeTableColNum, "c") + ", c.extendvalue"));
			String[] insertParams;
			// On a schema's first batch nothing can be a repeat, so every batch-1 row for the
			// schema is copied.
			if(oldBatch == 0){
				insertSql.append(" from " + tempTableName + " c where batch = " + newBatch + " and schemaId = ?");
				insertParams = new String[]{schemaId};
			} else{
				// Later batches copy only rows whose md5 did not appear in the previous batch of
				// the same schema and task. With oldBatch 3, a batch-4 row whose md5 appears in
				// batch 3 is skipped.
				insertSql.append(" from " + tempTableName + " c where md5 not in (");
				insertSql.append("select md5 from " + tempTableName + " where md5 is not null and batch = " + oldBatch + " and schemaId = ? and timertaskid = ?)");
				insertSql.append(" and md5 is not null and batch = " + newBatch + " and schemaId = ? and timertaskid = ?");
				insertParams = new String[]{schemaId, schemaTimerTaskId, schemaId, schemaTimerTaskId};
			}
			// Deletes only batches before the previous one. With oldBatch 3, batches up to 2 go,
			// and 3 and 4 stay so the next run can compare against batch 4.
			deleteSql.append("delete from " + tempTableName);
			deleteSql.append(" where batch < " + oldBatch + " and schemaId = ? and timerTaskId = ?");
			
			
			int num = 0;
			try{
				stm = this.database.getConnection().prepareStatement(insertSql.toString());
				setParameters(stm, insertParams);
				statement = this.database.getConnection().prepareStatement(deleteSql.toString());
				setParameters(statement, schemaId, schemaTimerTaskId);
				// num is overwritten by the delete count; neither count is used after this.
				num = stm.executeUpdate();
				num = statement.executeUpdate();
				this.database.getConnection().commit();
				stm.close();
				statement.close();
			} catch(Exception e){
				// 发生异常提交 临时值表中的数据转移到 模型实时表采集数据发生异常值表中
				StringBuffer exceptionSql = new StringBuffer();
				// If the insert or delete fails, the new batch, including its md5 values, is
				// copied into visu_gather_value_exception instead of the real-time table.
				String gatherValueExceptionTable = SCHEMA_GATHER_VALUE_EXCEPTION_TABLE_NAME;
				exceptionSql.append("insert into " + gatherValueExceptionTable+ " (id, schemaid, gathertime, recordtime" 
						+ (realTimeTableColNum == 0 ? ")" : ", " + SchemaStoreColumn.getColumnValueStrWithComma(realTimeTableColNum) + ", extendvalue, md5)"));
				exceptionSql.append(" select c.id, c.schemaid, c.gathertime, c.recordtime" 
						+ (realTimeTableColNum == 0 ? "" : ", " + SchemaStoreColumn.getColumnValueStrWithAliasAndComma(realTimeTableColNum, "c") + ", c.extendvalue, c.md5"));
				exceptionSql.append(" from " + tempTableName + " c where batch = "+ newBatch + " and timerTaskId = ?");
				exceptionSql.append(" and schemaId = ?");
				PreparedStatement exceptionStm = this.database.getConnection().prepareStatement(exceptionSql.toString());
				setParameters(exceptionStm, schemaTimerTaskId, schemaId);
				num = exceptionStm.executeUpdate();
				// The old-batch delete is retried whenever its statement had been prepared before
				// the failure.
				if(null != statement) statement.executeUpdate();
				e.printStackTrace();
			}
		} catch(SQLException e){
			e.printStackTrace();
		} finally{
			// The connection is closed whether the merge succeeded, fell back or failed.
			if(null != this.database.getConnection()){
				try {
					this.database.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}			
		}		
	}
	
	/**
	 * Supplies the id column value for each inserted row.
	 */
	public String getSynchronizedUUID() {
		return GenerateKeyUtil.gen32UID();
	}
	 
	/**
	 * 转化Object为Timestamp， 如果无法转化则返回当前时间
	 * @param obj
	 * @return
	 */
	private Timestamp getTimestampOfObject(Object obj){
		// A Timestamp is rebuilt from its own text form, which yields a new object with the same
		// value.
		if(obj instanceof Timestamp){
			return Timestamp.valueOf(obj.toString());
		}
		try {
			// Other values go through DateConvertUtils. A null result or any exception falls
			// through to the current time, so this method never returns null.
			Date date = DateConvertUtils.object2Date(obj, true);
			if(null != date){
				return new Timestamp(date.getTime());
			}			
		} catch(Exception e){
			e.printStackTrace();
		}
		return new Timestamp(System.currentTimeMillis());
	}
	
	/**
	 * 指定的表中获取当前模型下最大的批次
	 * 
	 * @param schemaId
	 * @param tableName
	 * @return 如果没有数据则返回0，失败返回-1
	 */
	private long getBiggestBatchForSchema(String schemaId, String tableName){
		StringBuffer sql = new StringBuffer();
		// The concatenated table name picks the temp table to scan. Only rows with an md5 count
		// toward the highest batch.
		sql.append("select max(batch) from " + tableName + " where md5 is not null" + " and schemaId = ?");
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			stm = this.database.getConnection().prepareStatement(sql.toString());
			stm.setString(1, schemaId);
			rs = stm.executeQuery();
			// max over no rows yields SQL NULL, which getLong reads as 0. Batches 1 and 2 with md5
			// values give 2.
			if(rs.next()){
				return rs.getLong(1);
			}
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			this.closeRsAndPs(rs, stm);
		}
		// Reached only when the query throws, so -1 tells callers the batch number is unknown.
		return -1;
	}
	
	public Map getSchemaTableInfoByTableName(String tableName) {
		Map schemaTableInfo = new HashMap();
		String sql = "select t.columnvaluenum,t.name ,t.created ,t.physicflag ,t.timergroupid ,t.id  "
				+ " from "+SCHEMA_TABLE_NAME +" t where upper(t.name) = ?";
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			stm = this.database.getConnection().prepareStatement(sql.toString());
			stm.setString(1, tableName.toUpperCase());
			rs = stm.executeQuery();
			// If several registered tables match, later rows overwrite earlier ones in the map.
			while(rs.next()){
				int columnvaluenum = rs.getInt(1);
				String name = rs.getString(2);
				boolean created = rs.getBoolean(3);
				boolean physicflag = rs.getBoolean(4);
				String timergroupid = rs.getString(5);
				String id = rs.getString(6);
				schemaTableInfo.put("columnvaluenum", columnvaluenum);
				schemaTableInfo.put("name", name);
				schemaTableInfo.put("created", created);
				schemaTableInfo.put("physicflag", physicflag);
				schemaTableInfo.put("timergroupid", timergroupid);
				schemaTableInfo.put("id", id);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			this.closeRsAndPs(rs, stm);
		}
		
		// The map is empty when nothing matched or the query failed.
		return schemaTableInfo;
	}
	
	/**
	 * Returns -1 when the table is not registered or its created flag is false; otherwise it
	 * returns the stored columnvaluenum.
	 */
	private int getRealTimeTableColNum(String tableName, String schemaTimerTaskId){
		Map info = getSchemaTableInfoByTableName(tableName);
		if(null == info || info.isEmpty()){
			return -1;
		} 
		if(!(Boolean)info.get("created")){
			return -1;
		}
		int realTimeTableColNum = (Integer)info.get("columnvaluenum");
		return realTimeTableColNum;
	}
	
	/**
	 * 迁移数据至另一个模型下面
	 * @param vsDataset
	 * @param tableName
	 * @param schemaId
	 * @param mergeSchemaId
	 * @param schemaTimerTaskId
	 * @param storeMap
	 * */
	public void mergeNewBatchSaveTableValue(List<RowMetaAndData> vsDataset, String tableName, String schemaId, String mergeSchemaId
			, String schemaTimerTaskId, Map<String, String> storeMap){
		// Same guard and jobTimes entry as the other save methods. Here every row is also tagged
		// with mergeSchemaId, unless a source column already maps to mergeschemaid.
		if(null != vsDataset && CollectionUtils.isNotEmpty(vsDataset) && StringUtil.isNotNullOrTrimEmpty(tableName)){
			Map<String, Timestamp> time = new HashMap<String, Timestamp>();
			time.put("startTime", new Timestamp(new Date().getTime()));
			time.put("endTime", null);
			jobTimes.put(schemaTimerTaskId, time);
			
			int num = 0;
			List<Map<String, Object>> exceptionDatas = new ArrayList<Map<String, Object>>();
			List<ValueMeta> valueMetas = vsDataset.get(0).getRowMeta().getValueMetaList();
			long oldBatch = 0;
			// The suffix constant is appended to the real-time table name, so table T uses
			// T_gatherTemp.
			String tempTable = tableName + SCHEMA_GATHER_TEMP_TABLE_NAME_PREFIX;
			Connection conn = null;
			PreparedStatement stm = null;
			Boolean autoCommit = null;
			try {	
				conn = this.database.getConnection();
				// The previous batch is read from this table's own temp table, not from the shared
				// one. No created-flag check is made here.
				oldBatch = getBiggestBatchForSchema(schemaId, tempTable);
				if(oldBatch == -1){
					return;
				}
				
				StringBuffer colCodes = new StringBuffer();
				StringBuffer questionMarks = new StringBuffer();
				// mergeschemaid joins the optional columns and is placed after schemaid, so
				// binding below must keep the same order.
				boolean isAddId = true, isAddSchemaId = true, isAddGatherTime = true, isAddRecordTime = true, isAddMergeSchemaId = true;
				Timestamp gatherTime = new Timestamp(new Date().getTime());
				for(ValueMeta col:valueMetas){
					if(storeMap.get(col.getName()) != null && storeMap.get(col.getName()).toLowerCase().equals("schemaid") && isAddSchemaId){
						isAddSchemaId = false;
					}
					if(storeMap.get(col.getName()) != null && storeMap.get(col.getName()).toLowerCase().equals("mergeschemaid") && isAddMergeSchemaId){
						isAddMergeSchemaId = false;
					}
					if(storeMap.get(col.getName()) != null && storeMap.get(col.getName()).toLowerCase().equals("gathertime") && isAddGatherTime){
						isAddGatherTime = false;
					}
					colCodes.append((storeMap.get(col.getName()) == null ? col.getName() : storeMap.get(col.getName())) + ", ");
					questionMarks.append("?, ");
				}
				if(isAddId){
					colCodes.append("id, ");
					questionMarks.append("?, ");
				}
				if(isAddSchemaId){
					colCodes.append("schemaid, ");
					questionMarks.append("?, ");
				}
				if(isAddMergeSchemaId){
					colCodes.append("mergeschemaid, ");
					questionMarks.append("?, ");
				}
				if(isAddGatherTime){
					colCodes.append("gathertime, ");
					questionMarks.append("?, ");
				}
				if(isAddRecordTime){
					colCodes.append("recordtime, ");
					questionMarks.append("?, ");
				}
				colCodes.append("timertaskid, batch, ");
				questionMarks.append("?, ?, ");
				colCodes.delete(colCodes.length() - 2, colCodes.length());
				questionMarks.delete(questionMarks.length() - 2, questionMarks.length());
				
				StringBuffer sql = new StringBuffer();
				sql.append("insert into " + tempTable + " (" + colCodes.toString() + ")");
				sql.append(" values (" + questionMarks.toString() + ")");
				Timestamp startTime = null;
				Timestamp endTime = null;
				stm = conn.prepareStatement(sql.toString());
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				boolean exception = false;
				for(int j = 0; j < vsDataset.size(); j ++){
					exception = false;
					List<Value> rowData = vsDataset.get(j).getRowData().getValueList();
					if(CollectionUtils.isNotEmpty(rowData)){
						for(int i = 0; i < valueMetas.size(); i ++){
							Object cell = rowData.get(i).getValue();
							if(storeMap.get(valueMetas.get(i).getName()) != null && storeMap.get(valueMetas.get(i).getName()).toLowerCase().equals("gathertime")){
								if(null == cell){
									stm.setTimestamp(i + 1, null);
								} else{
									Timestamp tTime = getTimestampOfObject(cell);
									if(null == tTime){
										exception = true;
										break;
									} else{
										stm.setTimestamp(i + 1, tTime);
									}
								}
							} else if(valueMetas.get(i).getType() == 9){
								String str;
								if(cell instanceof Clob){
									str = ((Clob) cell).getSubString(1, (int) ((Clob) cell).length());
								} else{
									str = XStreamUtils.toXML(cell);
								}
								StringReader sr = new StringReader(str);
								stm.setCharacterStream(i + 1, sr, str.length());
							} else if(valueMetas.get(i).getType() == 2){
								stm.setString(i + 1, null != cell ? cell.toString() : null);
							} else{
								stm.setObject(i + 1, cell);
							}
						}
						if(exception){
							continue;
						}
						int index = valueMetas.size() + 1;
						if(isAddId){
							stm.setString(index, this.getSynchronizedUUID());
							index ++;
						}
						if(isAddSchemaId){
							stm.setString(index, schemaId);
							index ++;
						}
						// mergeSchemaId is bound only when the flag kept the column in the list.
						if(isAddMergeSchemaId){
							stm.setString(index, mergeSchemaId);
							index ++;
						}
						if(isAddGatherTime){
							stm.setTimestamp(index, gatherTime);
							index ++;
						}
						if(isAddRecordTime){
							stm.setTimestamp(index, new Timestamp(new Date().getTime()));
							index ++;
						}
						stm.setString(index, schemaTimerTaskId);
						index ++;
						stm.setLong(index, oldBatch + 1);
						stm.addBatch();
						if((j + 1) % commitNum == 0){
							num += stm.executeBatch().length;
						}
					}
				}
				num += stm.executeBatch().length;
				conn.commit();
				conn.setAutoCommit(autoCommit);
				stm.close();
			} catch(SQLException e){
				num = 0;
				exceptionDatas.clear();
				e.printStackTrace();
				rollbackAndClose(conn, stm, autoCommit);
			}
			if(num > 0){		
				// The merge filters by schemaId, not mergeSchemaId, and takes its column list from
				// the real-time table's metadata.
				mergeTempIntoRealTimeTable(tableName, tempTable, schemaId, schemaTimerTaskId, oldBatch);
			} else if(CollectionUtils.isNotEmpty(exceptionDatas)){
				
			}
		}
	}
	
	/**
	 * 批量保存采集数据至临时表，并合并至正式表
	 * @param vsDataset
	 * @param tableName
	 * @param schemaId
	 * @param schemaTimerTaskId
	 * @param storeMap
	 * */
	public void newBatchSaveTableValue(List<RowMetaAndData> vsDataset, String tableName, String schemaId
			, String schemaTimerTaskId, Map<String, String> storeMap){
		// Same flow as mergeNewBatchSaveTableValue, without the mergeschemaid column.
		if(null != vsDataset && CollectionUtils.isNotEmpty(vsDataset) && StringUtil.isNotNullOrTrimEmpty(tableName)){
			Map<String, Timestamp> time = new HashMap<String, Timestamp>();
			time.put("startTime", new Timestamp(new Date().getTime()));
			time.put("endTime", null);
			jobTimes.put(schemaTimerTaskId, time);
			
			int num = 0;
			List<Map<String, Object>> exceptionDatas = new ArrayList<Map<String, Object>>();
			List<ValueMeta> valueMetas = vsDataset.get(0).getRowMeta().getValueMetaList();
			long oldBatch = 0;
			// Writes to the table-specific temp table that removeDuplicateRecordByMD5 reads when
			// given a real-time table name.
			String tempTable = tableName + SCHEMA_GATHER_TEMP_TABLE_NAME_PREFIX;
			Connection conn = null;
			PreparedStatement stm = null;
			Boolean autoCommit = null;
			try {	
				conn = this.database.getConnection();
				// A lookup failure (-1) stops the save before any statement is prepared.
				oldBatch = getBiggestBatchForSchema(schemaId, tempTable);
				if(oldBatch == -1){
					return;
				}
				
				StringBuffer colCodes = new StringBuffer();
				StringBuffer questionMarks = new StringBuffer();
				boolean isAddId = true, isAddSchemaId = true, isAddGatherTime = true, isAddRecordTime = true;
				Timestamp gatherTime = new Timestamp(new Date().getTime());
				for(ValueMeta col:valueMetas){
					if(storeMap.get(col.getName()) != null && storeMap.get(col.getName()).toLowerCase().equals("schemaid") && isAddSchemaId){
						isAddSchemaId = false;
					}
					if(storeMap.get(col.getName()) != null && storeMap.get(col.getName()).toLowerCase().equals("gathertime") && isAddGatherTime){
						isAddGatherTime = false;
					}
					colCodes.append((storeMap.get(col.getName()) == null ? col.getName() : storeMap.get(col.getName())) + ", ");
					questionMarks.append("?, ");
				}
				if(isAddId){
					colCodes.append("id, ");
					questionMarks.append("?, ");
				}
				if(isAddSchemaId){
					colCodes.append("schemaid, ");
					questionMarks.append("?, ");
				}
				if(isAddGatherTime){
					colCodes.append("gathertime, ");
					questionMarks.append("?, ");
				}
				if(isAddRecordTime){
					colCodes.append("recordtime, ");
					questionMarks.append("?, ");
				}
				colCodes.append("timertaskid, batch, ");
				questionMarks.append("?, ?, ");
				colCodes.delete(colCodes.length() - 2, colCodes.length());
				questionMarks.delete(questionMarks.length() - 2, questionMarks.length());
				
				StringBuffer sql = new StringBuffer();
				sql.append("insert into " + tempTable + " (" + colCodes.toString() + ")");
				sql.append(" values (" + questionMarks.toString() + ")");
				Timestamp startTime = null;
				Timestamp endTime = null;
				stm = conn.prepareStatement(sql.toString());
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				boolean exception = false;
				for(int j = 0; j < vsDataset.size(); j ++){
					exception = false;
					List<Value> rowData = vsDataset.get(j).getRowData().getValueList();
					if(CollectionUtils.isNotEmpty(rowData)){
						for(int i = 0; i < valueMetas.size(); i ++){
							Object cell = rowData.get(i).getValue();
							if(storeMap.get(valueMetas.get(i).getName()) != null && storeMap.get(valueMetas.get(i).getName()).toLowerCase().equals("gathertime")){
								if(null == cell){
									stm.setTimestamp(i + 1, null);
								} else{
									Timestamp tTime = getTimestampOfObject(cell);
									if(null == tTime){
										exception = true;
										break;
									} else{
										stm.setTimestamp(i + 1, tTime);
									}
								}
							} else if(valueMetas.get(i).getType() == 9){
								String str;
								if(cell instanceof Clob){
									str = ((Clob) cell).getSubString(1, (int) ((Clob) cell).length());
								} else{
									str = XStreamUtils.toXML(cell);
								}
								StringReader sr = new StringReader(str);
								stm.setCharacterStream(i + 1, sr, str.length());
							} else if(valueMetas.get(i).getType() == 2){
								stm.setString(i + 1, null != cell ? cell.toString() : null);
							} else{
								stm.setObject(i + 1, cell);
							}
						}
						if(exception){
							continue;
						}
						int index = valueMetas.size() + 1;
						if(isAddId){
							stm.setString(index, this.getSynchronizedUUID());
							index ++;
						}
						if(isAddSchemaId){
							stm.setString(index, schemaId);
							index ++;
						}
						if(isAddGatherTime){
							stm.setTimestamp(index, gatherTime);
							index ++;
						}
						if(isAddRecordTime){
							stm.setTimestamp(index, new Timestamp(new Date().getTime()));
							index ++;
						}
						stm.setString(index, schemaTimerTaskId);
						index ++;
						stm.setLong(index, oldBatch + 1);
						stm.addBatch();
						if((j + 1) % commitNum == 0){
							num += stm.executeBatch().length;
						}
					}
				}
				num += stm.executeBatch().length;
				conn.commit();
				conn.setAutoCommit(autoCommit);
				stm.close();
			} catch(SQLException e){
				num = 0;
				exceptionDatas.clear();
				e.printStackTrace();
				rollbackAndClose(conn, stm, autoCommit);
			}
			if(num > 0){		
				// Runs only after the temp batch was committed with at least one row.
				mergeTempIntoRealTimeTable(tableName, tempTable, schemaId, schemaTimerTaskId, oldBatch);
			} else if(CollectionUtils.isNotEmpty(exceptionDatas)){
				
			}
		}
	}
	
	/**
	 * 数据迁移前的合并，把数据从临时表迁移至正式表
	 * @param realTimeTableName 正式表表名
	 * @param tempTableName 临时表表名
	 * @param schemaId
	 * @param schemaTimerTaskId
	 * @param oldBatch 上一批次号
	 * */
	private void mergeTempIntoRealTimeTable(String realTimeTableName, String tempTableName, String schemaId, 
			String schemaTimerTaskId, long oldBatch){
		// Unlike the other merge, this one leaves the connection open. When the caller restored
		// auto-commit off, the insert and delete are committed together. A failure is printed.
		Connection conn = null;
		// This merge copies the previous batch comparison and delete rules of the other merge but
		// takes its columns from JDBC metadata.
		conn = this.database.getConnection();
		PreparedStatement stm = null;
		PreparedStatement statement = null;
		StringBuffer insertSql = new StringBuffer();
		StringBuffer deleteSql = new StringBuffer();
		long newBatch = oldBatch + 1;
		
		// Each real-time column is selected by the same name from the temp table, so the temp
		// table needs every column the real-time table has. Columns ID and NAME give "insert into
		// T (ID,NAME) select c.ID,c.NAME".
		insertSql.append("insert into " + realTimeTableName + " (" + getColumnValueStrWithComma(conn, realTimeTableName) + ")");
		insertSql.append(" select " + getColumnValueStrWithAliasAndComma(conn, realTimeTableName, "c"));
		String[] insertParams;
		if(oldBatch == 0){
			insertSql.append(" from " + tempTableName + " c where batch = " + newBatch + " and schemaId = ?");
			insertParams = new String[]{schemaId};
		} else{
			insertSql.append(" from " + tempTableName + " c where md5 not in (");
			insertSql.append("select md5 from " + tempTableName + " where md5 is not null and batch = " + oldBatch + " and schemaId = ? and timertaskid = ?)");
			insertSql.append(" and md5 is not null and batch = " + newBatch + " and schemaId = ? and timertaskid = ?");
			insertParams = new String[]{schemaId, schemaTimerTaskId, schemaId, schemaTimerTaskId};
		}
		deleteSql.append("delete from " + tempTableName);
		deleteSql.append(" where batch < " + oldBatch + " and schemaId = ? and timerTaskId = ?");
		
		
		int num = 0;
		try{
			stm = conn.prepareStatement(insertSql.toString());
			setParameters(stm, insertParams);
			statement = conn.prepareStatement(deleteSql.toString());
			setParameters(statement, schemaId, schemaTimerTaskId);
			num = stm.executeUpdate();
			num = statement.executeUpdate();
			// Commits only when the caller left auto-commit off; otherwise each statement has
			// already been committed on its own.
			if(!conn.getAutoCommit()){
				conn.commit();
			}
		} catch(Exception e){
			// 合并失败时打印异常
			e.printStackTrace();
		} finally{
			// Closes both statements even after a failure; a statement that was never prepared is
			// null and is skipped.
			this.closeRsAndPs(null, stm);
			this.closeRsAndPs(null, statement);
		}
	}
	
	/**
	 * Builds a comma-joined list of the table's column names in metadata order, or an empty string
	 * when none are found or the lookup fails.
	 */
	private String getColumnValueStrWithComma(Connection conn, String tableName){
		StringBuffer columns = new StringBuffer();
		ResultSet rs = null;
		try{
			DatabaseMetaData meta = conn.getMetaData();
			String user = null;
			// On Oracle the lookup is limited to the connected user's schema and uses the
			// upper-cased name. Other databases search every schema with the name as given.
			if(meta.getDatabaseProductName().equals("Oracle")){
				user = meta.getUserName();
				tableName = tableName.toUpperCase();
			}
			// Field 4 of a getColumns row is COLUMN_NAME under JDBC.
			rs = meta.getColumns(null, user, tableName, "%");
			while(rs.next()){
				columns.append("," + rs.getString(4));
			}
		} catch(SQLException e){
			e.printStackTrace();
		} finally{
			if(null != rs){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}			
		}
		
		// Every name was appended with a leading comma, so dropping the first character leaves
		// "A,B" rather than ",A,B".
		if(columns.length() > 0){
			columns.delete(0, 1);
		}
		return columns.toString();
	}
	
	/**
	 * Same lookup as getColumnValueStrWithComma, with every name prefixed by the alias. Alias "c"
	 * and columns A, B give "c.A,c.B".
	 */
	private String getColumnValueStrWithAliasAndComma(Connection conn, String tableName, String tableAlias){
		StringBuffer columns = new StringBuffer();
		ResultSet rs = null;
		try{
			DatabaseMetaData meta = conn.getMetaData();
			String user = null;
			if(meta.getDatabaseProductName().equals("Oracle")){
				user = meta.getUserName();
				tableName = tableName.toUpperCase();
			}
			rs = meta.getColumns(null, user, tableName, "%");
			while(rs.next()){
				columns.append("," + tableAlias + "." + rs.getString(4));
			}
		} catch(SQLException e){
			e.printStackTrace();
		} finally{
			if(null != rs){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}			
		}
		
		if(columns.length() > 0){
			columns.delete(0, 1);
		}
		return columns.toString();
	}
	
	/**
	 * 按顺序为语句绑定字符串参数
	 * @param ps
	 * @param params
	 */
	private void setParameters(PreparedStatement ps, String... params) throws SQLException{
		// Binds each value as a string at positions 1..n in the order given.
		for(int i = 0; i < params.length; i ++){
			ps.setString(i + 1, params[i]);
		}
	}
	
	/**
	 * Undoes an unfinished save batch and closes its statement; the connection itself stays open.
	 */
	private void rollbackAndClose(Connection conn, PreparedStatement stm, Boolean autoCommit){
		// A null mode means getAutoCommit was never reached, so auto-commit was never changed and
		// there is nothing to roll back or restore.
		if(null != autoCommit){
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				conn.setAutoCommit(autoCommit);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		this.closeRsAndPs(null, stm);
	}
	
	/**
	 * 关闭数据库的资源
	 * @param rs
	 * @param ps
	 */
	public void closeRsAndPs(ResultSet rs,PreparedStatement ps){
		// Either argument may be null, and a failure closing the result set does not stop the
		// statement from being closed.
		if(rs != null){
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if(ps != null){
			try {
				ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 关闭数据库连接
	 * */
	public void close(){
		// Disconnect failures are printed and not thrown.
		try {
			this.database.disconnect();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过模型id获取模型的详细信息
	 * @param id
	 * @return
	 */
	public SchemaBean getSchemaBean(String id){
		// A store definition's tablenameid may point to a registered table or to a dictionary
		// entry, so both are joined and rows with neither name are excluded.
		String sql = "select sc.id, sc.name, sc.storedefinitionid, t.name as name1,t2.name as name2"
				+ " from visu_schema sc"
				+ " left join VISU_SCHEMA_STOREDEFINE st "
				+ " on sc.storedefinitionid = st.id"
				+ " left join visu_schema_table_info t "
				+ " on st.tablenameid = t.id"
				+ " left join jhop_dic_info t2 "
				+ " on st.tablenameid = t2.id where sc.id=? "
				+ " and sc.storedefinitionid is not null and st.tablenameid is not null and (t.name is not null or t2.name is not null)";
		
		// The bean is returned even when nothing matched, with its fields unset.
		SchemaBean bean = new SchemaBean();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			preparedStatement.setString(1, id);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				String schemaId = resultSet.getString(1);
				String name = resultSet.getString(2);
				String storedefinitionid = resultSet.getString(3);
				String tablename = resultSet.getString(4);
				// The dictionary name is used when no registered table name exists.
				if(tablename == null || tablename.isEmpty()){
					tablename = resultSet.getString(5);
				}
				bean.setSchemaId(schemaId);
				bean.setSchemaName(name);
				bean.setTableName(tablename);
				// Each row starts two more queries on the same connection, one for categories and
				// one for columns.
				bean.setSchemaCategory(this.getSchemaCategory(schemaId));
				bean.setColumns(this.getSchemaColumns(schemaId, storedefinitionid));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			this.closeRsAndPs(resultSet, preparedStatement);
		}
		return bean;
	}
	
	/**
	 * 获取所有符合条件的模型
	 * @param rowSize为-1时，表示不对行数限制
	 * @return
	 */
	public List<SchemaBean> getSchemaBeans(int rowSize) throws SQLException {
		List<SchemaBean> schemaBeans = new ArrayList<SchemaBean>();
		String sql = "select sc.id, sc.name, sc.storedefinitionid, t.name as name1,t2.name as name2"
				+ " from visu_schema sc"
				+ " left join VISU_SCHEMA_STOREDEFINE st "
				+ " on sc.storedefinitionid = st.id"
				+ " left join visu_schema_table_info t "
				+ " on st.tablenameid = t.id"
				+ " left join jhop_dic_info t2 "
				+ " on st.tablenameid = t2.id where sc.storedefinitionid is not null and st.tablenameid is not null and (t.name is not null or t2.name is not null)";
		// -1 means no limit; any other value is added as a rownum bound, so 10 gives "and  rownum
		// <= 10".
		if(rowSize != -1)
			sql += " and  rownum <= " + rowSize;
		// The results are ordered by schema id.
		sql += " order by sc.id ";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				String schemaId = resultSet.getString(1);
				String name = resultSet.getString(2);
				String storedefinitionid = resultSet.getString(3);
				String tablename = resultSet.getString(4);
				if (tablename == null || tablename.isEmpty()) {
					tablename = resultSet.getString(5);
				}
				SchemaBean bean = new SchemaBean();
				bean.setSchemaId(schemaId);
				bean.setSchemaName(name);
				bean.setTableName(tablename);
				bean.setSchemaCategory(this.getSchemaCategory(schemaId));
				bean.setColumns(this.getSchemaColumns(schemaId,storedefinitionid));
				schemaBeans.add(bean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, preparedStatement);
		}
		return schemaBeans;
	}
	
	/**
	 * 依据模型id查找模型依赖的表名称
	 * @param schemaId
	 * @return
	 * @throws SQLException
	 */
	public String getTableNameBySchemaId(String schemaId) throws SQLException{
		// Follows schema to store definition to table id to table name, and returns null as soon
		// as any link is missing.
		String tablename = null;
		String defid = getStoredefid(schemaId);
		if(defid == null){
			return null;
		}
		
		String tableid = getTableIdByDefId(defid);
		if(tableid == null){
			return null;
		}
		tablename = getTableNameById(tableid);
		return tablename;
	}
	
	/**
	 * 依据模型id获取模型中的存储描述id
	 * @param schemaId
	 * @return
	 * @throws SQLException
	 */
	public String getStoredefid(String schemaId) throws SQLException{
		// Null when the schema id does not exist, or when its store definition is empty.
		String sql = "select storedefinitionid from VISU_SCHEMA where id = ?";
		String storedefid = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			preparedStatement.setString(1, schemaId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				storedefid = resultSet.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, preparedStatement);
		}		
		return storedefid;
	}
	
	/**
	 * 依据表id获取表名称
	 * @param tableid
	 * @return
	 * @throws SQLException
	 */
	public String getTableNameById(String tableid) throws SQLException{
		String tablename = null;
		// Looks only in VISU_SCHEMA_TABLE_INFO, so tables known only through the dictionary return
		// null.
		String sql = "SELECT name FROM  VISU_SCHEMA_TABLE_INFO where id = ?";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			preparedStatement.setString(1, tableid);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				tablename = resultSet.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, preparedStatement);
		}		
		return tablename;
	}
	
	/**
	 * 依据存储描述id获取表id
	 * @param defid
	 * @return
	 * @throws SQLException
	 */
	public String getTableIdByDefId(String defid) throws SQLException{
		String tableid = null;
		// Null when the store definition id has no row.
		String sql = "select tablenameid from VISU_SCHEMA_STOREDEFINE where id = ?";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			preparedStatement.setString(1, defid);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				tableid = resultSet.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, preparedStatement);
		}		
		return tableid;
	}
	
	/**
	 * 通过模型id获取模型所属的分类的名称
	 * @param schemaid
	 * @return
	 * @throws SQLException
	 */
	public Set<String> getSchemaCategory(String schemaid) throws SQLException{
		// Category names are gathered into a set, so a name mapped more than once appears once.
		String sql = "SELECT c.name" 
				+ " FROM  VISU_SCHEMA_CATEGORY c, VISU_SCHEMA_CATEGORY_MAPPING m" 
				+ " WHERE\u3000c.id = m.SchemaCategoryId and  m.SchemaId = ?";
		Set<String> categories = new HashSet<String>();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = this.database.getConnection().prepareStatement(sql);
			preparedStatement.setString(1, schemaid);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				categories.add(resultSet.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, preparedStatement);
		}		
		return categories;
	}
	
	/**
	 * 依据模型id获取模型的存储列属相描述
	 * @param schemaId
	 * @param storedefinitionid
	 * @return
	 * @throws SQLException
	 */
	public Set<SchemaBeanColumn> getSchemaColumns(String schemaId, String storedefinitionid) throws SQLException{
		Set<SchemaBeanColumn> cols = new HashSet<SchemaBeanColumn>();
		// Reads every column definition of the schema and resolves each one's physical column name
		// through the store mapping.
		String sql = "SELECT\u3000ID, schemaId , dataTYPE , code , name , columntype , columndesc,dictid , columnlength from VISU_SCHEMA_COLUMNDEFINE where schemaId = ? ";
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		try {
			ps = this.database.getConnection().prepareStatement(sql);
			ps.setString(1, schemaId);
			resultSet = ps.executeQuery();
			while(resultSet.next()){
				SchemaBeanColumn col = new SchemaBeanColumn();
				String colcode = resultSet.getString(4);
				col.setColumncode(colcode);
				col.setColumnid(resultSet.getString(1));
				col.setColumnname(resultSet.getString(5));
				col.setColumnType(resultSet.getString(6));
				col.setDataType(resultSet.getString(3));
				col.setDictId(resultSet.getString(8));
				col.setLength(resultSet.getInt(9));
				// A failure here leaves the loop; the catch below prints it and the columns
				// gathered so far are still returned.
				String tablecolumnname = getTableColumnName(storedefinitionid, colcode);
				col.setTablecolumnname(tablecolumnname);
				cols.add(col);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, ps);
		}		
		return cols;
	}
	
	/**
	 * 通过列编码和存储定义id获取到表中的相应列的名称
	 * @param storedefinitionid
	 * @param columncode
	 * @return
	 * @throws SQLException
	 */
	public String getTableColumnName(String storedefinitionid , String columncode) throws SQLException{
		// Only the first matching mapping is used; null when the schema code has no mapping.
		String sql = "SELECT\u3000storecode from VISU_SCHEMA_STOREMAPPING where storedefinitionid = ? and schemacode = ?";
		String colname = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		try {
			ps = this.database.getConnection().prepareStatement(sql);
			ps.setString(1, storedefinitionid);
			ps.setString(2, columncode);
			resultSet = ps.executeQuery();
			if(resultSet.next()){
				colname = resultSet.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Unlike the other lookups, this one rethrows, wrapping the original exception.
			throw new SQLException(e);
		}finally{
			this.closeRsAndPs(resultSet, ps);
		}		
		return colname;
	}
	
}
