/*
 * A LinearLayout that reserves the height of the system status bar. With type 0, the default, it
 * measures itself to exactly that height. With type 1 it keeps normal measuring but adds that
 * height as top padding, so its children sit below the status bar.
 */
package com.torlatec.suyu.utils.statusbarutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torlatec.suyu.R;

public class StatusBarHeightView extends LinearLayout {

  /** 类型 */
  private int type = 0;
  /** 状态栏高度 */
  private int statusBarHeight;

  public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public StatusBarHeightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  /**
   * Reads the platform status_bar_height dimension. Before KitKat, or when that resource is
   * absent, the height stays 0, so a type 0 view is then zero pixels tall.
   */
  private void init(AttributeSet attrs) {
    int resourceId =
        getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
      }
    } else {
      statusBarHeight = 0;
    }

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
      // It defaults to type 0 when unset.
      type = typedArray.getInt(R.styleable.StatusBarHeightView_sbhv_use_type,0);
      typedArray.recycle();
    }

    if (type == 1) {
      setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Width follows the parent's measure spec as usual. Height ignores the spec and uses
    // statusBarHeight; any other type measures normally through super.
    if (type == 0) {
      int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
      setMeasuredDimension(width, statusBarHeight);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
