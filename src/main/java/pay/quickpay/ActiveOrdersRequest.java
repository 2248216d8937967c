/*
 * Describes a fixed GET request with operation name get_active_orders, path
 * pay/v1/quickpay/orders, a single query parameter active=true and a JSON content type.
 */
package pay.quickpay;

import app.flow.HttpMethod;
import app.flow.Request2;
import app.flow.RequestFlags;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import java.util.Map;

public final class ActiveOrdersRequest extends Request2 {
   public final HttpMethod method;
   public final String operationName;
   public final String path;

   public ActiveOrdersRequest() {
      // The lambda sets enabled to false on the RequestFlags it receives and returns Unit.
      super(flags -> {
         ((RequestFlags) flags).enabled = false;
         return Unit.INSTANCE;
      });
      this.method = HttpMethod.GET;
      this.operationName = "get_active_orders";
      this.path = "pay/v1/quickpay/orders";
   }

   @Override
   public final HttpMethod getMethod() {
      return this.method;
   }

   @Override
   public final String getPath() {
      return this.operationName;
   }

   @Override
   public final Map getQueryParams() {
      // A new one-entry map is built on every call.
      return MapsKt.mapOf(TuplesKt.to("active", "true"));
   }

   @Override
   public final String getContentType() {
      return "application/json";
   }

   @Override
   public final String getBaseUrl() {
      return this.path;
   }
}
