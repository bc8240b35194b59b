/*
 * Stand-in for the ABC bank (Agricultural Bank of China) app caller com.example.caller.BankABCCaller:
 * checks for the bank's app and hands it the pay token. The app is not on this device, so
 * isBankABCAvaiable answers false and nothing is paid.
 */
package com.example.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BankABCCaller {
    private static final String BANK_APP = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(BANK_APP) != null;
    }

    /** Opens the bank's app to pay the token; it answers back to callbackActivity of callbackPackage. */
    public static void startBankABC(Activity activity, String callbackPackage, String callbackActivity,
            String method, String token) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(BANK_APP);
        if (launch == null) {
            return;
        }
        launch.putExtra("callbackPackage", callbackPackage);
        launch.putExtra("callbackActivity", callbackActivity);
        launch.putExtra("method", method);
        launch.putExtra("tokenID", token);
        activity.startActivity(launch);
    }
}
