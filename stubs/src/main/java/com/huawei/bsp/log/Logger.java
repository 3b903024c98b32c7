// Stand-in for the host platform's logger: a thin adapter over slf4j.
package com.huawei.bsp.log;

public class Logger {
    protected final org.slf4j.Logger log;

    public Logger(Class<?> clazz) {
        this.log = org.slf4j.LoggerFactory.getLogger(clazz);
    }

    public void debug(String msg, Object... args) {
        log.debug(msg, args);
    }

    public void info(String msg, Object... args) {
        log.info(msg, args);
    }

    public void warn(String msg, Object... args) {
        log.warn(msg, args);
    }

    public void error(String msg, Object... args) {
        log.error(msg, args);
    }

    public boolean isInfoEnabled() {
        return log.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return log.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
        return log.isErrorEnabled();
    }
}
