/*
 * Carries a user id and four int margins, top, left, bottom and right, as a BaseParams subtype;
 * setters store values unchanged with no range or null check.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class DebugViewMarginParams extends BaseParams {
    public String userId;
    /**
     * The four edges are independent fields with no ordering rule between them, and negative
     * values are kept as given.
     */
    public int top;
    public int left;
    public int bottom;
    public int right;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
