/*
 * Base for transformation steps that act as transport endpoints. init sets the exchange pattern
 * from the endpoint meta, calls the subclass's doInit, and then starts either a message consumer
 * (for in-capable patterns) or a producer. Rows from processRow and processRowSet go through
 * preProcessMesssage. There a producer sends them as one exchange and hands back any reply rows,
 * while a consumer endpoint blocks until the transformation stops. dispose stops whichever side
 * init started and shuts down the two single-thread work executors. Request and response
 * transformer chains come from the endpoint meta, so setNodeMeta or setEndpointMeta must be called
 * before init.
 */
package com.solbevo.framework.components.cdmp.transport;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDatas;
import com.solbevo.framework.components.cdmp.support.StringUtils;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;
import com.solbevo.framework.components.cdmp.transport.core.DefaultExchange;
import com.solbevo.framework.components.cdmp.transport.core.DefaultTransMessage;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;
import com.solbevo.framework.components.cdmp.transport.core.IWork;
import com.solbevo.framework.components.cdmp.transport.core.MessageConsumer;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.core.TransMessage;
import com.solbevo.framework.components.cdmp.transport.factory.ConnectorBuildFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractEndpoint extends AbstractTransformation implements Endpoint {
	
	
	
	
	/**
	 * Each instance wraps one single-threaded executor, so work given to the same manager runs one
	 * item at a time, in the order it was submitted.
	 */
	public class WorkManager {
		/**
		 * if the worker is started
		 */
		AtomicBoolean start = new AtomicBoolean();
		
		
		ExecutorService executor ;
		{
			// Runs as an instance initializer, so the executor exists as soon as the manager is
			// built.
			executor = Executors.newSingleThreadScheduledExecutor();
		}
		
		 
		
		
		/**
		 * Hands the work to the executor and returns at once; it does not wait for the work to
		 * run. An executor shut down by dispose is replaced, since event mode schedules again
		 * without another init.
		 */
		public synchronized void schedulerWork(IWork work) {
		  if (executor.isShutdown()) {
			  executor = Executors.newSingleThreadScheduledExecutor();
		  }
		  executor.execute(work);	
		}
	};
	
	
	/**
	 * Receiving and dispatching use separate managers, so work of one kind never waits in the
	 * other's queue.
	 */
	private WorkManager receiveManager = new WorkManager();
	private WorkManager dispatcherManager = new WorkManager();
	
	/**
	 * createConnector returns a fresh connector without storing it here; this field changes only
	 * through setConnector.
	 */
	protected Connector connector;
	
	
	@Override
	public WorkManager getReceiveManager() {
		return receiveManager;
	}

	@Override
	public WorkManager getDispatcherManager() {
		return dispatcherManager;
	}

	
	protected EndpointMeta endpointMeta;
	
	protected MessageConsumer consumer;
	protected MessageProducer producer;
	
	/**
	 * Null until init calls setExchangePattern; isInCapcable dereferences it, so init, dispose and
	 * row processing need it set first.
	 */
	protected ExchangePattern pattern;


	@Override
	public void init() throws CDMPException {
		// The pattern must be resolved before the branch below, because isInCapcable reads it.
		setExchangePattern();
		doInit();
		// Exactly one of consumer or producer is created and started; the other stays null.
		if(isInCapcable()){
			Processor processor = new Processor(){

				@Override
				public void process(Exchange exchange) {
					
				}
				
			};
			consumer = createConsumer(processor);
			consumer.start();
			
	    }else{
	    	producer = createProducer();
	    	producer.start();
	    }
		
	}
	
	
	@Override
	public Connector createConnector() {
		ConnectorMeta meta = endpointMeta.getConnectorMeta();
		Connector  connector = ConnectorBuildFactory.buildConnector(meta);
		return connector;
	}

	public abstract void doInit();
	
	@Override
	public void dispose() throws CDMPException {
		// Tests the same condition as init, so it stops the side that was started, as long as the
		// pattern has not changed since then.
		if(isInCapcable()){
			consumer.stop();
	    }else{
	    	producer.stop();
	    }
		// shutdown refuses new tasks but does not wait for queued or running work to finish.
		receiveManager.executor.shutdown();
		dispatcherManager.executor.shutdown();
	}
	
	@Override
	public boolean supportReceiveEvent() {
	   // Receive events are supported only for an endpoint that is both in receive mode and the
	   // first node of its transformation.
	   return isReceiveMode() &&  isInboundEndpoint();
	}

	@Override
	public Object doTransformerRequest(Object source) {
		// Transformers run in list order, each taking the previous result; for example, with [A,
		// B] the result is B(A(source)). A null or empty list returns source unchanged.
		List<ITransformer> trans = this.endpointMeta.getTransformers();
		if(CollectionUtils.isNotEmpty(trans)){
			for(ITransformer tran : trans)
				source = tran.transform(source);
			
		}
	    return source;
	}
	
	@Override
	public Object doTransformerResponses(Object source) {
		// Same chaining as doTransformerRequest, but over the response transformer list.
		List<ITransformer> trans = this.endpointMeta.getResponseTransformers();
		if(CollectionUtils.isNotEmpty(trans)){
			for(ITransformer tran : trans)
				source = tran.transform(source);
		}
	    return source;
	}
	
	
	
	
	
	/**
	 * In-capable endpoints block here, polling once a second, until the transformation is stopped.
	 * An interrupt is swallowed and polling goes on. Other endpoints send the rows as the In body
	 * of one exchange through the producer and return the exchange's Out rows, if any, in place of
	 * the rows sent.
	 */
	public List<RowMetaAndData> preProcessMesssage(List<RowMetaAndData> rowList){
		if(isInCapcable()){
		   // inbound endpoints wait here until the transformation is stopped
		   boolean receiveData = true;
		   while(receiveData&&!isStopped()){
			  try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				 
			}
		   }
		
		}else{
			// Each call builds a new exchange that carries this endpoint's pattern.
			Exchange defaultExchange = new DefaultExchange();
			defaultExchange.setPattern(pattern);
			
			TransMessage message = new DefaultTransMessage();
			message.setBody(rowList);
			
			
			defaultExchange.setIn(message);
			
			producer.process(defaultExchange );
			// When the producer sets no Out message, the rows that were sent are returned as they
			// are.
			if(defaultExchange.getOut()!=null){
				// Unchecked cast: the Out body is expected to be a list of rows, and a non-List
				// body throws ClassCastException here.
				rowList = (List<RowMetaAndData>) defaultExchange.getOut().getBody();
			}
			
		}
		return rowList;
	}
	
	@Override
	public List<RowMetaAndData> processRowSet(List<RowMetaAndData> rowList) throws CDMPException {
		return preProcessMesssage(rowList);
	}
    @Override
	public List<RowMetaAndData> processRow(RowMeta rowMeta, Row rowData) throws CDMPException {
		 // Wraps the single row in a one-element list, so single-row and batch input take the same
		 // path.
		 List<RowMetaAndData> ls = new RowMetaAndDatas().add(rowMeta, rowData);
		 return preProcessMesssage(ls);
	}
    

	
	@Override
	public NodeMeta getNodeMeta() {
		return endpointMeta;
	}

	@Override
	public void setNodeMeta(NodeMeta meta) {
		// Throws ClassCastException when the meta passed in is not an EndpointMeta.
		this.endpointMeta = (EndpointMeta)meta;
	}
	
	
	public boolean isInboundEndpoint() {
		// An endpoint counts as inbound only when it is the transformation's begin node.
		return isBeginNode();
	}

	
	public boolean isInCapcable(){
		if( pattern.isInCapable()){
			return true;
		}
		
		return false;
	}
	
	@Override
	public ExchangePattern getExchangePattern() {
		return pattern;
	}

	public void setExchangePattern() {
		 // An empty pattern falls back on the mode: receive mode gives InOnly, otherwise OutOnly.
		 // Names are matched case-sensitively, so "InOut" gives InOut, while "inout" or any other
		 // unknown text gives InOnly.
		 String pattern = endpointMeta.getActionPattern();
		 if(StringUtils.isEmpty(pattern)){
			 if(isReceiveMode()){
				 this.pattern = ExchangePattern.InOnly;
			 }else{
				 this.pattern = ExchangePattern.OutOnly;
			 }
			 return;
		 }
		 if(pattern.equals("InOnly")){
			 this.pattern = ExchangePattern.InOnly;
		 } else if(pattern.equals("InOut")){
			 this.pattern = ExchangePattern.InOut;
		 } else if(pattern.equals("OutOnly")){
			 this.pattern = ExchangePattern.OutOnly;
		 } else if(pattern.equals("OutIn")){
			 this.pattern = ExchangePattern.OutIn;
		 }else{
			 this.pattern = ExchangePattern.InOnly;
		 }
	}
	
	

	

	/**
	 * Decides the default exchange pattern when none is configured, and, together with
	 * isInboundEndpoint, whether receive events are supported.
	 */
	public abstract boolean isReceiveMode();
	
	

	

	
	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector connector) {
		this.connector = connector;
	}

   @Override 	
   public  EndpointMeta getEndpointMeta() {
	  
	   return this.endpointMeta;
   }
   
   public void setEndpointMeta(EndpointMeta meta) {
	   this.endpointMeta = meta;
  }
   
   public void setReceiveManager(WorkManager receiveManager) {
	this.receiveManager = receiveManager;
}
   
   public void setDispatcherManager(WorkManager dispatcherManager) {
	this.dispatcherManager = dispatcherManager;
}

   
   @Override
   public List<ITransformer> getTransformers() {
	    return this.endpointMeta.getTransformers();
   }
   @Override
   public List<ITransformer> getResponseTransformers() {
	    return this.endpointMeta.getResponseTransformers();
   }
}
