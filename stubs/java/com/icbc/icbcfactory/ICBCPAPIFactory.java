/*
 * Stand-in for the ICBC pay SDK's com.icbc.icbcfactory.ICBCPAPIFactory: makes and releases the
 * ICBCAPI of an activity.
 */
package com.icbc.icbcfactory;

import android.app.Activity;

import com.icbc.paysdk.ICBCAPI;

public class ICBCPAPIFactory {
    private ICBCAPI api;

    public String getVersion() {
        return "stand-in";
    }

    public ICBCAPI createICBCAPI(Activity activity) {
        api = new ICBCAPI();
        return api;
    }

    public void releaseICBCAPI(Activity activity) {
        api = null;
    }
}
