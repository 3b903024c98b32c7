/*
 * Converts a ber value to a Q value in decibels and holds the field-name sets used around that
 * calculation. getQValue handles the out-of-range cases directly. Otherwise it evaluates a ratio
 * of two polynomials with sumOfPolynomial, choosing the A/B or C/D coefficient pair by where ber
 * lies. It then takes 20·log10 of the negated ratio, clamped to the range -55 to 18.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 计算Q值 使用编码公式
 *
 */
public final class QValueUtil {
	
    /**
     * q值计算需要前端传入的字段
     */
    public static final Set<String> DATAS_FIELDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "r7017_i10048", "r7017_i10049", "r7017_i10050", "r7017_i10051", "r7017_i10052", "r7017_i10053")));
    
    /**
     * 阈值字段
     */
    public static final String THRESHOLD_FIELD = "threshold";

    
    /**
     * Like the other sets here it is unmodifiable, so any attempt to add or remove names throws
     * UnsupportedOperationException.
     */
    public static final Set<String> PREDICT_FIELDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "forwardConfidenceIntervalUpperBound", "forwardPredictValue", "forwardConfidenceIntervalLowerBound",
            "backwardConfidenceIntervalUpperBound","backwardPredictValue", "backwardConfidenceIntervalLowerBound",
            "isForwardUpperCrossThreshold", "isForwardLowerCrossThreshold", "isForwardPredictValueCrossThreshold",
            "isBackwardUpperCrossThreshold", "isBackwardLowerCrossThreshold", "isBackwardPredictValueCrossThreshold"
    		)));
    public static final Set<String> COPY_FIELDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "forwardUnpredictableReason","backwardUnpredictableReason"
    		)));

    public static final String SUFFIX = "_qvalue";

    /**
     * 有理拟合系数
     */
    private static final List<Double> RATIO_A = Arrays.asList(-3.969683028665376e+01, 2.209460984245205e+02,
            -2.759285104469687e+02, 1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00);
    private static final List<Double> RATIO_B = Arrays.asList(-5.447609879822406e+01, 1.615858368580409e+02,
            -1.556989798598866e+02, 6.680131188771972e+01, -1.328068155288572e+01, 1.0);
    private static final List<Double> RATIO_C = Arrays.asList(-7.784894002430293e-03, -3.223964580411365e-01,
            -2.400758277161838e+00, -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00);
    private static final List<Double> RATIO_D = Arrays.asList(7.784695709041462e-03, 3.224671290700398e-01,
            2.445134137142996e+00, 3.754408661907416e+00, 1.0);

    private static final double BER_MIN = 1.0e-15;

    private static final double Q_VALUE_MAX = 18d;
    private static final double Q_VALUE_MIN = -55d;
    //判断两个double类型值是否相等的最小差值
    private static final double EQUAL_DIFFERENCE_THRESHOLD = 1.0e-6;
    /**
     * Boundary on ber between two branches: below it, C and D are applied to sqrt(-2 ln ber); from
     * it upward, A and B are applied to (ber - 0.5) squared.
     */
    private static final double Q_VALUE_THRESHOLD = 0.02425;
    private static final double Q_VALUE_SQRT = -2d;
    private static final double Q_VALUE_VALID = 0.5;

    private QValueUtil() {
    }

    /**
     * 判断两个double类型的值是否相等 当其二者差值小于极小数时 则判定相等
     *
     * @param valueA 被判定的a
     * @param valueB 被判定的b
     * @return boolean
     */
    private static boolean doubleEqual(double valueA, double valueB) {
        return Math.abs(valueA - valueB) < EQUAL_DIFFERENCE_THRESHOLD;
    }

    /**
     * 多项式求和 传入的参数顺序需要从高次项依此到低次项
     *
     * @param qValue 自变量
     * @param ratio  系数列表
     * @return 结果
     */
    private static double sumOfPolynomial(double qValue, List<Double> ratio) {
        // Evaluates by Horner's rule, highest coefficient first: for [2, 3, 1] at 2 the sum runs
        // 2, 7, 15, i.e. 2x²+3x+1. A result within 1e-6 of zero is replaced by Double.MIN_NORMAL,
        // so using it as a divisor never divides by zero.
        double sum = 0d;
        for (Double aDouble : ratio) {
            sum = sum * qValue + aDouble;
        }
        return doubleEqual(sum, 0d) ? Double.MIN_NORMAL : sum;
    }

    /**
     * 获取Q值
     *
     * @param ber ber值
     * @return 结果
     */
    public static double getQValue(double ber) {
        // ber in [0, 1e-15] returns the maximum 18. Negative values, values of 0.5 or more, and
        // NaN fail the validity test and return -55.
        if (ber <= BER_MIN && ber >= 0d) {
            return Q_VALUE_MAX;
        }
        boolean isBerValid = ber > BER_MIN && ber < Q_VALUE_VALID;
        if (!isBerValid) {
            return Q_VALUE_MIN;
        }
        double normsinvBer;
        if (ber < Q_VALUE_THRESHOLD) {
            // Here ber is below 0.02425, so ln ber is negative and -2 ln ber is positive under the
            // square root.
            double qValue = Math.sqrt(Q_VALUE_SQRT * Math.log(ber));
            normsinvBer = sumOfPolynomial(qValue, RATIO_C) / sumOfPolynomial(qValue, RATIO_D);
        } else {
            double qValue = ber - Q_VALUE_VALID;
            double rValue = qValue * qValue;
            normsinvBer = qValue * sumOfPolynomial(rValue, RATIO_A) / sumOfPolynomial(rValue, RATIO_B);
        }

        double result = 20d * Math.log10(-1.0 * normsinvBer);
        // Results beyond 18 or below -55 are clamped to the same limits returned for out-of-range
        // ber above.
        result = result > Q_VALUE_MAX ? Q_VALUE_MAX : result;
        result = result < Q_VALUE_MIN ? Q_VALUE_MIN : result;
        return result;
    }
}
