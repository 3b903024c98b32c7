/*
 * Template for exporting one inventory resource type to CSV, zipping the files and uploading the
 * zip through HFSUtil, while reporting progress on an InvSyncTask. sync fixes the order of steps.
 * It clears the per-type CSV directory, lets the subclass build its data with createInvDatas and
 * write files with generateResDataCsvs, then zips into a path under the HFS root and uploads.
 * Subclasses can obtain writers from createCsvWriter, which uses the type name and header list
 * held by this object.
 */
package com.huawei.analyzer.invcollector;

import com.huawei.analyzer.invcollector.rtn.FileUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.huawei.nce.hfs.api.HFSUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源信息同步CSV导出处理类
 */
public abstract class AbstractResSyncHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractResSyncHandler.class);

    // 应用共享目录下的sync目录
    private static final String SYNC_ROOT_DIR =
            DefaultEnvUtil.getAppShareDir() + File.separator + "sync";
    /**
     * Names both the CSV subdirectory and the CSV file prefix, so two handlers with the same value
     * share one directory.
     */
    protected final String invResType;
    protected final List<String> fileHeader;

    /**
     * The finally block always marks the task finished. Any path that leaves success false,
     * including runtime exceptions that escape the catch, also records ERRCODE_UNKNOWN_EX. A false
     * from generateResDataCsvs ends the sync as successful with no zip or upload.
     */
    public void sync(InvSyncTask syncTask) {
        boolean success = false;
        try {
            syncTask.setProgress(InvSyncTask.PROGRESS_START_SYNC);

            // 生成 Inv .csv
            final String syncResCsvFileDir = getSyncResCsvFileDir();
            // The directory is wiped on each run, so CSV files from an earlier sync never end up
            // in the new zip.
            rmAndMkDir(syncResCsvFileDir, syncTask);

            // 生成Inv数据
            createInvDatas(fileHeader);

            // 生成.csv文件
            if (!generateResDataCsvs(syncResCsvFileDir, syncTask)) {
                success = true;
                return;
            }

            // 压缩 transport .csv
            String hfsRelativePath = syncTask.getReq().getHfsPath();
            final String syncResZipFilePath = getSyncResZipFilePath(hfsRelativePath);
            // Rejects relative paths that climb out of the root after normalisation. For example,
            // root /hfs with "../etc/a.zip" resolves to /etc/a.zip and fails. Path.startsWith
            // compares whole name elements, so /hfsx is not treated as inside /hfs.
            if (!isInsideDir(getHfsRootDir(), syncResZipFilePath)) {
                throw new IOException("hfs path is outside the hfs root.");
            }
            zipCsvFiles(syncResCsvFileDir, syncResZipFilePath, syncTask);

            // upload hfs
            uploadHfs(hfsRelativePath, syncTask);

            success = true;
        } catch (IOException | ServiceException e) {
            LOGGER.error("sync EVPNLink ex.", e);
        } finally {
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH);
            if (!success) {
                syncTask.setErrcode(InvSyncTask.ERRCODE_UNKNOWN_EX);
            }
        }
    }

    /**
     * 生成Inv数据
     */
    protected abstract void createInvDatas(List<String> fileHeader);

    private void rmAndMkDir(String syncResCsvFileDir, InvSyncTask syncTask) {
        // 删除并创建csv目录
        File file = new File(syncResCsvFileDir);
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
        // The mkdirs outcome is only logged, and progress advances either way.
        boolean isSuccess = file.mkdirs();
        LOGGER.warn("create csv dir result:{}, isExist={}", isSuccess, file.exists());
        syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_PREPARE_CSV_DIR);
    }

    /**
     * An unparsable path counts as outside, so sync fails with IOException instead of
     * InvalidPathException.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = Paths.get(filePath).toAbsolutePath().normalize();
            return target.startsWith(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private String getHfsRootDir() {
        String hfsRoot = HFSUtil.getHFSRoot();
        LOGGER.warn("hfsRoot={}", hfsRoot);
        return hfsRoot;
    }

    private void uploadHfs(String relativeHfsFilePath, InvSyncTask syncTask) {
        int result = HFSUtil.syncToServer(relativeHfsFilePath, true);
        LOGGER.warn("syncToServer result={}", result);
        syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_UPLOAD_FILE);
    }

    /**
     * 生成CSV文件
     */
    protected abstract boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask)
            throws ServiceException;

    private void zipCsvFiles(
            String syncResCsfFileDir, String zipFilePath, InvSyncTask syncTask) throws IOException {
        boolean result = FileUtil.zip(zipFilePath, syncResCsfFileDir);
        LOGGER.warn("zip file result={}", result);
        syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_ZIP_FILE);
    }

    /**
     * 创建CSV生成器
     */
    public CsvWriter createCsvWriter(String syncResDir) throws AnlyServiceException {
        // Files are named from invResType, and the first file is opened at once with the shared
        // header list as its first line, because setHeaders triggers the first file.
        CsvWriter csvWriter = new CsvWriter(new File(syncResDir), invResType);
        csvWriter.setHeaders(fileHeader);
        return csvWriter;
    }

    /**
     * Resolves to <app share dir>/sync/<invResType>; the root part is read once when the class
     * loads.
     */
    String getSyncResCsvFileDir() {
        return SYNC_ROOT_DIR + File.separator + invResType;
    }

    /**
     * The absolute zip target; the same relative path is later passed to the upload.
     */
    String getSyncResZipFilePath(String hfsRelativePath) {
        return getHfsRootDir() + File.separator + hfsRelativePath;
    }

    public AbstractResSyncHandler(String invResType, List<String> fileHeader) {
        this.invResType = invResType;
        this.fileHeader = fileHeader;
    }
}
