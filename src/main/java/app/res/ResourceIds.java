/*
 * Collects three attribute resource ids, in a fixed order, into one shared array.
 */
package app.res;

import com.elrelix.pianonotetrainer.R;

public final class ResourceIds {
  public static final int[] resourceIds = {
    R.attr.wrapSelectorWheel,
    R.attr.maxValue,
    R.attr.minValue,
  };
}
