package com.synonia.export.service.inf;

/**
 * 描述： 老化导出文件<br/>
 */
public interface DefaultAgeManageService {

    /**
     * 执行导出文件的老化清理
     */
    void doAgeClean();
}
