/*
 * Collects, opens and stores resource files for a processing node described by a ResourceMeta.
 * Directory walking goes through one recursive traverseDir that takes a FileFilter. The other two
 * overloads only build that filter, either from a wildcard or from the meta's category, wildcard
 * and success/failure post-process settings, so already-handled files are skipped. buildFile and
 * buildInputStream call checkResource first and then branch on the resource type. LOCAL_FILE
 * content lives on disk under ResourceConstants.STORE_URL: storeResourceMeta writes it and clears
 * it from the meta, retrieveResourceMeta reads it back, and every path into that directory passes
 * isInsideStoreDir.
 */
package com.solbevo.framework.components.cdmp.resource.module.util;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.module.ResourceCategory;
import com.solbevo.framework.components.cdmp.resource.module.ResourceConstants;
import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;
import com.solbevo.framework.components.cdmp.resource.module.ResourcePostProcess;
import com.solbevo.framework.components.cdmp.resource.module.ResourceType;
import com.solbevo.framework.components.cdmp.resource.module.exception.ResourceException;
import com.solbevo.framework.components.cdmp.support.FileGenUtils;
import com.solbevo.framework.components.cdmp.support.StringUtils;
import com.solbevo.framework.core.utils.FileHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

/**
 * 资源处理 服务接口 工具类
 */
public class ResourceUtil {

        /**
         * 按资源信息遍历目录(排除成功/失败处理过的文件, 按分类与通配符过滤)
         * @param dir
         * @param fileArray
         * @param resourceMeta
         * @throws FileNotFoundException
         * @throws CDMPException
         */
        public static void traverseDir(String dir, List<String> fileArray, final ResourceMeta resourceMeta) throws FileNotFoundException, CDMPException{

                // Accepts an entry only if neither post-process marks it as already handled and it
                // passes the category suffix check; after that, directories pass whenever
                // subdirectories are enabled, and otherwise the wildcard decides.
                FileFilter fileFilter = new FileFilter() {

                        @Override
                        public boolean accept(File pathname) {

                                boolean result1 = isNotProcessFile(resourceMeta.getSuccessProcess(), pathname);

                                boolean result2 = isNotProcessFile(resourceMeta.getFailureProcess(), pathname);

                                boolean result3 = isResourceCategoryFile(resourceMeta.getResourceCategory(), pathname);

                                if (result1 && result2 && result3) {

                                        // A directory with subdirectories disabled still reaches
                                        // the wildcard tests, and the recursive traverseDir then
                                        // skips it anyway. A wildcard such as *.csv becomes the
                                        // regex .*.csv, so a.csv matches; a name that merely
                                        // contains the literal wildcard text also passes.
                                        if (pathname.isDirectory() && resourceMeta.isSubdirectory()) {
                                                return true;
                                        } else if (StringUtils.isEmpty(resourceMeta.getWildcard())) {
                                                return true;
                                        } else if (pathname.getName().matches(resourceMeta.getWildcard().replace("*", ".*"))
                                                         || pathname.getName().contains(resourceMeta.getWildcard())) {
                                                return true;
                                        }
                                }
                                return false;
                        }
                };

                traverseDir(dir, fileArray, fileFilter, resourceMeta.isSubdirectory());
        }

	/**
	 * 遍历目录
	 * @param dir 目标目录
	 * @param fileArray 获取文件信息
	 * @param wildCard 通配符
	 * @param eachSubDir 是否遍历子目录
	 * @throws FileNotFoundException
         * @throws CDMPException
	 */
	public static void traverseDir(String dir, List<String> fileArray, String wildCard, boolean eachSubDir) throws FileNotFoundException, CDMPException {

		// 处理通配符
		final String realWildCard = StringUtils.isEmpty(wildCard) ? null : wildCard.replace("*", ".*");

                traverseDir(dir, fileArray, new FileFilter() {

                        @Override
                        public boolean accept(File pathname) {
                                // Directories always pass so the recursion can search below them,
                                // while files must match the whole regex: data* becomes data.*,
                                // which accepts data_1.txt but not mydata.txt.
                                if (realWildCard != null && !pathname.getName().matches(realWildCard) && !pathname.isDirectory()) {
                                        return false;
				}
                                return true;
			}

		}, eachSubDir);
	}

