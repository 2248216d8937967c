/*
 * Provider that builds one API-backed service per get call, chosen by an integer kind. Each call
 * takes a new value from the HttpClientFactory, casts it to EmptyApi and hands it to the chosen
 * constructor.
 */
package api.response;

import api.service.EmptyApi;

import app.di.HttpClientFactory;
import app.orderstatus2.OrderStatusRequestExecutor;
import app.settings3.SettingsRepository;
import app.suspend.SuspendFetcher;

import inject.ValueProvider;

import payment.config2.ConfigFetcher;

import token.fetch.TokenFetcher;

public final class ProviderSwitch implements ValueProvider {
    public final int kind;
    public final HttpClientFactory source;

    public ProviderSwitch(HttpClientFactory httpClientFactory, int i) {
        this.kind = i;
        this.source = httpClientFactory;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 4 give ResponseFetcher, OrderStatusRequestExecutor, SuspendFetcher,
        // TokenFetcher and ConfigFetcher in that order, so kind 2 yields a SuspendFetcher.
        switch (this.kind) {
            case 0:
                // If the source returns anything that is not an EmptyApi, this cast throws
                // ClassCastException.
                Object obj = this.source.get();
                return new ResponseFetcher((EmptyApi) obj);
            case 1:
                Object obj2 = this.source.get();
                return new OrderStatusRequestExecutor((EmptyApi) obj2);
            case 2:
                Object obj3 = this.source.get();
                return new SuspendFetcher((EmptyApi) obj3);
            case 3:
                Object obj4 = this.source.get();
                return new TokenFetcher((EmptyApi) obj4);
            case 4:
                Object obj5 = this.source.get();
                return new ConfigFetcher((EmptyApi) obj5);
            // Any other kind, including negative values and 5 or more, falls back to
            // SettingsRepository.
            default:
                Object obj6 = this.source.get();
                return new SettingsRepository((EmptyApi) obj6);
        }
    }
}
