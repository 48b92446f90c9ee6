package com.google.a.a.c.a;

/**
 * Stand-in for the Google API client's JSON factory. The Gmail stand-in needs no JSON, so it
 * carries nothing.
 */
public class f {
}
