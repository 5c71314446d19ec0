/*
 * Records process status events as rows in the jhop_di_monitor table through the JDBC DAO looked
 * up from ServiceLocator, using one shared, lazily created instance. Only calls whose client ID
 * contains "@@" write anything; other calls return without touching the database. Any exception is
 * printed rather than thrown.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.utils.SequenceCreator;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

public class ProcessMonitorHandler {
	/*
	ID
	PROCESSID
	TYPE
	STATUS
	CREATEDDATE
	clientid
	PROCESSNAME
	*/
	private final static String insertSql="insert into jhop_di_monitor(ID,PROCESSID,TYPE,STATUS,CREATEDDATE,clientid,PROCESSNAME)  values(?,?,?,?,?,?,?)";
	private static ProcessMonitorHandler instant = null;
	
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized ProcessMonitorHandler getInstance(){
		if(instant==null){
			instant = new ProcessMonitorHandler();
		}
		return instant;
	}
	
	public void monitorStatistical(final String processId,final int processType,final int processStatus,final String clientid,final String processName){
		try{
			if (org.apache.commons.lang.StringUtils.isNotEmpty(clientid) && clientid.indexOf("@@")!=-1){
				IBaseJdbcDao iBaseJdbcDao=(IBaseJdbcDao) ServiceLocator.getInstance().getService("iBaseJdbcDao");
				iBaseJdbcDao.execute(insertSql,new PreparedStatementCallback<Object>(){ 
				      public Object doInPreparedStatement(PreparedStatement ps)  
				        throws SQLException, DataAccessException{ 
							// Each row gets a fresh ID from SequenceCreator, generated inside the
							// callback just before the insert.
							String uuid=new SequenceCreator().getUID();
							ps.setString(1,uuid);//ID
				  			ps.setString(2,processId);//PROCESSID
				  			ps.setInt(3,processType);//TYPE
				  			ps.setInt(4,processStatus);//STATUS
				  			// The created date is the time of the write on this JVM's clock, not a
				  			// time passed in by the caller.
				  			ps.setTimestamp(5,new Timestamp(System.currentTimeMillis()));//CREATEDDATE
							ps.setString(6,clientid);
							ps.setString(7,processName);
					  		ps.execute(); 
				  			return null; 
				          } 
				  }); 
				// An explicit commit statement follows the insert through the same DAO.
				iBaseJdbcDao.execute(" commit ");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
