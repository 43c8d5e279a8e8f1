// Stand-in for the SwipyRefreshLayout library's direction enum (which end of the list was pulled).
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
