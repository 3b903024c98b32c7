/*
 * Groups a detection task response, the start request and a port FDN string into one result; only
 * the default constructor exists, so each field stays null until its setter is called.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class FDPreCheckResult {

    /**
     * All three fields feed the Lombok equals and hashCode, so two results match only when all
     * three match.
     */
    private FDDetectTaskResp fdDetectTaskResp;
    private FDDetectStartReq fdDetectReq;
    private String portFDN;

    public void setFdDetectTaskResp(FDDetectTaskResp fdDetectTaskResp) {
        this.fdDetectTaskResp = fdDetectTaskResp;
    }

    public void setFdDetectReq(FDDetectStartReq fdDetectReq) {
        this.fdDetectReq = fdDetectReq;
    }

    public void setPortFDN(String portFDN) {
        this.portFDN = portFDN;
    }
}
