package com.huawei.cloudsop.mbbtransperfanlyservice;

import com.utraffic.cbb.common.util.SysEnvironment;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.InventoryEngine;
import standin.RestHost;

/**
 * Starts the service: the Spring context over the project's packages, the REST host, and the inventory engine over
 * the inventory plug-in.
 */
public final class MBBTransPerfAnlyServiceApplication {
    private MBBTransPerfAnlyServiceApplication() {
    }

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        context.registerShutdownHook();
        start(context, SysEnvironment.getRestPort());
        new InventoryEngine("com.huawei.mbbtransperfanlyservice.invplugin");
    }

    /**
     * Starts the REST host over the context's delegates on the port (0 picks a free one).
     */
    public static RestHost start(ApplicationContext context, int port) throws Exception {
        RestHost host = new RestHost(context, port);
        host.start();
        return host;
    }
}
