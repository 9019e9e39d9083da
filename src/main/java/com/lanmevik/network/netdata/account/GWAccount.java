/*
 * A wallet account entry, used as the element type of GWAccountResponse.data. It implements
 * IJTBaseJsonInfoVO rather than extending GWBaseResponseModel.
 */
package com.lanmevik.network.netdata.account;

import com.lanmevik.vo.IJTBaseJsonInfoVO;

/**
 * 我的钱包账户信息
 *
 */

public class GWAccount implements IJTBaseJsonInfoVO {
    /**
     * istype starts at 1 and pay_coin starts at "", so both getters return usable values before
     * any setter runs.
     */
    private int istype = 1;

    private String pay_coin = "";

    public int getIstype() {
        return istype;
    }

    public String getPay_coin() {
        return pay_coin;
    }

    public void setIstype(int istype) {
        this.istype = istype;
    }

    public void setPay_coin(String pay_coin) {
        this.pay_coin = pay_coin;
    }
}