	/**
	 * 判断文件分类
	 * @param category
	 * @param pathname
	 * @return
	 */
	public static boolean isResourceCategoryFile(ResourceCategory category, File pathname) {

		// Directories and a missing category pass unconditionally, so category filtering never
		// stops descent into subdirectories.
		if(category == null || pathname.isDirectory()) {
			return true;
		} else {

			String[] suffixs = category.getSuffixs();

			if(suffixs == null || suffixs.length == 0) {
				return true;
			} else {

				// The suffix test is case-sensitive and needs only one match: suffix .xml accepts
				// a.xml but not a.XML.
				for (String suffix : suffixs) {
					if(pathname.getName().endsWith(suffix)) {
						return true;
					}
				}

				return false;
			}
		}
	}

	/**
	 * 判断成功/失败文件是否重复获取
	 * @param postProcess
	 * @param pathname
	 * @return
	 */
	public static boolean isNotProcessFile(ResourcePostProcess postProcess, File pathname) {

		// Returns true when the entry should still be collected; false means its name or path
		// marks it as output of this post-process.
		if(postProcess == null) {
			return true;
		}

		// storeDir is read differently per type: as a name prefix for PREFIX, as an ending of
		// FileGenUtils.getFileNameWithOutExtension of the name for SUFFIX, and as a path regex
		// from FileGenUtils.getShortPathName for MOVE and BACKUP, which share one branch. NONE,
		// DELETE and any other type keep every entry.
		switch(postProcess.getType()) {
		case PREFIX : if(pathname.isDirectory()) return true;
		              // Example: storeDir done_ excludes done_a.csv but keeps a.csv.
		              if(pathname.getName().startsWith(postProcess.getStoreDir())) return false;
			      return true;
		case SUFFIX : if(pathname.isDirectory()) return true;
		              if(FileGenUtils.getFileNameWithOutExtension(pathname.getName()).endsWith(postProcess.getStoreDir())) return false;
		              return true;
		case MOVE   : 
		case BACKUP : if(pathname.getPath().matches(FileGenUtils.getShortPathName(postProcess.getStoreDir()))) return false;
		              return true;	
		default: 
			return true;
		}
	}

	/**
	 * 遍历目录
	 * @param dir 目标目录
	 * @param fileArray 获取文件信息
	 * @param fileFilter 文件过滤器
	 * @param eachSubDir 是否遍历子目录
	 * @throws FileNotFoundException
         * @throws CDMPException
	 */
	public static void traverseDir(String dir, List<String> fileArray, FileFilter fileFilter, boolean eachSubDir) throws FileNotFoundException, CDMPException {
		
		// A non-directory path, even one that does not exist, is added as-is; this is also how
		// each accepted file reaches fileArray through the recursive call below.
		File file = new File(dir);
		if (!file.isDirectory()) {
			fileArray.add(dir);
		} else {
			// listFiles returns null if the directory cannot be read; such a directory is
			// skipped.
			File[] files = file.listFiles(fileFilter);
			if (files == null) {
				return;
			}

			for (File temFile : files) {
				// Files are always recursed into, and so added, while directories are entered only
				// when eachSubDir is true. Child paths are built from dir plus the name, so
				// entries keep the form of the starting path.
				if (eachSubDir || !temFile.isDirectory()) {
					traverseDir(dir + File.separator + temFile.getName(), fileArray, fileFilter, eachSubDir);
				}
			}
		}
	}

	/**
	 * 根据资源信息获取本地文件
	 * @param resourceMeta 资源信息
	 * @throws CDMPException 
	 */
	public static File buildFile(ResourceMeta resourceMeta, RowMetaAndData rowMetaAndData) throws CDMPException {

		// 检查参数信息
		checkResource(resourceMeta, rowMetaAndData);

		// 定义文件
		File file = null;

		// Only PROCESS_FILE and URI produce a file, and every other type returns null. For URI the
		// resource name is used as a local path and nothing is fetched.
		switch (resourceMeta.getResourceType()) {
		case PROCESS_FILE: // 通过同名映像处理
			file = getProcessFile(resourceMeta);
			break;
		case URI: // 直接通过uri路径获取资源内容返回
			file = new File(resourceMeta.getResourceName());
			break;
		default:
			break;
		}

		return file;
	}

