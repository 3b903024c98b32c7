/*
 * Shared string constants, the separators and literals used in threshold text.
 */
package com.synonia.srv.otn.subhealth.threshold;

public interface Constants {
    String COMMA = ",";
    String UNDERLINE = "_";
    String NULL = "null";
    String STATUS = "status";
}
