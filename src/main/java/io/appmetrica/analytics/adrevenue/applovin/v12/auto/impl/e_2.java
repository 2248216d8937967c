/*
 * Bundles a ClientContext and a d_2, both given by the caller, with a NavDeque that each instance
 * creates for itself.
 */
package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl;

import collection.NavDeque;

import io.appmetrica.analytics.modulesapi.internal.client.ClientContext;

public final class e_2 {
    public final ClientContext a;
    public final d_2 b;
    public final NavDeque c;

    public e_2(ClientContext a, d_2 b) {
        this.a = a;
        this.b = b;
        this.c = new NavDeque();
    }
}
