/*
 * A view model started with Unit whose render step sends a RenderEvent through its host's event
 * channel, the same channel ClickActionListener reaches through the host field.
 */
package loadingui;

import app.viewmodel.BaseViewModel;

import events.EventSource;
import events.RenderEvent;

import kotlin.Unit;

import lib.version.ScreenHost;

public final class EventDispatchAction extends BaseViewModel {
   public final ScreenHost host;

   public EventDispatchAction(ScreenHost host) {
      super(Unit.INSTANCE);
      this.host = host;
   }

   @Override
   public final void render() {
      ((EventSource)this.host.eventSource).events.send(RenderEvent.INSTANCE);
   }
}
