/*
 * Sends the rows that reach this task to a SOAP web service through Apache Axis, either as one XML
 * document or split into several packages. execute picks the split mode from the meta settings.
 * autoMannerSendPackage estimates the total size from a sample of rows, manualMannerSendPackage
 * uses a fixed row count, and both hand their slices to sendPackages. Each slice is turned into
 * XML by getSendData, compressed if configured, and posted by a SendData runnable. A single
 * package is posted in the calling thread; otherwise each package gets its own thread. Every
 * setting is read from the shared meta object, which the inner SendData class also reads.
 */
package com.solbevo.framework.components.cdmp.task.tasks.webservice;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.support.XmlHandler;
import com.solbevo.framework.components.cdmp.task.AbstractTask;
import com.solbevo.framework.core.utils.ZipHelper;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.commons.collections.CollectionUtils;

public class WebService extends AbstractTask {
        private WebServiceData data;
        /**
         * Endpoint, SOAP operation, compression and splitting settings. It is replaced through
         * setNodeMeta and read at send time, so a change affects later sends.
         */
        private WebServiceMeta meta;

        public WebService() {
                this.data = new WebServiceData();
                this.meta = new WebServiceMeta();
        }

        public WebService(WebServiceData data, WebServiceMeta meta) {
                this.data = data;
                this.meta = meta;
        }

        @Override
        public void init() throws CDMPException {
        }

        @Override
        public void dispose() throws CDMPException {
        }

        @Override
        public List<RowMetaAndData> execute(List<RowMetaAndData> rowList) throws CDMPException {
                // A null or empty list sends nothing and makes execute return null. Otherwise the
                // same list is returned unchanged after sending.
                if (!CollectionUtils.isEmpty(rowList)) {
                        if (meta.isAutoSubpackage()) {
                                autoMannerSendPackage(rowList);
                        } else {
                                //手动指定分包的时候，最大包数不超过20，否则自动处理
                                if ((meta.getManualRows() > 0 && (rowList.size() / meta.getManualRows()) > WebServiceMeta.DEFAULT_MAX_PACKAGENUMS) || meta.getManualRows() <= 0) {
                                        // Reached when manualRows is zero or negative, which also
                                        // keeps manualMannerSendPackage from dividing by zero.
                                        // Also reached when the integer quotient of rows over
                                        // manualRows exceeds 20: 2500 rows at 100 gives 25 and
                                        // goes automatic.
                                        autoMannerSendPackage(rowList);
                                } else {
                                        // Here manualRows is positive and the quotient is at most
                                        // 20. For example, 2099 rows at 100 gives quotient 20,
                                        // stays manual, and ends with 21 packages once the
                                        // remainder is counted.
                                        manualMannerSendPackage(rowList);
                                }
                        }

                        return rowList;
                }

                return null;
        }

