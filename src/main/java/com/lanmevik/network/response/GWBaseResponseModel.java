package com.lanmevik.network.response;

import com.lanmevik.vo.IJTBaseJsonInfoVO;

import java.io.Serializable;

/**
 * 接口返回基类
 * Every reply is one flat JSON object: status 0 is success, other codes are the ones TipDialog
 * knows; msg tells what went wrong.
 */
public class GWBaseResponseModel implements Serializable, IJTBaseJsonInfoVO {

    private static final long serialVersionUID = 1L;

    private int status = -1;

    private String msg = "";

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
