/*
 * Compares two objects by a strategy fixed at construction: mode picks one of four comparisons and
 * action supplies what that comparison needs, so action's runtime type must match the mode or
 * compare throws ClassCastException. Modes 0 to 2 are handled explicitly, and every other mode
 * treats action as an array of selectors.
 */
package R;

import C.j_2;

import F.m0_2;

import X.d_2;

import L.i_2;

import V2.s_2;

import P6.h_2;

import Kn.k_2;

import m1.p_2;

import android.media.MediaCodec;

import java.util.Comparator;

/** Comparator chosen by kind: class priority, a priority lookup, a two-argument function, or a chain of selectors. */
public final class TrackComparator implements Comparator {
    public TrackComparator(Object action, int mode) {
        this.kind = mode;
        this.owner = action;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (kind) {
            case 0:
                i_2 a = (i_2) lhs;
                i_2 b = (i_2) rhs;
                j_2 creator = (j_2) owner;
                // Dereferences the owner, so a null owner throws NullPointerException here even
                // though only the arguments are ranked.
                creator.getClass();
                Class clsA = a.a.j;
                // m0_2 or d_2 rank 0, MediaCodec ranks 2 and any other class 1, so m0_2 and d_2
                // sort first and MediaCodec last; MediaCodec against any other class gives 2 - 1 =
                // 1.
                int priorityA = clsA == MediaCodec.class ? 2 : (clsA == m0_2.class || clsA == d_2.class) ? 0 : 1;
                Class clsB = b.a.j;
                int priorityB = clsB == MediaCodec.class ? 2 : (clsB == m0_2.class || clsB == d_2.class) ? 0 : 1;
                return priorityA - priorityB;
            case 1:
                s_2 configuration = (s_2) owner;
                // Operands are swapped, so higher a values sort first: a(lhs) = 3 and a(rhs) = 5
                // give 2, placing lhs after rhs.
                return configuration.a(rhs) - configuration.a(lhs);
            case 2:
                return ((Number) ((p_2) owner).invoke(lhs, rhs)).intValue();
            default:
                // The first selector that tells the two apart decides the order.
                for (k_2 selector : (k_2[]) owner) {
                    int firstComparison = h_2.a(
                            (java.lang.Comparable) selector.invoke(lhs), (java.lang.Comparable) selector.invoke(rhs));
                    if (firstComparison != 0) {
                        return firstComparison;
                    }
                }
                // Reached when every selector ties or the array is empty.
                return 0;
        }
    }

    public final int kind;
    public final Object owner;
}
