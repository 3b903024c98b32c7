/*
 * Static helpers for an inventory collection flow. They query resource IDs from one REST service,
 * split them into batches of 200, query link details from another service, flatten each detail
 * into a map, and zip the resulting files. An EmsFlagProxy flag plus a comma is stripped from the
 * IDs that queryResID returns and added to three ID fields in the maps that convert builds. REST
 * failures turn into empty lists rather than exceptions.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.ResponseUtils;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.anly.inv.cbb.rssinv.EmsFlagProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collect file util class.
 *
 */
public final class FileUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

    // read or write buffer size, default is 1M.
    private static final int RW_BUFFER = 1024 * 1024;

    private static final String GET_RESID_URL = "/rest/pmsservice/v1/getInstanceResIDByResType";

    private static final String GET_INV_URL = "/rest/ipl2vpnservice/v1/l2evpn/service/vpn/utraffic/link";

    /**
     * Batch size used by splitListString.
     */
    private static final int INV_SPILIT_SIZE = 200;

    private FileUtil() {
    }

    /**
     * Compress files.
     *
     * @param zipFilePath zip file path, represent the target zip file.
     * @param filePath    source file path, represent the source file, which will be zipped.
     * @return <code>true</code> if zip success,
     * or <code>false</code> if zip failed.
     * @throws IOException throws if creates output stream failed.
     */
    public static boolean zip(final String zipFilePath, final String filePath) throws IOException {
        // Before opening any stream, this returns false if the source is missing, if the target is
        // a directory, or if the target's parent directory neither exists nor can be created. For
        // a directory source, only its direct regular files are added, each as a flat entry named
        // by file name; subdirectories are skipped, not recursed. An IOException while writing
        // propagates, and try-with-resources closes both streams.
        File file = new File(filePath);
        if (!file.exists()) {
            LOGGER.error("File or dir not exists: {}", filePath);
            return false;
        }
        File zipFile = new File(zipFilePath);
        if (zipFile.isDirectory()) {
            LOGGER.error("Zip file can't be a directory.");
            return false;
        }

        if (!mkZipFileParentDir(zipFile)) {
            return false;
        }

        // bos wraps zos, so a file's bytes reach its entry only when bos is flushed.
        try (final ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zipFile.toPath()));
             final BufferedOutputStream bos = new BufferedOutputStream(zos, RW_BUFFER)
        ) {

            if (file.isDirectory()) {
                // zip all the files in the directory.
                final File[] fileList = file.listFiles();
                // listFiles gives null on an I/O error. An empty directory gives an empty array,
                // which produces an empty zip and returns true.
                if (fileList == null) {
                    LOGGER.error("zipFilePath has no file!");
                    return false;
                }
                for (File f : fileList) {
                    if (f.isDirectory()) {
                        continue;
                    }
                    zip(zos, f, bos);
                }
            } else {
                // zip the file.
                zip(zos, file, bos);
            }
            return true;
        }
    }

    /**
     * Writes one file as one entry through the shared buffered stream. The final flush is needed:
     * without it, this file's last bytes could still sit in bos when the next putNextEntry starts,
     * and they would land in the next entry.
     */
    private static void zip(ZipOutputStream zos, File file, BufferedOutputStream bos) throws IOException {
        try (final BufferedInputStream bis = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
            final ZipEntry zipEntry = new ZipEntry(file.getName());
            zos.putNextEntry(zipEntry);

            int count;
            // A fresh 1 MiB read buffer for each file.
            byte[] buf = new byte[RW_BUFFER];
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
            bos.flush();
        }
    }

    /**
     * Returns true if the parent exists, otherwise tries mkdirs. A bare name such as "out.zip" has
     * a null parent and yields false, so zipFilePath needs a directory part.
     */
    private static boolean mkZipFileParentDir(File zipFile) {
        if (zipFile.getParentFile() != null && zipFile.getParentFile().exists()) {
            return true;
        }

        LOGGER.warn("The parent directory of zip file is not exist, create the directory.");
        if (zipFile.getParentFile() == null || !zipFile.getParentFile().mkdirs()) {
            LOGGER.error("make directory failed.");
            return false;
        }

        return true;
    }

    /**
     * Query resID.
     *
     * @param queryParam queryParam object
     * @return the resID list
     */
    public static List<String> queryResID(QueryParam queryParam) {
        // Posts queryParam as JSON, parses the reply into QueryResID, logs its code and message,
        // and strips the flag prefix from each ID. A ServiceException gives an empty list, and a
        // null resIDList also ends as an empty list through deleteEm.
        RestfulParametes restfulParam = new RestfulParametes();
        restfulParam.putHttpContextHeader("Content-Type", "application/json");
        restfulParam.setRawData(JsonUtil.toJson(queryParam));
        try {
            RestfulResponse invOut = new RestAdapter(RestfulBackendProxy.getRestful()).post(GET_RESID_URL, restfulParam);
            QueryResID map = (QueryResID) JsonUtil.fromJson(ResponseUtils.transferResponse(invOut), QueryResID.class);
            LOGGER.error("retCode is: {}. retMessage is: {}.", map.getRetCode(), map.getRetMessage());
            return deleteEm(map.getResIDList());
        } catch (ServiceException e) {
            LOGGER.error("query evpn resID failed!");
            return Collections.emptyList();
        }
    }

    /**
     * Query EvpnLinkDetail list.
     *
     * @param data list string
     * @return the EvpnLinkDetail list
     */
    public static List<LinkDetail> queryInv(List<String> data) {
        // Each ID is wrapped in a LinkResId with its evpnResId set, and the list of wrappers
        // becomes the JSON body.
        List<LinkResId> queryData = new ArrayList<>();
        for (String str : data) {
            LinkResId resID = new LinkResId();
            resID.setEvpnResId(str);
            queryData.add(resID);
        }

        RestfulParametes restfulParam = new RestfulParametes();
        restfulParam.putHttpContextHeader("Content-Type", "application/json");
        restfulParam.setRawData(JsonUtil.toJson(queryData));
        try {
            RestfulResponse invOut = new RestAdapter(RestfulBackendProxy.getRestful()).post(GET_INV_URL, restfulParam);
            String invRes = ResponseUtils.transferResponse(invOut);
            LOGGER.error(JsonUtil.toJson(invRes));
            List<LinkDetail> result = (List<LinkDetail>) JsonUtil.fromJson(invRes, "{0}<{1}>",
                    new Class[]{List.class, LinkDetail.class});
            LOGGER.error("invRes format {0}<{1}> error");
            return result;
        } catch (ServiceException e) {
            LOGGER.error("query evpn inv failed!");
            return Collections.emptyList();
        }
    }

    /**
     * Split the list.
     *
     * @param dataList the list
     * @return the split lists
     */
    public static List<List<String>> splitListString(List<String> dataList) {
        // Cuts the list into consecutive chunks of INV_SPILIT_SIZE, with a shorter last chunk. For
        // 450 IDs, chunks close at i+1 = 200, 400 and 450, giving sizes 200, 200 and 50. For
        // exactly 400, both conditions meet at 400 and no empty chunk is added. An empty input
        // gives an empty outer list.
        List<String> tempList = new ArrayList<>();
        List<List<String>> resultList = new ArrayList<>();
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            tempList.add(dataList.get(i));
            if ((i + 1) % INV_SPILIT_SIZE == 0 || i + 1 == len) {
                resultList.add(tempList);
                tempList = new ArrayList<>();
            }
        }
        return resultList;
    }

    /**
     * Convert the inventory to util.
     *
     * @param invList the inventoryList
     * @return Converted list
     */
    public static List<Map<String, Object>> convert(List<LinkDetail> invList) {
        // Each LinkDetail becomes a HashMap keyed by the same names as its JSON fields. evpnResId,
        // srcIfmFdn and snkIfmFdn get the flag prefix through addEm; other values are copied as
        // they are, nulls included.
        List<Map<String, Object>> convertList = new ArrayList<>(invList.size());

        for (LinkDetail linkDetail : invList) {
            Map<String, Object> convertMap = new HashMap<>();
            convertMap.put("evpnResId", addEm(linkDetail.getEvpnResId()));
            convertMap.put("resName", linkDetail.getResName());
            convertMap.put("vpnId", linkDetail.getVpnId());
            convertMap.put("showName", linkDetail.getShowName());
            convertMap.put("serviceType", linkDetail.getServiceType());
            convertMap.put("srcDeviceID", linkDetail.getSrcDeviceID());
            convertMap.put("snkDeviceID", linkDetail.getSnkDeviceID());
            convertMap.put("srcIfmFdn", addEm(linkDetail.getSrcIfmFdn()));
            convertMap.put("snkIfmFdn", addEm(linkDetail.getSnkIfmFdn()));
            convertMap.put("srcIfmVlan", linkDetail.getSrcIfmVlan());
            convertMap.put("snkIfmVlan", linkDetail.getSnkIfmVlan());
            convertMap.put("srcVpnNodeType", linkDetail.getSrcVpnNodeType());
            convertMap.put("snkVpnNodeType", linkDetail.getSnkVpnNodeType());
            convertMap.put("srcVpnNodeId", linkDetail.getSrcVpnNodeId());
            convertMap.put("snkVpnNodeId", linkDetail.getSnkVpnNodeId());
            convertList.add(convertMap);
        }

        return convertList;
    }

    /**
     * Prepends the flag and a comma: flag "F" and id "123" give "F,123". A null id gives an empty
     * string rather than "F,".
     */
    private static String addEm(String nativeId) {
        if (nativeId == null) {
            return "";
        }
        String emHeader = EmsFlagProxy.INSTANCE.getEmsFlag();
        return emHeader.concat(",").concat(nativeId);
    }

    /**
     * Strips the flag-plus-comma prefix: with flag "F", "F,123" becomes "123" and "123" stays as
     * it is. A null list gives an empty list.
     */
    private static List<String> deleteEm(List<String> resIdList) {
        if (resIdList == null) {
            LOGGER.error("[EVPNLink] resId is null!");
            return Collections.emptyList();
        }

        String emHeader = EmsFlagProxy.INSTANCE.getEmsFlag().concat(",");
        List<String> delEMResId = new ArrayList<>();
        for (String resId : resIdList) {
            if (resId.startsWith(emHeader)) {
                delEMResId.add(resId.replace(emHeader, ""));
            } else {
                delEMResId.add(resId);
            }
        }

        return delEMResId;
    }
}
