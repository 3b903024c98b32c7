/*
 * Carries the alarm thresholds for one resource type and indicator: three graded config ids, each
 * paired with a value, plus a single config id and value, and two flags that decide which
 * direction of comparison counts as abnormal.
 */
package com.synonia.srv.otn.subhealth.common.model;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ThresholdModel {

    private String resType;
        //资源类型
    private String indicatorName;
        //监控项名称

    private String highConfigId;
        //对应的高配置Id
    private BigDecimal highValue;
        //高配置值

    private String middleConfigId;
        //中配置Id
    private BigDecimal middleValue;
        //中配置值
    private String lowConfigId;
            //低配置Id
    private BigDecimal lowValue;
        //低配置值

    private String configId;
        //配置ID
    private BigDecimal value;
        //配置值
    private boolean upOrDown;
        //true表示配置值比实际值大，false表示比实际指小
    private boolean zeroIsNormal;
        //为true表示值是0是正常，其它都异常，否则相反
}
