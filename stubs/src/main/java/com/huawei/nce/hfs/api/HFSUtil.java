// Stand-in for the shared file store's client: the store is the folder "hfs" under the var folder, already shared.
package com.huawei.nce.hfs.api;

public final class HFSUtil {
    private HFSUtil() {
    }

    public static String getHFSRoot() {
        return HFSFileInputStream.getRoot().getAbsolutePath();
    }

    /**
     * The file is already in the shared folder: 0 when it is there, -1 when not.
     */
    public static int syncToServer(String relativePath, boolean overwrite) {
        return new java.io.File(HFSFileInputStream.getRoot(), relativePath).isFile() ? 0 : -1;
    }
}
