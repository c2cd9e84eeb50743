// Stand-in for China UMS's unified pay SDK (a billing service, not rebuilt): the pay request, its channel ("04" is
// Alipay's mini program) and the order data the server gave.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
