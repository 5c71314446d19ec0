/*
 * Runs one resource through a handler the caller supplies. It builds a factory and a resource
 * collection from the metadata, takes the first input stream, and passes it to the handler with
 * its file name and the rename flag. It then closes the stream and lets the iterator apply its
 * success or failure post-step. Errors from building the collection are printed, not rethrown.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.resource.module.exception.FileProcessException;
import com.solbevo.framework.components.cdmp.resource.module.util.ResourceUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * 默认资源处理过程，完成资源buildInputStream，不同资源类型下可能有不同后续动作
 */
public class DefaultResourceProcess {
	
	private ResourceMeta resourceMeta;
	
	public DefaultResourceProcess(ResourceMeta resourceMeta) {
		this.resourceMeta = resourceMeta;
	}
	
	public void process(ResourceCallBackHandler handler) {
		ResourceFactory resourceFactory = ResourceFactory.newInstance(resourceMeta);
		try {
			ResourceCollection resourceCollection = resourceFactory.buildResourceCollection();
			Iterator<InputStream> iterator = resourceCollection.iterator();
			
			boolean processSuccess = false; //处理是否成功
			boolean hasException = false; //处理是否有异常
			// Only the first stream is taken. An empty iterator and a stream that failed to open
			// both end in the exception below, which the outer catch prints.
			InputStream inputStream = iterator.hasNext() ? iterator.next() : null;
			if(inputStream == null){
				throw new CDMPException("获取资源发生异常！");
			}
			try {
				// The cast relies on the collection's stream iterator also implementing
				// FileProcess.
				String fileNmae = ((FileProcess)iterator).getFileName();
				boolean transFilename = resourceMeta.isTransFilename(); 
				processSuccess = handler.process(inputStream,fileNmae,transFilename);
			} finally {
				// The stream is closed before the post-step deletes, moves or renames the file.
				// processSuccess is still false here if the handler threw.
				ResourceUtil.closeInputStream(inputStream);					
				try {
					((FileProcess)iterator).postProcess(processSuccess);
				} catch (FileProcessException e) {
					hasException = true;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (CDMPException e) {
			e.printStackTrace();
		}
	}

}
