package com.google.a.b.a;

/**
 * Stand-in for the Gmail service builder: i takes the application name, which the outbox does not need; a builds the service.
 */
public class b_2 {
    private final com.google.a.a.b.a.a.b_2 credential;

    public b_2(com.google.a.a.c.a.f jsonFactory, com.google.a.a.d.a.a_2 transport,
               com.google.a.a.b.a.a.b_2 credential) {
        this.credential = credential;
    }

    public b_2 i(String applicationName) {
        return this;
    }

    public a_2 a() {
        return new a_2(credential.accessToken());
    }
}
