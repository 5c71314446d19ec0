/*
 * Abstract connector base that takes its lifecycle from ServiceSupport and the Connector contract,
 * and adds no behavior.
 */
package com.solbevo.framework.components.cdmp.transport;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.ServiceSupport;

public abstract class AbstractConnector  extends ServiceSupport  implements Connector {
	
   
   public AbstractConnector() {
	   
}
   



}
