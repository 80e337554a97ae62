package com.facebook.share.model;

/**
 * Stand-in for Facebook's ShareContent: what is shared.
 */
public abstract class ShareContent {
}
