/*
 * Orders pairs of objects by a rule chosen with caseId: each case casts both arguments to one type
 * and compares a key such as an order or size field, view elevation or top edge, activity and
 * transition type, or a browser priority from a shared map. Cases 1, 4, 6 and 8 return a key
 * difference, cases 3 and 5 return -1, 0 or 1 directly, and the rest delegate to
 * FlexScreenDefaults.compare or Comparable.compareTo. Arguments of the wrong type for the chosen
 * case fail with ClassCastException.
 */
package app.di;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import app.browser.CustomTabsBrowserFilter;
import app.payment.util.FlexScreenDefaults;
import app.ui2.ViewHelper;
import app.ui2.ViewTags;

import com.google.android.gms.location.ActivityTransition;

import sorting.SortItem;
import ranking.RankItem;
import sizing.SizedItem;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import preconditions.FractionCreator;

public final class MultiComparator implements Comparator {
    public final int caseId;

    public MultiComparator(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (caseId) {
            case 0: {
                // Both entries share the same fixed order.
                Integer order = 200;
                return FlexScreenDefaults.compare(order, order);
            }
            case 1: {
                // Sorts ascending by Order: 3 against 7 gives -4, so the first item sorts earlier.
                int order = ((SortItem) first).Order;
                return order - ((SortItem) second).Order;
            }
            case 2: return FlexScreenDefaults.compare(((RankItem) first).Rank, ((RankItem) second).Rank);
            case 3: {
                WeakHashMap viewRegistry = ViewTags.viewRegistry;
                // If either elevation is NaN, neither comparison below is true and the two views
                // count as equal.
                float elevation = ViewHelper.getElevation((View) first);
                float elevation1 = ViewHelper.getElevation((View) second);
                // Higher elevation sorts first.
                if (!(elevation > elevation1)) {
                    if (elevation < elevation1) {
                        return 1;
                    }

                    return 0;
                }

                // Example: elevations 8 and 2 reach this line and return -1, placing the first
                // view ahead.
                return -1;
            }
            case 4: {
                int size = ((SizedItem) first).size;
                return size - ((SizedItem) second).size;
            }
            case 5: {
                ActivityTransition transition = (ActivityTransition) first;
                ActivityTransition transition1 = (ActivityTransition) second;
                FractionCreator.requireNotNull(transition);
                FractionCreator.requireNotNull(transition1);
                int type = transition.getActivityType();
                int type1 = transition1.getActivityType();
                // Activity type decides first, and transition type decides only when the activity
                // types tie. Example: activity types 2 and 2 with transition types 1 and 0 fall
                // through to the final return 1.
                if (type != type1) {
                    if (type < type1) {
                        return -1;
                    }
                } else {
                    type = transition.getTransitionType();
                    type1 = transition1.getTransitionType();
                    if (type == type1) {
                        return 0;
                    }

                    if (type < type1) {
                        return -1;
                    }
                }

                return 1;
            }
            case 6: {
                int position = ((androidx.viewpager.widget.c_2) first).b;
                return position - ((androidx.viewpager.widget.c_2) second).b;
            }
            case 7: {
                // Browsers without a known priority go last.
                Map priorities = (Map) CustomTabsBrowserFilter.browserPriorities;
                ActivityInfo activityInfo = ((ResolveInfo) first).activityInfo;
                // A ResolveInfo without activityInfo makes the lookup use a null key instead of
                // failing.
                Integer priority = (Integer) priorities.get(activityInfo != null ? activityInfo.packageName : null);
                Integer firstPriority;
                if (priority != null) {
                    firstPriority = priority.intValue();
                } else {
                    firstPriority = Integer.MAX_VALUE;
                }

                ActivityInfo activityInfo1 = ((ResolveInfo) second).activityInfo;
                Integer priority1 = (Integer) priorities.get(activityInfo1 != null ? activityInfo1.packageName : null);
                Integer secondPriority;
                if (priority1 != null) {
                    secondPriority = priority1.intValue();
                } else {
                    secondPriority = Integer.MAX_VALUE;
                }

                return FlexScreenDefaults.compare(firstPriority, secondPriority);
            }
            case 8: {
                int top = ((View) first).getTop();
                // Sorts ascending by top edge, so views placed higher on screen come first.
                return top - ((View) second).getTop();
            }
            // Any other caseId falls back to natural ordering, so both arguments must then be
            // Comparable.
            default: return ((Comparable) first).compareTo((Comparable) second);
        }
    }
}
