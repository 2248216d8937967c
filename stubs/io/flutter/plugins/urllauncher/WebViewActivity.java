// Stand-in for the url_launcher Flutter plugin's in-app browser activity (Flutter plugins are not
// served): the member the app calls only, its web view.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
   public WebView webview;
}
