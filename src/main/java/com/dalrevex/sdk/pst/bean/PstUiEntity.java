package com.dalrevex.sdk.pst.bean;

import java.io.Serializable;

/**
 * One row of the points lists (first-purchase gift or accumulated points).
 */
public class PstUiEntity implements Serializable {

    public String title;

    public String points;
}
