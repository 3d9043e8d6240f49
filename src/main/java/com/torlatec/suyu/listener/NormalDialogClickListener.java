/*
 * Callback contract with two no-argument handlers, one per side click.
 */
package com.torlatec.suyu.listener;

public interface NormalDialogClickListener {
    void onLeftClick();

    void onRightClick();
}
