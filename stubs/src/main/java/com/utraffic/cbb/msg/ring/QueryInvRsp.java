// Stand-in for the raw inventory's query reply: the rows under "data".
package com.utraffic.cbb.msg.ring;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class QueryInvRsp<T> {
    private List<T> data = new ArrayList<>();
}
