/*
 * Gives callers Spring beans from one of two sources: the web application context bound to a
 * ServletContext, or an XmlBeanFactory that this class builds itself. All state is static and
 * shared. init or getInstance picks the source with CommonConstants.isWebStart(), and getService
 * and getBeansByTypes read from webApplicationContext when it is set, otherwise from factory.
 * setWebStart and setEnv must be called before the first init or getInstance, because both values
 * are read only when a source is first loaded.
 */
package com.solbevo.framework.core.service;

import com.solbevo.framework.core.event.BeanLoadedRegister;
import com.solbevo.framework.core.iocext.SpringContextMetaRead;
import com.solbevo.framework.core.support.AppHelper;
import com.solbevo.framework.core.support.CommonConfigHelper;
import com.solbevo.framework.core.support.CommonConstants;
import com.solbevo.framework.core.support.VisuPropertyPlaceholderConfigurer;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.aop.aspectj.annotation.AnnotationAwareAspectJAutoProxyCreator;
import org.springframework.beans.factory.annotation.AutowiredAnnotationBeanPostProcessor;
import org.springframework.beans.factory.annotation.QualifierAnnotationAutowireCandidateResolver;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 服务定位器，可以在JEE容器中获得SPRING加载的实例
 * 非JEE容器中获得Spring加在的实例
 * 
 *
 */
public class ServiceLocator {
	
	private static final Logger logger = Logger.getLogger(ServiceLocator.class);//自定义控制台log输出 
	/**
	 * Created eagerly and has no fields of its own, so every caller works against the static state
	 * below.
	 */
	private static ServiceLocator locator = new ServiceLocator();
	/**
	 * Built only by initFactory, outside web start; it is set back to null when building fails, so
	 * a later init or getInstance call tries again.
	 */
	private static XmlBeanFactory factory = null;
	/**
	 * Only the value "testEnv" is checked. With it, initFactory reads spring.properties from the
	 * common-configs folder even when web start is on.
	 */
	private static String currentEnv = "webEnv";

	/**
	 * Whenever this is non-null it takes priority over factory in getService and getBeansByTypes.
	 */
	private static WebApplicationContext webApplicationContext = null;
	/**
	 * Stored by init so that getInstance can look up the web context later.
	 */
	private static ServletContext servletContext;
	
	/**
	 * Loaded as a classpath resource, not through the servlet context, when web start is on and
	 * the environment is not "testEnv".
	 */
	private static String Spring_Web_Locator = "WEB-INF/spring/spring.properties";//spring.properties的相对路径
	private static String Spring_Java_Locator = "spring.properties";//spring.properties的文件名
	
	private ServiceLocator() {
	}
	
