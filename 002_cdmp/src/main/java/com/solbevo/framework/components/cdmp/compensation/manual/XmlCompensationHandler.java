/*
 * Appends the XML form of each compensation row to a local file whose name comes from the meta's
 * path and file name, or from a fallback built from the node class and the current day. The meta
 * must be set through setCompenstionMeta first, because manualHandleData reads it without a null
 * check. The whole batch is built in memory and written in one go, and any failure is rethrown as
 * a RuntimeException after it is logged.
 */
package com.solbevo.framework.components.cdmp.compensation.manual;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.compensation.meta.XmlCompensationmMeta;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * xml补偿处理器
 *
 * <p/>
 */
public class XmlCompensationHandler extends ManualCompensationHandler {

    private XmlCompensationmMeta xmlCompensationmMeta;

    @Override
    public void manualHandleData(List<RowMetaAndData> ls, Node node) {

        BufferedWriter out = null;
        String path = xmlCompensationmMeta.getPath();
        String fileName = xmlCompensationmMeta.getFileName();
        // A separator is appended unless the path already ends with two slashes, for example
        // "/data/xml" becomes "/data/xml/".
        if (path != null && !path.endsWith("//")){
            path = path+"/";
        }
        String file = ( null == path ? "" : path )+ (null == fileName ? "" : fileName);
        // An empty configured file name replaces the whole name, path included, with a name such
        // as "SomeNode_yyyyMMdd.xml" that resolves against the working directory.
        if (StringUtils.isEmpty(file) || StringUtils.isEmpty(fileName)){
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            file = node.getClass().getSimpleName() +"_" + df.format(new Date()) + ".xml";
        }
        try {
            // Append mode keeps earlier batches in the file. No charset is given, so the platform
            // default encoding is used.
            out = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(file,true)));
            // The fragments from getXML are concatenated with no enclosing root element added
            // here. An empty list still opens, and if needed creates, the file but writes nothing.
            StringBuffer sb = new StringBuffer(1024);
            for (RowMetaAndData rdb : ls) {
                sb.append(rdb.getXML());
            }
            out.write(sb.toString());
        } catch (Exception e) {
            log.error("存储异常数据至本地文件文件出现错误:{}", e);
            throw new RuntimeException(e);
        } finally {
            // Any failure while closing is ignored, so it cannot hide an exception already thrown
            // from the try block.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public void readRep(TransCompensatAttributeCollection attrCol) throws CDMPException {
    }

    public TransCompensatAttributeCollection saveRep() throws CDMPException {
        // Returns null, so nothing from this handler is given back for persisting.
        return null;
    }

    public void setCompenstionMeta(CompenstionHandlerMeta compenstionMeta) {
        xmlCompensationmMeta = (XmlCompensationmMeta)compenstionMeta;
    }

    public CompenstionHandlerMeta getCompenstionMeta() {
        return xmlCompensationmMeta;
    }
}
