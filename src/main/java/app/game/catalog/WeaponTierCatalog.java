/*
 * Defines the six weapon tiers as one static list, built once at class load and handed out by
 * getTiers. Each DartTier pairs a DartId with a Chinese name and its pinyin, two text keys, an
 * integer, blade, trail and impact styles, and two hex colour strings.
 */
package app.game.catalog;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** 六种刀具等级。 */
public abstract class WeaponTierCatalog {

  /**
   * List order is tier order from BAMBOO to JADE. The integer argument climbs by three per entry
   * (0, 3, 6, 9, 12, 15), so index i holds 3 × i; for example, GOLD at index 4 holds 12.
   */
  public static final List<DartTier> tiers =
      CollectionsKt.listOf(
          new DartTier[] {
            new DartTier(
                DartId.BAMBOO, "竹刀", "zhú dāo", "txt_game_tier_bamboo",
                "txt_game_perk_bamboo", 0, BladeStyle.LEAF, TrailStyle.DASH, ImpactStyle.RING,
                "#b7a273", "#e8d9a8"),
            new DartTier(
                DartId.BRONZE, "铜刀", "tóng dāo", "txt_game_tier_bronze",
                "txt_game_perk_bronze", 3, BladeStyle.WILLOW, TrailStyle.DOUBLE, ImpactStyle.DOUBLE_RING,
                "#c98f4a", "#f0c07a"),
            new DartTier(
                DartId.STEEL, "钢刀", "gāng dāo", "txt_game_tier_steel",
                "txt_game_perk_steel", 6, BladeStyle.STRAIGHT, TrailStyle.CURVE, ImpactStyle.CROSS,
                "#9fb0c2", "#dbe7f2"),
            new DartTier(
                DartId.SILVER, "银刀", "yín dāo", "txt_game_tier_silver",
                "txt_game_perk_silver", 9, BladeStyle.PETAL, TrailStyle.RIBBON, ImpactStyle.PETAL6,
                "#dfe8f2", "#f4f8fc"),
            new DartTier(
                DartId.GOLD, "金刀", "jīn dāo", "txt_game_tier_gold",
                "txt_game_perk_gold", 12, BladeStyle.TASSEL, TrailStyle.BEZIER, ImpactStyle.GOLD_RAYS,
                "#e8b756", "#fff3d0"),
            new DartTier(
                DartId.JADE, "玉刀", "yù dāo", "txt_game_tier_jade",
                "txt_game_perk_jade", 15, BladeStyle.RUNE, TrailStyle.QI, ImpactStyle.PLUM_BLOOM,
                "#9be8d0", "#eafff8")
          });

  /**
   * Returns the shared list itself rather than a copy, so every caller sees the same six tiers.
   */
  public static final List<DartTier> getTiers() {
    return tiers;
  }
}
