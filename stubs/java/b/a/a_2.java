package b.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the logging library's front: a and b log a line, c an error; each call goes to
 * every tree planted with plant.
 */
public class a_2 {
    private static final List<c> trees = new CopyOnWriteArrayList<c>();

    public static void plant(c tree) {
        trees.add(tree);
    }

    public static void a(String msg, Object... args) {
        for (c tree : trees) tree.a(msg, args);
    }

    public static void b(String msg, Object... args) {
        a(msg, args);
    }

    public static void c(String msg, Object... args) {
        for (c tree : trees) tree.b(msg, args);
    }
}
