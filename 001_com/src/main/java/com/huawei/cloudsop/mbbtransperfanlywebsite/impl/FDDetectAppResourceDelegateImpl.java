/*
 * Starts fiber detection tasks for a port and fetches detection results by wrapping the injected
 * detection service and converting its results into web-layer response types. Starting a task also
 * looks up the fiber link's display name from inventory and writes an operation log entry whose
 * result depends on the task's error code. The two query methods only delegate and convert.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryDataUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IFDDetectService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.FDDetectAppResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FDDetectDetailAppResp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FDDetectTaskAppResp;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class FDDetectAppResourceDelegateImpl implements FDDetectAppResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLogger(FDDetectAppResourceDelegateImpl.class);

    /**
     * The qualifier picks the bean named fdDetectService among the implementations of
     * IFDDetectService.
     */
    @Autowired
    @Qualifier("fdDetectService")
    private IFDDetectService fdDetectService;

    @Override
    public FDDetectTaskAppResp startDetectTask(HttpContext context, String portFDN)
            throws ServiceException {
        LOG.warn("Start FD Task:{}", portFDN);
        // The task is started and its result converted before the name lookup and logging, so a
        // failed lookup cannot stop the task.
        FDDetectTaskAppResp resp = CopyUtil.deepCopy(fdDetectService.startDetectTask(portFDN),
                FDDetectTaskAppResp.class);

        addStartDetectLog(resp.getErrorCode(), qryFiberLinkNameById(portFDN), context);
        return resp;
    }

    /**
     * Queries inventory for the show-name attribute of the fiber link with this id and reads the
     * single value back. A ServiceException is only logged as a warning and yields null, which the
     * caller still passes on to the log.
     */
    private String qryFiberLinkNameById(String id) {
        String fiberLinkName = null;
        try {
            InvQueryData invData =
                    InvQueryUtil.qryInvByResInsIds(OtnResType.FIBERLINK.getValue(),
                            Arrays.asList(FiberLink.SHOW_NAME.getValue()), Arrays.asList(id));
            Map<String, List<String>> singleInv =
                    InvQueryDataUtil.getSingleInv(InvQueryDataUtil.getExistInvs(invData), id);
            fiberLinkName = InvQueryDataUtil.getSingleProperty(singleInv, FiberLink.SHOW_NAME.getValue());
        } catch (ServiceException e) {
            LOG.warn("exception :FD query fiberlink name by id " + id, e.getMessage());
        }
        return fiberLinkName;
    }

    private void addStartDetectLog(long errorCode, String fiberlinkName,
            HttpContext context) {
        // Only the exact start-success code counts as success; every other code is logged as a
        // failure.
        boolean isSuccessed = errorCode == FDCheckConstant.ERROR_CODE.DETECT_START_SUCCESS.getValue();

        Locale loc = SysEnvironment.getLocale();
        String sourceObj = ResourceUtil.getMessage("com.synonia.app.fdDetect.manager", loc);
        String operation = ResourceUtil.getMessage("com.synonia.app.fdDetect.startTask", loc);
        String detailTemplate = ResourceUtil.getMessage("com.synonia.app.fdDetect.startTaskDetail", loc);
        // The display name is passed as the first argument of the localized template;
        // MessageFormat renders a null name as the text null.
        String detail = MessageFormat.format(detailTemplate, fiberlinkName);

        // The display name serves as the log's target object, while the localized manager text is
        // the source object.
        OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, fiberlinkName, sourceObj,
                operation, detail, isSuccessed ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

    /**
     * Both queries pass their arguments straight to the service and convert the result, with no
     * validation or logging.
     */
    @Override
    public FDDetectDetailAppResp queryLatestDetectResult(HttpContext context, String portFDN, String status)
            throws ServiceException {
        return CopyUtil.deepCopy(fdDetectService.queryLatestDetectResult(portFDN, status), FDDetectDetailAppResp.class);
    }

    @Override
    public FDDetectDetailAppResp queryDetectResultBySorID(HttpContext context, String sorID)
            throws ServiceException {
        return CopyUtil.deepCopy(fdDetectService.queryDetectResultBySorID(sorID), FDDetectDetailAppResp.class);
    }

}
