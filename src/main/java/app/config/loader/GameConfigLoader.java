package app.config.loader;

import app.config.LevelConfig;
import app.media.IntKeyMap;

import game.loader.ResourceLoader;

public class GameConfigLoader {
    private IntKeyMap configs;

    /**
     * Records are keyed by their read key, and load must run before getConfig.
     */
    public void load(String fileName) {
        this.configs = new IntKeyMap();
        ResourceLoader.loadRecordsInto("/r5", fileName, this.configs, new LevelConfig());
    }

    public LevelConfig getConfig(int key) {
        return (LevelConfig) this.configs.get(key);
    }
}
