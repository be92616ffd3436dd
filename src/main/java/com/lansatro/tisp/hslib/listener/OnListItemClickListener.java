/*
 * Generic callback for a click and a long click on a list item, passing the item and its position.
 */
package com.lansatro.tisp.hslib.listener;

public interface  OnListItemClickListener<T> {
	  void  OnItemClick(T t, int position);
	  void OnItemLongClick(T t,int position);
}
