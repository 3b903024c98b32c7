/*
 * Asks the inventory adaptor's raw-progress REST endpoint whether a sync task has finished. It
 * parses the response into a TaskResp and returns its finished flag. Only a 200 reply is parsed.
 * Any other status, and any ServiceException, is also reported as true, the same as a finished
 * task.
 */
package com.synonia.srv.otn.ring.sbi;

import com.synonia.srv.otn.ring.common.TaskResp;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.utraffic.cbb.sdk.json.JSONParser;

public final class InventoryAdaptorHelper {
  public static final int HTTP_SUCCESS = 200;

  private static final Logger LOGGER = OssLogFactory.getLogger(InventoryAdaptor.class);

  private InventoryAdaptorHelper() {}

  /**
   * The taskId is appended as-is to the progress path. The request carries no parameters.
   */
  public static boolean isSyncTaskFinished(String taskId) {
    LOGGER.info("Qeury sync status");

    RestfulParametes restParametes = new RestfulParametes();
    RestfulResponse restRsp = null;

    try {
      restRsp = new RestAdapter(RestfulBackendProxy.getRestful())
          .get("/rest/utraffic/srv/inventory/adaptor/task/raw/progress/" + taskId, restParametes);

      if (restRsp.getStatus() == HTTP_SUCCESS) {
        String content = restRsp.getResponseContent();
        // The body arrives with its quotes HTML-escaped as &quot; and they must be turned back
        // into plain quotes before it can be parsed as JSON.
        content = content.replace("&quot;", "\"");

        TaskResp response = (TaskResp) JSONParser.create().readValue(content, TaskResp.class);

        return response.isFinished();
      }

      LOGGER.error("Response has error");

      // A non-200 reply is logged as an error and returns true, not false.
      return true;
    } catch (ServiceException e) {
      // The exception is logged only at debug level, and control falls through to the final return
      // true.
      LOGGER.debug("getSyncTaskStatus: {}", e.getMessage());
    }

    return true;
  }
}
