/*
 * Sort directions; name() yields the text "ASC" or "DESC".
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 排序类型
 */
public enum OrderType {

    ASC,
    DESC
    ;
}
