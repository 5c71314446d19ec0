/*
 * Writes one log record to the jhop_di_log table on its own thread. Callers fill the record
 * through a constructor or setters, then start the thread. run fetches the JDBC DAO from
 * ServiceLocator and picks an insert path from the current database code. Code 2 binds the content
 * through a Spring LobHandler, and any other code turns it into a Clob with
 * InputStreamUtils.stringToClob; both paths bind the same eleven values. Instances compare by the
 * index field, which is not written to the table.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.resource.database.DatabaseUtil;
import com.solbevo.framework.components.taskmgr.helper.InputStreamUtils;
import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.service.ServiceLocator;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;

public class DiErrorLogThread extends Thread implements Comparable {

    /**
     * There are eleven placeholders, and both callbacks bind them by position in this column
     * order, so adding or moving a column means changing this list and both callback bodies
     * together.
     */
    private final String insertLog = "insert into jhop_di_log(logid,processid,nodeid,logname,logtype,loglevel,eventTime,logContent," +
            "CLIENTID,PROCESSTYPE,PROCESSNAME) " +
            "values(?,?,?,?,?,?,?,?,?,?,?)";

    private String logid;
    private String processid;
    private String nodeid;
    private String logname;
    private String logtype;
    private String loglevel;
    private Date eventTime;
    private String logContent;
    private String clientid;
    private int processType;
    private String processName;
    /**
     * Ordering key read only by compareTo; no constructor sets it, so it stays 0 until setIndex is
     * called, and threads left unset compare as equal.
     */
    private int index;

    /**
     * Sets only logid; every other String and the Date stay null and processType stays 0 until
     * set, and run binds them as they are, with PROCESSTYPE written as "0".
     */
    public DiErrorLogThread(String logid) {
        this.logid = logid;
    }

    public DiErrorLogThread(String logid, String processid, String nodeid, String logname, String logtype, String loglevel, Date eventTime, String logContent, String clientid, int processType, String processName) {
        this.logid = logid;
        this.processid = processid;
        this.nodeid = nodeid;
        this.logname = logname;
        this.logtype = logtype;
        this.loglevel = loglevel;
        this.eventTime = eventTime;
        this.logContent = logContent;
        this.clientid = clientid;
        this.processType = processType;
        this.processName = processName;

    }

    public void run() {
        // Looked up by the bean name iBaseJdbcDao each time run executes; the thread stores no DAO
        // field.
        IBaseJdbcDao iBaseJdbcDao = (IBaseJdbcDao) ServiceLocator.getInstance().getService("iBaseJdbcDao");
        try {
            // Only code 2 takes the LOB-handler path; every other value, including unrecognised
            // ones, falls through to execOther.
            int dataBase = DatabaseUtil.getCurrDatabase();
            switch (dataBase) {
                // 2: Oracle
                case 2:
                    execOracle(iBaseJdbcDao);
                    break;
                default:
                    execOther(iBaseJdbcDao);
            }

        } catch (Exception ce) {
            // Failures from the lookup or from either insert end here: the stack trace is printed,
            // nothing is rethrown, and the record is not written, and the thread that started this
            // one is not told.
            ce.printStackTrace();
        }
    }

    /**
     * oracle 报错日志。插入lob类型的data
     */
    private void execOracle(IBaseJdbcDao iBaseJdbcDao) {
        // The handler is looked up by the bean name lobHandler and passed to Spring's callback,
        // which creates the LobCreator, calls setValues, runs the update and then closes the
        // creator, so this path has no explicit execute call.
        LobHandler lobHandler = (LobHandler) ServiceLocator.getInstance().getService("lobHandler");

        iBaseJdbcDao.execute(insertLog,
                new AbstractLobCreatingPreparedStatementCallback(lobHandler) {
                    protected void setValues(PreparedStatement ps,
                                             LobCreator lobCreator) throws SQLException {
                        ps.setString(1, DiErrorLogThread.this.getLogid());
                        ps.setString(2, DiErrorLogThread.this.getProcessid());
                        ps.setString(3, DiErrorLogThread.this.getNodeid());
                        ps.setString(4, DiErrorLogThread.this.getLogname());
                        ps.setString(5, DiErrorLogThread.this.getLogtype());
                        ps.setString(6, DiErrorLogThread.this.getLoglevel());
                        // The stored time is the clock at insert, taken from
                        // System.currentTimeMillis, not the eventTime field.
                        ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
                        lobCreator.setClobAsString(ps, 8, DiErrorLogThread.this
                                .getLogContent());
                        ps.setString(9, DiErrorLogThread.this.getClientid());
                        // processType is bound as text; for example 3 is bound as the string "3".
                        ps.setString(10, String.valueOf(DiErrorLogThread.this.getProcessType()));
                        ps.setString(11, DiErrorLogThread.this.getProcessName());
                    }
                });

    }

    private void execOther(IBaseJdbcDao iBaseJdbcDao) {
        // A plain PreparedStatementCallback does not run the statement by itself, so the
        // ps.execute call at the end of this body is what inserts the row; the returned null
        // carries no result.
        iBaseJdbcDao.execute(insertLog,
                new PreparedStatementCallback() {
                    public Object doInPreparedStatement(PreparedStatement ps)
                            throws SQLException, DataAccessException {
                        ps.setString(1, DiErrorLogThread.this.getLogid());
                        ps.setString(2, DiErrorLogThread.this.getProcessid());
                        ps.setString(3, DiErrorLogThread.this.getNodeid());
                        ps.setString(4, DiErrorLogThread.this.getLogname());
                        ps.setString(5, DiErrorLogThread.this.getLogtype());
                        ps.setString(6, DiErrorLogThread.this.getLoglevel());
                        ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
                        ps.setClob(8, InputStreamUtils.stringToClob(DiErrorLogThread.this.getLogContent()));
                        ps.setString(9, DiErrorLogThread.this.getClientid());
                        ps.setString(10, String.valueOf(DiErrorLogThread.this.getProcessType()));
                        ps.setString(11, DiErrorLogThread.this.getProcessName());
                        ps.execute();
                        return null;
                    }
                });

    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getLogname() {
        return logname;
    }

    public void setLogname(String logname) {
        this.logname = logname;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getLoglevel() {
        return loglevel;
    }

    public void setLoglevel(String loglevel) {
        this.loglevel = loglevel;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Orders by index ascending: index 5 against 2 gives 1, 5 against 5 gives 0, and 2 against 5
     * gives -1. Any argument that is not a DiErrorLogThread, null included, raises a
     * RuntimeException instead of returning a value.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof DiErrorLogThread) {
            if (this.getIndex() > ((DiErrorLogThread) o).getIndex())
                return 1;
            else if (this.getIndex() == ((DiErrorLogThread) o).getIndex())
                return 0;
            else
                return -1;
        } else {
            throw new RuntimeException("object [" + o + "] is not a DiErrorLogThread instance!");
        }
    }

}
