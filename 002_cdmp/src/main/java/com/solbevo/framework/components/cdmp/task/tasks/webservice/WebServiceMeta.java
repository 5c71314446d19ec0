/*
 * Holds the web service task's settings and the limits WebService uses when splitting rows.
 * readRep fills every field from a TaskAttributeCollection and saveRep writes the same eight keys
 * back. Both must use matching key names for a setting to survive a save and reload. In automatic
 * splitting, the estimated payload is divided by DEFAULT_PACKAGE_MAX_CAPACITY (2,097,152 bytes)
 * and split only when that ratio exceeds MORE_THAN_CATIO (1.5). DEFAULT_MAX_PACKAGENUMS only
 * decides when manual splitting falls back to automatic. providerTaskClassName names WebService as
 * the task class for this meta.
 */
package com.solbevo.framework.components.cdmp.task.tasks.webservice;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.task.TaskMeta;

import java.util.List;

/**
 * WebService Task的节点元数据。<br>
 * 该节点元数据没有处理行。
 */
public class WebServiceMeta extends TaskMeta {
        /**
         * 自动分包时，默认的包最大容量1024*2048=2M
         */
        public static final int DEFAULT_PACKAGE_MAX_CAPACITY = 1024 * 2048;

        /**
         * 自动分包时，默认的包最大数
         */
        public static final int DEFAULT_MAX_PACKAGENUMS = 20;

        /**
         * 用于自动分包的包数量计算
         */
        public static final double MORE_THAN_CATIO = 1.5;

        /**
         * 从webservice发送数据的时候，WebService服务的使用编码，在该数组下索引为准
         */
        public static final String[] ENCODING_CHARSET = new String[] {
                        "GBK", "UTF-8", "UTF-16", "ISO8859-1", "ASCII"
        };

        /**
         * 记录目标ERP应用的webservice的地址
         */
        private String targetERP;

        /**
         * soap协议的nameSpace
         */
        private String nameSpace;

        /**
         * soap协议的传递数据方法名
         */
        private String operationName;

        /**
         * soap协议动作类型
         */
        private String soapAction;

        /**
         * 记录发送数据时是否压缩
         */
        private boolean isZip;

        /**
         * 记录数据传输时是否由CDMP自动取大小分包，提交传输
         */
        private boolean autoSubpackage;

        /**
         * 手动方式分包大小
         */
        private int manualRows;

        /**
         * 从webservice发送数据的时候，WebService服务的使用编码，可为空，但当数据需要压缩传输的时候，编码不能为空
         * 在ENCODING_CHARSET只获取
         */
        private String encoding;

