/*
 * Re-exports the app's view_tree_lifecycle_owner view id under this package's R$id.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = com.michaelflisar.cosy.facebook.play.R.id.view_tree_lifecycle_owner;

  private R$id() {}
}
