/*
 * Base of the response models; it holds the status code the server returns.
 */
package com.lanmevik.network.response;

import com.lanmevik.vo.IJTBaseJsonInfoVO;

import java.io.Serializable;

/**
 * 接口返回基类
 */
public class GWBaseResponseModel implements Serializable, IJTBaseJsonInfoVO {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so a reply without a status never reads as 0.
     */
    private int status = -1;

    public int getStatus() {
        return status;
    }
}
