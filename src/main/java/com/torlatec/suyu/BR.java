package com.torlatec.suyu;

/**
 * A utility class to provide access to the @Bindable variable IDs
 */
public class BR {
  /**
   * _all is the reserved ID 0, which data binding uses to mean every bindable property at once.
   */
  public static final int _all = 0;
}
