/*
 * Static holders for two IndexedFactory objects built with 28 and 29, and for five IndexedProvider
 * objects. The providers use indexes 0 to 4, so they return ThirdService through SeventhService.
 * Each provider is shared, but its get builds a new service on every call.
 */
package app.service;

import di.IndexedFactory;

public abstract class ServiceRegistry {
    public static final IndexedFactory factory28 = new IndexedFactory(28);
    public static final IndexedFactory factory29 = new IndexedFactory(29);
    public static final IndexedProvider thirdServiceProvider = new IndexedProvider(0);
    public static final IndexedProvider fourthServiceProvider = new IndexedProvider(1);
    public static final IndexedProvider fifthServiceProvider = new IndexedProvider(2);
    public static final IndexedProvider sixthServiceProvider = new IndexedProvider(3);
    public static final IndexedProvider seventhServiceProvider = new IndexedProvider(4);
}
