package b.a;

/**
 * Stand-in for the logging library's tree: a log destination that b.a.a_2 hands each call to.
 * a takes the debug and info lines, b the errors.
 */
public abstract class c {
    public abstract void a(String msg, Object... args);

    public abstract void b(String msg, Object... args);
}
