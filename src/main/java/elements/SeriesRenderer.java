package elements;

import extensions.Extension;
import parsers.ContentParser;
import parsing.Parser;

/**
 * <p>Extension that registers a parser factory with the parser builder.
 */
public class SeriesRenderer implements Parser.ParserExtension, Extension {
  /**
   * Each call builds a new extension instance.
   */
  public static Extension create() {
    return new SeriesRenderer();
  }

  /** {@inheritDoc} */
  @Override
  public void extend(Parser.Builder builder) {
    // Only registration happens here. The factory takes part once the builder builds a parser.
    builder.register(new ContentParser.Factory());
  }
}
