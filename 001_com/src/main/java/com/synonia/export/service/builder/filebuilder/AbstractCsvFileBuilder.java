/*
 * Writes an export as one CSV file inside exportTempFile, named after that directory followed by
 * the file type's postfix. The file gets the optional time-interval row, the header, then each
 * query page processed and written in turn. The writer is closed even when a step throws, and the
 * directory rather than the file is returned.
 */
package com.synonia.export.service.builder.filebuilder;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.writer.CsvExportWriter;
import com.utraffic.mbbcbb.export.writer.ExportWriter;

import java.io.File;

import org.apache.commons.io.FileUtils;

public abstract class AbstractCsvFileBuilder extends AbstractExportFileBuilder {

	@Override
	public File buildFiles(ExportTaskTemplate exportTaskTemplate, File exportTempFile) throws ServiceException {
		//根据查询条件和导出任务模型构建查询数据的迭代器
		AsyncQueryDataIterator<? extends AsyncQueryDataPageResult> iterator = queryExportData(exportTaskTemplate);
		
		//获取当前导出文件，文件名用临时目录名加文件后缀生成
		File currentExportFile = FileUtils.getFile(exportTempFile,exportTempFile.getName() + exportTaskTemplate.getExportFileType().getPostfix());
		//创建导出writer
		ExportWriter currentExportWriter = new CsvExportWriter(currentExportFile);
		// The time-interval row must come before the header. Each page is stored on the template
		// before processing, so processing and writing must finish before the next page replaces
		// it.
		try {
		
		//写入导出报表的时间区间
		writeExportTimeInterval(exportTaskTemplate, currentExportWriter);
		//写入导出报表的表头
		writeHeader(exportTaskTemplate, currentExportWriter);
		
		//遍历所有的查询结果
		while (iterator.hasNext()) {
			//获取单笔查询结果
			AsyncQueryDataPageResult asyncQueryDataPageResult = iterator.next();
			//将查询结果设置到导出任务模型
			exportTaskTemplate.setAsyncQueryDataPageResult(asyncQueryDataPageResult);
			//处理查询结果
			processExportData(exportTaskTemplate);
			//将数据写入到导出文件中
			writeContent(exportTaskTemplate, currentExportWriter);
		}
		
		} finally {
			//关闭导出writer
			currentExportWriter.close();
		}
		
		return exportTempFile;
	}

}
