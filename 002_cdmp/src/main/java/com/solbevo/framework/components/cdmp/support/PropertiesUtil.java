/*
 * Loads java.util.Properties from streams, files or paths under CDMP_PATH. The stream and file
 * readers return null on failure, while the path-based readers throw RuntimeException.
 * readDefaultProperties and readProperties(fileName) only pick the spring or resources subfolder
 * and then delegate.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	/**
	 * Closes the stream in every case, even after a successful load, so callers must not reuse it;
	 * a failure while closing is ignored.
	 */
	public static Properties readPropertesFromInputStream(InputStream intputStream){
		Properties props = new Properties();
		try{
			props.load(intputStream);
		}catch (IOException ioe){
			return null;
		}finally {
			if (intputStream != null){
				try{
					intputStream.close();
				}catch (IOException e){

				}
			}
		}
		return props;
	}
	
	/**
	 * A missing or unopenable file gives null, matching the null returned on a load error.
	 */
	public static Properties readPropertesFromFile(File file){
		Properties props = new Properties();
		try{
			InputStream fin = new FileInputStream(file);
			return readPropertesFromInputStream(fin);
		}catch (FileNotFoundException fie){
			return null;
		}
	}
	
	public static Properties readProperties(String path, String fileName) {
		Properties props = new Properties();
		InputStream is = null;
		String realPathFileName=path+Constants.FILE_SEPARATOR+fileName;
		// A missing file raises FileNotFoundException, which is an IOException, so it is wrapped
		// in the RuntimeException below as well.
		try {
			is =new FileInputStream(realPathFileName);
			props.load(is);
		} catch (IOException ioe) {
			throw new RuntimeException(
					"encountered as below error:"
							+ ioe);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return props;
	}

	/**
	 * 加载缺省配置文件，文件位于CDMP_PATH下的spring目录中
	 * 
	 * @param fileName
	 *            配置文件名
	 */
	public static Properties readDefaultProperties(String fileName) {
		return readProperties(Constants.CDMP_PATH+Constants.FILE_SEPARATOR+"spring", fileName);
	}

	/**
	 * 加载配置文件，文件位于CDMP_PATH下的resources目录中
	 * 
	 * @param fileName
	 *            配置文件名
	 */
	public static Properties readProperties(String fileName) {
		return readProperties(Constants.CDMP_PATH+Constants.FILE_SEPARATOR+"resources", fileName);
	}

	public static void main(String[] args) {
		// The file name may itself hold subfolders, which are appended after the spring folder.
		Properties pros = PropertiesUtil.readDefaultProperties("WEB-INF/spring/spring.properties");
		for (Object obj:pros.keySet()){
			System.out.println(obj+"=="+pros.get(obj));
		}
	}
}
