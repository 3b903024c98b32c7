/*
 * Starts the service from its Spring configuration on port 0, so the host binds a free port, then
 * posts JSON bodies to /rest/<interface>/<method> and checks status codes and bodies. The context
 * and host are shared by all tests and shut down once at the end.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import standin.RestHost;

/**
 * The service as the start builds it, called over HTTP.
 */
class RestHostTest {
    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        // The context is built before start, which takes it together with the port.
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        // The host stops before the context closes.
        host.stop();
        context.close();
    }

    static HttpResponse<String> post(String path, String body) throws Exception {
        // The URL uses the port the host actually bound, read back with getPort, since 0 was
        // requested.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path))
            .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void serviceInfoAnswersTheServiceName() throws Exception {
        HttpResponse<String> response = post("/rest/MBBTransPerfAnlyServiceDelegate/getServiceInfo", "[]");
        assertEquals(200, response.statusCode());
        // The body is a JSON string, so the expected text keeps its quotes.
        assertEquals("\"MBBTransPerfAnlyService!\"", response.body());
    }

    @Test
    void healthCheckAnswersOk() throws Exception {
        assertEquals(200, post("/rest/MBBTransPerfAnlyServiceHealthDelegate/healthCheck", "[]").statusCode());
    }

    @Test
    void unknownInterfaceOrMethodAnswers404() throws Exception {
        // An unknown interface and an unknown method on a known interface both answer 404.
        assertEquals(404, post("/rest/NoSuchDelegate/getServiceInfo", "[]").statusCode());
        assertEquals(404, post("/rest/MBBTransPerfAnlyServiceDelegate/noSuchMethod", "[]").statusCode());
    }
}
