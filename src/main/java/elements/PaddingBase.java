package elements;

import nodes.BaseNode;

/**
 * <p>Node without own content.
 */
public class PaddingBase extends BaseNode {}
