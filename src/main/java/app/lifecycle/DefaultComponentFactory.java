/*
 * Builds a new `ServiceComponent` on each `provide` call. `accept` ignores whatever value it is
 * handed.
 */
package app.lifecycle;

import app.json.ComponentContainer;
import common.ComponentTag;
import components.Provider2;
import consumers.ValueConsumer;
import receivers.ValueReceiver;
import services.ServiceComponent;

public final class DefaultComponentFactory implements FixedCreator, ValueConsumer, ComponentTag, ValueReceiver, Provider2 {
    @Override
    public void accept(Object obj) {
    }

    @Override
    public Object provide(ComponentContainer componentContainer) {
        return new ServiceComponent();
    }
}
