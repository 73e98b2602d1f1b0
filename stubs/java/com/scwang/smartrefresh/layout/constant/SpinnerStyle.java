// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): how a footer is laid out (kept, not used).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
