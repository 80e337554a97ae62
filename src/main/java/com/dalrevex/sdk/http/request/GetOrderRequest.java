package com.dalrevex.sdk.http.request;

/**
 * 订单查询参数
 */
public class GetOrderRequest extends UnionReqBody {
}
