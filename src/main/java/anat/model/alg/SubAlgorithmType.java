/*
 * Names the two sub-algorithm kinds, SIMPLEPROJECTION and CLUSTERING.
 */
package anat.model.alg;

public enum SubAlgorithmType
{
	SIMPLEPROJECTION, CLUSTERING
}
