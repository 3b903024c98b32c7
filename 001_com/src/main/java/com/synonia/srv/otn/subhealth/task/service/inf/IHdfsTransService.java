/*
 * Declares one call that reads data-lake data for a model, writes it to CSV and sends it back.
 */
package com.synonia.srv.otn.subhealth.task.service.inf;

import com.synonia.srv.otn.subhealth.task.model.TransJson2CsvModel;

public interface IHdfsTransService {
    /**
     * 从数据湖获取数据并写入到csv文件，在回传到数据湖
     *
     * @param model 任务请求信息
     */
    void transJson2CsvData(TransJson2CsvModel model);
}
