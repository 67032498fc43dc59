package elements;

import nodes.BaseBlock;

/**
 * <p>Block node without own content.
 */
public class StyleBase extends BaseBlock {}
