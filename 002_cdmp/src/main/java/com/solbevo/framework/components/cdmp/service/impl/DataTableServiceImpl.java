/*
 * Reads table and column lists from a live database through JDBC DatabaseMetaData for a given
 * connection description. Each method builds a Database from that description, connects, queries,
 * and in a finally block closes the result set and disconnects. Checks on the product name adjust
 * the schema, the case of names and PostgreSQL quoting; table names quoted here are the form
 * getAllColumnsInfoOfTable expects back. Connection and SQL failures are logged and yield whatever
 * was collected before the failure.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.repository.bean.VSTable;
import com.solbevo.framework.components.cdmp.repository.bean.VSTableColumn;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseException;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseUtil;
import com.solbevo.framework.components.cdmp.service.IDataTableService;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("iDataTableInfoService")
@PublishService
public class DataTableServiceImpl implements IDataTableService{
  
	private static ILog log = CommonLogFactory.getLog("logger.cdmp.jms");
	/**
	 * Returns null if the connection comes back null, and returns the tables read so far if
	 * connecting or reading metadata fails.
	 */
	@Override
	@MethodProtoType
	public List<VSTable> getDataBaseTablesInfo(DiDatabaseMeta dbMetaInfo) {
		List<VSTable> tables = new ArrayList<VSTable>();
		DatabaseMeta databaseMeta = new DatabaseMeta(dbMetaInfo);
		Database database = new Database(databaseMeta);
		// Only tables, views and synonyms are listed; other object types the driver reports are
		// left out.
		String[] types = { "TABLE", "VIEW", "SYNONYM" };
		ResultSet rs = null;
		try {
			database.connect();
			// 获取数据库连接
			Connection conn = database.getConnection();
			if (null == conn) {
				return null;
			}
			 DatabaseMetaData meta = conn.getMetaData();
			 // Schema comes from getDatabaseUserName, so it is the login user on Oracle, "default"
			 // on Impala, "PUBLIC" on H2, any schema on SQL Server and "public" otherwise.
			 rs = meta.getTables(null, getDatabaseUserName(meta), "%",
					types);
			VSTable table = null;
			while (rs.next()) {
				// Per JDBC getTables, column 1 is the catalog, 2 the schema, 3 the table name and
				// 4 the table type.
				final String tableName = rs.getString(3);
				table = new VSTable();
				table.setCatalog(rs.getString(1));
				table.setSchema(rs.getString(2));
				// 确定表名称 : PostgreSQL下表名加双引号
				if(meta.getDatabaseProductName().equals("PostgreSQL")){
					table.setName("\""+tableName+"\"");
				} else
				{
					table.setName(tableName);
				}
				// Names containing a dollar sign are skipped entirely; the check runs after
				// quoting, so such names never reach the list.
				if(table.getName().contains("$"))
				{
				continue;
				}
				table.setType(rs.getString(4));
				tables.add(table);
			}
		} catch (DatabaseException e) {
			try {
				log.error("获取数据库连接[{}]失败", new Object[] { database.getMeta().getURL() });
			} catch (DatabaseException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return tables;
		} catch (SQLException e) {
			log.error("获取数据库元数据信息[{}]失败", new Object[] { dbMetaInfo.getName() });
			return tables;
		} finally {
			// The result set is closed before disconnecting; close errors are only printed, so the
			// disconnect still runs.
			if (rs != null) {
				try {
					rs.close();
					
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			if (null != database) {
				try {
					database.disconnect();
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
		}
		
		return tables;
	}

	/**
	 * Returns null if the connection is null, and returns the columns collected so far on a
	 * connection or metadata failure.
	 */
	@Override
	@MethodProtoType
	public List<VSTableColumn> getAllColumnsInfoOfTable( DiDatabaseMeta dbMetaInfo,
			String tableName) {
		List<VSTableColumn> cols = new ArrayList<VSTableColumn>();
		DatabaseMeta databaseMeta = new DatabaseMeta(dbMetaInfo);
		Database database = new Database(databaseMeta);
		
			ResultSet rs = null;
			try {
				
				database.connect();
				// 获取数据库连接
				Connection conn = database.getConnection();
				if (null == conn) {
					return null;
				}
				 DatabaseMetaData meta = conn.getMetaData();
				 // Non-PostgreSQL names are upper-cased for the metadata lookup where the database
				 // stores them so (not MySQL); PostgreSQL names are expected quoted, e.g.
				 // "\"orders\"" becomes "orders". A name shorter than two characters throws.
				 if(!meta.getDatabaseProductName().equals("PostgreSQL"))
					{
						if (meta.storesUpperCaseIdentifiers())
							tableName=tableName.toUpperCase();
					}
					else
					{
						tableName=tableName.substring(1, tableName.length()-1);
					}
				 
				 // Runs after the branch above, so an Impala name ends up lower case even if it
				 // was upper-cased there.
				 if(meta.getDatabaseProductName().equals("Impala"))
					{
						tableName=tableName.toLowerCase();
					}
				 // Per JDBC getColumns, column 4 is the column name, 5 the java.sql.Types code, 6
				 // the type name, 7 the size, 9 the decimal digits and 17 the ordinal position.
				 rs = meta.getColumns(null,
						 	getDatabaseUserName(meta), tableName, "%");
				VSTableColumn col = null;
				while (rs.next()) {
					col = new VSTableColumn();
					if(meta.getDatabaseProductName().equals("PostgreSQL"))
					{
						// Quoted again for PostgreSQL, matching the quoting of table names in
						// getDataBaseTablesInfo.
						col.setName("\""+rs.getString(4)+"\"");
					}
					else
					{
						col.setName(rs.getString(4));
					}
					
					col.setType(rs.getString(6));
					col.setSize(rs.getInt(7));
					col.setPosition(rs.getInt(17));
					log.info("获取列信息:tableName="+tableName+";column_name="+rs.getString(4)+";type_name="+rs.getString(6)+";column_size="+rs.getInt(7)+"ordinal_position:"+rs.getInt(17)
							+"rs.getInt(9):"+rs.getInt(9)
							);
					// The value type comes from the SQL type code, the size and the decimal digits
					// for this database; the next line computes it again only to log it.
					col.setDataType(DatabaseUtil.getValueType(rs.getInt(5), rs.getInt(7), rs.getInt(9), databaseMeta));
					log.info("获取DataType信息:"+DatabaseUtil.getValueType(rs.getInt(5), rs.getInt(7), rs.getInt(9), databaseMeta));
					
					cols.add(col);
				}
			} catch (DatabaseException e) {
				try {
					log.error("获取数据库连接[{}]失败", new Object[] { database.getMeta().getURL() });
				} catch (DatabaseException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				return cols;
			} catch (SQLException e) {
				log.error("获取数据库元数据信息[{}]失败", new Object[] { dbMetaInfo.getName() });
				e.printStackTrace();
				return cols;
			} finally {
				if (rs != null) {
					try {
						rs.close();
						
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
				}
				if (null != database) {
					try {
						database.disconnect();
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
				}
			}
			
		
		
		return cols;
	}
	@Override
	@MethodProtoType
	public List<VSTable> getAllProcedureMeta(DiDatabaseMeta dbMetaInfo) {
		return null;
	}
	/**
	 * 根据不同的库返回不同的用户名
	 * @param meta
	 * @return
	 */
	public  String getDatabaseUserName( DatabaseMetaData meta)
	{
		// Any product not checked below gets "public". For SQL Server, null means the schema does
		// not narrow the metadata search. If reading the product name or user fails, the value set
		// so far is returned.
		String user="public";
		try {
			if (meta.getDatabaseProductName().equals("Oracle")) {
				 user = meta.getUserName();
				}
			if (meta.getDatabaseProductName().equals("Impala")) {
				 user = "default";
				}
			if (meta.getDatabaseProductName().equals("H2")) {
				 user = "PUBLIC";
				}
			if (meta.getDatabaseProductName().equals("Microsoft SQL Server")) {
				 user = null;
				}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return user;
	}
}
