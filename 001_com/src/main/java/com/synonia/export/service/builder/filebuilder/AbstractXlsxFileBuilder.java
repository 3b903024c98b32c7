/*
 * Writes an export as a series of xlsx files inside exportTempFile, each named after that
 * directory plus "_", a file number and the type's postfix. Every new file starts with the
 * optional time-interval row and the header, and each query page is then processed and written
 * whole to the current file. An empty result still produces file 0 with only those rows, while
 * files with data are numbered from 1. The directory is returned.
 */
package com.synonia.export.service.builder.filebuilder;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.writer.ExportWriter;
import com.utraffic.mbbcbb.export.writer.XlsxExportWriter;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * @Desc 导出Xlsx文件的抽象类<br/>
 *       <p>
 *       </p>
 */
public abstract class AbstractXlsxFileBuilder extends AbstractExportFileBuilder {
	// 导出文件命名时的连接符
	private static final String FILE_NAME_SEPERATOR = "_";

	// 每个导出文件中的最大数据条数
	private static final int FILE_MAX_RES_SIZE = 50000;

	@Override
	public File buildFiles(ExportTaskTemplate exportTaskTemplate, File exportTempFile) throws ServiceException {
		//根据查询条件和导出任务模型构建查询数据的迭代器
		AsyncQueryDataIterator<? extends AsyncQueryDataPageResult> iterator = queryExportData(exportTaskTemplate);

		// Only one writer is open at a time: it is closed before the next file is created and
		// again in the finally block.
		ExportWriter currentExportWriter = null;
		//xlsx导出文件名后缀
		int fileNumber = 0;
		//当前实际导出的已处理的数据量
		long wroteCount = 0;
		
		try {
		//如果没有查询结果，也创建导出文件，且只写入报表头
		if (!iterator.hasNext()) {
			File currentExportFile = FileUtils.getFile(exportTempFile,
					exportTempFile.getName() + FILE_NAME_SEPERATOR + fileNumber
							+ exportTaskTemplate.getExportFileType().getPostfix());
			currentExportWriter = new XlsxExportWriter(currentExportFile);
			writeExportTimeInterval(exportTaskTemplate, currentExportWriter);
			writeHeader(exportTaskTemplate, currentExportWriter);
		}
		
		//遍历所有的查询结果
		while (iterator.hasNext()) {
			//已处理的数据量为5W条的整数倍时，关闭当前的导出文件并创建另一个导出文件
			if (wroteCount % FILE_MAX_RES_SIZE == 0) {
				// This branch runs for the first page and whenever the running count is an exact
				// multiple of FILE_MAX_RES_SIZE. With pages of 10000 rows, the sixth page starts
				// file _2.
				if (currentExportWriter != null) {
					currentExportWriter.close();
					currentExportWriter = null;
				}
				//导出文件名后缀递增并创建新的导出writer
				fileNumber++;
				File currentExportFile = FileUtils.getFile(exportTempFile,
						exportTempFile.getName() + FILE_NAME_SEPERATOR + fileNumber
								+ exportTaskTemplate.getExportFileType().getPostfix());
				currentExportWriter = new XlsxExportWriter(currentExportFile);

				writeExportTimeInterval(exportTaskTemplate, currentExportWriter);
				writeHeader(exportTaskTemplate, currentExportWriter);
			}
			//获取单笔查询结果
			AsyncQueryDataPageResult asyncQueryDataPageResult = iterator.next();
			//将查询结果设置到导出任务模型
			exportTaskTemplate.setAsyncQueryDataPageResult(asyncQueryDataPageResult);
			//处理查询结果
			processExportData(exportTaskTemplate);
			//将数据写入到导出文件中
			writeContent(exportTaskTemplate, currentExportWriter);
			//递增已处理数据量
			wroteCount += asyncQueryDataPageResult.getAsyncQueryDataResultRsp().getTotal();

		}

		} finally {
		// Closes the last file, including the header-only file of an empty result.
		if (currentExportWriter != null) {
			//关闭导出writer
			currentExportWriter.close();
		}
		}

		return exportTempFile;
	}
}
