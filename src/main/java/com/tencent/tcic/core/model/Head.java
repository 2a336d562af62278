/*
 * The header of an interactive message, read by Gson in InteractiveAction.parseFromJson. Its
 * action field decides how the message's params are parsed.
 */
package com.tencent.tcic.core.model;

public class Head {
    public String module;
    public String action;
    /**
     * Written to from Gson or the three-argument constructor as a long.
     */
    public long seqid;

    public Head() {
    }

    public Head(String module, String action, long seqid) {
        this.module = module;
        this.action = action;
        this.seqid = seqid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getSeqid() {
        return seqid;
    }

    /**
     * The int argument widens to the long field, so this setter cannot assign values outside the
     * int range.
     */
    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    @Override
    public String toString() {
        return "Head{" +
                "module='" + module + '\'' +
                ", action='" + action + '\'' +
                ", seqid=" + seqid +
                '}';
    }
}
