/*
 * Serializable holder for a payment signing response: return code and message, message id, sign
 * and transaction data, version, pay type, and a DisplayBean of display data, each behind a
 * getter/setter pair.
 */
package com.quanelio.xiagu360.main.dataset;

import com.icbc.ndf.jft.item.DisplayBean;

import java.io.Serializable;

public class PaySignIcbcBean implements Serializable {

    private String returnCode;
    private String returnMsg;
    /**
     * The only non-String field, so for Java serialization of this bean to succeed the DisplayBean
     * instance must itself be serializable.
     */
    private DisplayBean displayData;
    private String msgId;
    private String signData;
    private String tranData;
    private String version;
    private String payType;

    /**
     * Reads return_code, a field separate from returnCode, and setting one never changes the
     * other, so callers must use the accessor pair that matches how the bean was filled.
     */
    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    private String return_code;
    /**
     * msg_id is likewise its own field, distinct from msgId and its getMsgId/setMsgId pair.
     */
    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    private String msg_id;
    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }


    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DisplayBean getDisplayData() {
        return displayData;
    }

    public void setDisplayData(DisplayBean displayData) {
        this.displayData = displayData;
    }

}
