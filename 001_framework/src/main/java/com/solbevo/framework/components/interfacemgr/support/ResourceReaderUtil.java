/*
 * Reads a classpath resource into a UTF-8 string, returning an empty string and only logging when
 * the resource is missing or reading fails.
 */
package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ResourceReaderUtil {
    /**
     * The default logger.
     */
    private static ILog log = CommonLogFactory.getLog("com.solbevo.framework");

    public static String readFile(String path) {
        String ret = "";
        try {
            InputStream in = ResourceReaderUtil.class.getClassLoader().getResourceAsStream(path);
            if (in == null) {
                // A missing resource becomes a FileNotFoundException, so the first catch logs it
                // and the method still returns the empty string.
                throw new FileNotFoundException(path);
            }
            try {
                BufferedInputStream br = new BufferedInputStream(in);
                byte[] b = new byte[br.available()];
                br.read(b);
                ret = new String(b, "utf-8");
            } finally {
                // Closing the underlying stream releases it even when reading throws.
                in.close();
            }
        } catch (FileNotFoundException e) {
            log.error("File not found.", e);
        } catch (IOException e) {
            log.error("IO Exception.", e);
        }
        return ret;
    }

    public static void main(String[] args) {
    }

}
