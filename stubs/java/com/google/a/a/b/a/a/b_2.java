package com.google.a.a.b.a.a;

/**
 * Stand-in for the Google API client's OAuth credential: c sets the access token it carries.
 */
public class b_2 {
    private String accessToken = "";

    public b_2 c(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
        return this;
    }

    public String accessToken() {
        return accessToken;
    }
}
