/*
 * Builds a Hibernate session factory over an in-memory H2 database whose table is generated from
 * DaoItem. It then checks save, get, getAll and both HQL finders of BaseGenericDaoImpl through a
 * subclass that fixes its type arguments.
 */
package com.solbevo.framework.core.dao.impl;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

public class BaseGenericDaoImplTest {

	static class DaoItemDao extends BaseGenericDaoImpl<DaoItem, String> {
	}

	@Test
	public void savesGetsAndFindsTheSubclassEntity() throws Exception {
		AnnotationSessionFactoryBean factory = new AnnotationSessionFactoryBean();
		// Without DB_CLOSE_DELAY=-1, H2 drops an in-memory database when its last connection
		// closes, and with it the generated table.
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:genericdao;DB_CLOSE_DELAY=-1", "sa", ""));
		factory.setAnnotatedClasses(new Class<?>[] { DaoItem.class });
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create builds the schema when the factory starts, so the count of two below sees only
		// this test's rows.
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(props);
		// No container runs here, so the factory must be built by hand before getObject.
		factory.afterPropertiesSet();

		DaoItemDao dao = new DaoItemDao();
		dao.setGenericSessionFactory(factory.getObject());
		DaoItem a = new DaoItem();
		a.setName("a");
		DaoItem b = new DaoItem();
		b.setName("b");
		// save returns the string id generated for the entity.
		String id = (String) dao.save(a);
		dao.save(b);

		assertEquals("a", dao.get(id).getName());
		assertEquals(2, dao.getAll().size());
		assertEquals(id, ((DaoItem) dao.findByHql("from DaoItem t where t.name = ?", "a").get(0)).getId());
		assertEquals("b", ((DaoItem) dao.findUniqueByHql("from DaoItem t where t.name = ?", "b")).getName());
		factory.destroy();
	}
}
