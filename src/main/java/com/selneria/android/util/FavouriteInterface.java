package com.selneria.android.util;

/**
 * class name: FavouriteInterface <BR>
 * class description: FavouriteInterface <BR>
 * 
 */
public interface FavouriteInterface {
/**
 * Receives the new state: 1 after a successful add, 0 after a successful delete.
 */
public void handleEvent(int favourite);
}
