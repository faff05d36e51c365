/*
 * Declares an empty class with no fields or methods.
 */
package com.cf88.community.treasure.util;

public class TextInfoCheck {
	
}
