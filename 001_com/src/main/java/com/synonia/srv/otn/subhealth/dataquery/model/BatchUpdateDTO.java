/*
 * Wraps one BaseInfo; Lombok supplies accessors and an all-fields constructor.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BatchUpdateDTO {

    private BaseInfo baseInfo;
}
