/*
 * Translation body: the text to translate and the target_language to translate it into.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 翻译请求
 */
public class TranslateInfo extends UnionReqBody {

    private String text;
    @SerializedName("target_language")
    private String targetLanguage;

    public TranslateInfo(String text, String targetLanguage) {
        this.text = text;
        this.targetLanguage = targetLanguage;
    }
}
