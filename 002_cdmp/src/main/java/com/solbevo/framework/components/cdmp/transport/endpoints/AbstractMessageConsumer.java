/*
 * Base class for endpoint consumers. It keeps the endpoint, the endpoint metadata and a processor,
 * and defines a receiver task whose subclasses supply how data is fetched and how the callback is
 * sent. The task's run fetches one batch and, if the batch is a List, writes it into the
 * endpoint's row set. It then calls setTransProcess(false) even if that write fails. For an InOut
 * endpoint, run afterwards wraps the batch in a new exchange and passes it to doSend.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;
import com.solbevo.framework.components.cdmp.transport.core.DefaultExchange;
import com.solbevo.framework.components.cdmp.transport.core.DefaultTransMessage;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.components.cdmp.transport.core.IWork;
import com.solbevo.framework.components.cdmp.transport.core.MessageConsumer;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.core.ServiceSupport;
import com.solbevo.framework.components.cdmp.transport.core.TransMessage;

import java.util.List;

public abstract class AbstractMessageConsumer extends ServiceSupport implements MessageConsumer {

    protected Endpoint endpoint;

    protected EndpointMeta meta;

    protected Processor processor;

    /**
     * Stores the three references as given, without null checks; getProcessor returns this same
     * processor.
     */
    public AbstractMessageConsumer(Endpoint endpoint, EndpointMeta meta, Processor processor) {
        this.endpoint = endpoint;
        this.meta = meta;
        this.processor = processor;

    }

    public Processor getProcessor() {
        return processor;
    }

    /**
     *  接收工作线程
     *
     */
    public abstract class AbstractReceiverWork implements IWork {

        public abstract Object doMessage();

        public abstract void doSend(Exchange exchange);

        public void run() {

            // doMessage runs before the try, so any exception it throws leaves run without
            // reaching the callback.
            Object obj = doMessage();//接收数据或消息

            try {
                // Only List results are written to the row set. Any other value, including null,
                // skips the write but can still reach the InOut callback below.
                if (obj instanceof List<?>) {
                    // The cast does not check element types, and the endpoint must be an
                    // AbstractEndpoint for the casts below to succeed.
                    List<RowMetaAndData> rowMetaAndDatas = (List<RowMetaAndData>) obj;
                    try {
                        ((AbstractEndpoint)endpoint).putRowSet(rowMetaAndDatas);
                    } finally {
                        ((AbstractEndpoint)endpoint).setTransProcess(false);//接收完成,通知下一个节点
                    }
                }
            } catch(CDMPException cdmp){
                // Errors from putRowSet are printed, and the InOut callback below is skipped
                // after a failed put.
                cdmp.printStackTrace();
                return;
            }catch(InterruptedException e){
                // The thread's interrupted flag is restored.
                Thread.currentThread().interrupt();
                // After an interrupt, execution falls through to the InOut check, so the callback
                // can still run.
                e.printStackTrace();
            }

            // equals is called on the returned pattern, so it must not be null. For example, an
            // InOut endpoint that receives a List of two rows writes both rows, then sends that
            // same List as the in body.
            if(endpoint.getExchangePattern().equals(ExchangePattern.InOut)){ //同步回调
                // A fresh exchange is made on each run, and only its in message is set here.
                Exchange exchange = new DefaultExchange();

                TransMessage msg = new DefaultTransMessage();

                msg.setBody(obj);

                exchange.setIn(msg);

                doSend(exchange);//回调上游节点
            }

        }
    }
}
