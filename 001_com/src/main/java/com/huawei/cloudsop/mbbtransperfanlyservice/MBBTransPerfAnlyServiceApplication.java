package com.huawei.cloudsop.mbbtransperfanlyservice;

import com.synonia.export.download.OTNSubhealthReportDownLoad;
import com.utraffic.cbb.common.util.SysEnvironment;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.RestHost;

/**
 * Starts the service: the Spring context over the project's packages, then the REST host.
 */
public final class MBBTransPerfAnlyServiceApplication {
    private MBBTransPerfAnlyServiceApplication() {
    }

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        context.registerShutdownHook();
        start(context, SysEnvironment.getRestPort());
    }

    /**
     * Starts the REST host over the context's delegates and the export download on the port (0 picks a free one).
     */
    public static RestHost start(ApplicationContext context, int port) throws Exception {
        RestHost host = new RestHost(context, port);
        host.addServlet(new OTNSubhealthReportDownLoad(), "/download");
        host.start();
        return host;
    }
}
