/*
 * Holds the Spring application context in a static field, so that code outside Spring beans can
 * call getContext. Spring fills it by calling setApplicationContext on the registered bean. Until
 * then, or until setApplicationContextValue is called, getContext returns null, and the last call
 * to either setter wins.
 */
package com.synonia.srv.otn.ring.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    public void setApplicationContext(ApplicationContext context) throws BeansException {
        setApplicationContextValue(context);
    }

    public static ApplicationContext getContext() {
        return context;
    }

    public static void setApplicationContextValue(ApplicationContext context) throws BeansException {
        SpringContextUtils.context = context;
    }

}
