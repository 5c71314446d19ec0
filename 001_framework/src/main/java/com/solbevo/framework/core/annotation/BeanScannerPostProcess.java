/*
 * Registers each scanned class name with the ClassManager singleton. Class.forName loads and
 * initializes the class. If it carries @SerializableClass with a non-empty value, it is registered
 * under that alias; otherwise it is registered without one. A name that cannot be loaded has its
 * stack trace printed and is skipped.
 */
package com.solbevo.framework.core.annotation;

import com.solbevo.framework.hessian.register.ClassManager;
import com.solbevo.framework.scan.ScannerPostProcess;

public class BeanScannerPostProcess implements ScannerPostProcess<String>{

    @Override
    public void process(String className){
        try{
            Class<?> c = Class.forName(className);
            if(c.isAnnotationPresent(SerializableClass.class)){
                SerializableClass seral = c.getAnnotation(SerializableClass.class);
                String aliasName = seral.value();
                if(aliasName.compareTo("") == 0){
                    ClassManager.getInstance().register(c);
                }else{
                    ClassManager.getInstance().register(c, aliasName);
                }
            }else{
                ClassManager.getInstance().register(c);
            }
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }
    }
}
