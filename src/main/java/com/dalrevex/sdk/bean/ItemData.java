/*
 * Pairs a list item with its index, and both are public and can be changed.
 */
package com.dalrevex.sdk.bean;

/**
 * 列表中的一项：数据和位置
 */
public class ItemData<T> {

    public T data;

    public int position;

    public ItemData(T data, int position, int size) {
        this.data = data;
        this.position = position;
    }
}
