package com.synonia.srv.otn.subhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;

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
 * The licence, telemetry-instance, threshold and sub-health file jobs, called over HTTP on the started service.
 */
class SubhealthJobsTest {
    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    private static String call(String delegate, String method, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + host.getPort() + "/rest/" + delegate + "/" + method))
            .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + " " + response.body();
    }

    @Test
    void licenceCheckAnswersNoStartWhenTheLicenceServiceRefuses() throws Exception {
        assertEquals("200 {\"isNeedStart\":0}", call("LicenseCheckDelegate", "checkLicense", "[\"OTN_SUBHEALTH\"]"));
    }

    @Test
    void licenceItemsAreReportedAsNotExistingWhenTheLicenceServiceRefuses() throws Exception {
        assertEquals("200 [{\"licenseitemID\":\"NCEANALYHealth03\",\"errorCode\":10101}]",
            call("LicenseQueryServiceDelegate", "queryLicenseItemsStatus", "[[\"NCEANALYHealth03\",\"NCEANALYHealth04\"]]"));
        assertEquals("200 [{\"licenseitemID\":\"NCEANALYHealth03\",\"errorCode\":10101}]",
            call("LicenseQueryWebDelegate", "queryLicenseItemsStatus", "[\"[NCEANALYHealth03,NCEANALYHealth04]\"]"));
    }
}
