/*
 * Makes deep copies by writing an object with Hessian 2 into an in-memory byte array and reading
 * the bytes back, so the copy shares no references with the source. The copy methods return null
 * for a null source and wrap any IOException in a RuntimeException. getBinaryOfObject returns the
 * serialized bytes themselves.
 */
package com.solbevo.framework.components.cdmp.support;

import com.caucho.hessian.generic.GenericTypeUtil;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BeanCopyUtils {
    public static <T> T copyBean(Object sourceObject){
        try{
            if (sourceObject == null){
                return null;   
            }
            // A new SerializerFactory per call keeps the setSendCollectionType(false) setting from
            // reaching other writers.
            ByteArrayOutputStream bbo = new ByteArrayOutputStream();
            Hessian2Output output = new Hessian2Output(bbo);
            // collections are written without their class, so Hibernate's PersistentSets come back
            // as plain sets
            SerializerFactory serializerFactory = new SerializerFactory();
            serializerFactory.setSendCollectionType(false);
            output.setSerializerFactory(serializerFactory);
            output.writeObject(sourceObject);
            // Hessian2Output buffers internally, so flush must come before toByteArray or the end
            // of the object would be missing from the copy.
            output.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bbo.toByteArray());
            Hessian2Input input = new Hessian2Input(bin);
            Object targetObject = input.readObject();
            input.close();
            output.close();
            return (T)targetObject;
        }catch(IOException e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static <T> T copyBean(Object sourceObject,Class targetClass){
        try{
            if (sourceObject == null){
                return null;
            }
            ByteArrayOutputStream bbo = new ByteArrayOutputStream();
            Hessian2Output output = new Hessian2Output(bbo);
            output.writeObject(sourceObject);
            output.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bbo.toByteArray());
            Hessian2Input input = new Hessian2Input(bin);
            // The target class is passed to the reader as the expected type of the result;
            // collection types are still sent here, unlike in the one-argument copyBean.
            Object targetObject = input.readObject(targetClass);
            input.close();
            output.close();
            return (T)targetObject;
        }catch(IOException e){
            throw new RuntimeException(e);
        }

    }

    /**
     * 泛化对象的copy
     */

    public static <T> T  copyGenericTypeBean(Object sourceObject,final Class genericType){
        try{
            if (sourceObject == null){
                return null;
            }
            // The generic type is registered before writing and is always cleared in the finally
            // block, even when serialization fails.
            GenericTypeUtil.setCurrentGenericType(genericType);
            ByteArrayOutputStream bbo = new ByteArrayOutputStream();
            Hessian2Output output = new Hessian2Output(bbo);
            output.writeObject(sourceObject);
            output.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bbo.toByteArray());
            // The anonymous reader answers modifyType with the generic type's class name.
            Hessian2Input input = new Hessian2Input(bin){
                public String modifyType(){
                    return genericType.getName();
                }
            };
            Object targetObject = input.readObject();
            input.close();
            output.close();
            return (T)targetObject;
        }catch(IOException e){
           throw  new  RuntimeException(e);
        }finally {
            GenericTypeUtil.removeAll();
        }

    }

    /**
     * 得到对象的二进制码
     */

    public static byte[] getBinaryOfObject(Object obj){

        ByteArrayOutputStream bbo = new ByteArrayOutputStream();
        Hessian2Output output = new Hessian2Output(bbo);
        // An IOException is ignored, and the bytes written so far are returned, which may be none.
        try {
            output.writeObject(obj);
            output.flush();
            output.close();
        } catch (IOException e) {
            // ignore
        }
        return  bbo.toByteArray();

    }

}
