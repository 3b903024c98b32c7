/*
 * Maps leased line type names to the handler that resolves their termination-point relations. Each
 * constant holds one handler instance, created with the enum and shared by every lookup.
 * getLtpHandler scans the constants in declaration order and returns the handler of the first one
 * whose name matches, ignoring case.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.AsymEosTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.ClientTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.ElineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.EoOTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.EoSEoOTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl.EoSTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;

import java.util.Optional;

/**
 * 专线的类型
 *
 */
public enum OTNLeasedLineType {

    /**
     * Eline
     */
    ELINE("Eline", new ElineTPRelHandler()),
    /**
     * Eline, MPLS-TP and TP all use the same handler class, each through its own instance.
     */
    MPLS_TP("MPLS-TP", new ElineTPRelHandler()),
    EOO("EoO", new EoOTPRelHandler()),
    CLIENT("Client", new ClientTPRelHandler()),
    EOS("eos", new EoSTPRelHandler()),
    /**
     * Because matching ignores case, any spelling of "eos" reaches EOS first. Both constants carry
     * the same handler class, so the kind of handler returned is the same either way.
     */
    NEW_EOS("EoS", new EoSTPRelHandler()),
    EOS_EOO("eoseoo", new EoSEoOTPRelHandler()),
    TP("TP", new ElineTPRelHandler()),
    EOS_ASYM("AsymmetricalEoS", new AsymEosTPRelHandler());

    private String typeName;

    private ILeasedlineTPRelHandler iLeasedlineTPRelHandler;

    OTNLeasedLineType(String typeName, ILeasedlineTPRelHandler iLeasedlineTPRelHandler) {
        this.typeName = typeName;
        this.iLeasedlineTPRelHandler = iLeasedlineTPRelHandler;
    }

    public static Optional<ILeasedlineTPRelHandler> getLtpHandler(String leasedlineType) {
        for (OTNLeasedLineType otnLeasedLineType : OTNLeasedLineType.values()) {
            if (otnLeasedLineType.getOtnLeasedLineType().equalsIgnoreCase(leasedlineType)) {
                return Optional.of(otnLeasedLineType.getILtpHandler());
            }
        }
        // An unknown name or null yields an empty Optional, because equalsIgnoreCase returns false
        // for null.
        return Optional.empty();
    }

    public String getOtnLeasedLineType() {
        return typeName;
    }

    public ILeasedlineTPRelHandler getILtpHandler() {
        return iLeasedlineTPRelHandler;
    }
}
