/*
 * Packs many unrelated deferred actions into one zero-argument function: the kind fixed at
 * construction picks a branch in invoke, which casts first and second to the types that branch
 * expects and runs it. The branches range from searching a composition's slot table to view
 * binding, hash-set iteration, payment messaging and enum descriptors. Arguments of the wrong type
 * for a kind fail with ClassCastException, and any kind outside 0 to 28 runs the enum-descriptor
 * branch.
 */
package compose.trace

import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.compose.runtime.B0_2
import androidx.compose.runtime.v0_2
import androidx.compose.runtime.w_2
import androidx.recyclerview.widget.G0_2
import androidx.recyclerview.widget.b0_2
import bindings.LayoutBinding
import cache.KeyedCache
import callbacks.CallbackHolder
import collections.CollectionUtils
import collections.EmptyListValue
import collections.Maps
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingEnvironment
import com.yandex.pay.auth.YPayAuthResult
import com.yandex.pay.auth.internal.presentation.YPayAuthActivity
import com.yandex.pay.payment.Metadata
import com.yandex.pay.payment.YPayResult
import common.TextFunction
import components.ComponentEntry
import components.ComponentHost
import concurrency.Coroutines
import controls.ValueController
import core.KeyValue
import core.LazyHolder
import delivery.PendingDispatcher
import descriptors.DescriptorKind
import descriptors.TypeDescriptor
import divmodels.DivModel
import drawing.DrawingScope
import drawing.NodeLocals
import enums.EnumTypeDescriptor
import enums.EnumTypeSerializer
import enums.GeneratedDescriptor
import flex.core.model.Action
import flex.engine.DocumentEngine
import flex.engine.section.SectionsContentController
import flex.engine.section.feeder.ItemScrollHelper
import flex.engine.state.DocumentState
import flex.extension.evsanix.EquableDivPatchDataFactory
import flex.feature.de.fault.navigation.DefaultRouteHandler
import flex.logger.FlexLogger
import flex.logger.internal.resolveLogger
import flex.network.cache.impl.disk.openDiskCache
import flex.network.connection.internal.NetworkConnectionAdapter
import hashing.OpenHashSet
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import launchers.ButtonLauncher
import locals.SharedLocals
import modifiers.LocalConsumerNode
import modifiers.ShapeBackgroundNode
import netstate.NetworkStateCallback
import network.ConnectivityObserver
import org.json.JSONObject
import org.koin.generated.DefaultKy.cIlIIIIlIII
import org.koin.generated.DefaultKy.cIlIlII
import org.koin.generated.DefaultKy.cllll1lllllI1llllll
import pay.button.view.PayConfig
import paybutton.PayButtonController
import payresult.PaymentResultHandler
import paysession.PaymentSession
import pay.button.view.PaymentUrlJob
import receivers.Receiver
import records.TimestampedRecord
import screens.BindingFragment
import scrolling.ScrollTarget
import serializers.DescriptorBuilder
import serializers.OwnerSerializer
import support.Descriptors
import support.SlotReading

/**
 * Runs one of several deferred actions, selected by [kind], on [first] and [second].
 */
