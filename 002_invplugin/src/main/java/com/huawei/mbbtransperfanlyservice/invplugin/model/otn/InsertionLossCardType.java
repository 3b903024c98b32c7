/*
 * Maps board families to fixed insertion loss values in dB, one for the source direction and one
 * for the other direction. A lookup scans the constants in declaration order and takes the first
 * whose name is a substring of the given type. Otherwise it falls back to 0.5.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

/**
 * 功能描述：板卡插损类型枚举类型
 *
 */
public enum InsertionLossCardType {
    /**
     * FIu板，上下路 + FIU_3、FIU_4、FIU_49、FIU_8板，上下路物理层对应0.5dB
     */
    FIU(0.5, 0.5),

    /**
     * 小型化ROADM单元SDA线路调光板，DAPXF,上下行物理层对应0.5dB
     */
    DAPXF(0.5, 0.5),

    /**
     * M型调光代理管理板， WSMD9XF，上下行物理层对应0.5dB
     */
    WSMD9XF(0.5, 0.5),

    /**
     * 小型化拉曼放大器，RAU,上下行物理层对应0.5dB
     */
    RAU(0.5, 0.5),

    /**
     * 大型化光功率接入保护模块，上下行物理层对应3.5dB（输出端口）
     * 1.0(输入端口)
     */
    OLP(3.5, 1.0);

    /**
     * Returned when no constant name occurs in the type string, e.g. "OAU1" gives 0.5.
     */
    private static final double DEFAULT = 0.5;

    private final double srcInsertionLoss;

    private final double dstInsertionLoss;

    InsertionLossCardType(double srcInsertionLoss, double dstInsertionLoss) {
        this.srcInsertionLoss = srcInsertionLoss;
        this.dstInsertionLoss = dstInsertionLoss;
    }

    /**
     * For example, "TN12OLP01" with SOURCE gives 3.5 and with SINK gives 1.0. "SRAU" matches RAU
     * and gives 0.5. The first match wins, so reordering constants can change results. A null type
     * throws NullPointerException.
     */
    public static double getInsertionLoss(String type, DirectionType direction) {
        for (InsertionLossCardType cardType : InsertionLossCardType.values()) {
            if (type.contains(cardType.name())) {
                return cardType.getInsertionLoss(direction);
            }
        }
        return DEFAULT;
    }

    /**
     * Only SOURCE selects the source loss. SINK and null both fall through to the destination
     * value.
     */
    private double getInsertionLoss(DirectionType direction) {
        if (direction == DirectionType.SOURCE) {
            return getSrcInsertionLoss();
        }
        return getDstInsertionLoss();
    }

    public double getSrcInsertionLoss() {
        return srcInsertionLoss;
    }

    public double getDstInsertionLoss() {
        return dstInsertionLoss;
    }
}
