/*
 * Holds the version-check answer: entries with a display version, a version number as text, an
 * upgrade flag, release note lines and two path strings. For the Serializable entry to serialize,
 * the remark list object must itself be serializable at runtime.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of AppApk/GetNewAndriod.ashx: the newest app version. DataBean goes into an Intent.
 */
public class UpdateCodeModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String apkversionShow;
        private String apkversionInt;
        private boolean upgradeType;
        private List<String> remark;
        private String urla;
        private String apkPath;

        public String getApkversionShow() {
            return apkversionShow;
        }

        /**
         * A String, so comparing versions needs a numeric parse: as text "10" sorts before "9".
         */
        public String getApkversionInt() {
            return apkversionInt;
        }

        public boolean isUpgradeType() {
            return upgradeType;
        }

        public List<String> getRemark() {
            return remark;
        }

        public String getUrla() {
            return urla;
        }

        public String getApkPath() {
            return apkPath;
        }
    }
}