class DispatchingThunk(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : () -> Any? {

  /**
   * Fixes kind 2 and stores bind as first and fragment as second, the order that branch reads them
   * in.
   */
  constructor(fragment: BindingFragment, bind: (View) -> Any?) : this(2, bind, fragment)

  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        // Kind 0 returns the empty list value unless the composition's C flag is true and second
        // is found in its slot table; then it returns composition.C() followed by the scopes read
        // at the match.
        val composition = (first as CompositionInfo).composition
        var scopes: Any? = EmptyListValue.instance
        if (composition.C) {
          val table = composition.c
          val reader = table.j()
          var location: ObjectLocation? = null
          try {
            var group = 0
            // Groups are scanned in index order, and within a group the node is checked before the
            // slots, so the first match in that order wins; a node match keeps a null slot.
            search@ while (group < table.b) {
              // A value matches when it is the object itself or a holder wrapping it.
              if (reader.l(group)) {
                val node = reader.n(group)
                if (node === second || (node as? v0_2)?.a === second) {
                  location = ObjectLocation(group, null)
                  break@search
                }
              }
              val groups = reader.b
              val slotStart = B0_2.c(groups, group)
              val next = group + 1
              // Slots span from the start given by B0_2.c to the value at groups[next * 5 + 4], or
              // reader.e for the last group; a start of 10 and a next value of 14 gives slots 0 to
              // 3.
              val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotStart
              for (slot in 0 until slotCount) {
                val value = reader.h(group, slot)
                if (value === second || (value as? v0_2)?.a === second) {
                  location = ObjectLocation(group, slot)
                  break@search
                }
              }
              group = next
            }
          } finally {
            reader.c()
          }
          if (location != null) {
            if (composition.C) {
              // A second reader is opened because reader.c() was already called on the first one,
              // and only while the C flag is still true.
              val dataReader = table.j()
              try {
                scopes = SlotReading.readScopes(dataReader, location.group, location.dataOffset)
              } finally {
                dataReader.c()
              }
            }
            scopes = CollectionUtils.concat(composition.C() as Iterable<Any?>, scopes as Collection<Any?>)
          }
        }
        return scopes
      }
      1 -> {
        (first as ConnectivityObserver).connectivityManager.unregisterNetworkCallback(second as NetworkStateCallback)
        return Unit
      }
      2 -> {
        // requireView throws IllegalStateException when the fragment has no view, so kind 2 must
        // run while the fragment's view exists.
        val view = (second as BindingFragment).requireView()
        return (first as (View) -> Any?).invoke(view) as LayoutBinding
      }
      3 -> {
        // Minutes elapsed since the record's timestamp.
        return (System.currentTimeMillis() - (second as TimestampedRecord).timestamp) / 60000L
      }
      4 -> return cIlIIIIlIII.if__9(first as Uri, second as cIlIIIIlIII)
      5 -> return cllll1lllllI1llllll.if__4(first as cIlIlII, second as String)
      6 -> {
        (first as YPayAuthActivity).p(second as YPayAuthResult)
        return Unit
      }
      7 -> {
        // Kind 7 calls v on second once per occupied element, reading metadata as longs of eight
        // one-byte slots, where slot k of word i maps to elements[i * 8 + k].
        val set = first as OpenHashSet<*>
        val elements = set.elements
        val metadata = set.metadata
        // Words 0 through size - 2 are scanned; with fewer than two metadata words nothing is
        // visited.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
          var index = 0
          while (true) {
            var slots = metadata[index]
            // A word is skipped only when all eight bytes have bit 7 set and bit 0 clear, since
            // then none is below 0x80 and occupied.
            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
              // Gives 8 before lastIndex and 7 at it: for index 2 and lastIndex 2 the difference
              // is 0, its inverse is -1, and -1 ushr 31 is 1.
              val count = 8 - ((index - lastIndex).inv() ushr 31)
              for (slot in 0 until count) {
                // A slot is occupied when its metadata byte is below 0x80.
                if ((slots and 0xffL) < 128L) {
                  val element = elements[(index shl 3) + slot]
                  (second as w_2).v(element)
                }
                slots = slots shr 8
              }
              // Only the word at lastIndex has a count below 8, so this ends the scan after it.
              if (count != 8) {
                break
              }
            }
            if (index == lastIndex) {
              break
            }
            index++
          }
        }
        return Unit
      }
      8 -> return (first as TextFunction).evaluate(second as String)
      9 -> {
        (first as ValueController).update(second as Float?)
        return Unit
      }
      10 -> {
        (first as KeyedCache).entries.remove(second as String)
        return Unit
      }
      11 -> {
        (first as CallbackHolder).onChanged = second as (() -> Unit)?
        return Unit
      }
      12 -> {
        val node = first as ShapeBackgroundNode
        val shape = node.shape
        val scope = second as DrawingScope
        // Kind 12 recomputes the node's outline from the scope's current size and layout
        // direction, replacing the previous outline.
        node.outline = shape.outlineFor(scope.drawScope.currentSize(), scope.layoutDirection, scope)
        return Unit
      }
      13 -> {
        val local = SharedLocals.local
        val value = NodeLocals.readLocal(second as LocalConsumerNode, local)
        (first as Ref.ObjectRef<Any?>).element = value
        return Unit
      }
      14 -> return DivModel.parse(first as DivParsingEnvironment, second as JSONObject)
      15 -> return DocumentEngine.handleRendered(first as DocumentEngine, second as DocumentState.Rendered)
      16 -> return SectionsContentController.runProvider(first as () -> Any?, second as SectionsContentController)
      17 -> return ItemScrollHelper.scrollTo(first as ScrollTarget, second as ItemScrollHelper)
      18 -> return EquableDivPatchDataFactory.parsePatch(first as ParsingEnvironment, second as JSONObject)
      19 -> return DefaultRouteHandler.handleAction(first as Action, second as DefaultRouteHandler)
      20 -> return openDiskCache(first as File, second as FlexLogger)
      21 -> return NetworkConnectionAdapter.observeConnectivity(
        first as ConnectivityManager,
        second as NetworkConnectionAdapter
      )
      22 -> return resolveLogger(first as LazyHolder<*>, second as LazyHolder<*>)
      23 -> {
        val host = first as ComponentHost
        val componentId = second as String
        val registry = host.registry
        // The removal runs under registry.lock, so it is serialised with other code locking the
        // same object; the removed entry is discarded.
        synchronized(registry.lock) {
          registry.entries.remove(componentId) as ComponentEntry?
        }
        return Unit
      }
      24 -> {
        val descriptorKind = DescriptorKind.instance
        val typeParameters = emptyArray<TypeDescriptor>()
        val owner = second as OwnerSerializer
        val builder = DescriptorBuilder(owner, 0)
        // Kind 24 builds a descriptor named by first, of DescriptorKind.instance, with no type
        // parameters, through a builder over the owner serializer.
        return Descriptors.build(first as String, descriptorKind, typeParameters, builder)
      }
      25 -> {
        val dispatcher = first as PendingDispatcher
        val target = second as Receiver?
        dispatcher.target = target
        if (target != null) {
          while (true) {
            val pending = dispatcher.pending
            if (pending.isEmpty()) {
              break
            }
            val item = pending.removeFirst()
            PendingDispatcher.deliver(item!!, target)
          }
        }
        return Unit
      }
      26 -> {
        val controller = first as PayButtonController
        val buttonLauncher = second as ButtonLauncher
        // Kind 26 tags each request with a random UUID and records it, paired with a new deferred,
        // in the session before the request message is sent.
        val requestId = UUID.randomUUID().toString()
        val deferred = Coroutines.newDeferred()
        val session = controller.session as PaymentSession
        session.pendingRequests.put(requestId, deferred)
        session.requestIds.add(requestId)
        val message = Maps.of(
          KeyValue("type", "requestPaymentUrl"),
          KeyValue("requestId", requestId),
          KeyValue("sessionKey", session.sessionKey)
        )
        // With no channel the message is not sent, yet the job below is still launched with the
        // deferred.
        session.bridge.connection.channel?.send(message)
        val config = controller.config as PayConfig
        val job = PaymentUrlJob(deferred, session, buttonLauncher, config, requestId, null)
        Coroutines.launchWithDefaults(session.scope, null, null, job, 3)
        return Unit
      }
      27 -> {
        val handler = first as PaymentResultHandler
        val result = second as YPayResult
        val session = handler.state.session
        val channel = session.channel
        // With no channel the result is dropped and nothing is sent.
        if (channel != null) {
          val message = Maps.mutableOf(
            KeyValue("type", "paymentResult"),
            KeyValue("sessionKey", session.sessionKey)
          )
          // Success adds result, orderId and metadata; failure adds result, error and metadata;
          // cancellation adds only result, and a null Metadata puts a null metadata value.
          when (result) {
            is YPayResult.Success -> {
              message.put("result", "success")
              message.put("orderId", result.b.a)
              val metadata: Metadata? = result.a
              message.put("metadata", metadata?.a)
            }
            is YPayResult.Failure -> {
              message.put("result", "failure")
              message.put("error", result.a)
              val metadata: Metadata? = result.b
              message.put("metadata", metadata?.a)
            }
            YPayResult.Cancelled -> {
              message.put("result", "cancelled")
            }
          }
          channel.send(message)
        }
        return Unit
      }
      28 -> {
        (first as b0_2<G0_2>).onViewRecycled(second as G0_2)
        return Unit
      }
      else -> {
        // Any other kind reuses the serializer's descriptor when set; otherwise it builds one
        // named by second with one element per enum constant, in values-array order, each added
        // with false.
        val serializer = first as EnumTypeSerializer<*>
        var descriptor: GeneratedDescriptor? = serializer.descriptor as EnumTypeDescriptor?
        if (descriptor == null) {
          val values = serializer.values as Array<Enum<*>>
          val serialName = second as String
          descriptor = EnumTypeDescriptor(serialName, values.size)
          for (value in values) {
            descriptor.addElement(value.name, false)
          }
        }
        return descriptor
      }
    }
  }
}
