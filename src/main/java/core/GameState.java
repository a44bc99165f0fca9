package core;

/**
 * The player's state kept across scenes.
 */
public final class GameState
{
    static int coins;
}
