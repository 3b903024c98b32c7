/*
 * Resolves which field handler a column uses. A null or empty bean name gets the injected default
 * handler. Any other name is looked up among all FieldHandleService beans, and a name with no
 * matching bean is logged and rejected with ServiceException.
 */
package com.synonia.export.service.builder.datatransfer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.impl.DefaultTransferDataServiceImpl;
import com.utraffic.mbbcbb.export.service.inf.field.FieldHandleService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("transferDataService")
public class TransferDataServiceImpl extends DefaultTransferDataServiceImpl {
	private static final Logger LOGGER = OssLogFactory.getLogger(TransferDataServiceImpl.class);

	@Autowired
	@Qualifier("defaultFieldHandleService")
	private FieldHandleService defaultFieldHandleService;

	@Autowired
	private Map<String, FieldHandleService> fieldHandleServices;

	@Override
	public FieldHandleService getFiledHandleService(String handleBean) throws ServiceException {
		if (StringUtils.isEmpty(handleBean)) {
			// No bean configured, use the default handler
			return defaultFieldHandleService;
		} else {
			// Otherwise, if specified bean is not valid, throw exception
			FieldHandleService fieldHandleService = fieldHandleServices.get(handleBean);
			if (fieldHandleService != null) {
				return fieldHandleService;
			} else {
				LOGGER.error("[ERROR] can't support handleBean {},pls check your config", handleBean);
				throw new ServiceException("can't support handleBean");
			}
		}
	}

}
