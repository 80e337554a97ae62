package com.dalrevex.sdk.bean;

/**
 * 列表中的一项：数据、位置和列表长度
 */
public class ItemData<T> {

    public T data;

    public int position;

    public int size;

    public ItemData(T data, int position, int size) {
        this.data = data;
        this.position = position;
        this.size = size;
    }
}
