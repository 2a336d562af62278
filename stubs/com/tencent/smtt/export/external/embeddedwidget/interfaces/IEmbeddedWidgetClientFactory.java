// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.embeddedwidget.interfaces;

import java.util.Map;

/**
 * Makes a client for each page element whose tag was registered.
 */
public interface IEmbeddedWidgetClientFactory {

    /**
     * @param tagName    the element's tag
     * @param attributes the element's attributes
     * @param widget     the element
     * @return the client, or null to leave the element to the page
     */
    IEmbeddedWidgetClient createWidgetClient(String tagName, Map<String, String> attributes,
            IEmbeddedWidget widget);
}