        /**
         * 自动方式，取100条结果集数据，获得平均的结果集字节大小，再用来计算整个结果集字节大小
         * 根据整个结果集大小判断否需要分包，如果需要则对结果集进行分包发送
         */
        public void autoMannerSendPackage(List<RowMetaAndData> rowList) throws CDMPException {
                try {
                        log.detail("自动方式分包发送...");
                        // At most the first 100 rows are serialized as a sample. The average bytes
                        // per row, multiplied by the full row count, estimates the total payload.
                        int length = rowList.size() > 100 ? 100 : rowList.size();
                        List<RowMetaAndData> subls = rowList.subList(0, length);
                        String data = getSendData(subls);
                        // The sample is measured in the platform default charset, and on the
                        // compressed string when zipping is on.
                        int averagePerRow = data.getBytes().length / length;
                        int capacity = averagePerRow * rowList.size();
                        // 5 MB over 2 MB gives 2.5.
                        double ratio = (double) capacity / WebServiceMeta.DEFAULT_PACKAGE_MAX_CAPACITY;

                        // Example: 10000 rows averaging 600 bytes give 6,000,000 bytes and a ratio
                        // of about 2.86, above 1.5. The integer part 2, plus one for the remainder
                        // 1,805,696, gives 3 packages of 3333 rows, the last taking 3334. A ratio
                        // of 1.5 or less is still sent in one call.
                        if (ratio > WebServiceMeta.MORE_THAN_CATIO) {
                                int packages = new Double(ratio).intValue();
                                int mod = capacity % WebServiceMeta.DEFAULT_PACKAGE_MAX_CAPACITY;
                                if (mod > 0) {
                                        packages = packages + 1;
                                }

                                // Capping packages at the row count keeps rows per package at 1 or
                                // more, so no slice is empty.
                                packages = Math.min(packages, rowList.size());
                                int rows = rowList.size() / packages;
                                sendPackages(rowList, packages, rows);
                                log.detail("结果集大小：{};分包总计：{};包大小：{}", rowList.size(), packages, meta.getManualRows());
                        } else {
                                // With 100 rows or fewer the sample already is the whole payload
                                // and is reused; otherwise the full list is serialized.
                                if (length < rowList.size()) {
                                        data = getSendData(rowList);
                                }
                                log.detail("无须分包，直接发送...");
                                (new SendData(data)).run();
                        }
                } catch (Exception e) {
                        // Any failure is wrapped in one CDMPException, including the
                        // RuntimeException from SendData.run and the exceptions thrown by
                        // sendPackages.
                        throw new CDMPException("自动分包方式出现异常:", e);
                }
        }

        /**
         * 手动方式，初始配置的分包大小
         */
        public void manualMannerSendPackage(List<RowMetaAndData> rowList) throws CDMPException {
                log.detail("手动方式分包发送...");
                // Ceiling division: 250 rows at 100 per package gives 2, plus 1 for the remainder
                // 50, so 3 packages of 100, 100 and 50. manualRows must be above zero, which
                // execute checks before calling.
                int packages = rowList.size() / meta.getManualRows();
                int mod = rowList.size() % meta.getManualRows();

                if (mod > 0) {
                        packages = packages + 1;
                }

                log.detail("结果集大小：{};分包总计：{};包大小：{}", rowList.size(), packages, meta.getManualRows());
                sendPackages(rowList, packages, meta.getManualRows());
        }

        /**
         * Splits rowList into consecutive slices of rows rows each, with the last slice taking
         * everything left over, and sends them. packages must be at least 1 and packages times
         * rows must not exceed the list size, or subList throws.
         */
        public void sendPackages(List<RowMetaAndData> rowList, int packages, int rows) throws CDMPException {
                // A single package is sent in the calling thread. Its failure surfaces as the
                // RuntimeException from SendData.run, outside the try below.
                if (packages == 1) {
                        new SendData(getSendData(rowList)).run();
                        return;
                }
                Thread[] threads = new Thread[packages];
                // 记录各发送线程中未捕获的异常
                final Throwable[] errors = new Throwable[packages];

                try {
                        // j is the start index of the current slice and moves by rows after each
                        // pass; i advances at the end of the loop body.
                        int j = 0;
                        for (int i = 0; i < packages; j += rows) {
                                List<RowMetaAndData> subls = null;

                                // The last slice runs to the end of the list, so the remainder of
                                // an uneven split is not dropped.
                                if (i == packages - 1) {
                                        subls = rowList.subList(j, rowList.size());
                                } else {
                                        subls = rowList.subList(j, j + rows);
                                }

                                // Each slice is serialized here, in the looping thread, before its
                                // sending thread starts; only the web service call runs
                                // concurrently.
                                threads[i] = new Thread(new SendData(getSendData(subls)));
                                threads[i].setName("send data" + i);
                                final int index = i;
                                // A failed send ends its thread with the RuntimeException from
                                // SendData.run. The handler stores it in that thread's slot so the
                                // joining loop can find it.
                                threads[i].setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                                        @Override
                                        public void uncaughtException(Thread t, Throwable e) {
                                                errors[index] = e;
                                        }
                                });
                                threads[i].start();

                                i++;
                        }

