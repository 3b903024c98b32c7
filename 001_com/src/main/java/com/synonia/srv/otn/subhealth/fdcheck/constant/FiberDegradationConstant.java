/*
 * Defines fixed thresholds for judging fiber degradation. They include distance thresholds per
 * pulse width, small, medium and large pulse thresholds for the FD10 and FD20 models, and pulse
 * distance bands in metres. Loss and reflection limits in dB cover general, critical and break
 * events. DIS_THRESH_MAP indexes the per-pulse-width distances by pulse width in ns and is reached
 * only through getDisThreshMap.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant;

import java.util.HashMap;
import java.util.Map;

public class FiberDegradationConstant {
    /**
     * 存入数据库最多的事件条数
     */
    public static final int MAX_FD_EVENTS_SIZE = 100;

    /*
     * 10ns脉宽对应的距离阈值
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_10NS = 12.7;

    /*
     * 25ns脉宽对应的距离阈值
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_25NS = 12.7;

    /*
     * 50ns脉宽对应的距离阈值
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_50NS = 20.4;

    /*
     * 100ns脉宽对应的距离阈值
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_100NS = 40.8;

    /**
     * 注：200~800ns 脉宽对应的距离阈值均为81.6
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_200NS = 81.6;

    public static final double DIS_THRESHOLD_PLUSE_WIDTH_400NS = 81.6;

    public static final double DIS_THRESHOLD_PLUSE_WIDTH_800NS = 81.6;

    /**
     * 注：10000~20000ns 脉宽对应的距离阈值均为81.6
     */
    public static final double DIS_THRESHOLD_PLUSE_WIDTH_10000NS = 81.6;

    public static final double DIS_THRESHOLD_PLUSE_WIDTH_20000NS = 81.6;

    /**
     * FD10 小脉宽阈值
     */
    public static final double SMALL_PLUSE_THRESHOLD_FD10 = 40.8;

    /**
     * FD10 中脉宽阈值
     */
    public static final double MEDIUM_PLUSE_THRESHOLD_FD10 = 81.6;

    /**
     * FD10 大脉宽阈值
     */
    public static final double LARGE_PLUSE_THRESHOLD_FD10 = 81.6;

    /**
     * FD20 小脉宽阈值
     */
    public static final double SMALL_PLUSE_THRESHOLD_FD20 = 12.7;

    /**
     * FD20 中脉宽阈值
     */
    public static final double MEDIUM_PLUSE_THRESHOLD_FD20 = 81.6;

    /**
     * FD20 大脉宽阈值
     */
    public static final double LARGE_PLUSE_THRESHOLD_FD20 = 81.6;

    /**
     * 小脉宽距离阈值，单位:m
     */
    public static final double SMALL_PLUSE_DISTANCE = 5000;

    /**
     * 中脉宽距离阈值，单位:m
     */
    public static final double MEDIUM_PLUSE_DISTANCE = 30000;

    /**
     * An anonymous HashMap subclass filled in an instance initializer, with keys that are pulse
     * widths in ns. For example, get(200) gives 81.6, while an unlisted width such as 300 gives
     * null, which throws if unboxed to a double.
     */
    private static final Map<Integer, Double> DIS_THRESH_MAP = new HashMap<Integer, Double>() {
        // Declared because the anonymous subclass inherits Serializable from HashMap.
        private static final long serialVersionUID = -3345471272450567433L;

        {
            put(10, DIS_THRESHOLD_PLUSE_WIDTH_10NS);
            put(25, DIS_THRESHOLD_PLUSE_WIDTH_25NS);
            put(50, DIS_THRESHOLD_PLUSE_WIDTH_50NS);
            put(100, DIS_THRESHOLD_PLUSE_WIDTH_100NS);
            put(200, DIS_THRESHOLD_PLUSE_WIDTH_200NS);
            put(400, DIS_THRESHOLD_PLUSE_WIDTH_400NS);
            put(800, DIS_THRESHOLD_PLUSE_WIDTH_800NS);
            put(10000, DIS_THRESHOLD_PLUSE_WIDTH_10000NS);
            put(20000, DIS_THRESHOLD_PLUSE_WIDTH_20000NS);
        }
    };

    /**
     * 一般衰减阈值，单位：db
     */
    public static final double GENERAL_LOSS_THRESHOLD = 0.3;

    /**
     * 严重衰减阈值，单位：db
     */
    public static final double CRITICAL_LOSS_THRESHOLD = 1;

    /**
     * 一般回波阈值，单位：db
     */
    public static final double GENERAL_REFL_THRESHOLD = 2;

    /**
     * 严重回波阈值，单位：db
     */
    public static final double CRITICAL_REFL_THRESHOLD = 3;

    /**
     * 短距离断纤衰减劣化阈值，单位：db
     */
    public static final double BREAK_LOSS_DEGRADED_THRESHOLD = 1;

    /**
     * 短距离断纤回波劣化阈值，单位：db
     */
    public static final double BREAK_REFL_DEGRADED_THRESHOLD = 3;

    /**
     * 非短距离断纤衰减阈值；单位：db
     */
    public static final double BREAK_LOSS_THRESHOLD = 3;

    /**
     * 非短距离断纤回波阈值，单位：db
     */
    public static final double BREAK_REFL_THRESHOLD = -50;

    /**
     * Returns the shared map itself, so any put or remove by a caller changes the thresholds seen
     * by every later caller.
     */
    public static Map<Integer, Double> getDisThreshMap() {
        return DIS_THRESH_MAP;
    }
}
