/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.constants.Constants: the SDK's two server
 * addresses, which the JFT module sets from the order's displayData.
 */
package com.icbc.paysdk.constants;

public class Constants {
    public static String PAY_LIST_IP;
    public static String Start_B2C_IP;
}
