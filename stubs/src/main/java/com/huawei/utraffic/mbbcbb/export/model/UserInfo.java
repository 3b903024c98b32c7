// Stand-in for the export framework's user of an export task.
package com.huawei.utraffic.mbbcbb.export.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserInfo {
    private String userId;

    private String userName;
}
