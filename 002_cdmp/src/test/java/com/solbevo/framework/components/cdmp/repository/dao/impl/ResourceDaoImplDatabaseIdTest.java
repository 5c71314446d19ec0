/*
 * Builds a separate Hibernate session factory for DiDatabaseMeta alone, and hbm2ddl creates its
 * table in an in-memory H2 database. The test stores a meta whose id is the text "7" and finds it
 * again with the int 7. Autocommit keeps the test free of transaction handling. The finally block
 * closes the factory even when the assertion fails.
 */
package com.solbevo.framework.components.cdmp.repository.dao.impl;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

/**
 * A database connection is found by its numeric id, which the String column DATABASE_ID holds.
 */
public class ResourceDaoImplDatabaseIdTest {

	@Test
	public void findsDatabaseMetaByNumericId() {
		SessionFactory sessionFactory = new Configuration().addAnnotatedClass(DiDatabaseMeta.class)
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:cdmp_resource_dao;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.connection.autocommit", "true")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();
		try {
			ResourceDaoImpl dao = new ResourceDaoImpl();
			dao.setGenericSessionFactory(sessionFactory);
			DiDatabaseMeta meta = new DiDatabaseMeta();
			meta.setDatabaseId("7");
			meta.setName("source");
			dao.save(meta);

			assertEquals("source", dao.getDiDatabaseMetaById(7).getName());
		} finally {
			sessionFactory.close();
		}
	}
}
