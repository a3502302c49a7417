/*
 * One shared instance keeps the last level given to setLevel, which is 0 until the first call;
 * volatile lets a level set on one thread be read on another without locking.
 */
package gamekit.core.common.util.helper;

/** The player's level, as the game last reported it. */
public class LevelManager {
    private static final LevelManager instance = new LevelManager();
    private volatile int level;

    public static LevelManager getInstance() {
        return instance;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
