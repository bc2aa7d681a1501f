/*
 * Stand-in for Unity's native engine library libmain; the engine is not rebuilt. It is empty:
 * MainActivity only loads it.
 */
