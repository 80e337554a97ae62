package com.dalrevex.sdk.bean;

import java.io.Serializable;

/**
 * efun 用户详情
 */
public class EfunUser implements Serializable {
}
