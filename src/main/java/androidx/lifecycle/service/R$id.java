package androidx.lifecycle.service;

public final class R$id {
  /**
   * Same value as the other lifecycle R$id view_tree_lifecycle_owner fields.
   */
  public static final int view_tree_lifecycle_owner = 2131297192;

  /**
   * Constants only; the private constructor blocks instantiation.
   */
  private R$id() {}
}
