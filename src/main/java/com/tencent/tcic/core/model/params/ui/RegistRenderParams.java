/*
 * Request parameters that carry two strings, one naming a render to add and one naming a render to
 * remove, with accessors and a toString that prints both values.
 */
package com.tencent.tcic.core.model.params.ui;

import com.tencent.tcic.core.model.params.BaseParams;

public class RegistRenderParams extends BaseParams {

    public String addRender;

    public String removeRender;

    public String getAddRender() {
        return addRender;
    }

    public void setAddRender(String addRender) {
        this.addRender = addRender;
    }

    public String getRemoveRender() {
        return removeRender;
    }

    public void setRemoveRender(String removeRender) {
        this.removeRender = removeRender;
    }

    @Override
    public String toString() {
        return "RegistRenderParams{" +
                "addRender='" + addRender + '\'' +
                ", removeRender='" + removeRender + '\'' +
                '}';
    }
}
