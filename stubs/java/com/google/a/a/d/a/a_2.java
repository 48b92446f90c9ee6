package com.google.a.a.d.a;

/**
 * Stand-in for the Google API client's HTTP transport. The Gmail stand-in delivers to a local
 * outbox, so the transport carries nothing.
 */
public class a_2 {
}
