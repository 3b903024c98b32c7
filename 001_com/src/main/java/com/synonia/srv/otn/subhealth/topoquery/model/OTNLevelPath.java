/*
 * Lombok data holder that pairs an integer level with an integer path value.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class OTNLevelPath {
    /**
     * level.
     */
    private int level;

    /**
     * path.
     */
    private int path;
}
