package com.lanmevik.vo;

/**
 * JSON数据对象的标记接口
 */
public interface IJTBaseJsonInfoVO {
}
