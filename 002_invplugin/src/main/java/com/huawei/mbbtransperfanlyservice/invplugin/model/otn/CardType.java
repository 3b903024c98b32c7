/*
 * Lists the supported board types, each holding the short code that is matched against a card type
 * string. isOACard walks every constant in declaration order and reports whether any code appears
 * anywhere inside the given string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

/**
 * 功能描述：板卡类型枚举类型
 *
 */
public enum CardType {
    /**
     * 掺铒光纤放大器类型，OAU*
     */
    OAU1("OAU1"),

    /**
     * 24槽道光功率模块，OBU1
     */
    OBU1("OBU1"),

    /**
     * 8槽道光功率模块，OBU2
     */
    OBU2("OBU2"),

    /**
     * 小型化36槽道拉曼-掺铒光纤混合光放大器，RAU
     */
    RAU1("RAU1"),

    /**
     * 大型化单级双包拉曼放大器，RAU2
     */
    RAU2("RAU2"),

    /**
     * 光频谱分析模块，CRPC
     */
    CRPC("CRPC"),

    /**
     * 波道调光代理模块，DAS1
     */
    DAS1("DAS1"),
    /**
     * 波道调光代理模块，DAP
     */
    DAP("DAP"),

    /**
     * 小型化波道调光代理模块，DAPXF
     */
    DAPXF("DAPXF"),

    /**
     * 光功率接入保护模块，HBA
     */
    HBA("HBA"),

    /**
     * 少波分 10 ，波道收发器模块，ROP
     */
    ROP("ROP"),

    /**
     * 光监控模块，RPC
     */
    RPC("RPC"),

    /**
     * 小型化单级单包拉曼放大器，SRAU
     */
    SRAU("SRAU"),

    /**
     * 小型化拉曼放大保护板，SRAPXF
     */
    SRAPXF("SRAPXF"),

    /**
     * 大型 ，光功率接入保护模块，OBU
     */
    OBU("OBU"),

    /**
     * 小型化波道调光代理模块，BAS1
     */
    BAS1("BAS1"),

    /**
     * 属于上游单元，有功率且不受保护板部上游单元
     */
    OPU("OPU");

    private final String name;

    CardType(String name) {
        this.name = name;
    }

    /**
     * Matching is by substring, not equality: "TN12OBU1" is accepted because it contains "OBU1"
     * (and also "OBU"), and a longer code such as "DAPXF" is already caught by "DAP". A null
     * argument throws NullPointerException on the first contains call. An empty string returns
     * false.
     */
    public static boolean isOACard(String cardType) {
        for (CardType type : CardType.values()) {
            if (cardType.contains(type.getName())) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }
}
