package popup

/** How a page's new window opens: not at all, in a custom tab, or in the browser. */
enum class WindowPolicy { Disabled, CustomTabs, ExternalBrowser }
