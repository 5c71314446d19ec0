package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseException;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * 执行Sql函数查询，返回列名与结果值.
 */
public class SqlFunctionQueryUtils {
	public static Map<String, String> evalSqlFunction(String express, String dbMetaId) {
		// Opens a fresh connection per call and closes it again. Failures are printed and an empty
		// map is returned, so callers cannot tell an error from an empty result.
		DatabaseMeta meta = DataBaseMetaHelper.findDataBase(dbMetaId);
		Database db = new Database(meta);
		Map<String, String> result = new HashMap<String, String>();
		try {
			db.connect();
			Map<String, Object> map = db.queryForMap(express);
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				Object value = map.get(next);
				// Values are stringified with String.valueOf, so a SQL NULL becomes the text
				// "null".
				result.put(next, String.valueOf(value));
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			try {
				db.disconnect();
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
