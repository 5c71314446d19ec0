/*
 * Runs BaseJdbcDaoImpl against an in-memory H2 database in Oracle mode that is rebuilt with three
 * rows before each test. The tests check case-insensitive keys, named queries and paging. They
 * also check that LogServiceImpl writes one operation row and one system row through the DAO.
 */
package com.solbevo.framework.core.dao.impl;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.core.log.dto.LogInfoDto;
import com.solbevo.framework.core.log.dto.SysLogInfoDto;
import com.solbevo.framework.core.log.impl.LogServiceImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class BaseJdbcDaoImplTest {

	/**
	 * Maps each result row to its name column.
	 */
	private static final RowMapper<String> NAME = new RowMapper<String>() {
		public String mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getString("name");
		}
	};

	private BaseJdbcDaoImpl dao;

	@Before
	public void setUp() throws Exception {
		dao = new BaseJdbcDaoImpl();
		// DriverManagerDataSource opens a new connection for every statement, so DB_CLOSE_DELAY=-1
		// is what keeps the tables between the calls below.
		dao.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:jdbcdao;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", ""));
		dao.afterPropertiesSet();
		// The database outlives each test, so everything is dropped first. Without this, create
		// table would fail on the second test.
		dao.execute("drop all objects");
		dao.execute("create table t_item(id varchar(10), name varchar(10))");
		dao.execute("insert into t_item values('1','a'),('2','b'),('3','c')");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void queriesByNameByPageAndWithCaseInsensitiveKeys() {
		// The columns are selected in upper case but read with a lower-case key, which works
		// because Spring's row maps ignore the case of keys.
		List<Map<String, Object>> rows = dao.queryForList("select ID, NAME from t_item order by id");
		assertEquals("a", rows.get(0).get("name"));

		// queryByName looks up the SQL text by key in this map.
		dao.setSqlMap(Collections.singletonMap("byId", "select name from t_item where id = ?"));
		assertEquals(Collections.singletonList("b"), dao.queryByName("byId", new Object[] { "2" }, NAME));

		// Both page arguments are 2, so the rows a, b and c split into pages of two, and the
		// second page holds only c.
		List<String> page = dao.queryPageByList("select name from t_item where id > ? order by id",
				new Object[] { "0" }, 2, 2, NAME);
		assertEquals(Collections.singletonList("c"), page);
	}

	@Test
	public void logServiceWritesOneRowPerCall() {
		// The tables are created with the columns LogServiceImpl writes to.
		dao.execute("create table jhop_log_operation(id varchar(32) primary key, userid varchar(64),"
				+ " username varchar(100), ip varchar(64), operatedate varchar(30), module varchar(200),"
				+ " operation varchar(200), content clob, result varchar(10))");
		dao.execute("create table jhop_log_system(id varchar(32) primary key, operatedate varchar(30),"
				+ " threadid varchar(100), content clob, classname varchar(500), methodname varchar(200),"
				+ " result varchar(10), reason varchar(4000), executetime varchar(20))");
		LogServiceImpl service = new LogServiceImpl();
		service.setiBaseJdbcDao(dao);
		LogInfoDto log = new LogInfoDto();
		log.setUserid("u1");
		log.setContent("saved");
		service.saveLogToDb(log);
		SysLogInfoDto sysLog = new SysLogInfoDto();
		sysLog.setMethodname("invoke");
		sysLog.setExecutetime("12");
		service.saveSysLogToDb(sysLog);

		// queryForMap fails unless exactly one row matches, so these reads also check one row per
		// call.
		Map<String, Object> row = dao.queryForMap("select userid, content from jhop_log_operation");
		assertEquals("u1", row.get("userid"));
		assertEquals("saved", row.get("content"));
		row = dao.queryForMap("select methodname, executetime from jhop_log_system");
		assertEquals("invoke", row.get("methodname"));
		assertEquals("12", row.get("executetime"));
	}
}
