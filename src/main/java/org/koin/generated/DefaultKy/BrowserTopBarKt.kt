/*
 * Draws a Compose top bar: a full-width column with a background that depends on the theme, a
 * spacer sized by statusBarHeight, and then a row with an optional back icon and a close icon.
 * Both icons share one theme tint and call onBack or onClose. The parameters are folded into the
 * dirty bitmask, which decides whether the body runs. Each run of the body reports statusBarHeight
 * plus iconSize through onPaddingListener. The result of composerImpl.r() then gets a lambda that
 * calls BrowserTopBar again.
 */
package org.koin.generated.DefaultKy

import B1.c_2
import B1.f_2
import G0.b_2
import G0.n_2
import N0.F_2
import O6.N0_2
import O6.k5_2
import P6.v4_2
import Rm.e_2
import androidx.compose.runtime.T0_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.l
import androidx.compose.runtime.q_2
import androidx.compose.runtime.x_2
import g1.j0_2
import j0.H_2
import j0.P_2
import j0.g_2
import j0.m
import sid.sdk.core.R

fun BrowserTopBar(
    isShowBack: () -> Boolean,
    modifier: n_2?,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onPaddingListener: (f_2) -> Unit,
    composer: l,
    changed: Int,
    defaultMask: Int
) {
    // dirty gets a three-bit slot for each parameter: 0x6, 0x30, 0x180, 0xc00 and 0x6000, in
    // parameter order. A set defaultMask bit fills the whole slot. Otherwise, if changed leaves
    // the slot empty, the result of h or f chooses the higher or the lower value.
    var dirty = changed
    val composerImpl = composer as q_2
    composerImpl.V(-569491639)
    if ((defaultMask and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composerImpl.h(isShowBack)) 4 else 2) or changed
    }
    val modifierDefault = defaultMask and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.f(modifier)) 32 else 16
    }
    if ((defaultMask and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composerImpl.h(onBack)) 256 else 128
    }
    if ((defaultMask and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or if (composerImpl.h(onClose)) 2048 else 1024
    }
    if ((defaultMask and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or if (composerImpl.h(onPaddingListener)) 16384 else 8192
    }
    // Skips the body when no parameter changed
    if ((dirty and 0x2493) == 9362 && composerImpl.y()) {
        composerImpl.P()
    } else {
        val companion = G0.k_2.a
        // Once bit 2 of defaultMask is set, companion replaces whatever modifier was passed.
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        composerImpl.U(1707506621)
        val statusBarHeight = (composerImpl.j(j0_2.h) as c_2).B(P_2.b(composerImpl).a().b)
        composerImpl.p(false)
        val iconSize = BrowserTopBarDimens.iconSize
        // This runs on every execution of the body and never when the body is skipped. If
        // statusBarHeight is 24 and iconSize is 48, it receives f_2(72).
        onPaddingListener(f_2(statusBarHeight + iconSize))
        val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
        val filledModifier = currentModifier!!.c(fillMaxWidth)
        composerImpl.U(1322430649)
        // SidTheme.isDarkTheme chooses between two fixed color constants.
        val backgroundColor = F_2.c(if (SidTheme.isDarkTheme(composerImpl)) 4279374354L else 4294309365L)
        composerImpl.p(false)
        val backgroundModifier = androidx.compose.foundation.a_2.a(filledModifier, backgroundColor, F_2.a)

        // Column node
        val columnPolicy = m.a(g_2.b, b_2.l, composerImpl, 0)
        val columnKeyHash = composerImpl.S.hashCode()
        val columnLocals = composerImpl.l()
        val columnModifier = k5_2.d(backgroundModifier, composerImpl)
        val nodeFactory = f1.g_2.b
        composerImpl.W()
        if (composerImpl.R) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.g0()
        }
        val setMeasurePolicy = f1.g_2.e
        x_2.y(setMeasurePolicy, composerImpl, columnPolicy)
        val setLocals = f1.g_2.d
        x_2.y(setLocals, composerImpl, columnLocals)
        val setKeyHash = f1.g_2.f
        // The key-hash setter runs only when R is true or J() differs from the hash.
        if (composerImpl.R || composerImpl.J() != columnKeyHash) {
            e_2.x(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = f1.g_2.c
        x_2.y(setModifier, composerImpl, columnModifier)
        P_2.a(androidx.compose.foundation.layout.c_2.b(companion, statusBarHeight).c(fillMaxWidth), composerImpl)

        // Row node
        val rowPolicy = j0.F_2.a(g_2.a, b_2.j, composerImpl, 0)
        val rowKeyHash = composerImpl.S.hashCode()
        val rowLocals = composerImpl.l()
        val rowModifier = k5_2.d(fillMaxWidth, composerImpl)
        composerImpl.W()
        if (composerImpl.R) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.g0()
        }
        x_2.y(setMeasurePolicy, composerImpl, rowPolicy)
        x_2.y(setLocals, composerImpl, rowLocals)
        if (composerImpl.R || composerImpl.J() != rowKeyHash) {
            e_2.x(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        x_2.y(setModifier, composerImpl, rowModifier)
        composerImpl.U(-113797163)
        val tintColor = F_2.c(if (SidTheme.isDarkTheme(composerImpl)) 4294967295L else 4278190080L)
        composerImpl.p(false)
        composerImpl.U(5004770)
        // x_2.u rebuilds tintFilter, and d0 stores it, only when e(tintColor) is true or J()
        // returns k_2.a. Otherwise the stored object is reused by both icons.
        val tintChanged = composerImpl.e(tintColor)
        var tintFilter = composerImpl.J()
        if (tintChanged || tintFilter == androidx.compose.runtime.k_2.a) {
            tintFilter = x_2.u(N0.l(tintColor, 5))
            composerImpl.d0(tintFilter)
        }
        val tintState: T0_2 = tintFilter as Y_2
        composerImpl.p(false)
        composerImpl.U(-141427154)
        // isShowBack is read once per run; when it returns false, only the close icon is placed.
        val showBack = isShowBack()
        val contentScale = d1.g_2.c
        if (showBack) {
            val backPainter = N0_2.c(composerImpl, R.drawable.ic_sid_arrow_big)
            val backTint = tintState.value as N0.l
            v4_2.a(
                backPainter,
                "\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043d\u0430\u0437\u0430\u0434",
                androidx.compose.foundation.a_2.d(androidx.compose.foundation.layout.c_2.d(companion, iconSize), onBack),
                null,
                contentScale,
                0.0f,
                backTint,
                composerImpl,
                24624,
                40
            )
        }
        composerImpl.p(false)
        P_2.a(H_2.a(), composerImpl)
        val closePainter = N0_2.c(composerImpl, R.drawable.ic_sid_cross_without_curve)
        val closeTint = tintState.value as N0.l
        v4_2.a(
            closePainter,
            "\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u0431\u0440\u0430\u0443\u0437\u0435\u0440",
            androidx.compose.foundation.a_2.d(androidx.compose.foundation.layout.c_2.d(companion, iconSize), onClose),
            null,
            contentScale,
            0.0f,
            closeTint,
            composerImpl,
            24624,
            40
        )
        composerImpl.p(true)
        composerImpl.p(true)
    }
    val restartScope = composerImpl.r()
    if (restartScope != null) {
        // finalModifier is taken after defaulting. defaultMask is passed unchanged, so a re-run
        // defaults the same slots again.
        val finalModifier = currentModifier
        // changed or 1 sets bit 0 before x_2.A. If that bit reaches dirty, the test at 87 fails.
        restartScope.d = { nextComposer: l, _: Int ->
            BrowserTopBar(
                isShowBack,
                finalModifier,
                onBack,
                onClose,
                onPaddingListener,
                nextComposer,
                x_2.A(changed or 1),
                defaultMask
            )
        }
    }
}
