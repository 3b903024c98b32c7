/*
 * Keeps the Spring ApplicationContext in a static field so code without injection can reach it
 * through getContext. getContext returns null until the container calls setApplicationContext or
 * setApplicationContextValue is called directly.
 */
package com.synonia.srv.otn.subhealth.common.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;

public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    public static ApplicationContext getContext() {
        return context;
    }

    public static void setApplicationContextValue(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        setApplicationContextValue(applicationContext);
    }
}
