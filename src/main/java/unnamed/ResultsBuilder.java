package unnamed;

import java.util.List;

/** Builds a {@link ListBackedValue} from a list. */
public abstract class ResultsBuilder {

  /**
   * Builds a {@link ListBackedValue} instance.
   *
   * @param requests the list backing the value.
   * @param requestModifier optional callback that may adjust the builder before it is built.
   */
  public static final ListBackedValue buildResults(
    List requests,
        BuilderConfigurer requestModifier) {

    // Fails with NullPointerException on a null list before any builder is made.
    requests.getClass();

    ListBackedValue.Builder builder =
        ListBackedValue.builder(requests);

    // Null means no changes; otherwise the modifier adjusts the builder before build.
    if (requestModifier != null) {
      requestModifier.configure(builder);
    }

    return builder.build();
  }
}
