package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  /**
   * Constants only; the private constructor blocks instantiation of this holder.
   */
  public static final int view_tree_saved_state_registry_owner = 2131297193;

  public static final int view_tree_view_model_store_owner = 2131297194;

  private R$id() {}
}
