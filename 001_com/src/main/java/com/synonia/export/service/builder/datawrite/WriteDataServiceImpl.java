package com.synonia.export.service.builder.datawrite;

import com.utraffic.mbbcbb.export.service.impl.DefaultWriteDataServiceImpl;

import org.springframework.stereotype.Service;

/**
 * @Desc 数据写入实现类<br/>
 *       <p>
 *       </p>
 */
@Service("writeDataService")
public class WriteDataServiceImpl extends DefaultWriteDataServiceImpl {

}
