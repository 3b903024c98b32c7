package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * 资源
 */
public interface RssResource {

    /**
     * 获取以资源类型名为别名的默认字段定义
     * <p>例如 {@code RSS.<资源类型名>.resId}</p>
     *
     * @return 字段定义
     */
    String getRssField();

    /**
     * 获取路径表的指定起始资源的资源字段
     * <p>例如传入字符串"from" 则会
     * 返回 {@code RSS.from.resId}</p>
     *
     * @param aliasName 路径表中的起始资源或者结束资源别名
     * @return 路径表中的字段定义
     */
    String getRssField(String aliasName);

    /**
     * RSS表定义的字段名称
     *
     * @return RSS表字段名
     */
    String getFieldName();

    /**
     * 获取RSS表字段类型
     *
     * @return RSS资源字段类型
     */
    ResDataType getDataType();
}
