/*
 * Builds, once per JVM, the Spring context that the task-manager and settings tests share, and
 * offers lookups into it. get first creates an H2 database from the web app's schema script and a
 * Hibernate session factory over three entity packages. It then creates a web application context
 * that scans the component packages and adds two explicit beans before refresh. The context goes
 * to TestBeans and the task manager is initialised; only then is the static field set and the
 * scheduler started. bean, scheduler and cron all go through get, so whichever is called first
 * triggers the build.
 */
package com.solbevo.framework.components.cdmp.taskmgr;

import java.util.Arrays;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.quartz.Scheduler;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.solbevo.framework.components.cdmp.service.CacheLoadService;
import com.solbevo.framework.components.cdmp.taskmgr.service.impl.TaskManagerImpl;
import com.solbevo.framework.components.crud.dao.ICRUDDao;
import com.solbevo.framework.components.dictionary.entity.SysDicItem;
import com.solbevo.framework.components.dictionary.entity.SysDicType;
import com.solbevo.framework.components.interfacemgr.TestBeans;
import com.solbevo.framework.components.taskmgr.service.ISchedulerFactory;

/**
 * One Spring context per test JVM, handed to ServiceLocator the way the web start does: the task manager, its
 * store, listeners and RAM scheduler, the dictionary, system settings and CRUD daos over an in-memory H2
 * repository (the web app's schema.sql, checked by Hibernate's validation), processService (BlockingProcessService)
 * and cacheLoadService. The task manager is initialised and its scheduler started at once.
 */
public class CdmpTestContext {

	/**
	 * Stays null until the first get finishes building; access to it is guarded by the
	 * synchronized get.
	 */
	private static GenericWebApplicationContext context;

	public static synchronized GenericWebApplicationContext get() throws Exception {
		if (context == null) {
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and
			// MODE=Oracle lets H2 accept Oracle-style SQL.
			DriverManagerDataSource dataSource = new DriverManagerDataSource(
					"jdbc:h2:mem:cdmpTaskmgr;DB_CLOSE_DELAY=-1;MODE=Oracle", "sa", "");
			dataSource.setDriverClassName("org.h2.Driver");
			ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
			// The relative path resolves against the working directory, so the tests must run from
			// a module folder that sits beside 005_webapp.
			populator.addScript(new FileSystemResource("../005_webapp/src/main/resources/schema.sql"));
			DatabasePopulatorUtils.execute(populator, dataSource);

			AnnotationSessionFactoryBean factory = new AnnotationSessionFactoryBean();
			factory.setDataSource(dataSource);
			factory.setPackagesToScan(new String[] { "com.solbevo.framework.components.taskmgr",
					"com.solbevo.framework.components.dictionary", "com.solbevo.framework.components.systemmgr" });
			Properties properties = new Properties();
			properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
			// validate makes Hibernate compare the mapped entities with the tables the script
			// created and fail on a mismatch, without changing the schema.
			properties.setProperty("hibernate.hbm2ddl.auto", "validate");
			factory.setHibernateProperties(properties);
			factory.afterPropertiesSet();

			final GenericWebApplicationContext created = new GenericWebApplicationContext();
			// Registered before the scan so that scanned beans needing a SessionFactory can have
			// this one injected.
			created.getBeanFactory().registerSingleton("sessionFactory", (SessionFactory) factory.getObject());
			AnnotationConfigUtils.registerAnnotationConfigProcessors(created);
			new ClassPathBeanDefinitionScanner(created).scan("com.solbevo.framework.components.taskmgr",
					"com.solbevo.framework.components.crud", "com.solbevo.framework.components.dictionary",
					"com.solbevo.framework.components.systemmgr", "com.solbevo.framework.components.cdmp.taskmgr");
			created.registerBeanDefinition("processService", new RootBeanDefinition(BlockingProcessService.class));
			created.registerBeanDefinition("cacheLoadService", new RootBeanDefinition(CacheLoadService.class));
			created.refresh();

			TestBeans.init(created);
			created.getBean(TaskManagerImpl.class).init();
			// Set before scheduler() runs, because scheduler() calls get() again on this same
			// thread; with context still null, that reentrant call would start a second build.
			context = created;
			scheduler().start();
		}
		return context;
	}

	public static <T> T bean(Class<T> type) throws Exception {
		return get().getBean(type);
	}

	public static Scheduler scheduler() throws Exception {
		return ((ISchedulerFactory) get().getBean("iTaskSpringSchedulerFactory")).providerScheduler();
	}

	/**
	 * @return the id of a new cron dictionary item holding the expression
	 */
	public static String cron(String expression) throws Exception {
		SysDicType type = new SysDicType();
		type.setCode("cron");
		type.setName("cron expressions");
		SysDicItem item = new SysDicItem();
		item.setCode(expression);
		item.setName(expression);
		item.setSysdictype(type);
		bean(ICRUDDao.class).saveOrUpdateObject(Arrays.asList(type, item));
		// The id is read after the save; each call also saves a new dictionary type with code cron
		// alongside the item.
		return item.getId();
	}
}
