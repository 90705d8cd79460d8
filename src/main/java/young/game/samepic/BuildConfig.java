package young.game.samepic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
