/*
 * Collects the parsed pieces of a SOR file: format, version string, map block, named blocks,
 * cross-reference maps and trace lines.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant.sor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class SorParseResult {
    private Integer format;
    private String version;
    private MapBlockModel mapblock;
    /**
     * blocks and xrefMap start as empty HashMaps, so entries can be put without a null check,
     * while tracedata and mapblock stay null until set.
     */
    private Map<String, Block> blocks = new HashMap<>();
    private Map<String, Map<String, Object>> xrefMap = new HashMap<>();
    private List<String> tracedata;

    public SorParseResult() {
    }
}
