package unnamed;

/**
 * Read-only holder of descriptive fields. The scalar getters may return null, while getAuthors and
 * getDependencies wrap their arrays with FrozenList.copyOf and fall back to FrozenList.empty()
 * when the array is null, so those two never return null.
 */
final class Metadata {
    private String name;
    private Integer version;
    private String description;
    private MetadataKind type;
    private String[] authors;
    private DependencyInfo[] dependencies;

    final String getName() {
        return this.name;
    }

    final Integer getVersion() {
        return this.version;
    }

    final String getDescription() {
        return this.description;
    }

    final MetadataKind getType() {
        return this.type;
    }

    final FrozenList getAuthors() {
        if (this.authors != null) {
            return FrozenList.copyOf(this.authors);
        }
        return FrozenList.empty();
    }

    final FrozenList getDependencies() {
        if (this.dependencies != null) {
            return FrozenList.copyOf(this.dependencies);
        }
        return FrozenList.empty();
    }
}
