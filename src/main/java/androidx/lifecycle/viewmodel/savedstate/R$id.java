/*
 * Re-exports the app's view tree saved-state registry owner and view model store owner ids under
 * this package's R$id.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = com.michaelflisar.cosy.facebook.play.R.id.view_tree_saved_state_registry_owner;

  public static final int view_tree_view_model_store_owner = com.michaelflisar.cosy.facebook.play.R.id.view_tree_view_model_store_owner;

  private R$id() {}
}
