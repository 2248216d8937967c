package app.webview3;

/** Where a page's new window opens; WebViewCustomProps' serializer reads it by name. */
public enum OpenTarget {
    BROWSER,
    INPLACE,
    SYSTEM_TAB
}
