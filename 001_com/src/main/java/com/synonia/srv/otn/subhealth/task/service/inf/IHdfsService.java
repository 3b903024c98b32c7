package com.synonia.srv.otn.subhealth.task.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;

import java.util.List;

/**
 * Reads JSON events from the data lake and writes converted CSV files back, both addressed by
 * dataset name and partition policy.
 */
public interface IHdfsService {
    /**
     * 发送转换后的csv数据
     * 
     * @param datasetName 数据集合
     * @param partPolicyName 分区策略
     * @param partValue 分区值
     * @param pathStr 文件路径
     */
    void sendCsv2Odae(String datasetName, String partPolicyName, String partValue,
            String pathStr);

    /**
     * 从hdfs数据湖中读取json数据
     * 
     * @param source 数据集合
     * @param partPolicyName 分区策略
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 历史指标数据
     * @throws ServiceException 异常信息
     */
    List<FileEvent> readJsonFromOdae(String source, String partPolicyName, long startTime,
            long endTime) throws ServiceException;
}
