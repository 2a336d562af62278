/*
 * Describes where one user's video stream should be drawn: the user id, a view type, and a nested
 * PositionInfo rectangle measured from the parent view. The stream's identity is the pair of
 * userId and viewType, and getKey, equals and hashCode all use that pair. The position is left
 * out, so a params object with a moved rectangle still equals the earlier one for the same stream.
 * PositionInfo, by contrast, compares all four of its numbers.
 */
package com.tencent.tcic.core.model.params.ui;

import com.tencent.tcic.core.model.params.BaseParams;

import java.util.Objects;

public class UserLayoutParams extends BaseParams {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 视频视图类型
     */
    public int viewType;

    /**
     * 渲染视图位置信息
     */
    public PositionInfo extInfo;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Builds the map key from the same two fields that define equality. For example, userId
     * "alice" with viewType 1 gives "alice_1".
     */
    public String getKey() {
        return userId + "_" + viewType;
    }
    public int getViewType() {
        return viewType;
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    public PositionInfo getPositionInfo() {
        return extInfo;
    }
    public void setPositionInfo(PositionInfo extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal even when its fields
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserLayoutParams.class != o.getClass()) return false;
        UserLayoutParams that = (UserLayoutParams) o;
        return this.viewType == that.viewType && this.userId.equals(that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, viewType);
    }

    @Override
    public String toString() {
        return "UserLayoutParams{" +
                "userId='" + userId + '\'' +
                ", viewType=" + viewType +
                ", PositionInfo=" + extInfo +
                '}';
    }

    public static class PositionInfo {
        /**
         * 距离父视图的左侧距离
         */
        public int left;

        /**
         * 距离父视图的顶部距离
         */
        public int top;

        /**
         * 宽
         */
        public int width;

        /**
         * 高
         */
        public int height;

        /**
         * Static form of getTop that reads the top field of the rectangle passed in.
         */
        public static int getTopOf(PositionInfo info) {
            return info.top;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Two rectangles are equal only when left, top, width and height all match, so a shift of
         * one pixel in any of them makes them differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || PositionInfo.class != o.getClass()) return false;
            PositionInfo that = (PositionInfo) o;
            return this.left == that.left &&
                    this.top == that.top &&
                    this.width == that.width &&
                    this.height == that.height;
        }

        @Override
        public int hashCode() {
            return Objects.hash(left, top, width, height);
        }

        @Override
        public String toString() {
            return "PositionInfo{" +
                    "left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
