package unnamed;

public interface DataMigration {
    Object cleanUp(Continuation2 p1);

    Object migrate(Object p1, Continuation2 p2);

    Object shouldMigrate(Object p1, Continuation2 p2);
}
