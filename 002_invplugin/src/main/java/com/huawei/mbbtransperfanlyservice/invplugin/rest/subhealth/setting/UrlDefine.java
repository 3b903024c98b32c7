package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.setting;

/**
 * 网管系统
 */
public interface UrlDefine {

    // USP的亚健康协议地址
    public String PROTOCOL_URL_USP = "/rest/nemgrtransservice/v1/nesubhealthprotocol";

    // VRP的亚健康协议地址，以nesvc_v8trans开头
    public String PROTOCOL_URL_VRP = "/rest/nesvc_v8trans/v1/nesubhealthprotocol";

    // 根据网元物理id查网元
    // post请求
    public String NE_GROUP_INFO = "/rest/svc/neam/v2/nes/filter/phid";

    // 查询VRP和USP信息
    // get请求
    public String GET_GROUP_INFO = "/rest/mrb/v1/getrestgroupinfo";
}
