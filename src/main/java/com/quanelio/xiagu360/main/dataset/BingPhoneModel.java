/*
 * Request model that hands its constructor's path and parameter map back through getPath and
 * getParam, and turns response text given to parsModel into a BindPhoneBean returned by getResult.
 */
package com.quanelio.xiagu360.main.dataset;

import com.quanelio.xiagu360.main.base.BaseModel;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.Map;

public class BingPhoneModel extends BaseModel {


    public String  path;   //请求地址
    Map<String, String> params;
    public BindPhoneBean  bindPhoneBean;

    public BingPhoneModel(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParam() {
        return params;
    }

    @Override
    public Object getResult() {
        return bindPhoneBean;
    }

    @Override
    public Object getType() {
        return null;
    }

    @Override
    public void parsModel(String data) {
        // Replaces any earlier result, and getResult returns null until this runs.
        bindPhoneBean = StringUtil.getParseData(data, BindPhoneBean.class);
    }
}
