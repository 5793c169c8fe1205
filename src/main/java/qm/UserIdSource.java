package qm;

import java.util.UUID;

/** Makes new user ids. */
public class UserIdSource {
    public String newId() {
        return UUID.randomUUID().toString();
    }
}
