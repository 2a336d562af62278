/*
 * Plain data holder for one entry in a video layout: a stream type, a user id, a nickname, a
 * width-to-height ratio and a teacher flag stored as an int. Equality and hashing use only userId,
 * so two items for the same user with different types or ratios count as one item in sets and as
 * map keys.
 */
package com.tencent.tcic.core.model.params.ui;

import java.util.Objects;

public class LayoutItem {

    public int type;
    public String userId;
    public double whRatio;
    public String userNick;
    public int isTeacher;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getWhRatio() {
        return whRatio;
    }

    public void setWhRatio(double whRatio) {
        this.whRatio = whRatio;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    /**
     * Compares userId alone and ignores the other four fields. hashCode hashes that same single
     * field, so equal items always share a hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LayoutItem)) return false;
        LayoutItem that = (LayoutItem) o;
        return userId.equals(that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    @Override
    public String toString() {
        return "LayoutItem{" +
                "type=" + type +
                ", userId='" + userId + '\'' +
                ", whRatio=" + whRatio +
                ", userNick='" + userNick + '\'' +
                ", isTeacher=" + isTeacher +
                '}';
    }
}
