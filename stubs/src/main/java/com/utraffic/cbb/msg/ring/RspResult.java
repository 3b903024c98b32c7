// Stand-in for the ring building block's result reply: result, error code and message.
package com.utraffic.cbb.msg.ring;


import lombok.Data;

@Data
public class RspResult {
    private int result;

    private int errorCode;

    private String message;
}
