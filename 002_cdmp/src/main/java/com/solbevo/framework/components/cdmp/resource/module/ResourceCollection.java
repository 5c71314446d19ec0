/*
 * Turns a resource description into a list of names and hands them out either as input streams or
 * as File objects. For a directory source, init gathers file paths once, either from the given
 * path or, when that path does not exist, from a folder under the process output base directory.
 * Any other source type becomes a single entry, whose stream or file ResourceUtil builds from the
 * metadata and row data. The stream iterator also acts as a FileProcess, so after a stream is
 * consumed it can report the file name and run the success or failure post-step on the file it
 * last opened.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.resource.module.exception.FileProcessException;
import com.solbevo.framework.components.cdmp.resource.module.util.ResourceUtil;
import com.solbevo.framework.components.cdmp.support.FileGenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 资源集合
 */ 
public class ResourceCollection {
	
	protected ILogger4CDMP log = Logger4CDMP.getInstance();

	/**
	 * Filled by init: the file paths for a directory source, or otherwise a one-element array
	 * holding the resource name.
	 */
	private String[] resourceNames;

	private ResourceMeta resourceMeta;
	
	private RowMetaAndData rowMetaAndData;
	
	public ResourceCollection(ResourceMeta resourceMeta,RowMetaAndData rowMetaAndData){
		this.resourceMeta = resourceMeta;
		this.rowMetaAndData = rowMetaAndData;
	}
	
	/**
	 * Use this factory method, because the constructor alone skips init, which leaves
	 * resourceNames null and size() at 0.
	 */
	public static ResourceCollection instanceResourceCollection(ResourceMeta resourceMeta,RowMetaAndData rowMetaAndData) throws FileNotFoundException, CDMPException{
		ResourceCollection resourceCollection = new ResourceCollection(resourceMeta,rowMetaAndData);
		resourceCollection.init();
		return resourceCollection;
	}

	private void init() throws FileNotFoundException, CDMPException {
		List<String> fileList = new ArrayList<String>();
		if(resourceMeta.getResourceType() == ResourceType.DIR) {
			// The name is trimmed only for the existence check; the untrimmed name is what gets
			// traversed or stored.
			File file = new File(resourceMeta.getResourceName().trim());
			if(file.exists()){
				if(file.isDirectory()){
					ResourceUtil.traverseDir(resourceMeta.getResourceName(), fileList, resourceMeta);
				}else{
					fileList.add(resourceMeta.getResourceName());
				}
			}else{
				// A name that is not an existing path is walked as base directory + separator +
				// name.
				ResourceUtil.traverseDir(ResourceConstants.PROCESS_OUT_BASE_DIR + File.separator + resourceMeta.getResourceName(), fileList, resourceMeta);
			}
			resourceNames = fileList.toArray(new String[fileList.size()]);
		}else{
			resourceNames = new String[1];
			resourceNames[0] = resourceMeta.getResourceName();
		}
	}

	public int size() {
		if(resourceNames == null){
			return 0;
		}
		return resourceNames.length;
	}

	public Iterator<InputStream> iterator() {
		return new InputStreamIterator();
	}
	
	public Iterator<File> fileIterator(){
		return new FileIterator();
	}

	private class InputStreamIterator implements Iterator<InputStream>,FileProcess {
		int cursor = 0;
		int lastRet = -1;
		/**
		 * Holds the file opened by the last next() call for a directory source. getFileName and
		 * processFile read it, so they must be called after next().
		 */
		File currentFile = null;
		public boolean hasNext() {
			if(resourceMeta.getResourceType() == ResourceType.DIR){
				if(resourceNames == null || resourceNames.length == 0){
					return false;
				}
			}
			// Worked example with two directory entries: at the start lastRet is -1, so this
			// returns true. The first next sets lastRet to 1 (2 ≠ 1, so true), and the second sets
			// it to 2, which ends iteration. For a non-directory source, cursor stays 0, so one
			// next sets lastRet to 1 and ends it.
			return size() != lastRet;
		}

