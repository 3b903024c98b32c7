// Stand-in for the ring building block's port-to-ring change row.
package com.utraffic.cbb.msg.ring.dao;

import com.utraffic.cbb.msg.ring.base.InvPortBaseBean;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class InvMdfPortBean extends InvPortBaseBean {
    private String crossNewPort;

    private String ringName;

    private String ringType;
}
