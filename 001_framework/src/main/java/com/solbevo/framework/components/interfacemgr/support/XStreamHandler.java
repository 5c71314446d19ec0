/*
 * Builds and caches XStream instances per thread: one for reading requests and one for writing
 * returns. getXstream and getReturnXstream build the calling thread's instance on its first call
 * and return that cached one afterwards. Both setups allow com.solbevo types, put
 * DefaultMapConverter first, add the date and timestamp converters and alias each class in
 * classList. The return setup also handles Hibernate persistent collections and paged maps.
 */
package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.components.interfacemgr.convert.impl.DateParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.DefaultMapConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.HibernateCollectionConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.PagedMapConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.TimestampParameterConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.collection.PersistentList;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;

public class XStreamHandler{
    private static XStreamHandler xstreamHandler=null;
    /**
     * These ThreadLocals are static, so each thread gets its own configured XStream, built once
     * per thread and shared by every handler instance.
     */
    static ThreadLocal<XStream> curThreadRequestXstream = new ThreadLocal<XStream>();
    static ThreadLocal<XStream> curThreadReturnXstream = new ThreadLocal<XStream>();
    /**
     * This list is read only when a thread builds its stream, so setClassList must run before that
     * thread's first get call to affect it.
     */
    private List classList = new ArrayList();


    /**
     * Creates the handler on the first call and returns that same object on each later call.
     */
    public static XStreamHandler getInstance(){
        if (xstreamHandler==null){
            xstreamHandler = new XStreamHandler();
        }
        return xstreamHandler;
    }

    void initRequestStream(){
        XStream xstream = curThreadRequestXstream.get();
        if(xstream == null ){
            xstream = new XStream(new DomDriver());
            xstream.allowTypesByWildcard(new String[] { "com.solbevo.**" });
            Mapper mapper = xstream.getMapper();
            DefaultMapConverter converter = new DefaultMapConverter(mapper);
            xstream.registerConverter(converter, XStream.PRIORITY_VERY_HIGH);

            xstream.registerConverter(new DateParameterConverter());
            xstream.registerConverter(new TimestampParameterConverter());
            registerSerialClass(xstream, getClassList());
            curThreadRequestXstream.set(xstream);
        }
    }
    void initReturnStream(){
        XStream xstream = curThreadReturnXstream.get();
        if(xstream == null ){
            xstream = new XStream(new DomDriver());
            xstream.allowTypesByWildcard(new String[] { "com.solbevo.**" });
            Mapper mapper = xstream.getMapper();
            //不使用引用，对象按值完整输出
            xstream.setMode(XStream.NO_REFERENCES);
            DefaultMapConverter converter = new DefaultMapConverter(mapper);
            xstream.registerConverter(converter, XStream.PRIORITY_VERY_HIGH);

            xstream.addDefaultImplementation(PersistentList.class, List.class) ;
            xstream.addDefaultImplementation(PersistentMap.class, Map.class);
            xstream.addDefaultImplementation(PersistentSet.class, Set.class);

            HibernateCollectionConverter hibernateConverter = new HibernateCollectionConverter(mapper);
            // Priority -10 is below XStream's normal priority, so this converter and the paged-map
            // one are tried only when no higher-priority converter accepts the type.
            xstream.registerConverter(hibernateConverter, -10);

            PagedMapConverter pagedMapConverter = new PagedMapConverter(mapper);
            xstream.registerConverter(pagedMapConverter, -10);

            xstream.registerConverter(new DateParameterConverter());
            xstream.registerConverter(new TimestampParameterConverter());
            registerSerialClass(xstream, getClassList());
            curThreadReturnXstream.set(xstream);
        }
    }
    /**
     * Each element must be a Class, or the cast throws. Each class is aliased by simple name, so
     * com.solbevo.x.Order is read and written as an Order element, and is allowed for reading. A
     * null or empty list leaves the stream unchanged.
     */
    public void registerSerialClass(XStream xstream, List classList){
        if(classList != null && classList.size() != 0){
            for(int i = 0; i < classList.size(); i++ ){
                Class cls = (Class)classList.get(i);
                String name = cls.getSimpleName();
                xstream.alias(name, cls);
                xstream.allowTypes(new Class[] { cls });
            }
        }
    }
    public void aliasClass(){
    }
    /**
     * Unlike the return stream, the request stream keeps XStream's default reference mode.
     */
    public XStream getXstream(){
        if(curThreadRequestXstream.get()==null){
           initRequestStream();
        }
        return curThreadRequestXstream.get();
    }

    public XStream getReturnXstream(){
        if(curThreadReturnXstream.get()==null){
           initReturnStream();
        }
        return curThreadReturnXstream.get();
    }

    public List getClassList() {
        return classList;
    }

    public void setClassList(List classList) {
        this.classList = classList;
    }
}
