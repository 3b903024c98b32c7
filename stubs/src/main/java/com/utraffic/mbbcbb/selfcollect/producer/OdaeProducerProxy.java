// Stand-in for the platform's access point to the stream producer: one shared producer.
package com.utraffic.mbbcbb.selfcollect.producer;

public final class OdaeProducerProxy {
    private static final OdaeProducer PRODUCER = new OdaeProducer();

    private OdaeProducerProxy() {
    }

    public static OdaeProducer getStreamProducer() {
        return PRODUCER;
    }
}
