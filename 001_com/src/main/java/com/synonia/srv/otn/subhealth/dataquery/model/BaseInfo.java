/*
 * Holds the identity of a network element (uuid, ip, physical id, source IPs, gateway data),
 * filled from a telemetry instance status by toBaseInfo; Lombok generates the accessors except the
 * list setter.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;

import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Data
public class BaseInfo {

    private String uuid;

    private String ip;

    private List<String> localSrcIps;

    private Boolean gateWayFlag;

    private String phyNeId;

    private String gatewayIp;

    public static BaseInfo toBaseInfo(NETelemetryInstanceStatus neTelemetryInstanceStatus) {
        BaseInfo baseInfo = new BaseInfo();
        // A null input yields a BaseInfo whose fields all stay null.
        if (neTelemetryInstanceStatus == null) {
            return baseInfo;
        }

        baseInfo.setUuid(neTelemetryInstanceStatus.getNeUuid());
        baseInfo.setIp(neTelemetryInstanceStatus.getNeIp());
        // The element's own IP becomes the only source IP, so the fixed-size list is turned into a
        // growable one by the setter.
        baseInfo.setLocalSrcIps(Arrays.asList(baseInfo.getIp()));
        baseInfo.setPhyNeId(neTelemetryInstanceStatus.getNePhyId());
        return baseInfo;
    }

    // 复制一份可修改的列表
    public void setLocalSrcIps(List<String> localSrcIps) {
        this.localSrcIps = new ArrayList<>(localSrcIps.size());
        this.localSrcIps.addAll(localSrcIps);
    }
}
