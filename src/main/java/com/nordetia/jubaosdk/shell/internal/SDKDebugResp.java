package com.nordetia.jubaosdk.shell.internal;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * sdk 调试状态反馈
 */

public class SDKDebugResp {

    @NickName("useHttps")
    private String useHttps;

    @NickName("printLog")
    private String printLog;

    @NickName("runInMainThread")
    private String loadRunInMainThread;

    public String getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(String useHttps) {
        this.useHttps = useHttps;
    }

    public String getPrintLog() {
        return printLog;
    }

    public void setPrintLog(String printLog) {
        this.printLog = printLog;
    }

    public String getLoadRunInMainThread() {
        return loadRunInMainThread;
    }

    public void setLoadRunInMainThread(String loadRunInMainThread) {
        this.loadRunInMainThread = loadRunInMainThread;
    }

    @Override
    public String toString() {
        return "SDKDebugResp{" +
                "useHttps='" + useHttps + '\'' +
                ", printLog='" + printLog + '\'' +
                ", loadRunInMainThread='" + loadRunInMainThread + '\'' +
                '}';
    }
}
