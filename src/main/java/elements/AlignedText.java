package elements;

import lombok.Getter;
import lombok.Setter;
import nodes.BaseNode;

/**
 * <p>Node with an alignment and a boolean flag.
 */
public class AlignedText extends BaseNode {
  /**
   * alignment of this node.
   */
  @Getter
  @Setter
  public Align align;

  /**
   * boolean flag of this node.
   */
  @Getter
  @Setter
  public boolean enabled;

  /**
   * Alignment for the node's text. LEFT, CENTER and RIGHT are the only values.
   */
  public enum Align {
    /** Align left. */
    LEFT,
    /** Align center. */
    CENTER,
    /** Align right. */
    RIGHT;
  }
}
