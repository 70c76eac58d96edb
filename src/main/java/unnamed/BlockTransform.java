/*
 * Maps one block of input bytes into an output array the caller supplies.
 */
package unnamed;

interface BlockTransform {
	void processBlock(byte[] input, byte[] output);
}
