/*
 * Opens JMS connections through a JNDI lookup. initMetaData copies the credentials, the provider
 * URL and the initial context factory from a JMSConnectorMeta, and the other methods read the
 * fields it sets. createConnectionFactory builds an InitialContext from those settings and looks
 * up the name "ConnectionFactory". createConnection caches that factory and opens a connection,
 * with or without credentials. doStart opens and starts one connection held in a field, and doStop
 * closes it.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.transport.AbstractConnector;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;

import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

public class JMSConnector extends AbstractConnector {
	public static final int REDELIVERY_FAIL_ON_FIRST = 0;
	public static final int REDELIVERY_IGNORE = -1;

	/**
	 * initMetaData falls back to this factory class when the meta gives none, and
	 * CONTEXT_FACTORY_LIST holds just this value.
	 */
	public static String DEFUALT_JNDI_INITFACTORY = "org.apache.activemq.jndi.ActiveMQInitialContextFactory";

	public static final String[] CONTEXT_FACTORY_LIST = { DEFUALT_JNDI_INITFACTORY };

	private String userName;
	private String pwd;
	/**
	 * Holds the connection opened by doStart for doStop to close; connections returned by other
	 * createConnection calls are not stored here.
	 */
	private Connection connection;
	/**
	 * Cached factory: once it is set, createConnection reuses it instead of looking it up again.
	 */
	private ConnectionFactory connectionFactory;
	private ConnectionFactory jndiInitialFactory;

	private String jndiProviderUrl;

	/**
	 * Replaced by a new InitialContext on every initJndiContext call.
	 */
	private Context jndiContext;

	private String connectionFactoryJndiName;
	
	/**
	 * JNDI destination目标索引
	 */
	boolean jndiDestinations = false;

	boolean forceJndiDestinations = false;
	
	private boolean persistentDelivery = false;
	
	private JMSSupport support;

	@Override
	public void initMetaData(ConnectorMeta connectorMeta) {
		// The cast is unchecked, so any other ConnectorMeta type fails here with a
		// ClassCastException.
		JMSConnectorMeta meta = (JMSConnectorMeta) connectorMeta;
		userName = meta.getUsername();
		pwd = meta.getPwd();
		jndiProviderUrl = meta.getJndiProviderUrl();
		// The configured factory, or the default when none is given, goes into
		// connectionFactoryJndiName, which initJndiContext uses as the initial context factory
		// class.
		connectionFactoryJndiName = StringUtils.defaultIfEmpty(meta.getJndiInitialFactory(), DEFUALT_JNDI_INITFACTORY);
		
		//缺省是JSM 1.0.2b
		support = new JMS102bSupport(this);
	}
	
	protected ConnectionFactory createConnectionFactory() throws NamingException {
        // The lookup runs only while jndiInitialFactory is null, and each lookup first builds a
        // fresh InitialContext. If the lookup result is not a ConnectionFactory, control falls
        // through and the jndiInitialFactory field is returned.
        if(jndiInitialFactory == null ){
        	initJndiContext();
	        Object temp = jndiContext.lookup("ConnectionFactory");
	        if (temp instanceof ConnectionFactory) {
	            return (ConnectionFactory) temp;
	        }
        }
        return jndiInitialFactory;
        
    }

	protected void initJndiContext() throws NamingException {
        // Only non-null settings are put, because a Hashtable rejects null values; a key left out
        // lets InitialContext use its other environment sources.
        Hashtable<String,Object> props = new Hashtable<String,Object>();
        if( connectionFactoryJndiName !=null ){
        	props.put(Context.INITIAL_CONTEXT_FACTORY, connectionFactoryJndiName);
        }
        if( jndiProviderUrl !=null ){
        	props.put(Context.PROVIDER_URL, jndiProviderUrl);
        }
        jndiContext = new InitialContext(props);
    }

	/**
	 * 是否使用JNDI的目标索引
	 */
	public boolean isJndiDestinations() {
		return false;
	}

	public boolean isForceJndiDestinations() {
		return false;
	}

	
	public boolean isPersistentDelivery() {
		return persistentDelivery;
	}

	public void setPersistentDelivery(boolean persistentDelivery) {
		this.persistentDelivery = persistentDelivery;
	}

	public JMSSupport getSupport() {
		return support;
	}

	public void setSupport(JMSSupport support) {
		this.support = support;
	}

	public void setJndiDestinations(boolean jndiDestinations) {
		this.jndiDestinations = jndiDestinations;
	}

	public void setForceJndiDestinations(boolean forceJndiDestinations) {
		this.forceJndiDestinations = forceJndiDestinations;
	}

	public Object lookupFromJndi(String jndiName) throws NamingException {
		return null;
	}

	/**
	 * If the JNDI lookup fails, a JMSException linked to the naming error is thrown.
	 */
	public Connection createConnection() throws JMSException {
		if (connectionFactory == null) {
			try {
				connectionFactory = createConnectionFactory();
			} catch (NamingException e) {
				JMSException jmsEx = new JMSException(e.getMessage());
				jmsEx.setLinkedException(e);
				throw jmsEx;
			}
		}
		Connection connection = null;
		// A null or empty user name opens the connection with the factory's default identity;
		// otherwise userName and pwd are passed.
		if (StringUtils.isEmpty(userName)) {
			connection = connectionFactory.createConnection();
		} else {
			connection = connectionFactory.createConnection(userName, pwd);
		}
		return connection;
	}
	
	@Override
	public String getProtocol() {
		return "JMS";
	}

	@Override
	public void doStart() {
		try {
			// The factory is looked up here every time, so the createConnection call below finds
			// it set and skips its own lookup. Both checked exceptions are rethrown as
			// IllegalStateException.
			connectionFactory = createConnectionFactory();
			connection = createConnection();
			if (connection != null) {
				connection.start();
			}
		} catch (NamingException e) {
			throw new IllegalStateException(e);
		} catch (JMSException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void doStop() {
		// A close failure is printed and swallowed, so doStop itself does not throw it.
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}

	}
}
