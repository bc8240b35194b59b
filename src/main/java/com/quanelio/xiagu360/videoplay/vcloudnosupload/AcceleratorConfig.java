/*
 * Adds five scheduling-service settings on top of the NOS library's accelerator configuration.
 * NOSUpload.setAcceConfig hands an instance of it to WanAccelerator.setConf.
 */
package com.quanelio.xiagu360.videoplay.vcloudnosupload;

import com.netease.cloud.nos.android.core.AcceleratorConf;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

/**
 * 上传加速的设置：NOS 的分块、重试与超时，加上调度服务（LBS）的超时、刷新间隔与监控（这里没有调度服务，只记下）
 */
public class AcceleratorConfig extends AcceleratorConf {

    /**
     * Both timeouts default to 10000, refreshInterval to 7200 and monitorInterval to 120000; the
     * units are not stated here.
     */
    private int lbsConnectionTimeout = 10000;
    private int lbsSoTimeout = 10000;
    private long refreshInterval = 7200;
    private long monitorInterval = 120000;
    private boolean monitorThread;

    /**
     * Each setter declares the checked InvalidParameterException but stores any value as given,
     * zero or negative included, so callers still need a try or a throws clause.
     */
    public void setLbsConnectionTimeout(int lbsConnectionTimeout) throws InvalidParameterException {
        this.lbsConnectionTimeout = lbsConnectionTimeout;
    }

    public void setLbsSoTimeout(int lbsSoTimeout) throws InvalidParameterException {
        this.lbsSoTimeout = lbsSoTimeout;
    }

    public void setRefreshInterval(long refreshInterval) throws InvalidParameterException {
        this.refreshInterval = refreshInterval;
    }

    public void setMonitorInterval(long monitorInterval) throws InvalidParameterException {
        this.monitorInterval = monitorInterval;
    }

    public void setMonitorThread(boolean monitorThread) {
        this.monitorThread = monitorThread;
    }
}
