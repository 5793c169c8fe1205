/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.alreno.arplan;

public class DataBindingTriggerClass {
}
