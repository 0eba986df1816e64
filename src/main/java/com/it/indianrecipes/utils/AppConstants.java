/*
 * Holds the shared keys "item" and "item_view"; BaseInterface declares the same two values.
 */
package com.it.indianrecipes.utils;

public interface AppConstants {
	
	String ITEM = "item";
	String ITEM_VIEW = "item_view";
	
}
