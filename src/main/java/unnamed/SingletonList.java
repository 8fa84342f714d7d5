/*
 * Builds a one-element list holding the given object, using Kotlin's listOf over a one-item array.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class SingletonList {

   public static List singletonList
           (Object t) {
      return CollectionsKt.listOf(new Object[]{t});
   }
}