	/**
	 * 根据资源信息获取文件输入流
	 *
	 * @param resourceMeta
	 *            资源信息
	 * @throws CDMPException 
	 */
	public static InputStream buildInputStream(ResourceMeta resourceMeta, RowMetaAndData rowMetaAndData) throws CDMPException {

		// 检查参数信息
		checkResource(resourceMeta, rowMetaAndData);

		// 定义输入流
		InputStream inputStream = null;

		// Each branch leaves inputStream null when it cannot produce content (an unhandled column
		// type, DIR or any other type), so callers must check for null; a non-null stream should
		// be released with closeInputStream.
		switch (resourceMeta.getResourceType()) {
		case SOURCE_COLUMN:
			// 取出相应的数据信息
			Object valueObject = rowMetaAndData.getRowData().getActualValueObject(rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName()));
			ValueMeta valueMeta = rowMetaAndData.getRowMeta().getValueMeta(rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName()));
			// 根据数据类型获取内容(2: 字符串, 9: 二进制)
			switch (valueMeta.getType()) {
			case 2:
				// getBytes without a charset encodes with the platform default charset.
				inputStream = new ByteArrayInputStream(((String) valueObject).getBytes());
				break;
			case 9:
				inputStream = new ByteArrayInputStream((byte[]) valueObject);
				break;
			default:
				break;
			}
			break;
		case LOCAL_FILE:
			try {
				// Null content, for example after storeResourceMeta cleared it and nothing was
				// retrieved, makes the constructor throw NullPointerException, which is reported
				// as a missing local resource.
				inputStream = new ByteArrayInputStream(resourceMeta.getResourceContent());
			} catch(NullPointerException e) {
				throw new CDMPException("实例化本地资源文件失败，未在本地资源文件夹【" + ResourceConstants.STORE_URL + "】中找到对应的资源!");
			}
			break;
		case PROCESS_FILE: // 通过同名映像处理
			File recentFile = getProcessFile(resourceMeta);
			try {
				// getProcessFile returns null when nothing matches: that is reported as not found.
				if (recentFile == null) throw new FileNotFoundException(resourceMeta.getResourceName());
				inputStream = new FileInputStream(recentFile);
			} catch (FileNotFoundException e) {
				throw new CDMPException("流程内文件未找到!", e);
			}
			break;
		case URI: // 直接通过uri路径获取资源内容返回
			try {
				// The name must be an absolute URL. getInputStream performs the request, so
				// connection and HTTP errors arrive in the IOException branch.
				URL url = new URL(resourceMeta.getResourceName());
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				inputStream = connection.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw new CDMPException("URL路径不正确!", e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new CDMPException("IO异常!", e);
			}
			break;
		default:
			break;
		}

