/*
 * Holder built by Lombok @Data that groups an InvL2LinkBean, srcNE and dstNE NeBean values, a
 * RingBean and two String-to-Boolean maps, with generated accessors, equals and hashCode.
 */
package com.synonia.srv.otn.ring.caculation.model;

import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;

import lombok.Data;

import java.util.Map;

@Data
public class CrossRingInfoBean {

    private InvL2LinkBean linkBean;

    private NeBean srcNE;

    private NeBean dstNE;

    private RingBean ring;

    private Map<String,Boolean> mapOfNEs;

    private Map<String,Boolean> ringPorts;

}
