/*
 * Builds API client objects chosen by an integer type code, and holds shared helpers in its
 * companion. The helpers cache a system AudioManager and turn a tree of resolved skeleton tokens
 * into a matching tree of SkeletonLoader objects. buildClient is a single dispatch on the type
 * passed to the constructor. convertToken and convertTokens call each other recursively:
 * convertToken handles one node, and convertTokens handles a child list. Only convertTokens
 * expands a repeat token into several copies. getAudioManager reads and writes the audioManager
 * field, and it is synchronized so only one thread fills that cache at a time.
 */
package app.client

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import api.ApiClient
import api.ClientConnectionCallbacks
import api.ClientConnectionFailedListener
import authoptions.AuthOptions
import clients.AuthOptionsApiClient
import clients.BasicApiClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import concurrent.BackgroundExecutors
import concurrent.BlockingCondition
import configured.ConfiguredApiClient
import errors.ThrowableFactory
import googlesignin.GoogleSignInApiClient
import indexed.IndexedApiClient
import loading.LoadState
import options.ClientOptions
import remote.RemoteApiClient
import service.ServiceApiClient
import settings.LoadingState
import signin.SignInApiClient
import skeletons.BlockSkeleton
import skeletons.LinearSkeleton
import skeletons.NamedSkeleton
import skeletons.Orientation
import skeletons.SkeletonLoader
import skeletons.ValueSkeleton
import skeletons.WrapperSkeleton
import tasks.TaskRunnable
import tokens.FlexScreenAnimationCreator
import tokens.GroupToken
import tokens.HorizontalToken
import tokens.RepeatToken
import tokens.ResolvedSkeleton
import tokens.SingleToken
import tokens.ValueToken
import tokens.VerticalToken
import tokens.WrapperToken

class ClientFactory(val type: Int) {

