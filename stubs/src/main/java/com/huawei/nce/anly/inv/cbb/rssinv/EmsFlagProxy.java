// Stand-in for the source inventory's management-system id: the "EM=..." head of every FDN, from a setting.
package com.huawei.nce.anly.inv.cbb.rssinv;

public enum EmsFlagProxy {
    INSTANCE;

    /**
     * The setting {@code service.emsflag}, default "EM=1".
     */
    public String getEmsFlag() {
        return System.getProperty("service.emsflag", "EM=1");
    }
}
