package com.nordetia.jubaosdk.shell.internal;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * 网络检查更新应答结果
 */

public class CheckUpdateResp {

    @NickName("needUpdate")
    private String needUpdate;

    @NickName("updateVersion")
    private String updateVersion;

    @NickName("updateUrl")
    private String updateUrl;

    @NickName("updateMd5")
    private String updateMd5;

    @NickName("updateFileSize")
    private String updateFileSize;

    @NickName("resumeFromBreak")
    private String resumeFromBreak;

    @NickName("checkForUpdate")
    private String checkForUpdate;

    @NickName("checkForUpdateInterval")
    private String checkForUpdateInterval;

    @NickName("checkForUpdateIntervalShort")
    private String checkForUpdateIntervalShort;

    @NickName("checkNetworkInterval")
    private String checkNetworkInterval;

    @NickName("downloadMaxCount")
    private String downloadMaxCount;

    @NickName("downloadTimeOut")
    private String downloadTimeOut;

    @NickName("requestTimeOut")
    private String requestTimeOut;

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public String getUpdateFileSize() {
        return updateFileSize;
    }

    public void setUpdateFileSize(String updateFileSize) {
        this.updateFileSize = updateFileSize;
    }

    public String getResumeFromBreak() {
        return resumeFromBreak;
    }

    public void setResumeFromBreak(String resumeFromBreak) {
        this.resumeFromBreak = resumeFromBreak;
    }

    public String getCheckForUpdate() {
        return checkForUpdate;
    }

    public void setCheckForUpdate(String checkForUpdate) {
        this.checkForUpdate = checkForUpdate;
    }

    public String getCheckForUpdateInterval() {
        return checkForUpdateInterval;
    }

    public void setCheckForUpdateInterval(String checkForUpdateInterval) {
        this.checkForUpdateInterval = checkForUpdateInterval;
    }

    public String getCheckForUpdateIntervalShort() {
        return checkForUpdateIntervalShort;
    }

    public void setCheckForUpdateIntervalShort(String checkForUpdateIntervalShort) {
        this.checkForUpdateIntervalShort = checkForUpdateIntervalShort;
    }

    public String getDownloadMaxCount() {
        return downloadMaxCount;
    }

    public void setDownloadMaxCount(String downloadMaxCount) {
        this.downloadMaxCount = downloadMaxCount;
    }

    public String getDownloadTimeOut() {
        return downloadTimeOut;
    }

    public void setDownloadTimeOut(String downloadTimeOut) {
        this.downloadTimeOut = downloadTimeOut;
    }

    public String getRequestTimeOut() {
        return requestTimeOut;
    }

    public void setRequestTimeOut(String requestTimeOut) {
        this.requestTimeOut = requestTimeOut;
    }

    public String getCheckNetworkInterval() {
        return checkNetworkInterval;
    }

    public void setCheckNetworkInterval(String checkNetworkInterval) {
        this.checkNetworkInterval = checkNetworkInterval;
    }

    @Override
    public String toString() {
        return "CheckUpdateResp{" +
                "needUpdate='" + needUpdate + '\'' +
                ", updateVersion='" + updateVersion + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateMd5='" + updateMd5 + '\'' +
                ", updateFileSize='" + updateFileSize + '\'' +
                ", resumeFromBreak='" + resumeFromBreak + '\'' +
                ", checkForUpdate='" + checkForUpdate + '\'' +
                ", checkForUpdateInterval='" + checkForUpdateInterval + '\'' +
                ", checkNetworkInterval='" + checkNetworkInterval + '\'' +
                ", downloadMaxCount='" + downloadMaxCount + '\'' +
                ", downloadTimeOut='" + downloadTimeOut + '\'' +
                ", requestTimeOut='" + requestTimeOut + '\'' +
                '}';
    }
}