  /**
   * Each branch calls one client constructor. Most branches cast g and h to LoadState, so other
   * listener types fail with ClassCastException. Type 3 passes g and h uncast. The o argument is
   * read only by types 4, 5, 6 and 8, so callers may pass null for the rest.
   */
  fun buildClient(context: Context, looper: Looper, client: LoadingState, o: Any?, g: ClientConnectionCallbacks, h: ClientConnectionFailedListener): ApiClient  {
    when (type) {
      2 -> {
        return ServiceApiClient(context, looper, client, g as LoadState, h as LoadState)
      }

      0 -> {
        return CoreApiClient(context, looper, 300, client, g as LoadState, h as LoadState)
      }

      9 -> {
        return IndexedApiClient(context, looper, 308, client, g as LoadState, h as LoadState)
      }

      1 -> {
        return BasicApiClient(context, looper, client, g as LoadState, h as LoadState)
      }

      8 -> {
        return ConfiguredApiClient(context, looper, client, o as ClientOptions, g as LoadState, h as LoadState)
      }

      3 -> {
        // A null session id leaves the session key out of the bundle entirely, rather than storing
        // a placeholder value.
        val sessionId: Int? = client.sessionId as Int?
        val bundle = Bundle()
        bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null as Parcelable?)
        if (sessionId != null) {
          bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId)
        }
        bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false)
        bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false)
        bundle.putString("com.google.android.gms.signin.internal.serverClientId", null as String?)
        bundle.putBoolean(
          "com.google.android.gms.signin.internal.usePromptModeForAuthCode",
          true
        )
        bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false)
        bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null as String?)
        bundle.putString("com.google.android.gms.signin.internal.logSessionId", null as String?)
        bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false)
        return SignInApiClient(context, looper, client, bundle, g, h)
      }
      4 -> {
        // Type 4 never yields a client; it throws whatever ThrowableFactory.create builds from o.
        throw ThrowableFactory.create(o)
      }
      5 -> {
        return AuthOptionsApiClient(context, looper, client, o as AuthOptions, g as LoadState, h as LoadState)
      }
      6 -> {
        return GoogleSignInApiClient(context, looper, client, o as GoogleSignInOptions, g as LoadState, h as LoadState)
      }
      7 -> {
        return RemoteApiClient(context, looper, 126, client, g as LoadState, h as LoadState)
      }
      else -> throw UnsupportedOperationException("buildClient must be implemented")
    }
  }

  companion object {

    @Synchronized
    @JvmStatic
    fun getAudioManager(context: Context): AudioManager {
      val applicationContext = context.applicationContext
      if (applicationContext != null) {
        audioManager = null
      }
      // A cached manager is returned without touching the looper or the executor.
      val audioManager2 = audioManager
      val looper = Looper.myLooper()
      return when {
        audioManager2 != null -> audioManager2
        // A caller with no looper, or on the main looper, fetches the service directly and caches
        // it.
        looper == null || looper == Looper.getMainLooper() -> {
            audioManager = applicationContext.getSystemService("audio") as AudioManager
            audioManager!!
          }
        else -> {
            // Off the main thread the manager is fetched on a background executor; wait for it.
            val f = BlockingCondition()
            // The calling thread waits on f. After block() returns, the result is read back from
            // the audioManager field, so this path relies on the submitted task having set that
            // field; otherwise the !! throws.
            BackgroundExecutors.get().execute(TaskRunnable(6, applicationContext, f))
            f.block()
            audioManager!!
          }
      }
    }

    @JvmStatic
    fun convertToken(token:ResolvedSkeleton): SkeletonLoader {
      return when (token) {
        is ValueToken -> {
          // Every required field that is null throws IllegalArgumentException with the same
          // message.
          val itemType = token.primary ?: throw IllegalArgumentException("Required value was null.")
          ValueSkeleton(itemType, token.secondary, token.tertiary)
        }
        is VerticalToken -> {
          val width = token.value
          val itemType = token.option
          val city = token.children ?: throw IllegalArgumentException("Required value was null.")
          // Vertical and horizontal tokens both become a LinearSkeleton. They differ only in the
          // Orientation and the last argument, 0 here and 1 for horizontal. Children go through
          // convertTokens, so repeats nested inside them are expanded.
          LinearSkeleton(width, Orientation.VERTICAL, itemType, convertTokens(city), 0)
        }
        is HorizontalToken -> {
          val width = token.value
          val itemType = token.option
          val city = token.children ?: throw IllegalArgumentException("Required value was null.")
          LinearSkeleton(width, Orientation.HORIZONTAL, itemType, convertTokens(city), 1)
        }
        is SingleToken -> {
          val itemType = token.value ?: throw IllegalArgumentException("Required value was null.")
          BlockSkeleton(itemType)
        }
        is RepeatToken -> {
          val token = token.child ?: throw IllegalArgumentException("Required value was null.")
          // On its own, a repeat token converts its child once and ignores count. The count is
          // applied only when the token sits in a list handled by convertTokens.
          convertToken(token)
        }
        is FlexScreenAnimationCreator -> {
          val width = token.name ?: throw IllegalArgumentException("Required value was null.")
          val verticalSpacing = token.value ?: throw IllegalArgumentException("Required value was null.")
          val index = token.index
          val child = token.child ?: throw IllegalArgumentException("Required value was null.")
          // The child is converted recursively before being wrapped, so the whole subtree is built
          // bottom-up.
          NamedSkeleton(width, verticalSpacing, index, convertToken(child))
        }
        is WrapperToken -> {
          val width = token.value ?: throw IllegalArgumentException("Required value was null.")
          val d = token.secondValue
          val e = token.thirdValue
          val f = token.fourthValue
          val g = token.child ?: throw IllegalArgumentException("Required value was null.")
          WrapperSkeleton(width, d, e, f, convertToken(g))
        }
        is GroupToken -> {
          val orientation = token.children ?: throw IllegalArgumentException("Required value was null.")
          // A group token becomes a BlockSkeleton holding its converted child list, unlike a
          // SingleToken, which passes a single value.
          BlockSkeleton(convertTokens(orientation))
        }

      }
    }


    @JvmStatic
    fun convertTokens(tokens: ArrayList<ResolvedSkeleton>): ArrayList<SkeletonLoader> {
      // The output keeps input order, and each token contributes one or more entries.
      return arrayListOf<SkeletonLoader>().apply tokens@{
        tokens.forEach {
          if (it is RepeatToken) {
            // A repeat token expands into `count` copies of its child.
            val orientation = it.child ?: throw IllegalArgumentException("Required value was null.")
            var times =
              it.count?.toInt() ?: throw IllegalArgumentException("Required value was null.")
            // With a count of 3, times runs 3, 2, 1, so the child is converted three separate
            // times, giving three distinct loaders. A count of 0 or less adds nothing.
            while (times-- > 0) {
              add(convertToken(orientation))
            }
          } else {
            add(convertToken(it))
          }
        }
      }
    }


    /**
     * JvmField exposes the cache as a plain static field, so Java code can read or write it
     * without going through getAudioManager.
     */
    @JvmField
    var audioManager: AudioManager? = null

  }
}
