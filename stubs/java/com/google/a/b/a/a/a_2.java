package com.google.a.b.a.a;

import java.util.List;

/**
 * Stand-in for the Gmail API's Message: a(String) sets the raw field, a() gives the label ids and
 * g() the id that the service answers with.
 */
public class a_2 {
    private String raw;
    private String id;
    private List<String> labelIds;

    public a_2 a(String raw) {
        this.raw = raw;
        return this;
    }

    public List<String> a() {
        return labelIds;
    }

    public String g() {
        return id;
    }

    public String raw() {
        return raw;
    }

    public void delivered(String id, List<String> labelIds) {
        this.id = id;
        this.labelIds = labelIds;
    }
}
