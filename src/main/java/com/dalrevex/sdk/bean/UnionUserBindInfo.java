/*
 * Holds two lists of UnionAccount, each created empty so callers can iterate them before anything
 * is added.
 */
package com.dalrevex.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号页的登录方式列表：绑定页用 bindList，登录/切换页用 loginList
 */
public class UnionUserBindInfo {

    public List<UnionAccount> bindList = new ArrayList<>();

    public List<UnionAccount> loginList = new ArrayList<>();
}
