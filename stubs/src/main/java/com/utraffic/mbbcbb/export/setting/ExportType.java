// Stand-in for the export framework's kinds of file, business, compression and publication, with their bean names.
package com.utraffic.mbbcbb.export.setting;

public final class ExportType {
    private ExportType() {
    }

    public enum OriginalFileType {
        CSV("csvFileBuilder", ".csv"),
        XLSX("xlsxFileBuilder", ".xlsx");

        private final String builderBeanName;

        private final String postfix;

        OriginalFileType(String builderBeanName, String postfix) {
            this.builderBeanName = builderBeanName;
            this.postfix = postfix;
        }

        public String getBuilderBeanName() {
            return builderBeanName;
        }

        public String getPostfix() {
            return postfix;
        }
    }

    public enum BusinessType {
        BASIC("basicPreHandleService", "basicGenerateService");

        private final String preHandleSerivceBeanName;

        private final String generateFileServiceBeanName;

        BusinessType(String preHandleSerivceBeanName, String generateFileServiceBeanName) {
            this.preHandleSerivceBeanName = preHandleSerivceBeanName;
            this.generateFileServiceBeanName = generateFileServiceBeanName;
        }

        public String getPreHandleSerivceBeanName() {
            return preHandleSerivceBeanName;
        }

        public String getGenerateFileServiceBeanName() {
            return generateFileServiceBeanName;
        }
    }

    public enum CompressFileType {
        ZIP("zipCompressFileService", ".zip");

        private final String serviceBeanName;

        private final String postfix;

        CompressFileType(String serviceBeanName, String postfix) {
            this.serviceBeanName = serviceBeanName;
            this.postfix = postfix;
        }

        public String getServiceBeanName() {
            return serviceBeanName;
        }

        public String getPostfix() {
            return postfix;
        }
    }

    public enum PublishType {
        SMTP("smtpPubService");

        private final String publishServeBeanName;

        PublishType(String publishServeBeanName) {
            this.publishServeBeanName = publishServeBeanName;
        }

        public String getPublishServeBeanName() {
            return publishServeBeanName;
        }
    }
}