                        // Threads are joined in start order, so a failure in a later thread is
                        // noticed only after all earlier threads finish. The first recorded error
                        // stops every thread still alive and aborts with an exception naming the
                        // failed thread.
                        for (int i = 0; i < threads.length; i++) {
                                threads[i].join();
                                if (errors[i] != null) {
                                        for (int k = 0; k < threads.length; k++) {
                                                if (threads[k].isAlive()) {
                                                        threads[k].stop();
                                                }
                                        }
                                        throw new CDMPException("线程" + threads[i].getName() + "出现异常信息");
                                }
                        }
                } catch (Exception e) {
                        // The CDMPException thrown above, an interrupted join or a subList error
                        // is wrapped here once more.
                        throw new CDMPException("分发数据包出现异常:", e);
                }
        }

        /**
         * 是否需要压缩传输，默认非压缩传输
         */
        public String getSendData(List<RowMetaAndData> rowList) {
                if (meta.isZip()) {
                        return getCompressedXML(rowList);
                } else {
                        return getXML(rowList);
                }
        }

        /**
         * 对计算结果集进行xml数据封装，方便在应用系统进行解析（通用性）
         */
        public String getXML(List<RowMetaAndData> rowList) {
                StringBuffer sb = new StringBuffer();

                sb.append(XmlHandler.getXMLHeader());
                sb.append("<rowMetaAndDatas>");
                // Row metadata comes from the first row alone, so the list must be non-empty and
                // its rows are expected to share that metadata. Each row then adds its own data
                // XML inside the rowMetaAndDatas root element.
                sb.append(rowList.get(0).getRowMeta().getXML());
                for (RowMetaAndData rowdb : rowList) {
                        sb.append(rowdb.getRowData().getXML());
                }
                sb.append("</rowMetaAndDatas>");

                return sb.toString();
        }


        /**
         * 将结果集数据按配置的编码压缩后发送
         */
        public String getCompressedXML(List<RowMetaAndData> rowList) {
                String data = getXML(rowList);

                // Compression uses the configured encoding, so encoding should be set whenever
                // isZip is on.
                return ZipHelper.compress(data, meta.getEncoding());
        }

        /**
         * An inner, non-static class, so each send reads the current meta of the enclosing task;
         * it holds one payload that is already serialized.
         */
        public class SendData implements Runnable {
                private String sendData;

                public SendData(String data) {
                        this.sendData = data;
                }

                @Override
                public void run() {
                        try {
                                sendDataByWS(sendData);
                        } catch (CDMPException e) {
                                // Runnable.run cannot throw checked exceptions, so the failure is
                                // rethrown unchecked. sendPackages relies on this to reach its
                                // uncaught-exception handler.
                                throw new RuntimeException("webservice 操作异常：", e);
                        }
                }

                public void sendDataByWS(String data) throws CDMPException {
                        try {
                                // A new Axis Service and Call are built for every payload. They
                                // are configured from meta with the endpoint, the SOAPAction
                                // header and the operation name qualified by the namespace.
                                Service service = new Service();
                                Call call = (Call) service.createCall();
                                call.setTargetEndpointAddress(meta.getTargetERP());
                                call.setUseSOAPAction(true);
                                call.setSOAPActionURI(meta.getSoapAction());
                                call.setOperationName(new QName(meta.getNameSpace(), meta.getOperationName()));
                                // The payload is the operation's only argument; the value returned
                                // by invoke is discarded.
                                Object[] args = { data };
                                call.invoke(args);
                        } catch (Exception e) {
                                throw new CDMPException("call webservice encountered as below exception:", e);
                        }
                }
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.Node#getNodeMeta()
         */
        @Override
        public NodeMeta getNodeMeta() {
                return meta;
        }

        /*
         * @see com.solbevo.framework.components.cdmp.core.Node#setNodeMeta(com.solbevo.framework.components.cdmp.core.NodeMeta)
         */
        @Override
        public void setNodeMeta(NodeMeta meta) {
                // A meta of any other type fails with ClassCastException.
                this.meta = (WebServiceMeta) meta;
        }

        /**
         * @return the data
         */
        public WebServiceData getData() {
                return data;
        }

        /**
         * @param data the data to set
         */
        public void setData(WebServiceData data) {
                this.data = data;
        }
}
