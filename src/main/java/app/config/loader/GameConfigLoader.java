package app.config.loader;

import app.config.LevelConfig;
import app.media.IntKeyMap;
import app.media.ResourceLoader;

public class GameConfigLoader {
    private IntKeyMap configs;

    /**
     * Records are keyed by their read key, and load must run before get.
     */
    public void load(String fileName) {
        this.configs = new IntKeyMap();
        ResourceLoader.loadRecordsInto("/r5", fileName, this.configs, new LevelConfig());
    }

    public LevelConfig get(int key) {
        return (LevelConfig) this.configs.get(key);
    }
}
