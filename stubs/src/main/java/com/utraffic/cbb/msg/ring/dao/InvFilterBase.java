// Stand-in for the raw inventory's uuid filter.
package com.utraffic.cbb.msg.ring.dao;

import java.util.List;

import lombok.Data;

@Data
public class InvFilterBase {
    private List<String> uuid;
}
