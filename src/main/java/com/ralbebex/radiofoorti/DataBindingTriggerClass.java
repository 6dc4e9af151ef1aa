/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbebex.radiofoorti;

public class DataBindingTriggerClass {
}
