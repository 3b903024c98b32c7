// Stand-in for the export framework's cell of an export row.
package com.utraffic.mbbcbb.export.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExportDataColumn {
    private String id;

    private Object value;
}
