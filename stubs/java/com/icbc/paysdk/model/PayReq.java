/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.model.PayReq: the signed pay request that is
 * handed to the bank's app.
 */
package com.icbc.paysdk.model;

public class PayReq {
    private String interfaceName;
    private String interfaceVersion;
    private String tranData;
    private String merSignMsg;
    private String merCert;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public void setMerSignMsg(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public void setMerCert(String merCert) {
        this.merCert = merCert;
    }

    /** The request as intent extras for the app that pays it. */
    public android.os.Bundle toBundle() {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("interfaceName", interfaceName);
        b.putString("interfaceVersion", interfaceVersion);
        b.putString("tranData", tranData);
        b.putString("merSignMsg", merSignMsg);
        b.putString("merCert", merCert);
        return b;
    }
}
