// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.extension.interfaces;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClientFactory;

/**
 * Kernel features beyond the plain WebView.
 */
public interface IX5WebViewExtension {

    /**
     * Hands page elements with one of the tags to the factory's widgets.
     *
     * @return true when the tags were registered
     */
    boolean registerEmbeddedWidget(String[] tags, IEmbeddedWidgetClientFactory factory);

    /**
     * The factory registered for a tag (letter case ignored, as in HTML), or null. This is how the
     * page's side asks for a widget client when it meets such an element.
     */
    IEmbeddedWidgetClientFactory getEmbeddedWidgetClientFactory(String tagName);
}
