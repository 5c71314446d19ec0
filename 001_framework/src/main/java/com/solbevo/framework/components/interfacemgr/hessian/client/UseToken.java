/*
 * Holds the client's remoting configuration and one cached access token in static fields shared by
 * the whole JVM. init loads user, password, token lifetime, the token-check switch and the remote
 * url once from resources/clientRemotingConfig.properties. The getToken overloads default to those
 * values and fetch a token through the remote getToken call, reusing it until the credentials
 * change or the lifetime passes. The fetching getToken and init are synchronized on the class.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.solbevo.framework.core.support.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class UseToken {
    
    private static String  user;//用户
    private static String  password;//密码
    private static int     validHours  = 24;//有效时间
    private static boolean enableCheckToken= true;//启用检查
    private static long    currentTime = 0;//当前时间
    private static long    validTime   = 0;//有效时间
    private static boolean isGetToken = false ;//是否获取
    private static String  tokenStore;//获取Token
    private static String  tokenUser;
    private static String  tokenPassword;
    private static boolean isInit = false;
    private static String url ;
    /**
     * Config root: without a system classpath root it is the web app's WEB-INF; otherwise it is
     * the classpath root path with a trailing classes/ removed.
     */
    private static final String RESOURCE_PATH = ClassLoader.getSystemResource("") == null ?  AppHelper.getWebAppPath()+"WEB-INF" : StringUtils.removeEnd(ClassLoader.getSystemResource("").getPath(), "classes/");
    
    /**
     * getToken:(默认使用配置文件中的username,password及Token检查开关). <br/> 
     * 
     * @return
     * 
     */
    public static String getToken(){
        init();
        return getToken(user, password);
    }
    
    /**
     * getToken:(默认使用配置文件中的username,password). <br/> 
     * 
     * @param enableCheckToken 是否启用Token验证
     * @return
     * 
     */
    public static String getToken(boolean enableCheckToken){
        init();
        return getToken(user, password, enableCheckToken);
    }
    
    /**
     * getToken:(默认使用配置的Token检查开关). <br/> 
     * 
     * @param user
     * @param password
     * @return
     * 
     */
    public static String getToken(String user,String password){
        
        return getToken(user, password, UseToken.enableCheckToken);
    }
    
	/**
	 * getToken:(获取远程Token). <br/> 
	 * 
	 * @param user
	 * @param password
	 * @return
	 * 
	 */
	public synchronized static String getToken(String user, String password,boolean enableCheckToken) {
	    
	    // With checking off this returns null at once, without loading the configuration.
	    if( !enableCheckToken ){
	        return null;
	    }
	    
        init();
		// A fresh token is fetched on first use or when the user or password differ from the last
		// fetch; otherwise it is refetched once the time since currentTime reaches validTime.
		if( !isGetToken || !StringUtils.equals(user, tokenUser) || !StringUtils.equals(password, tokenPassword) ){
            tokenStore = getRemotingToken( user, password );
            tokenUser = user;
            tokenPassword = password;
            isGetToken = true;
	    }else{
	        // Example: with validHours 24, validTime is 86,400,000 ms, so the token is renewed a
	        // day after currentTime.
	        if( (System.currentTimeMillis()-currentTime) >= validTime ){
	            tokenStore = getRemotingToken( user, password );
	            currentTime = System.currentTimeMillis();
	        }
	    }
	    return tokenStore;
	}
	
    /**
     * getRemotingToken:(获取远程Token). <br/> 
     * 
     * @param user
     * @param password
     * @return
     * 
     */
	private static String getRemotingToken( String user, String password ){
	        
	    HessianProxyFactory factory = new HessianProxyFactory();
	    try{
        	// Uses the static url, which is the address last set through setRemotingUrl or read by
        	// init.
        	InterfaceIntegerate service = (InterfaceIntegerate)factory.create(InterfaceIntegerate.class, url);  
		    String token = service.getToken(user, password);
            return token;
	    }catch (MalformedURLException e) {
        	throw new RuntimeException(e);
	    }
	    
	}
    
    /**
     * init:(初始化配置文件). <br/> 
     * 
     * 
     */
    public synchronized static void init(){
        
        // isInit becomes true only after a full load; a missing file or a bad token.validHours
        // throws RuntimeException, and the next call tries again. When the load runs, it replaces
        // url, including one set earlier through setRemotingUrl.
        if( !isInit ){
            currentTime = System.currentTimeMillis();
            try{
                Properties properties = new Properties();
               
                // Decodes URL escapes such as %20 in the resource path before opening the file.
                String resourcPath = URLDecoder.decode(RESOURCE_PATH, "UTF-8");
                properties.load(new FileInputStream(resourcPath+ File.separator+"resources"+File.separator+"clientRemotingConfig.properties"));
                 
                UseToken.user = properties.getProperty("token.user");
                UseToken.password = properties.getProperty("token.password");
                UseToken.validHours = Integer.valueOf(properties.getProperty("token.validHours"));
                validTime = (validHours*60*60*1000L);
                // A missing token.enableCheckToken reads as false.
                UseToken.enableCheckToken = Boolean.valueOf(properties.getProperty("token.enableCheckToken"));
                UseToken.url = properties.getProperty("remoting.url");
                
            }catch (Exception e) {
                throw new RuntimeException(e);
            }
            
            isInit = true;
        }
    }
    
    public static String getRemotingUrl() {
        // init runs only while no url is set, so a url set earlier is kept.
        if( StringUtils.isEmpty(url) ) {
            init();
        }
        return url;
    }

    public static void setRemotingUrl(String remotingUrl) {
        url = remotingUrl;
    }

    /**
     * Prints the loaded settings to standard output.
     */
    public static void main(String[] args) {
        init();
        System.out.println(user+"\t"+password+"\t"+validHours+"\t"+enableCheckToken+"\t"+url);
    }

}
