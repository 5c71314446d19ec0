/*
 * Finds database connection metadata by id. The one-argument form reads the record through the DAO
 * named iResourceDao and wraps it in a DatabaseMeta, returning null when no record exists. The
 * two-argument form uses the process's file repository instead whenever a runtime process is
 * present.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.core.service.ServiceLocator;

public class DataBaseMetaHelper {
    public static DatabaseMeta findDataBase(String dbmetaid) {


        IResourceDao resourceDao   =  (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        DiDatabaseMeta meta = resourceDao.getDiDatabaseById(dbmetaid);

        if (meta  == null)
            return null;

        DatabaseMeta dbmeta = new DatabaseMeta(meta);

        return dbmeta;
   }


    public static DatabaseMeta findDataBase(String dbmetaid,ProcessInstanceExt ext){

       // A null ext, or one without a runtime process, falls back to the DAO lookup.
       if (null == ext || ext.getRuntimeProcess() == null){
           return findDataBase(dbmetaid);
       }
        else{
           return  FileRepository.newInstance().loadDatabaseMeta(dbmetaid,ext.getRuntimeProcess());
       }

    }

}
