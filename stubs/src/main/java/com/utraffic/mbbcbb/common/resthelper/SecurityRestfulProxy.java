// Stand-in for the mbb building blocks' secured REST proxy: the same calls to the peer stand-ins.
package com.utraffic.mbbcbb.common.resthelper;

import com.utraffic.cbb.common.resthelper.RestfulProxy;

public final class SecurityRestfulProxy extends RestfulProxy {
    private SecurityRestfulProxy() {
    }
}
