/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quanelio.xiagu360.main.dataset;

public class MainMerchantBean {

}
