/*
 * Chooses the fountain pattern: ring bursts or a random single-block stream.
 */
package net.selnera.cf.utils;

public enum FountainType {
	
	CIRCLE,
	RANDOM
	
}
