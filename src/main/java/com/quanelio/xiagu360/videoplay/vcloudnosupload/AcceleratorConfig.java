package com.quanelio.xiagu360.videoplay.vcloudnosupload;

import com.netease.cloud.nos.android.core.AcceleratorConf;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

/**
 * 上传加速的设置：NOS 的分块、重试与超时，加上调度服务（LBS）的超时、刷新间隔与监控
 */
public class AcceleratorConfig extends AcceleratorConf {

    private int lbsConnectionTimeout = 10000;
    private int lbsSoTimeout = 10000;
    private long refreshInterval = 7200;
    private long monitorInterval = 120000;
    private boolean monitorThread;

    public void setLbsConnectionTimeout(int lbsConnectionTimeout) throws InvalidParameterException {
        this.lbsConnectionTimeout = positive(lbsConnectionTimeout);
    }

    public void setLbsSoTimeout(int lbsSoTimeout) throws InvalidParameterException {
        this.lbsSoTimeout = positive(lbsSoTimeout);
    }

    public void setRefreshInterval(long refreshInterval) throws InvalidParameterException {
        this.refreshInterval = positive(refreshInterval);
    }

    public void setMonitorInterval(long monitorInterval) throws InvalidParameterException {
        this.monitorInterval = positive(monitorInterval);
    }

    public void setMonitorThread(boolean monitorThread) {
        this.monitorThread = monitorThread;
    }

    private static int positive(int value) throws InvalidParameterException {
        return (int) positive((long) value);
    }

    private static long positive(long value) throws InvalidParameterException {
        if (value <= 0) {
            throw new InvalidParameterException("must be positive: " + value);
        }
        return value;
    }
}
