package game.engine;

/**
 * A node of a scene's hierarchy: Actor is one.
 */
public interface Node
{
}
