/*
 * Single-method callback interface whose onLoadMore takes no arguments and returns nothing.
 */
package com.solletor.komediruleti.presentation.list;

public interface OnLoadMoreListener {
    void onLoadMore();
}
