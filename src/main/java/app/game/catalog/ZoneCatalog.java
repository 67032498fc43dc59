/*
 * Defines the six play zones as one static list, built once at class load and returned by
 * getZones. Each Zone carries a string id, text keys for its name and story, a Chinese name, a
 * ZoneId, the DartId of its weapon tier, an eight-colour ZonePalette, a list of ambient effects
 * and a final double between 0.86 and 0.92. Zones run in the same order as the tiers in
 * WeaponTierCatalog.
 */
package app.game.catalog;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** 六个区域的配置：名称、故事、刀具等级、配色与氛围特效。 */
public abstract class ZoneCatalog {

  /**
   * The zone at index i names the tier at the same index in WeaponTierCatalog: plum_forest uses
   * BAMBOO, lantern_inn BRONZE, ice_river STEEL, snow_pass SILVER, forbidden_city GOLD and
   * jade_peak JADE. Every zone lists SNOW first, followed by one or two other effects. Each
   * ZoneAmbient takes an effect and two integer arguments, and either may be null. MIST_BANDS,
   * WIND_GUST and AURORA pass null as the first, and most SNOW entries pass null as the second.
   * plum_forest's SNOW passes 0 where the other SNOW entries pass null, so code reading these
   * values must tell null apart from 0.
   */
  public static final List<Zone> zones =
      CollectionsKt.listOf(
          new Zone[] {
            new Zone(
                "plum_forest", "txt_game_zone_plum_forest", "雪梅林",
                "txt_game_story_plum_forest",
                ZoneId.PLUM_FOREST, DartId.BAMBOO,
                new ZonePalette("#0d141f", "#1b2430", "#2b333f", "#8d6a4a", "#3a2b33", "#cfdae6", "#eef4fa", "#f2a6b8"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 46, 0),
                      new ZoneAmbient(AmbientEffect.PETALS, 10, null)
                    }),
                0.9d),
            new Zone(
                "lantern_inn", "txt_game_zone_lantern_inn", "灯笼客栈",
                "txt_game_story_lantern_inn",
                ZoneId.LANTERN_INN, DartId.BRONZE,
                new ZonePalette("#150f18", "#2a1a24", "#3d2530", "#241620", "#1b1118", "#cfdae6", "#eef4fa", "#e8b756"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 40, null),
                      new ZoneAmbient(AmbientEffect.LANTERN_BREATHE, 3, 1200),
                      new ZoneAmbient(AmbientEffect.EMBERS, 10, null)
                    }),
                0.88d),
            new Zone(
                "ice_river", "txt_game_zone_ice_river", "冰河渡",
                "txt_game_story_ice_river",
                ZoneId.ICE_RIVER, DartId.STEEL,
                new ZonePalette("#0b1420", "#12242f", "#1d3540", "#1b2b33", "#16232e", "#20313c", "#eef4fa", "#9fc4d8"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 42, null),
                      new ZoneAmbient(AmbientEffect.MIST_BANDS, null, 28000),
                      new ZoneAmbient(AmbientEffect.ICE_GLINT, 6, 300)
                    }),
                0.92d),
            new Zone(
                "snow_pass", "txt_game_zone_snow_pass", "雪关",
                "txt_game_story_snow_pass",
                ZoneId.SNOW_PASS, DartId.SILVER,
                new ZonePalette("#0e1119", "#1a1f2b", "#2a3140", "#1d222e", "#151a24", "#cfdae6", "#eef4fa", "#ffb54a"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 46, null),
                      new ZoneAmbient(AmbientEffect.WIND_GUST, null, 7500),
                      new ZoneAmbient(AmbientEffect.TORCH_FLICKER, 2, 900)
                    }),
                0.88d),
            new Zone(
                "forbidden_city", "txt_game_zone_forbidden_city", "雪禁城",
                "txt_game_story_forbidden_city",
                ZoneId.FORBIDDEN_CITY, DartId.GOLD,
                new ZonePalette("#150d13", "#2a151b", "#3d2028", "#3a1720", "#2e1319", "#cfdae6", "#eef4fa", "#e8b756"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 46, null),
                      new ZoneAmbient(AmbientEffect.SKY_LANTERNS, 3, 22000),
                      new ZoneAmbient(AmbientEffect.WINDOW_FLICKER, 5, 2600)
                    }),
                0.86d),
            new Zone(
                "jade_peak", "txt_game_zone_jade_peak", "玉龙雪山",
                "txt_game_story_jade_peak",
                ZoneId.JADE_PEAK, DartId.JADE,
                new ZonePalette("#07141a", "#0d2029", "#16333a", "#123039", "#1a4450", "#dfe6ef", "#eef4fa", "#9be8d0"),
                CollectionsKt.listOf(
                    new ZoneAmbient[] {
                      new ZoneAmbient(AmbientEffect.SNOW, 40, null),
                      new ZoneAmbient(AmbientEffect.AURORA, null, 30000)
                    }),
                0.9d)
          });

  /**
   * Returns the shared list itself rather than a copy, so every caller sees the same six zones.
   */
  public static final List<Zone> getZones() {
    return zones;
  }
}
