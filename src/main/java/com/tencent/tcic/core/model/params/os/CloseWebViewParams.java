package com.tencent.tcic.core.model.params.os;

/**
 * Params of closeWebView and closeSubWebView. The router reads none of its values.
 */
public class CloseWebViewParams {
}
