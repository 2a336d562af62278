/*
 * Creates the web view's embedded widget clients: tags named TCIC-VIDEO, in any letter case, get a
 * RenderEmbeddedWidgetClient built from the tag's attributes; every other tag gets null.
 */
package app.render.view;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget;
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient;
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClientFactory;
import com.tencent.tcic.common.log.Logger;

import java.util.Map;

public class EmbeddedWidgetClientFactory implements IEmbeddedWidgetClientFactory {

    public static final String logTag = "EmbeddedWidgetClientFactory";


    @Override
    public IEmbeddedWidgetClient createWidgetClient(String tagName, Map<String, String> attributes, IEmbeddedWidget widget) {
        // attributes must be non-null, since toString() is called on it here.
        Logger.i(logTag,"createWidgetClient", "render checkpoint [1]: tagName:" + tagName + ", attributes:" + attributes.toString());

        if (tagName.equalsIgnoreCase("TCIC-VIDEO")) {
            return new RenderEmbeddedWidgetClient(tagName, attributes, widget);
        }

        // Null tells the caller this factory supplies no client for the tag.
        return null;
    }
}
