/*
 * Shared export pipeline for the file builders. Subclasses supply the asynchronous query service
 * for each query type, plus the transfer and write services. Their buildFiles calls
 * queryExportData, then processExportData and writeContent for each page. processExportData works
 * on the page stored in the task template: it fills affected-service counts and sequence numbers,
 * attaches the user's display settings to every header, and passes each cell to the handler named
 * by its column header.
 */
package com.synonia.export.service.builder.filebuilder;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.huawei.analyzer.export.service.utils.FillAffectServiceUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.export.model.BussinessModel;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.model.UserSystemSettings;
import com.utraffic.mbbcbb.export.service.inf.ExportFileBuilder;
import com.utraffic.mbbcbb.export.service.inf.TransferDataService;
import com.utraffic.mbbcbb.export.service.inf.WriteDataService;
import com.utraffic.mbbcbb.export.service.inf.field.FieldHandleService;
import com.utraffic.mbbcbb.export.utils.CustomSettingUtil;
import com.utraffic.mbbcbb.export.writer.ExportWriter;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * @Desc 抽象的导出文件构造类<br/>
 *       <p>
 *       </p>
 */
public abstract class AbstractExportFileBuilder implements ExportFileBuilder {
	private static final Logger LOGGER = OssLogFactory.getLogger(AbstractExportFileBuilder.class);

	private static final String TIME_STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	//子健康和中断上报id,根据id判断是否需要显示导出时间
	private static final String SUBHEALTH_INTERRUPT_LOW_REPORTID = "91c31ef814fe48fdb63c33b1cf2d8ed2";
	private static final String SUBHEALTH_INTERRUPT_ALL_REPORTID = "da07dc39a3d74cfa9f28ae3c8a85a0b0";

	private static final String SEPERATOR = " - ";
	/**
	 * Read once when the class loads, so the time-range prefix always uses that system locale
	 * rather than a per-user one.
	 */
	private static final Locale LOC = SysEnvironment.getLocale();
	// 显示时间段的key
	private static final String STATISTICS_TIME = "statistics_time";
	
	/**
	 * 子类首先实现创建查询数据异步Service
	 *
	 * @param queryType 查询数据类型
	 * @return 异步查询数据Service
	 */
	protected abstract AsyncQueryDataService getAsyncQueryDataservice(OlapRequest.QueryTypeEnum queryType);

	/**
	 * 子类首先实现创建处理数据Service
	 *
	 * @return 处理数据Service
	 */
	protected abstract TransferDataService getTransferDataService();

	/**
	 * 子类首先实现创建写数据Service
	 *
	 * @return 写数据Service
	 */
	protected abstract WriteDataService getWriteDataService();

	/**
	 * The query type comes from the converted query condition, so a subclass can return a
	 * different query service per type. The returned iterator is consumed page by page in
	 * buildFiles.
	 */
	@Override
	public AsyncQueryDataIterator<? extends AsyncQueryDataPageResult> queryExportData(
			ExportTaskTemplate exportTaskTemplate) throws ServiceException {
		//转换报表id和查询条件
		OlapRequest olapRequest = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());

