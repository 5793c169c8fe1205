/*
 * Declares a public class that has no fields or methods.
 */
package com.alreno.arplan.flat.utils;

public class RippleForPlan {
}
