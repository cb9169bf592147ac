/*
 * Stand-in for the SNMP library's service (the library is not served): one SNMP4J session on a
 * UDP socket. Orders are sent asynchronously and answered to the customer on another thread.
 */
package com.outbackinc.services.protocol.snmp;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpService {

    private static final Logger logger = Logger.getLogger(SnmpService.class.getName());

    private final Snmp snmp;
    private final SnmpServiceConfiguration configuration = new SnmpServiceConfiguration();
    // Failures found while placing an order are delivered from here, never inside the call.
    private final ExecutorService deliverer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SnmpService-deliverer");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean stopped;

    SnmpService() throws SocketException {
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            SocketException se = new SocketException("Unable to open the SNMP socket: " + e.getMessage());
            se.initCause(e);
            throw se;
        }
    }

    SnmpServiceConfiguration getConfiguration() {
        return configuration;
    }

    boolean isStopped() {
        return stopped;
    }

    /**
     * Sends one GETNEXT for oids[0] and returns the next order number. The customer hears of the
     * answer, a timeout, an SNMP error status or a transport failure on another thread.
     */
    public int placeGetNextOrder(SnmpAuthoritativeSession session, SnmpOrderInfo orderInfo, boolean flag,
            String[] oids, SnmpCustomer customer, int orderNum) {
        final int order = orderNum + 1;
        if (session == null || stopped) {
            deliverFailed(customer, order, SnmpConstants.NO_TRANSPORT);
            return order;
        }
        CommunityTarget<UdpAddress> target = session.getTarget();
        target.setTimeout(orderInfo.getTimeout() * 1000L);
        target.setRetries(orderInfo.getRetries());
        PDU pdu = new PDU();
        pdu.setType(PDU.GETNEXT);
        pdu.add(new VariableBinding(new OID(oids[0])));
        ResponseListener listener = new ResponseListener() {
            @Override
            public <A extends org.snmp4j.smi.Address> void onResponse(ResponseEvent<A> event) {
                snmp.cancel(event.getRequest(), this);
                PDU response = event.getResponse();
                if (response == null) {
                    customer.deliverFailedOrder(order, SnmpConstants.TIMEOUT);
                } else if (response.getErrorStatus() != 0) {
                    customer.deliverFailedOrder(order, response.getErrorStatus());
                } else if (response.size() == 0 || response.get(0).isException()) {
                    customer.deliverFailedOrder(order, SnmpConstants.END_OF_MIB_VIEW);
                } else {
                    customer.deliverSuccessfulOrder(order, new SnmpVarBind(response.get(0)));
                }
            }
        };
        try {
            snmp.send(pdu, target, null, listener);
        } catch (IOException e) {
            logger.error("SnmpService: unable to send the GETNEXT for " + oids[0], e);
            deliverFailed(customer, order, SnmpConstants.SEND_FAILED);
        }
        return order;
    }

    private void deliverFailed(SnmpCustomer customer, int order, int errorStatus) {
        deliverer.execute(() -> customer.deliverFailedOrder(order, errorStatus));
    }

    public void stop() {
        stopped = true;
        try {
            snmp.close();
        } catch (IOException e) {
            logger.warn("SnmpService: error while closing the SNMP session", e);
        }
    }
}
