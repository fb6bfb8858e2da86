// Stand-in for SmartRefreshLayout 1.x: a marker interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
