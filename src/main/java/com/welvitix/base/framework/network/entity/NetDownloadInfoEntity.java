/*
 * The cloud's answer to the update check, read by AppUpdateManager.startCheckUpdate; only a status
 * of 0 passes its result to checkVersion.
 */
package com.welvitix.base.framework.network.entity;

/** The app's newest version at the cloud: isUpdate "1" is a forced update. */
public class NetDownloadInfoEntity extends NetBaseEntity {
    /**
     * A null result is taken by AppUpdateManager as "already up to date".
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * version is compared with the installed versionName and goes into the apk file name, and
     * "local" marks downloads started from a plain address; isUpdate is compared as text with "1";
     * address is handed to DownloadUtil; description is shown in the dialogs.
     */
    public static class ResultEntity {
        private String version;
        private String isUpdate;
        private String description;
        private String address;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
