package ai.bp;

/**
 * Settings shared by every part of the library.
 */
public interface AiGlobalBP
{
    /**
     * Debug level of each part, 0 = off; index 13 is the index part (AiGlobalIndex._DEBUG_LEVEL).
     */
    int[] _DEBUG_LEVELS = new int[14];
}
