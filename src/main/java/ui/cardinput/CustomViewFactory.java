/*
 * Makes divkit custom views in one of two modes fixed by the constructor: card input views or web
 * views.
 */
package ui.cardinput;

import android.content.Context;
import android.view.View;

import app.variables.VariableSetter;

import app.webview3.FlexSdkController;
import app.webview3.WebViewCustomProps;

import bdui.webview.WebViewHost;

import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl;
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl;

public final class CustomViewFactory extends app.dalsania.custom.CustomViewFactory {
    // 0 builds the card input view, any other value the web view
    public final int mode;
    public final Object source;
    public final VariableSetter renderer;
    public final String viewType;

    /**
     * The card input mode decodes props with the CardInputCustomProps serializer and keeps the
     * dependencies as source. renderer stays null.
     */
    public CustomViewFactory(CardInputDependencies dependencies) {
        super(CardInputCustomProps.Companion.serializer());
        this.mode = 0;
        this.renderer = null;
        this.source = dependencies;
        this.viewType = "DivCustomCardInputView";
    }

    /**
     * The web view mode decodes props with the WebViewCustomProps serializer and keeps the Flex
     * SDK controller as source.
     */
    public CustomViewFactory(VariableSetter bduiWidgetsRenderer, FlexSdkController flexSdkController) {
        super(WebViewCustomProps.Companion.serializer());
        this.mode = 1;
        this.renderer = bduiWidgetsRenderer;
        this.source = flexSdkController;
        this.viewType = "DivCustomWebView";
    }

    @Override
    public final void bindAction(DivCustomActionHandlerImpl id, View view, BduiExpressionResolverImpl resolver) {
        // The view is cast to the type for the current mode, so a view this factory did not create
        // can fail with ClassCastException.
        switch (this.mode) {
            case 0:
                ((CardInputView) view).bind(id);
                return;
            default:
                ((WebViewHost) view).bind(id, resolver);
                return;
        }
    }

    @Override
    public final View createView(Context context, Object obj) {
        switch (this.mode) {
            case 0: {
                CardInputCustomProps cardInputCustomProps = (CardInputCustomProps) obj;
                // Card input props are required, and null is rejected with
                // IllegalArgumentException. In web view mode the props are passed on unchecked.
                if (cardInputCustomProps == null) {
                    throw new IllegalArgumentException("CardInputCustomProps must be not null");
                }
                return new CardInputView(context, (CardInputDependencies) this.source, cardInputCustomProps);
            }
            default: {
                WebViewCustomProps webViewCustomProps = (WebViewCustomProps) obj;
                return new WebViewHost(context, this.renderer, (FlexSdkController) this.source, webViewCustomProps);
            }
        }
    }

    @Override
    public final String getViewType() {
        // Both branches return the type string set by the constructor: "DivCustomCardInputView" or
        // "DivCustomWebView".
        switch (this.mode) {
            case 0:
                return this.viewType;
            default:
                return this.viewType;
        }
    }
}
