/*
 * An empty class that declares no fields or methods for items.
 */
package com.zendetix.sunmusic.ui;

public class ItemMethods
{
}
