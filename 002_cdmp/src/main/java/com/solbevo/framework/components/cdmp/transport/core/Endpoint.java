/*
 * Contract for a data exchange point. It exposes its metadata, the work managers for receiving and
 * dispatching, its request and response transformer lists, and factories for the consumer,
 * producer, exchange and connector used on that point. AbstractMessageConsumer reads its exchange
 * pattern to decide whether a received batch goes back through an InOut callback.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;

import java.util.List;

public abstract interface Endpoint {

    public abstract EndpointMeta getEndpointMeta();

    public abstract AbstractEndpoint.WorkManager getReceiveManager();

    public abstract AbstractEndpoint.WorkManager getDispatcherManager();

    public abstract List<ITransformer> getTransformers();

    public abstract List<ITransformer> getResponseTransformers();

    public abstract MessageConsumer createConsumer(Processor paramProcessor);

    public abstract MessageProducer createProducer();

    public abstract Exchange createExchange();

    public abstract Connector createConnector();

    public abstract ExchangePattern getExchangePattern();

    public abstract Object doTransformerRequest(Object data);

    public abstract Object doTransformerResponses(Object data);

}
