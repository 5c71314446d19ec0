/*
 * Builds the test repository in a fixed order: run the schema script on H2, build and validate the
 * Hibernate session factory, register it as the singleton sessionFactory, then scan the given
 * packages and refresh. Registering the factory before the scan and refresh lets scanned beans
 * have it injected.
 */
package com.solbevo.framework.components;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

/**
 * A Spring context over an in-memory H2 repository (the web app's schema.sql, checked against the
 * entities by Hibernate's validation) with the components' beans found by the classpath scan.
 */
public class RepositoryContext {

	public static GenericApplicationContext create(String database, String... packages) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the script's and
		// Hibernate's connections; each distinct database name is a separate database, so tests
		// can isolate by name, and MODE=Oracle lets H2 accept Oracle syntax in the script.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:" + database
				+ ";DB_CLOSE_DELAY=-1;MODE=Oracle", "sa", "");
		dataSource.setDriverClassName("org.h2.Driver");
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
		// A relative path, resolved from the working directory, so the tests must run from the
		// module directory.
		populator.addScript(new FileSystemResource("../005_webapp/src/main/resources/schema.sql"));
		DatabasePopulatorUtils.execute(populator, dataSource);

		AnnotationSessionFactoryBean factory = new AnnotationSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan(new String[] { "com.solbevo.framework.components" });
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// A table or column that doesn't match an entity makes afterPropertiesSet below fail.
		properties.setProperty("hibernate.hbm2ddl.auto", "validate");
		factory.setHibernateProperties(properties);
		// No container manages this factory bean, so its init call is made by hand before
		// getObject.
		factory.afterPropertiesSet();

		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("sessionFactory", (SessionFactory) factory.getObject());
		// Without these processors the scanned beans would get no @Autowired injection.
		AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
		new ClassPathBeanDefinitionScanner(context).scan(packages);
		context.refresh();
		return context;
	}
}
