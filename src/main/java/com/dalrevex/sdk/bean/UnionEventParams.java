package com.dalrevex.sdk.bean;

import java.util.HashMap;

/**
 * 事件参数：参数名到参数值，可由 JSON 对象直接解析
 */
public class UnionEventParams extends HashMap<String, Object> {
}
