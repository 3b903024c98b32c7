package com.synonia.srv.otn.subhealth.topoquery.model;

/**
 * 错误返回信息
 */
public class ErrInfoReturn {
}