        /**
         * 创建WebService任务节点元数据。
         */
        public WebServiceMeta() {
                // Fields keep the Java defaults of null, false and 0 until readRep or the setters
                // run. With manualRows 0 and autoSubpackage false, WebService still splits
                // automatically.
                super();
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.TaskMeta#readRep(com.solbevo.framework.components.cdmp.core.TaskAttributeCollection)
         */
        @Override
        public void readRep(TaskAttributeCollection attrCol) throws CDMPException {
                // Keys are read by the same names that saveRep writes; targetERP becomes the Axis
                // endpoint address.
                this.targetERP = attrCol.getAttributeForString("targetERP");
                this.nameSpace = attrCol.getAttributeForString("nameSpace");
                this.operationName = attrCol.getAttributeForString("operationName");
                this.soapAction = attrCol.getAttributeForString("soapAction");
                // isZip selects compressed XML in WebService.getSendData; autoSubpackage forces
                // size-based splitting.
                this.isZip = attrCol.getAttributeForBoolean("isZip");
                this.autoSubpackage = attrCol.getAttributeForBoolean("autoSubpackage");
                // manualRows is the number of rows per package in manual mode; a value of zero or
                // below makes WebService split automatically instead.
                this.manualRows = attrCol.getAttributeForInteger("manualRows");
                // encoding is passed to the compressor and has no effect on uncompressed sends.
                this.encoding = attrCol.getAttributeForString("encoding");
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.TaskMeta#saveRep()
         */
        @Override
        public TaskAttributeCollection saveRep() throws CDMPException {
                // Builds a new collection on each call, holding the current field values under the
                // keys that readRep reads.
                TaskAttributeCollection tac = new TaskAttributeCollection();

                tac.addAttribute("targetERP", targetERP);
                tac.addAttribute("nameSpace", nameSpace);
                tac.addAttribute("operationName", operationName);
                tac.addAttribute("soapAction", soapAction);
                tac.addAttribute("isZip", isZip);
                tac.addAttribute("autoSubpackage", autoSubpackage);
                tac.addAttribute("manualRows", manualRows);
                tac.addAttribute("encoding", encoding);

                return tac;
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.NodeMeta#validation(java.util.List,
         *      com.solbevo.framework.components.cdmp.core.RowMeta)
         */
        @Override
        public void validation(List<ValidationResult> remarks, RowMeta inputRowMeta) throws CDMPException {
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.NodeMeta#isProcessEachRow()
         */
        @Override
        public boolean isProcessEachRow() {
                // Returns false, reporting that this node does not process rows one at a time.
                return false;
        }

        /*
         * @see com.solbevo.framework.components.cdmp.task.TaskMeta#providerTaskClassName()
         */
        @Override
        public String providerTaskClassName() {
                // The fully qualified name of WebService, so renaming or moving that class must be
                // reflected here.
                return "com.solbevo.framework.components.cdmp.task.tasks.webservice.WebService";
        }

        /**
         * @return the targetERP
         */
        public String getTargetERP() {
                // Read by SendData as the endpoint of the Axis call.
                return targetERP;
        }

        /**
         * @param targetERP the targetERP to set
         */
        public void setTargetERP(String targetERP) {
                this.targetERP = targetERP;
        }

        /**
         * @return the nameSpace
         */
        public String getNameSpace() {
                // Namespace URI of the operation QName built in SendData.
                return nameSpace;
        }

        /**
         * @param nameSpace the nameSpace to set
         */
        public void setNameSpace(String nameSpace) {
                this.nameSpace = nameSpace;
        }

        /**
         * @return the operationName
         */
        public String getOperationName() {
                // Local part of that QName.
                return operationName;
        }

        /**
         * @param operationName the operationName to set
         */
        public void setOperationName(String operationName) {
                this.operationName = operationName;
        }

        /**
         * @return the soapAction
         */
        public String getSoapAction() {
                // Sent as the SOAPAction URI, with SOAPAction use switched on.
                return soapAction;
        }

        /**
         * @param soapAction the soapAction to set
         */
        public void setSoapAction(String soapAction) {
                this.soapAction = soapAction;
        }

        /**
         * @return the isZip
         */
        public boolean isZip() {
                // Checked for every payload in getSendData.
                return isZip;
        }

        /**
         * @param isZip the isZip to set
         */
        public void setZip(boolean isZip) {
                this.isZip = isZip;
        }

        /**
         * @return the autoSubpackage
         */
        public boolean isAutoSubpackage() {
                // When true, execute skips the manual-row checks entirely.
                return autoSubpackage;
        }

        /**
         * @param autoSubpackage the autoSubpackage to set
         */
        public void setAutoSubpackage(boolean autoSubpackage) {
                this.autoSubpackage = autoSubpackage;
        }

        /**
         * @return the manualRows
         */
        public int getManualRows() {
                // Divisor in manual splitting and in the fallback check in execute.
                return manualRows;
        }

        /**
         * @param manualRows the manualRows to set
         */
        public void setManualRows(int manualRows) {
                // Not checked here; zero or negative values are accepted and lead to automatic
                // splitting.
                this.manualRows = manualRows;
        }

        /**
         * @return the encoding
         */
        public String getEncoding() {
                // Only getCompressedXML reads it.
                return encoding;
        }

        /**
         * @param encoding the encoding to set
         */
        public void setEncoding(String encoding) {
                this.encoding = encoding;
        }
}
