/*
 * Stateless UnaryFunction whose behavior is chosen only by id, with no receiver; invoke casts the
 * argument and applies the branch for that id. Branches configure builders in place (disabling a
 * FeatureConfig, setting JSON options), build objects (LoadingComponent, ContextHolder), return
 * shared destination instances, test lists, notify snapshot write observers or delegate to
 * helpers. An argument of the wrong type throws ClassCastException.
 */
package app.di

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import component.LoadingComponent
import config.FeatureConfig
import context.ContextHolder
import deps.LoadingDependencies
import destinations.PrimaryDestination
import destinations.SecondaryDestination
import events.Event
import functions.UnaryFunction
import inputs.InputParams
import jsonconfig.JsonConfigBuilder
import kotlin.Unit
import org.koin.generated.DefaultKy.cIII1IIIIIIII
import org.koin.generated.DefaultKy.cIIIIIIII1III
import org.koin.generated.DefaultKy.cIIIIlIIIII
import org.koin.generated.DefaultKy.cl1lllllllIl1ll
import org.koin.generated.DefaultKy.cllllll1ll1llllllll
import org.koin.generated.DefaultKy.clllllllll
import routing.RouteScope
import snapshot.SnapshotRecord
import snapshot.SnapshotRegistry
import values.ValueHolder

/**
 * id picks the branch, and any id outside 0 to 28 wraps the argument in a ContextHolder.
 */
class IndexedFunction(@JvmField val id: Int) : UnaryFunction {

    override operator fun invoke(arg: Any?): Any? = when (id) {

        // No instance of Void exists, so these always throw
        0 -> arg as Void

        1 -> arg as Void

        // Returns the same list after the cast, or throws if the argument is not a List.
        2 -> arg as List<*>

        // Returns false for an empty list.
        3 -> (arg as List<*>).isNotEmpty()

        4 -> { (arg as Event)

            Unit }

        5 -> { (arg as Event)

            false }

        // Calls every registered write observer with arg in list order while holding the registry
        // lock.
        6 -> synchronized(SnapshotRegistry.lock) {

            val observers = SnapshotRegistry.writeObservers as List<*>
            for (index in 0 until observers.size) {
                (observers[index] as UnaryFunction).invoke(arg)
            } }

        7 -> { (arg as SnapshotRecord?)

            Unit }

        // Ids 8, 9, 11, 12, 14, 15 and 28 all just disable the FeatureConfig and return Unit.
        8 -> { (arg as FeatureConfig).enabled = false

            Unit }

        9 -> { (arg as FeatureConfig).enabled = false

            Unit }

        10 -> LoadingComponent(arg as LoadingDependencies)

        11 -> { (arg as FeatureConfig).enabled = false

            Unit }

        12 -> { (arg as FeatureConfig).enabled = false

            Unit }

        // Id 13 sets only ignoreUnknownKeys; id 16 also turns on encodeDefaults, and id 27 adds
        // isLenient and prettyPrint.
        13 -> { (arg as JsonConfigBuilder).ignoreUnknownKeys = true

            Unit }

        14 -> { (arg as FeatureConfig).enabled = false

            Unit }

        15 -> { (arg as FeatureConfig).enabled = false

            Unit }

        16 -> { (arg as JsonConfigBuilder).let { it.ignoreUnknownKeys = true

            it.encodeDefaults = true }

            Unit }

        // The scope argument is ignored, and the same shared destination instance is returned each
        // time.
        17 -> { (arg as RouteScope?)

            PrimaryDestination.instance }

        18 -> { (arg as RouteScope?)

            SecondaryDestination.instance }

        // Ids 19 to 25 hand the cast argument to a helper and return its result.
        19 -> cIII1IIIIIIII.for_(arg)

        20 -> cIII1IIIIIIII.if__6(arg)

        21 -> cIIIIIIII1III.if__3(arg as InputParams)

        22 -> cIIIIlIIIII.if__5(arg as ValueHolder)

        23 -> cl1lllllllIl1ll.if__3(arg as Uri)

        24 -> cllllll1ll1llllllll.if__7(arg as ActivityResult)

        25 -> clllllllll.if__4(arg as Byte)

        26 -> arg as String

        27 -> { (arg as JsonConfigBuilder).let { it.ignoreUnknownKeys = true

            it.isLenient = true

            it.prettyPrint = true }

            Unit }

        28 -> { (arg as FeatureConfig).enabled = false

            Unit }

        else -> ContextHolder(arg as Context)
    }
}