		return inputStream;
	}

	/**
	 * 获取流程内最新文件
	 * 
	 * @param resourceMeta
	 * @return
	 */
	private static File getProcessFile(final ResourceMeta resourceMeta) {
		// Lists the process output directory for names starting with the resource name; a null
		// listing from a missing or unreadable directory yields null.
		File dir = new File(ResourceConstants.getProcessOutDir());
		File[] files = dir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(resourceMeta
						.getResourceName())) {
					return true;
				} else {
					return false;
				}
			}
		});

		File recentFile = null;

		long recentTime = 0;

		if (files != null && files.length != 0) {
			for (File file : files) {
				long modifiedTime = file.lastModified();
				// Strictly greater keeps the first of equally recent files in listing order, and a
				// file reporting lastModified 0 is never chosen. Example: report_1 at 100 and
				// report_2 at 200 gives report_2.
				if (modifiedTime > recentTime) {
					recentTime = modifiedTime;
					recentFile = file;
				}
			}
		}

		return recentFile;

	}

	/**
	 * 检查参数 当前只支持 单输入源
	 *
	 * @param resourceMeta
	 * @param rowMetaAndData
	 * @throws CDMPException 
	 */
	private static void checkResource(ResourceMeta resourceMeta, RowMetaAndData rowMetaAndData) throws CDMPException {
		// Checks run in order and the first failure throws, so the message carries only one
		// reason.
		String exceptionMessage = "";

		if(resourceMeta == null) {
			exceptionMessage += "资源文件未初始化";
			throw new CDMPException(exceptionMessage);
		}
		
		if (StringUtils.isEmpty(resourceMeta.getResourceName())) {
			exceptionMessage += "未指定资源来源";
			throw new CDMPException(exceptionMessage);
		}

		// Only SOURCE_COLUMN needs row data, and the column lookup here guarantees that
		// buildInputStream later finds a valid index.
		if (resourceMeta.getResourceType() == ResourceType.SOURCE_COLUMN) {
			if (rowMetaAndData == null || rowMetaAndData.getRowData() == null || rowMetaAndData.getRowMeta() == null) {
				exceptionMessage += "rowMetaAnd不能为空！";
				throw new CDMPException(exceptionMessage);
			}
			 
			// 查询对应的源字段
			int fieldIndex = rowMetaAndData.getRowMeta().getFieldNameIndex(resourceMeta.getResourceName());

			if (fieldIndex == -1) {
				exceptionMessage += "未从来源字段中找到列名：[" + resourceMeta.getResourceName() + "]";
				throw new CDMPException(exceptionMessage);
			}
		}
	}

	/**
	 * 关闭输入流
	 * 
	 * @param inputStream
	 */
	public static void closeInputStream(InputStream inputStream) {
		// Close failures are printed and swallowed, so callers can use this in cleanup without
		// handling IOException.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				inputStream = null;
			}
		}
	}

	
	/***
	 * 提供磁盘文件存储(字节数组写入文件)
	 * @param content 文件内容
	 * @param filename 文件名
	 */
	public static void storeFileIntoDisk(byte[] content, String filename) throws ResourceException {
		
		// The store directory is created on demand, before any check, so even a rejected or empty
		// call leaves it in place.
		File dir = new File(ResourceConstants.STORE_URL);
		
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File file = new File(ResourceConstants.STORE_URL + File.separator + filename);
		
		// The containment check runs before anything is written, so a filename such as ../x that
		// resolves outside the store directory is rejected.
		if(!isInsideStoreDir(file)) {
			throw new ResourceException("存储资源失败!", new IllegalArgumentException(filename));
		}
		
		// Null or empty content writes nothing and leaves any existing file untouched.
		if(content == null || content.length == 0) {
			return;
		}
		
		OutputStream outputStream = null;
		
		try {
			
			// An existing file is deleted and then recreated by FileOutputStream, so the result
			// holds exactly the new bytes.
			if(!file.exists()) {
				file.createNewFile();
			}else{
				file.delete();
			}
			
			outputStream = new FileOutputStream(file);
			outputStream.write(content);
			outputStream.flush();
			
		} catch (IOException e) {
			throw new ResourceException("存储资源失败!", e);
		}finally{
		    try {
			    if(outputStream != null)
			        outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves LOCAL_FILE content out of the meta onto disk, and leaves other types and null
	 * unchanged. Content is cleared only after the write succeeds, so a ResourceException leaves
	 * the meta intact.
	 */
	public static void storeResourceMeta(ResourceMeta resourceMeta) throws ResourceException {
		
		if(resourceMeta == null) return;
		
		if(resourceMeta.getResourceType() == ResourceType.LOCAL_FILE) {
			
			if(resourceMeta.getResourceId() == null) {
				// A missing id gets a random UUID with its dashes removed (32 hex characters),
				// which also becomes the prefix of the stored file name.
				resourceMeta.setResourceId(UUID.randomUUID().toString().replaceAll("-", ""));
			}
			
			// The file name is the id followed by FileHelper.subFileName of the resource name;
			// retrieveResourceMeta and retrieveFile rebuild the same name.
			storeFileIntoDisk(resourceMeta.getResourceContent(), resourceMeta.getResourceId() + FileHelper.subFileName(resourceMeta.getResourceName()));
			
			resourceMeta.setResourceContent(null);
		}
	}
	
	/**
	 * Reverses storeResourceMeta for LOCAL_FILE: content is reloaded from disk, or set to null if
	 * neither candidate name exists.
	 */
	public static void retrieveResourceMeta(ResourceMeta resourceMeta) throws ResourceException {
		
		if(resourceMeta == null) return;
		
		if(resourceMeta.getResourceType() == ResourceType.LOCAL_FILE) {
			
			byte[] bytes = retirvedFileBytes(resourceMeta.getResourceId() + FileHelper.subFileName(resourceMeta.getResourceName()));
			
			// Falls back to a file named by the bare id.
			if(bytes == null) {
				bytes =  retirvedFileBytes(resourceMeta.getResourceId());
			}
			
			resourceMeta.setResourceContent(bytes);
		}
	}
	
	/**
	 * Resolves a name inside the store directory without checking that it exists; a name that
	 * escapes the directory throws IllegalArgumentException instead of returning null.
	 */
	public static File retrieveFile(String filename) {
		File file = new File(ResourceConstants.STORE_URL + File.separator + filename);
		if(!isInsideStoreDir(file)) {
			throw new IllegalArgumentException(filename);
		}
		return file;
	}
	
	/**
	 * Compares canonical paths, so .. segments are resolved first. Adding the separator to the
	 * base stops a sibling such as /data/store2/x from passing for base /data/store. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideStoreDir(File file) {
		try {
			String base = new File(ResourceConstants.STORE_URL + File.separator).getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Prefers the id plus the derived name and falls back to the bare id; the fallback is returned
	 * even when it does not exist, so callers must check exists().
	 */
	public static File retrieveFile(ResourceMeta resourceMeta) {
		
		File file =  retrieveFile(resourceMeta.getResourceId() + FileHelper.subFileName(resourceMeta.getResourceName()));
		
		if(file == null || !file.exists()) {
			file = retrieveFile(resourceMeta.getResourceId());
		}
		
		return file;
	}
	
	/***
	 *获取字节数组
	 * @param filename
	 * @return
	 */
	public static byte[] retirvedFileBytes(String filename) throws ResourceException{
		
		// Returns null for an empty name or a missing file, while an existing empty file gives an
		// empty array.
		if(StringUtils.isEmpty(filename)) return null;
		
		File file = retrieveFile(filename);
		
		if(!file.exists()) return null;
		
		InputStream is = null;
		byte[] b = new byte[1024];
		ByteArrayOutputStream swapStream = null;
		try {
			is = new FileInputStream(file);
			swapStream = new ByteArrayOutputStream();
			int rc = 0;
            // Copies in 1024-byte chunks until read reports end of stream, and the buffer variable
            // is then reused to hold the whole result.
            while ((rc = is.read(b, 0, 1024)) > 0) {
                swapStream.write(b, 0, rc);
            }
            
            b = swapStream.toByteArray();
            
            swapStream.flush();
            
		} catch (IOException e) {
			throw new ResourceException("资源获取失败！", e);
		} finally {
			try {
				if (is != null)
					is.close();
				if (swapStream != null)
					swapStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return b;
	}

	/**
	 * 验证资源信息
	 * @param remarks 验证结果
	 * @param resourceMeta 资源信息
	 * @param nodeMeta 节点信息
	 */
	public static void validation(List<ValidationResult> remarks, ResourceMeta resourceMeta, NodeMeta nodeMeta) {
		
		// Problems are appended to remarks instead of thrown; a null meta adds one remark and
		// skips every other check.
		if(resourceMeta == null) {
			remarks.add(new ValidationResult(nodeMeta, "未输入资源信息！"));
			return;
		}
		
		if(resourceMeta.getResourceType() == ResourceType.DIR) {
			
			// A DIR path is valid if it exists either appended directly to PROCESS_OUT_BASE_DIR
			// (no separator is inserted) or as given.
			File file1 = new File(ResourceConstants.PROCESS_OUT_BASE_DIR + resourceMeta.getResourceName());
			File file2 = new File(resourceMeta.getResourceName());
			if(!file1.exists() && !file2.exists()) {
				remarks.add(new ValidationResult(nodeMeta, "资源路径不正确！"));
			}
		}
		
		if(resourceMeta.getResourceType() == ResourceType.URI) {
			
			// Checking a URI opens a real connection, so the resource must be reachable when
			// validation runs; any failure gives the same remark.
			try {
				URL url = new URL(resourceMeta.getResourceName());
				URLConnection urlConnection = url.openConnection();
				InputStream inputStream = urlConnection.getInputStream();
				if(inputStream == null) {
					remarks.add(new ValidationResult(nodeMeta, "URL路径不正确！"));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				remarks.add(new ValidationResult(nodeMeta, "URL路径不正确！"));
			} catch (IOException e) {
				e.printStackTrace();
				remarks.add(new ValidationResult(nodeMeta, "URL路径不正确！"));
			}
		}
		
		// Failure settings are checked before success settings, so their remarks appear in that
		// order.
		validationPostProcess(remarks, resourceMeta.getFailureProcess(), nodeMeta, false);
		validationPostProcess(remarks, resourceMeta.getSuccessProcess(), nodeMeta, true);
	}
	
	private static void validationPostProcess(List<ValidationResult> remarks, ResourcePostProcess postProcess, NodeMeta nodeMeta, boolean success) {
		
		// Only MOVE and BACKUP use storeDir as a directory, so only they are checked, with the
		// same two-way lookup used for DIR resources.
		if(postProcess != null 
				&& (postProcess.getType() == ResourcePostProcess.ResourcePostProcessType.MOVE || postProcess.getType() == ResourcePostProcess.ResourcePostProcessType.BACKUP)) {
			File file1 = new File(ResourceConstants.PROCESS_OUT_BASE_DIR + postProcess.getStoreDir());
			File file2 = new File(postProcess.getStoreDir());
			if(!file1.exists()&& !file2.exists()) {
				remarks.add(new ValidationResult(nodeMeta, "资源处理"+(success?"成功":"失败")+"时路径设置不正确！"));
			}
		}
	}
	
	public static void main(String[] args) {
		String ss = "23ref";
		String bb = ".*ref";
		if(ss.matches(bb)) {
			System.out.println("234");
		}
	}
}
