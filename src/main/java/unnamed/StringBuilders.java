package unnamed;

public final class StringBuilders {

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }
}
