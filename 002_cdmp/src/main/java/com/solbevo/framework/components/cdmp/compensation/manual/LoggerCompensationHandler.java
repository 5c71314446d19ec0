/*
 * Writes rows that need manual compensation either to a dedicated daily-rolling log file or
 * through the inherited log at error level, and the meta's storeManner flag picks which. The meta
 * arrives through setCompenstionMeta, normally from the meta's reflective factory, and it must be
 * set before manualHandleData or nothing is written. For file output, createLogger runs before
 * every batch and reconfigures the single log4j appender named CompensationAppender on the logger
 * named CompensationLogger. Log4j keeps loggers by name across the JVM, so every instance of this
 * handler shares that appender and the file it currently points at.
 */
package com.solbevo.framework.components.cdmp.compensation.manual;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.compensation.meta.LoggerCompensationMeta;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.log.LogConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LoggerCompensationHandler extends ManualCompensationHandler {

    /**
     * Both names are lookup keys in log4j's global registry: createLogger finds an already
     * attached appender by APPENDER_NAME on the logger named LOGGER_NAME.
     */
    public static final String LOGGER_NAME = "CompensationLogger";
    public static final String APPENDER_NAME = "CompensationAppender";

    /**
     * Bound to LOGGER_NAME in the constructor, so it wraps the same log4j logger that createLogger
     * inspects.
     */
    private ILog logToFile;

    /**
     * Set only through setCompenstionMeta; while it is null, manualHandleData does nothing.
     */
    private LoggerCompensationMeta loggerMeta;

    public LoggerCompensationHandler() {
        this.logToFile = CommonLogFactory.getLog(LOGGER_NAME);
    }

    /**
     * Attaches a file appender to the compensation logger once and re-targets it on every call, so
     * the file name is resolved from the meta each time.
     */
    public void createLogger(Node node){
        // Each line starts with the milliseconds since startup (%r), then the padded level, the
        // timestamp, the logger name, the message and a newline.
        PatternLayout layout = new PatternLayout("%-4r %-5p %d{yyyy-MM-dd HH:mm:ssS} %c %m%n");
        String storePath = loggerMeta.getStorePath();
        // A separator is appended unless the path already ends with two slashes, for example
        // "/data/comp" becomes "/data/comp/".
        if (storePath != null && !storePath.endsWith("//")) {
            storePath = storePath + "/";
        }
        String storeFileName = loggerMeta.getStoreFileName();
        // A null path or name counts as empty, so a null path with the name "a.log" gives "a.log".
        String fileName = (null == storePath ? "" : storePath) + (null == storeFileName ? "" : storeFileName);
        // When the configured file name is empty, the whole name is replaced, even if a path was
        // set. The fallback has no directory part, so it resolves against the working directory,
        // for example "SomeNode_yyyyMMdd.log" with the current day filled in.
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(storeFileName)) {
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            fileName = node.getClass().getSimpleName() + "_" + df.format(new Date()) + ".log";
        }
        // On each day change the appender renames the current file with a suffix such as
        // ".yyyy-MM-dd" and starts a new one.
        String datePattern = "'.'yyyy-MM-dd";
        // The cast assumes that whatever is registered under APPENDER_NAME is a
        // DailyRollingFileAppender. Any other appender type under that name throws
        // ClassCastException.
        DailyRollingFileAppender appender = (DailyRollingFileAppender) Logger.getLogger(LOGGER_NAME).getAppender(APPENDER_NAME);
        boolean attached = appender != null;
        if (!attached) {
            appender = new DailyRollingFileAppender();
        }
        appender.setName(APPENDER_NAME);
        appender.setDatePattern(datePattern);
        appender.setFile(fileName);
        appender.setLayout(layout);
        // The setters only record values. activateOptions is what opens the file set above, so the
        // new name is used only after this call.
        appender.activateOptions();
        // Only a newly created appender is attached, so repeated calls reuse one appender instead
        // of writing every line several times.
        if (!attached) {
            logToFile.addLoggerAppender(appender);
        }
        logToFile.setLevel(LogConstants.LogLevelName.DEBUG);
        // With additivity off, these messages do not also go to parent or root appenders.
        logToFile.setAdditivity(false);
    }

    /**
     * A null meta or a null or empty row list returns before the logger is configured, so no file
     * is created in those cases.
     */
    public void manualHandleData(List<RowMetaAndData> ls, Node node) {
        if (loggerMeta != null) {
            boolean storeManner = loggerMeta.isStoreManner();
            if (CollectionUtils.isEmpty(ls)) {
                return;
            }
            //true 表示可以存储到文件中
            if (storeManner) {
                logToFile(ls, node);
            } else {
                logToDb(ls, node);
            }
        }
    }

    /**
     * Each row is written through the inherited log at error level. The first row that cannot be
     * formatted is logged, then rethrown as a RuntimeException, and the rows after it are not
     * written.
     */
    public void logToDb(List<RowMetaAndData> ls, Node node) {
        for (RowMetaAndData rdb : ls) {
            try {
                log.errorAll(getRowDataMessage(rdb.getRowData(), rdb.getRowMeta()));
            } catch (CDMPException e) {
                log.errorAll("补偿日志记录异常", e);
                throw new RuntimeException(e);
            }
        }

    }

    public void logToFile(List<RowMetaAndData> ls, Node node) {
    	
    	// The appender is reconfigured before every batch, so a changed store path or file name in
    	// the meta takes effect on the next call.
    	createLogger(node);
        logToFile.info("记录节点{}已操作数据日志信息开始>>>>>>>>>>>>>>>>>>>>>",
                new Object[]{node.getClass().getSimpleName()});
        // The column header comes from the first row's meta only, and indexing row 0 depends on
        // manualHandleData having rejected empty lists.
        logToFile.info("[未处理字段名称列表]:{}", new Object[]{getRowMetaMessage(ls.get(0).getRowMeta())});
        logToFile.info("未处理数据：<<<<<<<<<<<<<<<<<<");
        for (RowMetaAndData rdb : ls) {
            try {
                logToFile.info(getRowDataMessage(rdb.getRowData(), rdb.getRowMeta()));
            } catch (CDMPException e) {
                // A formatting failure aborts the batch partway, so the closing marker lines are
                // not written for it.
                throw new RuntimeException(e);
            }
        }
        logToFile.info(">>>>>>>>>>>>>>>>>>>>>>>>>");
        logToFile.info("本次节点{}已操作数据日志信息结束<<<<<<<<<<<<<<<<<<<<", new Object[]{node.getClass().getSimpleName()});
    }

    /**
     * Does nothing, so no handler state is restored from the repository.
     */
    public void readRep(TransCompensatAttributeCollection attrCol) throws CDMPException {
    }

    public TransCompensatAttributeCollection saveRep() throws CDMPException {
        // Returns null, so nothing from this handler is given back for persisting.
        return null;
    }

    public void setCompenstionMeta(CompenstionHandlerMeta compenstionMeta) {
        // The cast means a meta of any other type throws ClassCastException here.
        this.loggerMeta = (LoggerCompensationMeta) compenstionMeta;
    }

    public CompenstionHandlerMeta getCompenstionMeta() {
        return this.loggerMeta;
    }
}
