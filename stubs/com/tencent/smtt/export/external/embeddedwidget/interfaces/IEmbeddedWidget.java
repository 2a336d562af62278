// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.embeddedwidget.interfaces;

/**
 * A page element drawn by a native widget instead of the page.
 */
public interface IEmbeddedWidget {
}
