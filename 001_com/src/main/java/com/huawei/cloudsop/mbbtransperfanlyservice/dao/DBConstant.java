/*
 * Names of the data stores; getMapper in AbstractDao passes DB_NAME to pick the database.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

public class DBConstant {

    public static final String REDIS_NAME = "mbbtransperfanlyservicerdb";

    public static final String DB_NAME = "mbbtransperfanlyservicedb";
    public static final String SERVICE_INFO = "serviceinfo";

}
