package com.dalrevex.sdk.http.request;

/**
 * 广告行为上报，字段由各广告插件的子类给出
 */
public class ReportAdBehaviour extends UnionReqBody {
}
