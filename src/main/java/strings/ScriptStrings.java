package strings;

/**
 * String concatenation that R8 outlined out of the script builders.
 */
public final class ScriptStrings {
    private ScriptStrings() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
