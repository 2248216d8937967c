package ui.cardinput;

import android.content.Context;
import android.view.View;

import app.variables.VariableSetter;

import app.webview3.FlexSdkController;
import app.webview3.WebViewCustomProps;

import bdui.customview.BduiCustomViewFactory;

import bdui.webview.WebViewHost;

import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl;
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl;

/**
 * One class serves two custom view types. The constructor used fixes mode, source type and props
 * serializer, and every switch below relies on that pairing.
 */
public final class CustomViewFactory extends BduiCustomViewFactory {
    // 0 builds the card input view, any other value the web view
    public final int mode;
    public final Object source;
    public final VariableSetter renderer;
    public final String viewType;

    public CustomViewFactory(CardInputDependencies cardInputDependencies, VariableSetter bduiWidgetsRenderer) {
        // This serializer must decode CardInputCustomProps, because createView casts the decoded
        // props to that type in mode 0.
        super(CardInputCustomProps.Companion.serializer());
        this.mode = 0;
        this.source = cardInputDependencies;
        this.renderer = bduiWidgetsRenderer;
        this.viewType = "DivCustomCardInputView";
    }

    public CustomViewFactory(VariableSetter bduiWidgetsRenderer, FlexSdkController flexSdkController) {
        // This serializer must decode WebViewCustomProps to match the cast in createView's default
        // branch.
        super(WebViewCustomProps.Companion.serializer());
        this.mode = 1;
        this.renderer = bduiWidgetsRenderer;
        this.source = flexSdkController;
        this.viewType = "DivCustomWebView";
    }

    @Override
    public final void bindAction(DivCustomActionHandlerImpl id, View view, BduiExpressionResolverImpl resolver) {
        switch (this.mode) {
            case 0: {
                // The cast holds only because views bound here were built by createView on this
                // same factory and mode.
                CardInputView cardInputView = (CardInputView) view;
                cardInputView.setActionHandler(id);
                cardInputView.setExpressionResolver(resolver);
                return;
            }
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
                // Card input cannot be built without props, so null fails here with a clear
                // message.
                if (cardInputCustomProps == null) {
                    throw new IllegalArgumentException("CardInputCustomProps must be not null");
                }
                CardInputDependencies dependencies = (CardInputDependencies) this.source;
                return new CardInputView(dependencies.config, dependencies.theme, context, cardInputCustomProps, this.renderer);
            }
            default: {
                // Props are handed to WebViewHost as decoded, with no null check.
                WebViewCustomProps webViewCustomProps = (WebViewCustomProps) obj;
                return new WebViewHost(context, this.renderer, (FlexSdkController) this.source, webViewCustomProps);
            }
        }
    }

    @Override
    public final String getViewType() {
        // Both branches return the field the constructor set, so mode has already chosen the type
        // name.
        switch (this.mode) {
            case 0:
                return this.viewType;
            default:
                return this.viewType;
        }
    }
}
