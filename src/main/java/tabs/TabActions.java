/*
 * Defines two shared NamedParams, each with an action name and an empty parameter map.
 */
package tabs;

import app.request4.NamedParams;

import kotlin.collections.MapsKt;

public abstract class TabActions {
    public static final NamedParams openChromeTab = new NamedParams("open_chrome_tab", MapsKt.emptyMap());
    public static final NamedParams openAccountManager = new NamedParams("open_account_manager", MapsKt.emptyMap());
}