		//按查询类型获取子类提供的异步查询Service
		return getAsyncQueryDataservice(olapRequest.getQueryType()).asyncQueryData(exportTaskTemplate);
	}

	@Override
	public void processExportData(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
		TransferDataService transferDataService = getTransferDataService();
		// A missing transfer service and a missing field handler both abort the page with
		// ServiceException instead of writing unprocessed data.
		if (null == transferDataService) {
			LOGGER.error("[ERROR] transferDataService is null ,processExportData failed");
			throw new ServiceException("transferDataService is null");
		}
		//填充影响服务数量
		FillAffectServiceUtil.fillAffectedServiceNum(exportTaskTemplate);
		//转换序号填充
		transferDataService.transferSequence(exportTaskTemplate);
		// 将用户配置转换成导出结果的字段处理器中
		UserSystemSettings userSystemSettings = CustomSettingUtil
				.transformDateByCustomSetting(exportTaskTemplate.getUserInfo());

		// 字段处理器处理数据
		List<ExportHeader> exportHeaders = exportTaskTemplate.getExportReportTemplate().getReportContent()
				.getExportHeaders();
		// 单页数据的字段处理
		List<List<ExportDataColumn>> exportDatas = exportTaskTemplate.getWritingDataModel().getExportDatas();
		LOGGER.warn("[WARN] begin to handle the datas.");
		// Headers and row cells are matched by index, so each row needs at least as many cells as
		// there are headers, in the same order. The user settings are set on the shared header
		// objects on every page; this is how handlers such as the time formatter find the user's
		// format.
		for (int i = 0; i < exportHeaders.size(); i++) {
			// 放置自定义配置到headers
			exportHeaders.get(i).setUserSystemSettings(userSystemSettings);
			// The lookup runs once per column per page. With TransferDataServiceImpl, an empty
			// bean name gives the default handler and an unknown name throws.
			FieldHandleService fieldHandleService = transferDataService
					.getFiledHandleService(exportHeaders.get(i).getFieldHandleBean());
			if (null == fieldHandleService) {
				LOGGER.error("[ERROR] fieldHandleService is null ,processExportData failed");
				throw new ServiceException("fieldHandleService is null");
			}
			// 逐行处理当前列的值
			for (List<ExportDataColumn> exportDataColumns : exportDatas) {
				// Handlers change the column in place; the column they return is ignored here.
				fieldHandleService.handle(exportHeaders.get(i), exportDataColumns.get(i));
			}

		}
		LOGGER.warn("[WARN] end to handle the datas.");

	}

	@Override
	public void writeHeader(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException {
		LOGGER.warn("[WARN] begin to write headers.");
		//不同模块可通过注入自己的写数据Service来实现不同的报表头写入逻辑
		getWriteDataService().writeHeader(exportTaskTemplate, exportWriter);
		LOGGER.warn("[WARN] end to write headers.");
	}

	@Override
	public void writeContent(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException {
		LOGGER.warn("[WARN] begin to write datas.");
		getWriteDataService().writeContent(exportTaskTemplate, exportWriter);
		LOGGER.warn("[WARN] end to write datas.");
	}

	public abstract File buildFiles(ExportTaskTemplate exportTaskTemplate, File exportTempFile) throws ServiceException;

	/**
	 * 写入导出报表的时间区间
	 * 
	 * @param exportTaskTemplate
	 * @param currentExportWriter
	 */
	protected void writeExportTimeInterval(ExportTaskTemplate exportTaskTemplate, ExportWriter currentExportWriter)
			throws ServiceException {
		// Only the two fixed report ids get this row; every other report starts directly with its
		// header.
		String reportId = exportTaskTemplate.getExportReportTemplate().getReportId();
		// 子健康和中断模块导出数据时需要在表头中显示时间段
		if (SUBHEALTH_INTERRUPT_LOW_REPORTID.equals(reportId) || SUBHEALTH_INTERRUPT_ALL_REPORTID.equals(reportId)) {
			// Written as a single-cell row ahead of the header.
			currentExportWriter.writerRow(new Object[] {appendTimeStr(exportTaskTemplate.getBussinessModel())});
		}
	}

	/**
	 * Builds the localized "statistics_time" prefix, then the begin and end times joined by " - ".
	 * No separator is inserted between the prefix and the begin time.
	 */
	private String appendTimeStr(BussinessModel businessModel) {
		Long beginTime = businessModel.getBeginTime();
		Long endTime = businessModel.getEndTime();
		// FastDateFormat formats a Long as epoch milliseconds in the default time zone.
		String timeStartStr = FastDateFormat.getInstance(TIME_STAMP_FORMAT).format(beginTime);
		String timeEndStr = FastDateFormat.getInstance(TIME_STAMP_FORMAT).format(endTime);
		String prefix = ResourceUtil.getMessage(STATISTICS_TIME, LOC);
		return new StringBuilder(prefix).append(timeStartStr).append(SEPERATOR).append(timeEndStr).toString();
	}
}
