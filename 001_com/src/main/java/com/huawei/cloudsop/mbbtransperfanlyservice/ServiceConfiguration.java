package com.huawei.cloudsop.mbbtransperfanlyservice;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.synonia.srv.otn.subhealth.common.utils.SpringContextUtils;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The service's Spring configuration: the project's packages, scheduling and async, and the beans the host
 * platform provided.
 */
@Configuration
@ComponentScan({"com.huawei.cloudsop.mbbtransperfanlyservice", "com.huawei.cloudsop.mbbtransperfanlywebsite",
    "com.huawei.analyzer", "com.huawei.alarm", "com.synonia"})
@EnableScheduling
@EnableAsync
public class ServiceConfiguration {
    /**
     * The platform's mapper manager over the service's database.
     */
    @Bean
    public MapperManager mapperManager() {
        return new MapperManager();
    }

    /**
     * Hands the context to the export download servlet, which looks its services up by bean name.
     */
    @Bean
    public static SpringContextUtils subhealthSpringContextUtils() {
        return new SpringContextUtils();
    }
}
