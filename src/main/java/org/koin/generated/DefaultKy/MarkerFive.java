package org.koin.generated.DefaultKy;

/**
 * Empty interface declaring no methods, so implementing it requires nothing.
 */
public interface MarkerFive {
}
