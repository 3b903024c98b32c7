package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

/**
 * 路由查询的返回结果
 */
@Data
public class ErrInfoReturn {
}