		public InputStream next() {
			lastRet = cursor + 1;
			//文件流
			if(resourceMeta.getResourceType() != ResourceType.DIR){
				try {
					// A non-directory source builds a fresh stream on each call. On CDMPException
					// the error is logged and null is returned.
					return ResourceUtil.buildInputStream(resourceMeta,rowMetaAndData);
				} catch (CDMPException e) {
					e.printStackTrace();
					log.error(e.getMessage());
				}
			}else{
			//文件夹
				try {
					currentFile = new File(resourceNames[cursor ++]);
					// currentFile is set before opening, so if opening fails it still names the
					// failed path, and the method logs and returns null.
					return new FileInputStream(currentFile);
				} catch (FileNotFoundException e) {
					log.error(e.getMessage());
					e.printStackTrace();
				}
			}
			return null;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean postProcess(boolean processSuccess)
				throws FileProcessException {
			// Only directory sources have a physical file to post-process; any other type returns
			// true without touching anything.
			if(resourceMeta.getResourceType() == ResourceType.DIR){
				if(processSuccess){
					return processFile(resourceMeta.getSuccessProcess(),processSuccess);
				}else{
					return processFile(resourceMeta.getFailureProcess(),processSuccess);
				}
			}
			return true;
		}
		
		@Override
		public String getFileName() {
			if(resourceMeta.getResourceType() == ResourceType.DIR){
				return currentFile.getName();
			}
			return resourceMeta.getResourceName();
		}
		
		/**
		 * Returns true when no post-step is configured. Each listed case either succeeds or throws
		 * a FileProcessException naming the file.
		 */
		private boolean processFile(ResourcePostProcess postProcess,boolean success) throws FileProcessException{
			boolean flag = false;
			if(postProcess == null){
				flag = true;
			}else{
				switch(postProcess.getType()){
					case DELETE:flag = currentFile.delete();if(!flag)throw new FileProcessException("资源文件【" + currentFile.getName()+"】删除失败!");break;
					case MOVE:flag = FileGenUtils.moveFile(currentFile, postProcess.getStoreDir(), postProcess.isOverwriting());if(!flag)throw new FileProcessException("资源文件【" + currentFile.getName()+"】移动失败!");break;
					case BACKUP:
						// The backup target is storeDir + separator + current name, and
						// overwriting follows the post-step setting.
						String newPath = postProcess.getStoreDir() + File.separator + currentFile.getName();
						flag = FileGenUtils.copyFile(currentFile, newPath, postProcess.isOverwriting());
						if(!flag)throw new FileProcessException("资源文件【" + currentFile.getName()+"】备份失败!");
						break;
					case PREFIX:
						// PREFIX and SUFFIX add the storeDir value to the name, or "success" or
						// "failure" by outcome when storeDir is null. The file is renamed inside
						// its own parent directory, and genFileName's third argument is true for
						// prefix and false for suffix.
						String newFileName = FileGenUtils.genFileName(currentFile.getName(), postProcess.getStoreDir() == null ? (success ? "success" : "failure"):postProcess.getStoreDir(), true);
						flag = FileGenUtils.moveFile(currentFile,currentFile.getParent(),newFileName, postProcess.isOverwriting());
						if(!flag)throw new FileProcessException("资源文件【" + currentFile.getName()+"】重命名失败!");
						break;
					case SUFFIX:
						String suffixName = FileGenUtils.genFileName(currentFile.getName(), postProcess.getStoreDir() == null ? (success ? "success" : "failure"):postProcess.getStoreDir(), false);
						flag = FileGenUtils.moveFile(currentFile,currentFile.getParent(),suffixName,postProcess.isOverwriting());
						if(!flag)throw new FileProcessException("资源文件【" + currentFile.getName()+"】重命名失败!");
						break;
				}
			}
			return flag;
		}
	}
	
	private class FileIterator implements Iterator<File>{
		int cursor = 0;
		int lastRet = -1;
		public boolean hasNext() {
			if(resourceMeta.getResourceType() == ResourceType.DIR){
				if(resourceNames == null || resourceNames.length == 0){
					return false;
				}
			}
			return size() != lastRet;
		}
		public File next() {
			// This uses the same lastRet counting as the stream iterator. A non-directory source
			// builds its File through ResourceUtil and returns null on CDMPException.
			lastRet = cursor + 1;
			//文件流
			if(resourceMeta.getResourceType() != ResourceType.DIR){
				try {
					return ResourceUtil.buildFile(resourceMeta,rowMetaAndData);
				} catch (CDMPException e) {
					e.printStackTrace();
				}
			}else{
			//文件夹
				return new File(resourceNames[cursor ++]);
			}
			return null;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * A standalone check that prints whether one hard-coded path exists; it does not use any
	 * collection.
	 */
	public static void main(String[] args) {
		File file = new File("D:\\resource\\四舍五入\\aa_HLoraBRacf.xml");
		System.out.println(file.exists());
	}
}
