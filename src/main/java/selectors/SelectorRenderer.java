package selectors;

import motion.UnitRenderer;
import motion.ValueRenderer;

import net.ralvivik.riffstudio.player.ui.ValueSelectorView;

/**
 * Renders a magic selector's values and units with the texts of its value selector.
 */
public final class SelectorRenderer implements ValueRenderer, UnitRenderer {
  public final ValueSelectorView selector;

  public SelectorRenderer(ValueSelectorView selector) {
    this.selector = selector;
  }
}
