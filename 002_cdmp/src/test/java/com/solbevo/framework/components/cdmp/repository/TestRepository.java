/*
 * The constructor sets up a repository in three steps that must run in this order. It creates the
 * named in-memory H2 database in Oracle mode and runs the schema script on it. It then builds an
 * annotation session factory over the entity package. Last, it wires a ResourceDaoImpl to that
 * factory and registers the DAO as iResourceDao. stop closes the session factory, but
 * DB_CLOSE_DELAY=-1 keeps the database until the JVM exits.
 */
package com.solbevo.framework.components.cdmp.repository;

import java.util.Properties;

import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

import com.solbevo.framework.components.cdmp.repository.dao.impl.ResourceDaoImpl;
import com.solbevo.framework.components.interfacemgr.TestBeans;

/**
 * An in-memory H2 repository with the web app's schema.sql, its definition entities and the
 * iResourceDao over them, handed to ServiceLocator (003's tests use it too, from this module's
 * test jar).
 */
public class TestRepository {
	private final AnnotationSessionFactoryBean sessionFactory = new AnnotationSessionFactoryBean();
	private final ResourceDaoImpl resourceDao = new ResourceDaoImpl();

	public TestRepository(String databaseName) throws Exception {
		DriverManagerDataSource dataSource = new DriverManagerDataSource(
				"jdbc:h2:mem:" + databaseName + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		// The path is relative to the working directory, so the tests must run from a module
		// directory that sits beside 005_webapp.
		schema.addScript(new FileSystemResource("../005_webapp/src/main/resources/schema.sql"));
		DatabasePopulatorUtils.execute(schema, dataSource);

		sessionFactory.setDataSource(dataSource);
		sessionFactory.setPackagesToScan(new String[] { "com.solbevo.framework.components.cdmp.repository.entity" });
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		sessionFactory.setHibernateProperties(properties);
		// Called by hand because no Spring container runs here; getObject only works after this
		// call.
		sessionFactory.afterPropertiesSet();

		resourceDao.setGenericSessionFactory(sessionFactory.getObject());
		TestBeans.register("iResourceDao", resourceDao);
	}

	public ResourceDaoImpl dao() {
		return resourceDao;
	}

	public void stop() {
		sessionFactory.destroy();
	}
}