	/**
	 * 设置当前环境变量，是JavaSE还是JavaEE中使用
	 * @param envParam
	 */
	public static void setEnv(String envParam) {
		// Has an effect only before the factory is first built, since initFactory reads currentEnv
		// once.
		currentEnv = envParam;
	}
	/**
	 * 初始化WebApplicationContext
	 * @param servletContext
	 */
	public static void init(ServletContext servletContext) {
		
		// Stored even when a source is already loaded, so a later getInstance call can use it.
		ServiceLocator.servletContext = servletContext;
		
		// Both fields being null means no source has been loaded yet. A repeated init call skips
		// loading but still fires the bean-loaded notification below.
		if(webApplicationContext == null && factory == null) {
			 // 取得web项目级的调用服务路径
			if (CommonConstants.systemPath == null)
				CommonConstants.setSystemPath(AppHelper.getWebAppPath());
			// Web start also publishes systemPath as the webroot.home system property, which
			// ConfigurationHelper.getConfigPath reads to locate files under WEB-INF.
			if (CommonConstants.isWebStart()) {
				
				//log4j跟Spring集成参数设置
				System.setProperty("webroot.home", CommonConstants.systemPath);
				
				// The context lookup returns null when the servlet context holds no root Spring
				// context, leaving both sources null so the next getInstance call tries again.
				if(servletContext != null){				
					//得到web项目级的路径
					if (CommonConstants.systemPath == null)
						CommonConstants.setSystemPath(AppHelper.getWebAppPath());
					
					//获取WebApplicationContext
					/*WebApplicationContextUtils.getWebApplicationContext 将获得web项目的webApplicationContext
					 * 即在配置文件web.xml中定义如下record
					 * 	<context-param>
					  		<param-name>contextConfigLocation</param-name>
					  		<param-value>classpath*:META-INF/spring/visu-context.xml</param-value>
					  </context-param>
					*/
					webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(servletContext);
				}else{
					// Only logged; no exception is thrown, so callers carry on with no bean
					// source.
					logger.error("从Web容器加载Spring没有成功");
				}
			}else{
				// initFactory rethrows runtime failures, so init propagates them and the
				// notification below does not run.
				initFactory();
			}
		}
		//通知Bean加载后的处理事件
		try {
			// Runs after every init call that gets this far, whether or not a source was loaded
			// here; any exception is printed and swallowed.
			BeanLoadedRegister.notifyBeanPostProcessEvent();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily loads a source on first use with the same web/non-web choice as init, but does not
	 * set webroot.home or fire the bean-loaded notification.
	 */
	public static ServiceLocator getInstance() {
		//创建ServiceLocator的实例
		if (locator == null) {
			locator = new ServiceLocator();
		}
		
		if(webApplicationContext == null && factory == null) {
			 // 取得web项目级的调用服务路径
			if (CommonConstants.isWebStart()) {
				
				// A null servletContext here means init has not run yet; only an error is logged,
				// and the returned locator has no source.
				if(servletContext != null){				
					//得到web项目级的路径
					if (CommonConstants.systemPath == null)
						CommonConstants.setSystemPath(AppHelper.getWebAppPath());
					//获取setServletContext的Spring上下文环境webApplicationContext
					webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(servletContext);
				}else{
					logger.error("webContext实例化失败...");
				}
			}else{
				// A build failure leaves getInstance as a RuntimeException.
				initFactory();
			}
		}
		
		return locator;
	}
	/**
	 * 设置
	 */
	private static void initFactory() {
		// Order matters. Definitions from visu-context.xml and the scanned resources are loaded
		// first, then the bean post-processors are registered, then placeholders are resolved.
		// Only after that are the optional moduleProcessor and publishServicePostProcessor beans
		// fetched and applied.
		try{
			//初始化visu-context.xml，作为Spring的Beans
			//在/common-configs/spring.properties(工具或者单元测试时应用)或则RootPath/WEB-INF/spring.properties(Web应用)中定义加载布
			//-components.xml的方式
			factory = new XmlBeanFactory(new ClassPathResource("META-INF/spring/visu-context.xml"));
			//@Qualifier注解选择同类型的Bean
			factory.setAutowireCandidateResolver(new QualifierAnnotationAutowireCandidateResolver());
			// The reader adds further definitions to the same factory that already holds
			// visu-context.xml.
			XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(factory);
			// A null or empty result leaves only the definitions from visu-context.xml.
			Resource[]  resources = new SpringContextMetaRead().read();
			if (resources != null && resources.length>0){
				for (Resource resource : resources){
					reader.loadBeanDefinitions(resource);
				}
			}
			// A bare XmlBeanFactory does not register annotation processors by itself, so they are
			// added by hand, and they apply only to beans created after they are added.
			AutowiredAnnotationBeanPostProcessor autowiredProcessor = new AutowiredAnnotationBeanPostProcessor();
			autowiredProcessor.setBeanFactory(factory);
			//creator用来处理@Aspect 注解的, Aspect是要AOP环境下使用
			AnnotationAwareAspectJAutoProxyCreator autoProxyCreator = new AnnotationAwareAspectJAutoProxyCreator();
			autoProxyCreator.setBeanFactory(factory);
			//加载自定义注解,@Autowrited等
			factory.addBeanPostProcessor(autoProxyCreator);
			factory.addBeanPostProcessor(autowiredProcessor);
			//加载系统配置文件,spring.properties
			VisuPropertyPlaceholderConfigurer placeholderConfigurer = new VisuPropertyPlaceholderConfigurer();
			System.out.println(placeholderConfigurer);
			// Example: after setEnv("testEnv"), the common-configs file is used even with web
			// start on. Only a non-test environment with web start reads
			// WEB-INF/spring/spring.properties from the classpath.
			if(!currentEnv.equals("testEnv") && CommonConstants.isWebStart()){
				placeholderConfigurer.setLocation(new ClassPathResource(Spring_Web_Locator));//WEB-INF/spring/spring.properties
			}else{//additional-package common-configs/spring.properties
				placeholderConfigurer.setLocation(new FileSystemResource(CommonConfigHelper.getCommonConfigPathAsTestEnv()+Spring_Java_Locator));
			}
			// Applied directly because the bare factory does not run BeanFactoryPostProcessors
			// itself. It must come before the getBean calls below so those beans see resolved
			// values.
			placeholderConfigurer.postProcessBeanFactory(factory);

			//locate module description file
			boolean existModuleProcessor = factory.containsBean("moduleProcessor"); 
			if(existModuleProcessor){
				// getBean instantiates the processor before the cast. A bean of another type fails
				// the cast with ClassCastException, which the catch below handles as a
				// RuntimeException.
				Object processor = factory.getBean("moduleProcessor");
				if(processor != null){
					BeanFactoryPostProcessor beanFactoryProcessor = (BeanFactoryPostProcessor) processor;
					beanFactoryProcessor.postProcessBeanFactory(factory);
				}
			}
			
			boolean existpublish = factory.containsBean("publishServicePostProcessor"); 
			// Applied after moduleProcessor, so it sees any definitions that processor changed.
			if(existpublish){
				Object processor = factory.getBean("publishServicePostProcessor");
				if(processor != null){
					BeanFactoryPostProcessor beanFactoryProcessor = (BeanFactoryPostProcessor) processor;
					beanFactoryProcessor.postProcessBeanFactory(factory);
				}
			}
			
		}catch(RuntimeException ex) {
			// Resetting factory lets the next init or getInstance call attempt a fresh build; the
			// exception still reaches the caller.
			factory = null;
			logger.error("非Web容器加载Spring没有成功", ex);
			throw ex;
		}
	}

	/**
	 * 获取容器中的Bean实例
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getService(String name) {
		// Because of the unchecked cast, a wrong T shows up as a ClassCastException at the
		// caller's assignment, not here.
		if(webApplicationContext!=null) {
			logger.info("从Spring的WebApplicationContext获取Bean实例，实例名称为："+name);
			return  (T) webApplicationContext.getBean(name);
		}else {
			logger.info("从Spring的XmlBeanFactory获取Bean实例，实例名称为："+name);
			return (T)factory.getBean(name);
		}
	}
	/**
	 * 根据接口或夫类获取接口的实现类的名字
	 * @param type
	 * @return String[] 
	 */
	@SuppressWarnings("rawtypes")
	public String[] getBeansByTypes(Class type)
	{
	//1. 若不是包装类型，则根据类型获取类的名字；例如：String Name = "aa"    ,那么我现在已经知道String,所以想要获取aa或者bb等的一个变量名字
	//2. 如果是Class Father,那么我已经知道了父类Father,所以想要获取其子类描述的名字
	//3. 如果是一个接口，那么我们因该获取实现类的名字
		String[] s;
		// The two true flags include non-singleton beans and allow eager initialization of lazy
		// beans and FactoryBeans so that their types can be checked.
		if(webApplicationContext != null) {
			s = webApplicationContext.getBeanNamesForType(type, true, true);
		}
		else{
			s = factory.getBeanNamesForType(type, true ,true);
		}
		return s;
	}
}
