package com.alreno.arplan.plan;

/**
 * Declares no fields or methods, only the type itself.
 */
public class PlanView3D {
}
