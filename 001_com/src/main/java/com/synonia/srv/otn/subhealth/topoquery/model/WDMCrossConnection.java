package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.List;

import lombok.Data;

/**
 * WDM交叉连接信息
 */
@Data
public class WDMCrossConnection {
    //交叉连接的ID
    private int crossID;
    //工作状态 0:初始状态 1:工作状态
    private int workID;
    //激活状态 1：激活 2：未激活
    private int activeState;
    //source的tp列表
    private List<WDMTPIndex> srcTPList;
    // sink的tp列表，列表可能是一个或者多个，一个特殊的情况是WSS子层的信息，列表里面只有一个ID
    private List<WDMTPIndex> snkTPList;
    //交叉连接类型
    private int crossType;
    //交叉连接适配调整粒度检测等级
    private int crossLevel;
    //交叉方向 1：双向 2：单向
    private int direction;
    //该交叉是不是用于子网连接，0：表示该交叉没有用于子网连接，1：表示该交叉已经用于创建子网连接了
    private int crossSncUsed;
    // 交叉连接的类型
    // 0：dummy 1：H加底 2：H穿 3：超级通道
    private int xcType;
    // 扩展属性列表
    private String poExAttrList;
}
