package unnamed;

import java.util.List;

public abstract class SingletonList {

   public static List singletonList
           (Object t) {
      return ListUtil.listOf(new Object[]{t});
   }
}
