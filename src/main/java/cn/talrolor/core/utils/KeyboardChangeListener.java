/*
 * Declares a class with no fields or methods.
 */
package cn.talrolor.core.utils;

public class KeyboardChangeListener {
}
