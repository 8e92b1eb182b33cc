/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalmevel.component.map;

public class MapTest {
}
