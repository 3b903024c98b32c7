/*
 * Carries the status of one fiber base event for a resource instance and sor id; outside the
 * package it is created only through the public Lombok builder, because the all-args constructor
 * is package-private.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder(access = AccessLevel.PUBLIC)
public class FiberBaseEventStatus {
    private String resInsId;
    private String sorId;
    /**
     * Boxed fields left unset in the builder stay null.
     */
    private Long time;
    private Integer eventStatus;
    private Integer healthStatus;
    private Long createTime;
    private Long updateTime;
}
