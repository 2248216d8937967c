/*
 * Callback with one method that receives a single String result.
 */
package org.koin.generated.DefaultKy;

public interface StringCallback {
    void onResult(String str);
}
