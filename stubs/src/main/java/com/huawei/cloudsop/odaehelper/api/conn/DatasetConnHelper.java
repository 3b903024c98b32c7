// Stand-in for the data lake helper: each dataset is the folder <var>/odae/<dataset>, one subfolder per partition named by its time (epoch ms).
package com.huawei.cloudsop.odaehelper.api.conn;

import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class DatasetConnHelper {
    private static final DatasetConnHelper INSTANCE = new DatasetConnHelper();

    private DatasetConnHelper() {
    }

    public static DatasetConnHelper getInstance() {
        return INSTANCE;
    }

    public static Path datasetFolder(String dataset) {
        return Paths.get(SysEnvironment.getVarPath(), "odae", dataset);
    }

    public IFileDatasetConn createFileConn(String dataset, Map<String, Object> params)
        throws ServerException, DatasetNotFoundException {
        if (dataset == null || dataset.isEmpty()) {
            throw new DatasetNotFoundException("no dataset name");
        }
        return new FolderConn(datasetFolder(dataset));
    }

    private static final class FolderConn implements IFileDatasetConn {
        private final Path folder;

        FolderConn(Path folder) {
            this.folder = folder;
        }

        @Override
        public List<FileEvent> readEvents(String partPolicy, long start, long end) throws IOException {
            List<FileEvent> events = new ArrayList<>();
            if (!Files.isDirectory(folder)) {
                return events;
            }
            try (Stream<Path> parts = Files.list(folder)) {
                for (Path part : (Iterable<Path>) parts.sorted()::iterator) {
                    long time = partTime(part);
                    if (time < start || time > end) {
                        continue;
                    }
                    File[] files = part.toFile().listFiles(File::isFile);
                    for (File file : files == null ? new File[0] : files) {
                        events.add(new FileEvent(Files.newInputStream(file.toPath()), file.getName(), partPolicy));
                    }
                }
            }
            return events;
        }

        private static long partTime(Path part) {
            try {
                return Long.parseLong(part.getFileName().toString());
            } catch (NumberFormatException e) {
                return -1L;
            }
        }

        @Override
        public synchronized int sendEvent(FileEvent event, boolean flush) throws IOException {
            Path part = folder.resolve(String.valueOf(System.currentTimeMillis()));
            Files.createDirectories(part);
            Files.copy(event.getIs(), part.resolve(event.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        }

        @Override
        public void close() {
        }
    }
}
