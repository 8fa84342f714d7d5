package unnamed;

public interface ModelStoreOwner {
    public ModelStore getViewModelStore();
}
