/*
 * Runs one FTP transfer per execute call and returns the input rows unchanged. It builds a client
 * from the meta's FtpEntry using the Apache implementation. A download fetches the named file. An
 * upload either sends a named file or turns the incoming rows into separator-delimited text and
 * streams it under a chosen or generated name. The data and first fields are only set and exposed
 * through accessors.
 */
package com.solbevo.framework.components.cdmp.task.tasks.ftp;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.task.AbstractTask;
import com.solbevo.framework.components.transport.ftp.FtpFactory;
import com.solbevo.framework.components.transport.ftp.IFtp;
import com.solbevo.framework.components.transport.ftp.util.FtpConstants;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Ftp extends AbstractTask {

	/**
	 * FTP任务数据对象
	 */
	private FtpData data;

	/**
	 * FTP任务元数据对象
	 */
	private FtpMeta meta;

	/**
	 * 是否为第一次运行
	 */
	private boolean first;

	public Ftp() {
		super();
		this.first = true;
		this.data = new FtpData();
		this.meta = new FtpMeta();
	}

	public Ftp(FtpData data, FtpMeta meta) {
		super();
		this.data = data;
		this.meta = meta;
		this.first = true;
	}

	@Override
	public void dispose() throws CDMPException {

	}

	@Override
	public void init() throws CDMPException {

	}

	@Override
	public List<RowMetaAndData> execute(List<RowMetaAndData> rowList) throws CDMPException{
		// A new client is created on each call.
		IFtp ftp=FtpFactory.createFtpService(FtpConstants.APACHE, meta.getFtpEntry());
		if(!meta.isUpload()){//文件下载
			String fileName=meta.getFileName();
			// A null or empty name throws an unchecked RuntimeException, not a CDMPException.
			if(StringUtils.isEmpty(fileName))
				throw new RuntimeException("FTP:未指定下载文件名,请检查!");
			System.out.println("   fileName = "+fileName);
			ftp.downloadFile(new Object[]{fileName});
		}else//文件上传
		{
			// uploadManner true means the content is built from rowList rather than read from a
			// named file.
			if(meta.isUploadManner()){
				String fileName=null;
				// addDateTime takes precedence, using formatStr or the default yyyyMMddHHmmss
				// pattern. Next comes addDate with yyyyMMdd. Otherwise HHmmss is used whatever
				// addTime holds. No extension is added.
				if(meta.isAutoGenerateFileName()){
					if(meta.isAddDateTime()){
						DateFormat sf = new SimpleDateFormat(meta.getFormatStr()==null?"yyyyMMddHHmmss":meta.getFormatStr());
						fileName=sf.format(new Date());
					}else if(meta.isAddDate()){
						DateFormat sf = new SimpleDateFormat("yyyyMMdd");
						fileName=sf.format(new Date());
					}else
					{
						DateFormat sf = new SimpleDateFormat("HHmmss");
						fileName=sf.format(new Date());
					}
				}else{
					fileName=meta.getFileName();
				}
				
				//根据行数据格式化内容,按列分隔符隔开
				StringBuffer sb=new StringBuffer();
				// The counter only makes sure the header line is written once, before the first
				// row.
				int i=0;
				for(RowMetaAndData row:rowList){
					// Header names come from the first row's RowMeta alone.
					if(i==0&&meta.isAddTitle()){
						i++;
						//加标题
						for(int x=0;x<row.getRowMeta().size();x++){
							sb.append(row.getRowMeta().getNameByIndex(x));
							sb.append(meta.getColumnSepator());
						}
						sb.append("\n");
					}
					// A separator follows every value, including the last. For example, values a,
					// b, c with "," give the line "a,b,c,". A null separator is appended as the
					// text "null".
					for(int j=0;j<row.getRowData().getValueList().size();j++){
						sb.append(row.getRowData().getValue(j).getValue());
						sb.append(meta.getColumnSepator());
					}
					sb.append("\n");
				}
				// Encoded with the platform default charset; an empty rowList uploads an empty
				// file.
				byte[] b=sb.toString().getBytes();
				ByteArrayInputStream bin=new ByteArrayInputStream(b);
				ftp.uploadFileWithInputStream(null, fileName, bin);
			}else//如果是按文件名来上传
			{
				ftp.uploadFile(new Object[]{meta.getFileName()});
			}
		}
		// Rows pass through unchanged in both upload and download.
		return rowList;
	}

	@Override
	public NodeMeta getNodeMeta() {
		return this.meta;
	}

	@Override
	public void setNodeMeta(NodeMeta meta) {
		this.meta = (FtpMeta) meta;
	}

	public FtpData getData() {
		return data;
	}

	public void setData(FtpData data) {
		this.data = data;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

}
