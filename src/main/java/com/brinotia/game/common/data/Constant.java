package com.brinotia.game.common.data;

/**
 * The games. A game whose data is downloaded has a server file, the key of its installed data
 * version and its database file; the others ship their data with the app.
 */
public class Constant {
    /**
     * Where the last gold change came from.
     */
    public static String lastSource;

    public enum GameType {
        /**
         * The second value is both the server file and the local database file; null means the
         * data ships with the app.
         */
        MOVIE("看图猜电影", "movie.db3"),
        GAME2048("2048", null),
        SUDOKU("数独", null),
        NIDDLE("见缝插针", null),
        SAYING("名人名言", "sayings.db3"),
        EXPLAIN("看解释猜成语", "explain.db3"),
        LOGO("猜图标", "logo.db3"),
        RIDDLE("猜谜语", "riddle.db3"),
        TWISTER("脑筋急转弯", "twister.db3"),
        FOOD("猜美食", "food.db3"),
        POEMXXX("诗词消消乐", null),
        BAIKE("答题王者", null),
        SHICI("诗词大会", "shici.db3"),
        IDIOMCHAIN("成语接龙", null),
        IDIOMPPP("成语拼拼拼", null),
        IDIOMGUESS("猜成语", null),
        IDIOMXXX("成语消消乐", null),
        IDIOMERROR("成语找错字", null),
        ONLINE("推理大挑战", null);

        private final String name;
        private final String dbFile;

        GameType(String name, String dbFile) {
            this.name = name;
            this.dbFile = dbFile;
        }

        /**
         * The display name, unlike the enum's own name().
         */
        public String getName() {
            return name;
        }

        /**
         * The data file the server serves for this game; null when the data ships with the app.
         */
        public String getServerFile() {
            return dbFile;
        }

        /**
         * The key under which the installed data version is kept.
         */
        public String getDb() {
            // Uses the constant name, e.g. "key_data_version_MOVIE".
            return "key_data_version_" + name();
        }

        public String getDbFile() {
            return dbFile;
        }
    }
}
