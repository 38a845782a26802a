package engine.ui;

/**
 * An empty entry: it takes no room and draws nothing.
 */
public class SpacerItem extends Item {
}
