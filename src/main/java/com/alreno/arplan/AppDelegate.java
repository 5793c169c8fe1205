package com.alreno.arplan;

/** The app's delegate, made at start-up and kept in ut.AppDelegateHolder. */
public class AppDelegate {
}
