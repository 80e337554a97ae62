/*
 * Action that PluginBase.enableDoing runs only when the plugin's enable check passes.
 */
package com.dalrevex.sdk.base.plugin;

/**
 * 插件可用时执行的操作
 */
public interface EnableDoing {
    void doing();
}
