// A small stand-in for SmartRefreshLayout 1.x, which no registry serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
