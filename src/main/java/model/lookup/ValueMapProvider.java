/*
 * Contract for objects that can expose their contents as a raw Map.
 */
package model.lookup;

import java.util.Map;

public interface ValueMapProvider {
    Map asMap();
}
