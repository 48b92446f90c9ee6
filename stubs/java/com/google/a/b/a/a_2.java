package com.google.a.b.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Gmail service: users().messages().send(userId, message).execute() under the
 * names i().a().a(userId, message).e(). The Gmail service can't be reached here, so a send with a
 * token writes the decoded raw message as a file into the outbox folder (system property
 * gmail.outbox, else gmail-outbox in the temporary folder) and answers with an id and the label
 * SENT; a send without a token is refused with an IOException.
 */
public class a_2 {
    private final String accessToken;
    a_2(String accessToken) {
        this.accessToken = accessToken;
    }

    public Users i() {
        return new Users();
    }

    public class Users {
        public Messages a() {
            return new Messages();
        }
    }

    public class Messages {
        public Send a(String userId, com.google.a.b.a.a.a_2 message) {
            return new Send(message);
        }
    }

    public class Send {
        private final com.google.a.b.a.a.a_2 message;

        Send(com.google.a.b.a.a.a_2 message) {
            this.message = message;
        }

        public Object e() throws IOException {
            if (accessToken.isEmpty()) {
                throw new IOException("401 Unauthorized: no access token");
            }
            if (message.raw() == null) {
                throw new IOException("400 Bad Request: no raw message");
            }
            byte[] mime = android.util.Base64.decode(message.raw(), android.util.Base64.URL_SAFE);
            File outbox = new File(System.getProperty("gmail.outbox",
                    new File(System.getProperty("java.io.tmpdir"), "gmail-outbox").getPath()));
            outbox.mkdirs();
            String id = UUID.randomUUID().toString();
            try (FileOutputStream out = new FileOutputStream(new File(outbox, id + ".eml"))) {
                out.write(mime);
            }
            com.google.a.b.a.a.a_2 sent = new com.google.a.b.a.a.a_2();
            sent.a(message.raw());
            sent.delivered(id, Collections.singletonList("SENT"));
            return sent;
        }
    }
}
