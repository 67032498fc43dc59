/*
 * One GameConfig, created at class load, is shared via getDefaults.
 */
package app.game.catalog;

/** 默认游戏设置。 */
public abstract class DefaultSettings {

  public static final GameConfig defaults = new GameConfig();

  public static final GameConfig getDefaults() {
    return defaults;
  }
}
