// Stand-in for the inventory engine's inventory owners: the source inventory, the analysis inventory and AI results.
package com.huawei.nce.anly.inv.cbb;

public enum InvModelSource {
    RSS, ANLY, AI
}
