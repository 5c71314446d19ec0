/*
 * Turns resource metadata, plus row data for column sources, into input streams or resource
 * collections. buildInputStream checks the metadata first, then picks the source by type: a string
 * or binary column of the row, bytes held in the metadata for a local file, or the newest matching
 * file in the process output folder. The overloads that take a row store it on the factory before
 * building, so later calls without arguments reuse that row. buildResourceCollection passes the
 * same metadata and stored row to ResourceCollection.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * (资源工厂)创建资源实例
 */
public class ResourceFactory {

	private ResourceMeta resourceMeta;

	private RowMetaAndData rowMetaAndData;
	
	/**
	 * Set by checkResource to the column position of the resource name, and only for column
	 * sources.
	 */
	private int fieldIndex;

	public ResourceFactory(ResourceMeta resourceMeta) {
		this.resourceMeta = resourceMeta;
	}

	public ResourceFactory(ResourceMeta resourceMeta, RowMetaAndData rowMetaAndData) {
		this.resourceMeta = resourceMeta;
		this.rowMetaAndData = rowMetaAndData;
	}

	public static ResourceFactory newInstance(ResourceMeta resourceMeta) {
		return new ResourceFactory(resourceMeta);
	}

	public static ResourceFactory newInstance(ResourceMeta resourceMeta, RowMetaAndData rowMetaAndData) {
		return new ResourceFactory(resourceMeta, rowMetaAndData);
	}

	/**
	 * Replaces the stored row, so one factory can be reused row after row.
	 */
	public InputStream buildInputStream(RowMetaAndData rowMetaAndData) throws CDMPException {
		this.rowMetaAndData = rowMetaAndData;
		return buildInputStream();
	}

	public InputStream buildInputStream(RowMeta rowMeta, Row rowData) throws CDMPException {
		RowMetaAndData rowMetaAndData = new RowMetaAndData(rowMeta, rowData);
		return buildInputStream(rowMetaAndData);
	}

	/**
	 * 构建资源(推荐使用流，可缩短使用周期)
	 * @return
	 * @throws CDMPException 
	 */
	@Deprecated
	public InputStream buildInputStream() throws CDMPException  {
		checkResource();

		InputStream inputStream = null;

		switch (resourceMeta.getResourceType()) {
		case SOURCE_COLUMN:
			Object valueObject = rowMetaAndData.getRowData().getActualValueObject(rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName()));
			ValueMeta valueMeta = rowMetaAndData.getRowMeta().getValueMeta(rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName()));
			// Only the two type codes below produce a stream, read as byte[] and as String
			// respectively. Any other code, or a null value, leaves the result null.
			switch(valueMeta.getType()){
				case 9: // 二进制
					if(valueObject != null){
						inputStream = new ByteArrayInputStream((byte[])valueObject);
					}
					break;
				case 2: // 字符串
					if(valueObject != null){
						// getBytes() with no argument encodes with the platform default charset.
						inputStream = new ByteArrayInputStream(((String)valueObject).getBytes());
					}
					break;
			}
			break;
		case LOCAL_FILE:
			// Local files are served from bytes already held in the metadata; nothing is read from
			// disk here.
			inputStream = new ByteArrayInputStream(resourceMeta.getResourceContent());
			break;
		case PROCESS_FILE:
			// May be null when nothing matches, which is reported as not found (a CDMPException).
			File recentFile = getProcessFile();
			try {
				if (recentFile == null) throw new FileNotFoundException(resourceMeta.getResourceName());
				inputStream = new FileInputStream(recentFile);
			} catch (FileNotFoundException e) {throw new CDMPException("流程内文件未找到!",e);}
			break;
		}
		// A resource type with no case above, such as DIR or URI, reaches here with a null stream.
		return inputStream;
	}
	
	/**
	 * 获取流程内生成资源（本地文件/远程文件的保存路径）
	 * 中的最新一个该的处理中所有资源
	 * 
	 * @return
	 */
	private File getProcessFile() {
		// Picks the newest file in the current process output folder whose name starts with the
		// resource name. For example, a.txt modified at 100 and a_1.txt modified at 200 gives
		// a_1.txt. If the folder is missing, listFiles returns null and so does this method.
		File dir = new File(ResourceConstants.getProcessOutDir());
		File[] files = dir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if(name.startsWith(resourceMeta.getResourceName())) {
					return true;
				}
				return false;
			}
		});
		
		File recentFile = null;
		// Only a strictly greater time replaces the current pick, so on a tie the first listed
		// file wins. A file whose lastModified is 0 is never chosen.
		long recentTime = 0;
		if(files == null || files.length == 0){
			return recentFile;
		}
		for(File file : files){
			long modifiedTime = file.lastModified();
			if(modifiedTime > recentTime){
				recentTime = modifiedTime;
				recentFile = file;
			}
		}
		return recentFile;
	}

	/**
	 * Column sources also need a row with both data and meta, and the named column must exist;
	 * other types need only metadata and a non-empty name.
	 */
	private void checkResource() throws CDMPException {
		if (resourceMeta == null) {
			throw new CDMPException("资源文件未初始化");
		}

		if (StringUtils.isEmpty(resourceMeta.getResourceName())) {
			throw new CDMPException("未指定资源来源");
		}

		if (resourceMeta.getResourceType() == ResourceType.SOURCE_COLUMN) {
			if (rowMetaAndData == null || rowMetaAndData.getRowData() == null || rowMetaAndData.getRowMeta() == null) {
				throw new CDMPException("rowMetaAnd不能为空！");
			}
			fieldIndex = rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName());
			if (fieldIndex == -1) {
				throw new CDMPException("未从来源字段中找到列名：["+resourceMeta.getResourceName()+"]");
			}
		}
	}

	/**
	 * Does nothing for null. An IOException is printed, then wrapped in a CDMPException.
	 */
	public static void closeResource(InputStream inputStream) throws CDMPException {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw new CDMPException("资源文件关闭失败!" + e);
			}
		}
	}

	public ResourceMeta getResourceMeta() {
		return resourceMeta;
	}

	public void setResourceMeta(ResourceMeta resourceMeta) {
		this.resourceMeta = resourceMeta;
	}

	/**
	 * Adds a non-directory path as it is. For a directory, it lists the names that match the
	 * wildcard, tested with String.matches as a regular expression, and recurses on each bare name
	 * that list() returns.
	 */
	private void traverseDir(String dir, List<String> fileArray) throws FileNotFoundException, CDMPException {
		File file = new File(dir);
		if(!file.isDirectory()){
			fileArray.add(dir);
		}else{
			String[] files = file.list(new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					if(name.matches(resourceMeta.getWildcard())){
						return true;
					}
					return false;
				}
			});
			for(String temFile: files){
				traverseDir(temFile,fileArray);
			}
		}
	}
	
	/**
	 * 构造为资源集合
	 * 
	 * @return
	 * @throws CDMPException 
	 * @throws FileNotFoundException 
	 */
	public ResourceCollection buildResourceCollection() throws FileNotFoundException, CDMPException {
		// Uses whatever row this factory currently holds, which is null when the factory was
		// created from metadata alone.
		return ResourceCollection.instanceResourceCollection(resourceMeta,rowMetaAndData);
	}
}
