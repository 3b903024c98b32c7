package com.synonia.srv.otn.subhealth.fdcheck.util;

public final class UnsignUtil {

    private UnsignUtil() {
    }

    /**
     * 将short类型数转换成对应的无符号数
     *
     * @param data short类型数
     * @return int存储的无符号数
     */
    public static int getUnsignedShort(Short data) {
        // The mask keeps the low 16 bits, so (short) -1 becomes 65535.
        return data & 0xffff;
    }

    /**
     * 原样返回int类型数
     *
     * @param data int类型数
     * @return 原值
     */
    public static int getUnsignedInt(int data) {
        return data;
    }
}
