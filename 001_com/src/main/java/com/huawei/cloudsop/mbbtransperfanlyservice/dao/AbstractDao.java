/*
 * Base for the DAO classes: each subclass calls getMapper to fetch a mapper bound to the database
 * named by DBConstant.DB_NAME.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AbstractDao {
    /**
     * Injected by bean name, and must be set before getMapper is first called.
     */
    @Autowired
    @Qualifier("mapperManager")
    protected MapperManager mapperMgr;

    public <T> T getMapper(Class<T> type) {
        return this.mapperMgr.getMapper(type, DBConstant.DB_NAME);
    }

    public MapperManager getMapperMgr() {
        return this.mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }
}
