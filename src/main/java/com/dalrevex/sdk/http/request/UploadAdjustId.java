package com.dalrevex.sdk.http.request;

/**
 * 上传 Adjust ID
 */
public class UploadAdjustId extends UnionReqBody {
}
