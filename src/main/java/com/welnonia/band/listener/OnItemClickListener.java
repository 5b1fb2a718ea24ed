/*
 * Callbacks reporting an empty-data flag and the position of a clicked or deleted item.
 */
package com.welnonia.band.listener;

public interface OnItemClickListener {

     void showHideNoData(boolean isNoData);

     void onItemClick(int position);

     void onTagImageDelete(int position);
}
