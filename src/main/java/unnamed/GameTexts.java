/*
 * Holds the fixed text for two screens as string arrays, one display line per element. Being
 * public static final, each array reference is fixed and shared, while the elements themselves
 * stay assignable.
 */
package unnamed;

public final class GameTexts {
    /**
     * Reading order is a heading, four rule lines, where the third and fourth split one sentence
     * about time gained and lost, and a closing line.
     */
    public static final String[] instructions =
            {
                    "- INSTRUCTIONS -",
                    "- Find the 6 differences hidden in the drawings before the time runs out.",
                    "- Each difference you guess right will add 5 seconds to your time, but be careful, "
                            + "if you get it wrong",
                    "you will lose 10 seconds.",
                    "- The faster you are the more points you will get.",
                    " Good Luck! ",
            };
    /**
     * Display lines, in order. "logo.png" is the same resource name SplashScreen loads. The second
     * entry ends in a newline.
     */
    public static final String[] credits =
            {
                    "7 Differences",
                    "...a game by Example Studio, for your favourite mobile games and other cool things U love\n",
                    "Thanks to:",
                    "- In design:",
                    " Alice, Bob and Carol",
                    "- In those little things nobody truly appreciates :P",
                    " Dave",
                    "- In programming:",
                    " Erin, Frank, Grace and Heidi",
                    "- In who knows exactly what:",
                    " Ivan and Judy... ",
                    "play with us...",
                    "logo.png",
                    "NB: Play in moderation. The company won't be responsible for "
                            + "any vision problems that result from long exposure to the games.",
                    "www.studio.example",
            };
}
