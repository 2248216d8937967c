package app.ui.bottomsheet;

import com.yandex.fintechsdk.core.ui.impl.api.shimmers.ShimmersLayoutIdentifiers;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface ShimmerIdentifiersProvider {

    /**
     * Возвращает идентификаторы разметки шиммеров
     * @see ShimmersLayoutIdentifiers
     */
    ShimmersLayoutIdentifiers getIdentifiers();
}
