/*
 * Base class for endpoint producers. It keeps the connector and the endpoint, delegates init to
 * doInit and process to doProcess, and defines a dispatcher task. process logs any exception from
 * doProcess and rethrows it wrapped in a RuntimeException, so callers only ever see unchecked
 * failures. The dispatcher's run fetches data, logs it, and writes it into the endpoint's row set
 * when it is a List.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;
import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.IWork;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.ServiceSupport;

import java.util.List;

public abstract class AbstractMessageProducer extends ServiceSupport implements MessageProducer {

    protected Connector connector;

    protected Endpoint endpoint;

    public AbstractMessageProducer(Connector connector, Endpoint endpoint) {
        this.connector = connector;
        this.endpoint = endpoint;
    }

    @Override
    public void process(Exchange exchange) {

        try {
            // Checked and unchecked exceptions are wrapped alike, so a RuntimeException from
            // doProcess arrives with one extra layer around it.
            doProcess(exchange);
        } catch (Exception e) {
            MessageProducer.log.error("数据交换处理消息时发生异常:{}", e);
            throw new RuntimeException(e);
        }
    }

    public void init() {
        doInit();
    }

    public abstract void doInit();

    public abstract void doProcess(Exchange exchange) throws Exception;

    public abstract class AbstractDispatcherWork implements IWork {
        /**
         * 获取待分发的数据
         */
        public abstract Object doMessage();

        public void run() {
            // doMessage is outside the try, so any exception it throws propagates out of run.
            Object rowMetaAndDatas =  doMessage();
            MessageProducer.log.info("收到数据...{}",rowMetaAndDatas);
            try {

                // A non-List result, including null, is logged above and then dropped without
                // error.
                if (rowMetaAndDatas instanceof List<?>) {
                    List ls = (List) rowMetaAndDatas;

                    ((AbstractEndpoint)endpoint).putRowSet(ls);
                }

            } catch(CDMPException cdmp){
                // Failures are logged but not rethrown, so run() never throws them to its caller.
                MessageProducer.log.error("分发数据时发生异常,数据未写入:", cdmp);
            }catch(InterruptedException e){
               // Restores the interrupt flag so that the code running this thread can still see
               // the interruption.
               Thread.currentThread().interrupt();
               MessageProducer.log.error("分发数据时被中断,数据未写入:", e);
            }
        }

    }

}
